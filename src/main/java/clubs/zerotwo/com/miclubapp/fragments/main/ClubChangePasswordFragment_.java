/*
 * Wraps ClubChangePasswordFragment to bind its views, supply its service client and run its work
 * on the right threads. onCreate swaps in this fragment's notifier so init_ can register and set
 * the service. onCreateView keeps the parent's view or inflates fragment_club_change_password, and
 * onViewCreated triggers onViewChanged, which binds the fields, attaches the change-password click
 * handler and calls init. The dialog, toast and progress methods post to the main thread, and
 * requestChangePassword runs its parent on a background task, so the server call never blocks the
 * UI.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubChangePasswordFragment_ extends ClubChangePasswordFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClubChangePasswordFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // The previous notifier is restored after super.onCreate, so only the registration made in
        // init_ goes to this fragment's notifier.
        org.androidannotations.api.view.OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        // Lookups return null when no view tree exists, before onCreateView or after
        // onDestroyView.
        View view = contentView_;
        if (view == null)
            return null;
        else
            return (T)view.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The password layout is inflated only when the parent returns no view, without attaching
        // it to the container.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_club_change_password, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Every bound view is cleared when the view is destroyed; onViewChanged binds them again
        // when a new view is created.
        contentView_ = null;
        confirmPassword = null;
        newPassword = null;
        currentPassword = null;
        eSecondPassword = null;
        eConfirmSecondPwd = null;
        logoClub = null;
        firstPassword = null;
        secondPassword = null;
        mServiceProgressView = null;
        emailPassword = null;
        eEmail = null;
        parentLayout = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service is set in onCreate, before init or any request can use it.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * Missing ids leave their fields null; only the changePassword button listener is guarded
     * against a null view.
     */
    public void onViewChanged(HasViews hasviews)
    {
        confirmPassword = (EditText)hasviews.internalFindViewById(R.id.confirmPassword);
        newPassword = (EditText)hasviews.internalFindViewById(R.id.newPassword);
        currentPassword = (EditText)hasviews.internalFindViewById(R.id.currentPassword);
        eSecondPassword = (EditText)hasviews.internalFindViewById(R.id.eSecondPassword);
        eConfirmSecondPwd = (EditText)hasviews.internalFindViewById(R.id.eConfirmSecondPwd);
        logoClub = (ImageView)hasviews.internalFindViewById(R.id.logoClub);
        firstPassword = (LinearLayout)hasviews.internalFindViewById(R.id.firstPassword);
        secondPassword = (LinearLayout)hasviews.internalFindViewById(R.id.secondPassword);
        mServiceProgressView = hasviews.internalFindViewById(R.id.mServiceProgressView);
        emailPassword = (LinearLayout)hasviews.internalFindViewById(R.id.emailPassword);
        eEmail = (EditText)hasviews.internalFindViewById(R.id.eEmail);
        parentLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.parentLayout);
        View view = hasviews.internalFindViewById(R.id.changePassword);
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    changePassword();
                }

            }
);
        // init runs only after all fields are bound, because it changes the visibility of the
        // sections and may fill currentPassword.
        init();
    }


    public void showProgressDialog(final boolean show)
    {
        // requestChangePassword calls this from a background thread, so the parent's version is
        // posted to the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                ClubChangePasswordFragment_.super.showProgressDialog(show);
            }

        }
, 0L);
    }


    protected void showDialogResponse(final String response)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                ClubChangePasswordFragment_.super.showDialogResponse(response);
            }

        }
, 0L);
    }


    protected void showToastMesagge(final String response)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                ClubChangePasswordFragment_.super.showToastMesagge(response);
            }

        }
, 0L);
    }


    public void requestChangePassword()
    {
        // Every call starts a background task with the id "requestChangePassword" and no delay, so
        // the parent's network call and dialog setup run off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestChangePassword", 0L, "") {

            public void execute()
            {
                try
                {
                    ClubChangePasswordFragment_.super.requestChangePassword();
                }
                catch (Throwable e)
                {
                    // Any Throwable from the request is passed to the default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                return;
            }

        });
    }

    /**
     * build returns the wrapping subclass with the builder's arguments, so the threading and
     * binding apply as they do with newInstance.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClubChangePasswordFragment>
    {

        public ClubChangePasswordFragment build()
        {
            ClubChangePasswordFragment clubchangepasswordfragment = new ClubChangePasswordFragment_();
            clubchangepasswordfragment.setArguments(args);
            return clubchangepasswordfragment;
        }
    }

}
