/*
 * Subclass that binds the web view layout's views and its back, forward and finish clicks, assigns
 * the server key, the pay-code action and the service client, and moves the annotated methods onto
 * the main or a background thread. onCreate installs this instance's notifier around init_ so the
 * fragment registers as listener; onViewCreated then triggers onViewChanged, which binds the views
 * and calls init. onDestroyView drops all view references.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubWebViewFragment_
    extends ClubWebViewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from the superclass or inflated here; null outside the view's lifetime.
     */
    private View contentView_;

    /**
     * Notifier owned by this instance; only listeners registered during onCreate hear from it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ injects the strings and the service before super.onCreate, which starts the load.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookups before the view exists or after it is destroyed return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The web view layout is inflated only when the superclass supplies no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields releases the destroyed views; code running later sees null.
        contentView_ = null;
        header = null;
        body = null;
        webViewControls = null;
        inputParent = null;
        comments = null;
        textWebWait = null;
        code = null;
        mServiceProgressView = null;
        parentLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, which holds during onCreate, for its resources and the
        // client.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        // Action name used by the pay-code request.
        setCode = resources_.getString(R.string.action_set_pay_billing_code);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubWebViewFragment_.FragmentBuilder_ builder() {
        return new ClubWebViewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the layout.
        header = hasViews.internalFindViewById(R.id.header);
        body = hasViews.internalFindViewById(R.id.body);
        webViewControls = hasViews.internalFindViewById(R.id.webViewControls);
        inputParent = hasViews.internalFindViewById(R.id.inputParent);
        comments = hasViews.internalFindViewById(R.id.comments);
        textWebWait = hasViews.internalFindViewById(R.id.textWebWait);
        code = hasViews.internalFindViewById(R.id.code);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        {
            // Clicks are wired only for buttons found, each calling the matching superclass
            // method.
            View view = hasViews.internalFindViewById(R.id.goBackWeb);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubWebViewFragment_.this.goBackWebView();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.goForwardWeb);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubWebViewFragment_.this.goForwardWebView();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.finishButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubWebViewFragment_.this.finishButton();
                    }

                }
                );
            }
        }
        // init runs after every view and click has been bound.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posted to the main thread, or run at once when already there, so background tasks may
        // call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubWebViewFragment_.super.showProgressDialog(show);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubWebViewFragment_.super.showDialogResponse(response);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubWebViewFragment_.super.showToastMesagge(response);
            }

        }, 0L);
    }

    @Override
    public void getUIWebInfo() {
        // getUIWebInfo is dispatched to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubWebViewFragment_.super.getUIWebInfo();
            }

        }, 0L);
    }

    @Override
    public void setDataWeb() {
        // setDataWeb changes views, so it always runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubWebViewFragment_.super.setDataWeb();
            }

        }, 0L);
    }

    @Override
    public void getWebInfo() {
        // Runs the superclass load on a background thread under the id "getWebInfo"; any throwable
        // goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getWebInfo", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubWebViewFragment_.super.getWebInfo();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setPayCode() {
        // Same background dispatch for the pay-code request, under the id "setPayCode".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setPayCode", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubWebViewFragment_.super.setPayCode();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClubWebViewFragment_.FragmentBuilder_, ClubWebViewFragment>
    {


        @Override
        public ClubWebViewFragment build() {
            // Returns this subclass so injection and binding happen for fragments made by the
            // builder.
            ClubWebViewFragment_ fragment_ = new ClubWebViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
