/*
 * Shows the billing payment confirmation screen by adding view binding, click wiring and
 * main-thread dispatch on top of ClubBillingConfirmActivity. During onCreate it registers itself
 * with its own OnViewChangedNotifier and then sets the layout. Setting the layout fires
 * onViewChanged, which looks up the view fields, attaches the radio and send click handlers, and
 * finally calls init(). Four UI methods are overridden to post the superclass method to the main
 * thread. The nested IntentBuilder_ starts the screen from a Context or either kind of Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.billing;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubBillingConfirmActivity_ extends ClubBillingConfirmActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity: it collects the listeners registered while it is the current
     * notifier, and it fires them each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier and returns the previous one, so the
        // registration in init_ lands in onViewChangedNotifier_; restoring the old one afterwards
        // keeps components created later from registering here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so the view fields are still null
        // throughout super.onCreate and init() runs after it.
        setContentView(clubs.zerotwo.com.miclubapp.R.layout.activity_club_billing_confirm_pay);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Every lookup in onViewChanged goes through this method, which resolves ids against the
        // activity's window.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers into whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so any later setContentView rebinds the fields, re-attaches
        // the listeners and calls init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each entry point builds an IntentBuilder_ that targets this screen; the two Fragment
     * variants let startForResult deliver the result to that fragment instead of to an activity.
     */
    public static ClubBillingConfirmActivity_.IntentBuilder_ intent(Context context) {
        return new ClubBillingConfirmActivity_.IntentBuilder_(context);
    }

    public static ClubBillingConfirmActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubBillingConfirmActivity_.IntentBuilder_(fragment);
    }

    public static ClubBillingConfirmActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubBillingConfirmActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the current layout lacks that id, and the field is assigned
        // even then.
        parentLayout = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.parentLayout);
        textValue = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.textValue);
        billNum = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.billNum);
        billDate = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.billDate);
        textWebWait = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.textWebWait);
        radioTotal = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.radioTotal);
        radioPayment = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.radioPayment);
        setValue = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.setValue);
        body = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.body);
        mServiceProgressView = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.mServiceProgressView);
        // Only the click listener needs the send button, so it is kept in a local rather than a
        // field.
        View view_sendButton = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.butSendBill);
        // These null checks skip listener wiring for views that are missing from the layout, so a
        // layout without them does not throw.
        if (radioTotal!= null) {
            radioTotal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClubBillingConfirmActivity_.this.onClickRadioTotal();
                }

            }
            );
        }
        if (radioPayment!= null) {
            radioPayment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClubBillingConfirmActivity_.this.onClickRadioPayment();
                }

            }
            );
        }
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClubBillingConfirmActivity_.this.sendButton();
                }

            }
            );
        }
        // init() runs last, once every field is bound and every listener is attached.
        init();
    }

    @Override
    public void showProgressDialog(final boolean blocking) {
        // This override and the next three post the superclass method to the main thread with no
        // delay, so background code can call them; the call returns before the posted work runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubBillingConfirmActivity_.super.showProgressDialog(blocking);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubBillingConfirmActivity_.super.showDialogResponse(message);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubBillingConfirmActivity_.super.showToastMesagge(msg);
            }
        }, 0L);
    }

    @Override
    public void setupBillingInfo() {
        // Because the call is posted, it runs after any main-thread messages already queued,
        // including a progress change requested just before it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubBillingConfirmActivity_.super.setupBillingInfo();
            }
        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubBillingConfirmActivity_.IntentBuilder_>
    {

        /**
         * The constructor used sets at most one of these two; both stay null when the builder is
         * built from a Context.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubBillingConfirmActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's getActivity() supplies the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), ClubBillingConfirmActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubBillingConfirmActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The target is chosen in this order: a platform fragment (with lastOptions), a
            // support fragment (without options), then an Activity context through ActivityCompat.
            // Any other context starts the screen with no result, and requestCode is ignored.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragmentSupport_!= null) {
                    fragmentSupport_.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps only the context, whichever branch launched the screen.
            return new PostActivityStarter(context);
        }

    }

}
