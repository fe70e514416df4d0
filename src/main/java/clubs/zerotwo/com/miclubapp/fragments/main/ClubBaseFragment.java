/*
 * Keeps the club's colour and logo current and gives subclasses UI helpers that work from any
 * thread. readClubState runs in onAttach, onCreate, init and setupClubInfo, each time reading the
 * ClubApplication context again. mIsStateAlreadySaved is set in onSaveInstanceState and cleared in
 * onResume, and every dialog path checks it first. UI work goes through onMain, which runs a task
 * inline on the main thread and posts it otherwise. Dates, pickers and intents are delegated to
 * ClubScreens.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubConstants;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragment;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.miclubapp.dialogs.SingleChoiceDialogFragment;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.utils.ClubScreens;
import clubs.zerotwo.com.miclubapp.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.UiThread;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Base of the club's fragments, the fragment side of ClubesActivity: the club state (mContext,
 * colorClub, urlLogo) and the screen's painting (setupClubInfo), the progress view, the dialogs
 * (messages, input, date, time, lists) and the date formats the server uses ("yyyy-MM-dd",
 * "HH:mm"). The helpers may be called from any thread; they run on the main thread and do nothing
 * once the fragment has left its activity.
 * <p>
 * Subclasses point parentClubLayout, parentClubLogo and mProgressView at their own views in init
 * before calling setupClubInfo.
 */
public class ClubBaseFragment extends Fragment {

    /**
     * Every dialog this fragment shows is added under this one tag.
     */
    private static final String DIALOG_TAG = "ClubBaseFragmentDialog";
    /** The photo screen, opened by name, so that this base does not need it to compile. */
    private static final String PHOTO_SCREEN = "com.dingo.activities.GalleryPagerActivity";
    /**
     * Bound to the main looper once for the class, so tasks posted from any thread run on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The app's Application, null only when the app runs under another Application class. */
    protected ClubApplication mApplication;
    /** Club state: colours, member, labels. */
    protected ClubContext mContext;
    /** Club colour, e.g. "#0A3D62". */
    protected String colorClub;
    /** Address of the club's logo. */
    protected String urlLogo;
    /** Root of the fragment's view, painted with the club colour by setupClubInfo. */
    protected ViewGroup parentClubLayout;
    /** Where setupClubInfo shows the club's logo. */
    protected ImageView parentClubLogo;
    /** Shown and hidden by showProgressDialog. */
    protected View mProgressView;
    /** Image loader options for the fragment's pictures (thumbnail placeholders). */
    protected DisplayImageOptions options;
    /** True from onSaveInstanceState to the next onResume: no dialog can be shown then. */
    protected boolean mIsStateAlreadySaved;

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reads the club state as soon as an activity exists, before onCreate or any view work.
        readClubState(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readClubState(getActivity());
        // Shows the loading image while fetching, and the empty thumbnail for an empty address or
        // a failed load. Images are cached in memory and on disk, rotated by their EXIF data, and
        // decoded as RGB_565: two bytes a pixel instead of four, with no transparency.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumbail_loading)
                .showImageForEmptyUri(R.drawable.thumbail_empty)
                .showImageOnFail(R.drawable.thumbail_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only from here on can dialogs be shown again.
        mIsStateAlreadySaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After this point a fragment transaction would throw IllegalStateException, so the dialog
        // helpers check this flag first.
        mIsStateAlreadySaved = true;
    }

    /**
     * Runs once the views are bound (subclasses annotate their override with @AfterViews and call
     * it first): reads the club state again, as the club or its colour may have changed.
     */
    protected void init() {
        readClubState(getActivity());
    }

    // ------------------------------------------------------------------ club styling

    /** Paints parentClubLayout with the club colour and shows the club's logo in parentClubLogo. */
    protected void setupClubInfo() {
        // Refreshed first, so the colour and logo used below are the current ones even when this
        // is called outside init.
        readClubState(getActivity());
        if (parentClubLayout != null) {
            Utils.setColor(parentClubLayout, colorClub);
        }
        // An empty logo address leaves the ImageView as it is, instead of showing the empty
        // placeholder.
        if (parentClubLogo != null && !TextUtils.isEmpty(urlLogo)) {
            ImageLoader.getInstance().displayImage(urlLogo, parentClubLogo, options);
        }
    }

    /** Gives the club colour to every club-coloured view inside the group, e.g. an inflated cell. */
    protected void setColor(ViewGroup viewGroup) {
        if (viewGroup != null) {
            Utils.setColor(viewGroup, colorClub);
        }
    }

    // ------------------------------------------------------------------ progress, toasts, dialogs

    /** Shows or hides mProgressView (a fragment without one shows nothing). */
    @UiThread
    public void showProgressDialog(final boolean show) {
        // onMain lets this be called from a background task such as
        // ClubAccessBaseFragment.getAccessParameters.
        onMain(new Runnable() {
            @Override
            public void run() {
                ClubScreens.showProgress(mProgressView, show);
            }
        });
    }

    /** The message in a one-button dialog; as a toast when no dialog can be shown. */
    @UiThread
    protected void showDialogResponse(final String response) {
        // Empty messages, null included, are dropped before any thread switch.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                // showDialog answers false when the fragment is detached, when its state is saved
                // or when show throws; the toast then shows the text if an activity remains.
                if (!showDialog(AlertMessageDialogFragment.newInstance(colorClub, response, R.string.dialog_ok, 0,
                        AlertMessageDialogFragment.DIALOG_ONE_BUTTON, null))) {
                    showToast(response);
                }
            }
        });
    }

    @UiThread
    protected void showToastMesagge(final String mensaje) {
        onMain(new Runnable() {
            @Override
            public void run() {
                showToast(mensaje);
            }
        });
    }

    /**
     * Message with one button (a string resource, e.g. R.string.dialog_ok); its press calls
     * listener.doButtonPositive. With a listener the dialog cannot be dismissed otherwise.
     */
    protected void showMessageOneButton(final String message, final int button, final AlertMessageDialogFragmentListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                AlertMessageDialogFragment dialog = AlertMessageDialogFragment.newInstance(colorClub, message, button, 0,
                        AlertMessageDialogFragment.DIALOG_ONE_BUTTON, listener);
                // Back and outside taps close it only when no listener is waiting for the press.
                dialog.setCancelable(listener == null);
                showDialog(dialog);
            }
        });
    }

    /** Message with a positive and a negative button given as string resources. */
    protected void showMessageTwoButton(final String message, final int positive, final int negative, final AlertMessageDialogFragmentListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                AlertMessageDialogFragment dialog = AlertMessageDialogFragment.newInstance(colorClub, message, positive, negative,
                        AlertMessageDialogFragment.DIALOG_TWO_BUTTON, listener);
                // Never cancelable, so the user must pick a button. Unlike showDialogResponse
                // there is no toast fallback: if the dialog cannot be shown, the listener is never
                // called.
                dialog.setCancelable(false);
                showDialog(dialog);
            }
        });
    }

    /**
     * A text field under the title. The positive button (a string resource) hands the typed text to
     * listener.doButtonPositive; cancel closes it with no call; when internButton is not empty a
     * third button with that label calls listener.doButtonIntern (e.g. "forgot the password").
     */
    protected void showInputDialog(final String title, final String hint, final int positive,
                                   final AlertInputDialogFragmentListener listener, final String internButton) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // ClubScreens shows this dialog directly rather than through showDialog, so the
                // same guards are checked here: with no activity, a saved state or a finishing
                // activity nothing is shown.
                if (activity == null || mIsStateAlreadySaved || activity.isFinishing()) {
                    return;
                }
                ClubScreens.showInputDialog(activity, colorClub, title, hint, positive, listener, internButton);
            }
        });
    }

    /** Checkable list; the dialog hands the checked options to the listener on OK. */
    protected void showMultiChoiceDialog(final String[] items, final boolean[] checked, final String title,
                                         final MultiChoiceDialogFragment.MultiChoiceFragmentListener listener) {
        // Null arrays return without a dialog or a listener call.
        if (items == null || checked == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                showDialog(MultiChoiceDialogFragment.newInstance(title, items, checked, listener));
            }
        });
    }

    /** List with one option marked (selected, a position); the dialog hands the chosen one on OK. */
    protected void showListChoiceDialog(final String[] items, final int selected, final String title,
                                        final SingleChoiceDialogFragment.SingleChoiceFragmentListener listener) {
        if (items == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                showDialog(SingleChoiceDialogFragment.newInstance(title, items, selected, listener));
            }
        });
    }

    /** Date picker opening on today; any date can be chosen. */
    protected void showTimePickerDialog(DateDialogFragmentListener listener) {
        // A null start makes showDatePicker open on today.
        showDatePicker(listener, null);
    }

    /**
     * Date picker opening on the date chosen before (see getDateFromString), or on today when it is
     * null; earlier dates can be chosen as well.
     */
    protected void showTimePickerDialogWithBeforeAllow(DateDialogFragmentListener listener, Calendar before) {
        showDatePicker(listener, before);
    }

    /** 24-hour time picker opening on the current time. */
    protected void showHourPickerDialog(final TimeDialogFragmentListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null || mIsStateAlreadySaved || activity.isFinishing()) {
                    return;
                }
                ClubScreens.showHourPicker(activity, colorClub, listener);
            }
        });
    }

    /**
     * Opens the list screen with values; the tapped one comes back to this fragment's
     * onActivityResult with requestCode, in the extras "VALUES_PARAM" (the value) and
     * "PARAM_ID_FOR_RESULT" (idForResult, or the tapped position as text when it is null).
     */
    protected void showIntentList(Activity activity, String[] values, String idForResult, int requestCode) {
        // Falls back to the fragment's own activity when none is passed. The list is started from
        // the fragment so that its result comes back to this fragment.
        Activity context = activity != null ? activity : getActivity();
        if (context == null) {
            return;
        }
        startActivityForResult(ClubScreens.listIntent(context, values, idForResult, true), requestCode);
    }

    /** The list screen without its title; with forResult false it only shows the values. */
    protected void showIntentListNoTitle(String[] values, String idForResult, int requestCode, boolean forResult) {
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        Intent intent = ClubScreens.listIntent(context, values, idForResult, false);
        // With forResult false the requestCode is not used and nothing comes back.
        if (forResult) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /** Opens the photo at url full screen. */
    protected void startIntentPhotoDetail(String url) {
        if (TextUtils.isEmpty(url) || getActivity() == null) {
            return;
        }
        // Opens a single image with an empty caption, at index 0.
        Intent intent = new Intent().setClassName(getActivity(), PHOTO_SCREEN);
        intent.putExtra("IMAGES_PARAMETER", new String[]{url});
        intent.putExtra("TEXTS_PARAMETER", new String[]{""});
        intent.putExtra("INDEX_PARAMETER", 0);
        startActivity(intent);
    }

    // ------------------------------------------------------------------ dates

    /** Date in the server format, e.g. (2024, 0, 5) gives "2024-01-05"; month is 0 to 11. */
    protected String getStringDateFormat(int year, int month, int day) {
        return ClubScreens.dateText(year, month, day);
    }

    /** Time in the server format, e.g. (9, 5) gives "09:05". */
    protected String getStringHourFormat(int hour, int minute) {
        return ClubScreens.hourText(hour, minute);
    }

    /** A server date as text to read, e.g. "2024-01-05" gives "Viernes, 5 de enero de 2024". */
    protected String getStringDateFormatString(String date) {
        // A date that does not parse, such as "05/01/2024" or "", comes back unchanged.
        Calendar calendar = getDateFromString(date);
        if (calendar == null) {
            return date;
        }
        return ClubScreens.readableDate(calendar);
    }

    /** Today as text to read, e.g. "Viernes, 5 de enero de 2024". */
    protected String getDateFormat() {
        return ClubScreens.readableDate(Calendar.getInstance());
    }

    /** Moves a server date by days, e.g. ("2024-01-31", 1) gives "2024-02-01"; an invalid date is returned as is. */
    protected String addDayToDate(String date, int days) {
        return ClubScreens.addDays(date, days);
    }

    /** A server date ("2024-01-05") as a Calendar; null when empty or invalid. */
    protected Calendar getDateFromString(String date) {
        // Parsed in the device's default time zone.
        return ClubScreens.parseCalendar(date, ClubScreens.SERVER_DATE, TimeZone.getDefault());
    }

    // ------------------------------------------------------------------ screen measures

    protected int getWidthScreenPx() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** Width in px of a grid column taking the given share of the screen, e.g. 0.5f for two columns. */
    protected int getSizeColumn(float percentScreen) {
        // The result is truncated: on a 1080 px wide screen 0.5f gives 540, and 0.33f gives 356.4,
        // cut to 356.
        return (int) (getWidthScreenPx() * percentScreen);
    }

    // ------------------------------------------------------------------ other apps

    /** Opens the dialer with the number. */
    protected void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Without a dialer app, startOutside shows a toast instead.
        startOutside(ClubScreens.dialIntent(phone));
    }

    /** Opens the address in the browser; "www.club.com" is opened as "http://www.club.com". */
    protected void showURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        startOutside(ClubScreens.browserIntent(url));
    }

    /** Records that an item was viewed (id, name, section, content type, event) in the app log. */
    protected void setAnalyticsViewItem(String id, String name, String section, String contentType, String event) {
        // Only writes to the log under TAG_LOG, e.g. "view_item: news id=7 name=Gala
        // section=home".
        Log.i(ClubConstants.TAG_LOG, event + ": " + contentType + " id=" + id + " name=" + name + " section=" + section);
    }

    // ------------------------------------------------------------------ helpers

    private void readClubState(Activity activity) {
        // Without an activity the previous values stay.
        if (activity == null) {
            return;
        }
        // Under another Application class, mApplication and mContext keep whatever they held
        // before, which is null on first use.
        if (activity.getApplication() instanceof ClubApplication) {
            mApplication = (ClubApplication) activity.getApplication();
            mContext = mApplication.getContext();
        }
        // Colour and logo change only when a context exists; otherwise the earlier ones stay.
        if (mContext != null) {
            colorClub = mContext.getColorApp(activity);
            urlLogo = mContext.getLogoApp(activity);
        }
    }

    private static void onMain(Runnable task) {
        // Already on the main thread the task runs at once, in order with the caller; from another
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /** Shows the dialog unless the fragment is detached or its state saved; false when not shown. */
    private boolean showDialog(DialogFragment dialog) {
        // Calling show after the state is saved would throw, so a detached fragment or a saved
        // state answers false.
        if (!isAdded() || mIsStateAlreadySaved || getFragmentManager() == null) {
            return false;
        }
        try {
            dialog.show(getFragmentManager(), DIALOG_TAG);
            return true;
        } catch (IllegalStateException e) {
            // A state change between the check and show can still throw; the dialog is then
            // reported as not shown.
            return false;
        }
    }

    private void showDatePicker(final DateDialogFragmentListener listener, final Calendar start) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // Same guards as showInputDialog, since ClubScreens shows the picker directly.
                if (activity == null || mIsStateAlreadySaved || activity.isFinishing()) {
                    return;
                }
                ClubScreens.showDatePicker(activity, colorClub, listener, start);
            }
        });
    }

    private void showToast(String message) {
        // Skips empty text and a fragment with no activity.
        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    private void startOutside(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | IllegalStateException e) {
            // ActivityNotFoundException means no app handles the intent; IllegalStateException
            // comes from starting an activity while the fragment is not attached. Without an
            // activity the toast text is null, which showToast ignores.
            showToast(getActivity() != null ? getActivity().getString(R.string.base_no_app_found) : null);
        }
    }
}
