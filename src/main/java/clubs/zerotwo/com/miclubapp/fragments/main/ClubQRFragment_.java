/*
 * Subclass that supplies the runtime wiring for ClubQRFragment. It inflates the QR layout, binds
 * the instruction views, parent layout and progress view by id once the view exists, hooks up
 * sendButton clicks and then runs init. Progress, dialog and toast calls are re-posted to the main
 * thread, and setQR is queued on BackgroundExecutor under the id setQR with its argument captured.
 * View references are set to null in onDestroyView.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubQRFragment_ extends ClubQRFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Starts a builder whose build method returns this subclass.
     */
    public static ClubQRFragment_.FragmentBuilder_ builder() {
        return new ClubQRFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ registers the listener, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no content view is held.
        return (T) contentView_ == null ? null : (T)(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the QR layout when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_qr, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the view references when the view goes away; the fragment itself may live on.
        super.onDestroyView();
        contentView_ = null;
        instructionsDefault = null;
        instructions = null;
        parentLayout = null;
        mServiceProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service client is taken from its singleton accessor before super.onCreate runs.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, which binds the views and then calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        instructionsDefault = (TextView) hasViews.internalFindViewById(R.id.instructionsDefault);
        instructions = (WebView) hasViews.internalFindViewById(R.id.instructions);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        // The send button has no field; it is found only to attach the click that starts the scan.
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        if (view_sendButton != null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubQRFragment_.this.sendButton();
                }
            });
        }
        // init needs the bound views, so it runs last.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts to the main thread so setQR, which runs in the background, can show and hide
        // progress.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubQRFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String respuesta) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubQRFragment_.super.showDialogResponse(respuesta);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubQRFragment_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    @Override
    public void setQR(final String qr) {
        // Captures qr and runs the parent method on the executor under the id setQR. Any throwable
        // goes to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setQR", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubQRFragment_.super.setQR(qr);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds this subclass with the builder's argument bundle.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<ClubQRFragment_.FragmentBuilder_, ClubQRFragment> {

        @Override
        public ClubQRFragment build() {
            ClubQRFragment_ fragment_ = new ClubQRFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
