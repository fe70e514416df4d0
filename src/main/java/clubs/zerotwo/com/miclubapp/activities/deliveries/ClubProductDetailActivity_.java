/*
 * Subclass that binds the layout's views and click handlers for ClubProductDetailActivity and
 * sends some of its UI methods to the main thread. onCreate makes its own OnViewChangedNotifier
 * the current one around super.onCreate, so the listener registered in init_ lands on this
 * instance, and then sets the content view. Each setContentView override fires the notifier, which
 * calls onViewChanged. That method looks up views by id, attaches the minus, plus and addProduct
 * listeners and finally calls init. IntentBuilder_ builds intents that start this activity from a
 * Context, a framework fragment or an AndroidX fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.deliveries;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubProductDetailActivity_
    extends ClubProductDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier and calls them on each view
     * change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current; it is put back after
        // super.onCreate so the swap does not outlast this setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, then onViewChanged, then init, so init
        // always runs after the views exist.
        setContentView(R.layout.activity_product_detail_order);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view at an id has a different type, the ClassCastException
        // surfaces where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // At this point the current notifier is onViewChangedNotifier_, so this activity is
        // registered on it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ClubProductDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClubProductDetailActivity_.IntentBuilder_(context);
    }

    public static ClubProductDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubProductDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClubProductDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubProductDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by the id matching its name; an id absent from the layout leaves
        // the field null.
        mTurnTimerTextView = hasViews.internalFindViewById(R.id.mTurnTimerTextView);
        clockContainerLayout = hasViews.internalFindViewById(R.id.clockContainerLayout);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        title1 = hasViews.internalFindViewById(R.id.title1);
        title2 = hasViews.internalFindViewById(R.id.title2);
        title3 = hasViews.internalFindViewById(R.id.title3);
        title4 = hasViews.internalFindViewById(R.id.title4);
        editText = hasViews.internalFindViewById(R.id.editText);
        View view_minus = hasViews.internalFindViewById(R.id.minus);
        View view_plus = hasViews.internalFindViewById(R.id.plus);
        View view_addProduct = hasViews.internalFindViewById(R.id.addProduct);
        // Click listeners are attached only to buttons present in the layout.
        if (view_minus!= null) {
            view_minus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubProductDetailActivity_.this.minus();
                }

            }
            );
        }
        if (view_plus!= null) {
            view_plus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubProductDetailActivity_.this.plus();
                }

            }
            );
        }
        if (view_addProduct!= null) {
            view_addProduct.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubProductDetailActivity_.this.addProduct();
                }

            }
            );
        }
        // init is called last so it sees every field already assigned.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Hands the call to UiThreadExecutor to run on the main thread with no delay; super.
        // reaches the base method, which avoids looping back into this override.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubProductDetailActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }


    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubProductDetailActivity_.super.showDialogResponse(message);
            }

        }
        , 0);
    }


    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubProductDetailActivity_.super.showToastMesagge(message);
            }

        }
        , 0);
    }


    /**
     * The showProducts call from init goes through here, so the base implementation always runs on
     * the main thread.
     */
    @Override
    public void showProducts() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubProductDetailActivity_.super.showProducts();
            }

        }
        , 0);
    }


    /**
     * Each constructor records the caller, and startForResult uses that record to choose how to
     * launch.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubProductDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubProductDetailActivity_.class);
        }

        /**
         * The fragment's host activity serves as the context for the intent.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubProductDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubProductDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the AndroidX fragment first, then the framework fragment, then an Activity
            // context. A plain Context cannot receive a result, so it falls back to startActivity
            // and drops the request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
