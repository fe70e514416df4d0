/*
 * Supplies the shared behaviour of the club screens that extend it. onCreate reads the club state
 * from the app, builds the image options, and restores the photo slot and camera path that
 * onSaveInstanceState stored. mIsStateAlreadySaved is set when state is saved and cleared in
 * onResume and on permission results; while it is set, dialogs are not shown. Dialog helpers post
 * to the main thread and fall back to a toast or do nothing when a dialog cannot appear, and date
 * helpers convert between server text, Calendar and time zones. Picking goes from permission check
 * through the choice dialog, the picker, onActivityResult and the callbacks to the overridable
 * setCurrentPhotoTakePath or setCurrentFile.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubConstants;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragment;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.utils.ClubScreens;
import clubs.zerotwo.com.miclubapp.utils.Utils;

import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.FilePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.MultiValueMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Base of the club's screens. It holds the club state (mContext, colorClub) and paints the screen
 * with it (setupClubInfo), shows the progress view and the dialogs (messages, input, date, time,
 * lists), formats dates the way the server sends them ("yyyy-MM-dd", "HH:mm"), and runs the photo
 * and file picking flow whose result comes back through setCurrentPhotoTakePath / setCurrentFile.
 * <p>
 * Subclasses point parentClubLayout, parentClubLogo and mProgressView at their own views before
 * calling setupClubInfo.
 */
@EActivity
public class ClubesActivity extends Activity {

    /**
     * The date part of every server pattern below; SERVER_HOUR is appended to it when a date and
     * time are read together.
     */
    private static final String SERVER_DATE = ClubScreens.SERVER_DATE;
    private static final String SERVER_HOUR = "HH:mm";
    private static final String DIALOG_TAG = "ClubesActivityDialog";

    /**
     * onRequestPermissionsResult tells the two prompts apart by these codes, so they must differ
     * from each other and from the picker request codes.
     */
    private static final int REQUEST_PERMISSION_PHOTO = 7101;
    private static final int REQUEST_PERMISSION_FILE = 7102;
    /**
     * Keys for the two values that must survive this activity being recreated while the camera or
     * gallery is in front.
     */
    private static final String STATE_PHOTO_REQUESTED = "ClubesActivity.paramPhotoRequested";
    private static final String STATE_CAMERA_PATH = "ClubesActivity.cameraOutputPath";

    /** The app's Application, null only when the app runs under another Application class. */
    protected ClubApplication application;
    /** Club state: colours, member, labels. */
    protected ClubContext mContext;
    /** Club colour, e.g. "#0A3D62". */
    protected String colorClub;
    /** Root of the screen, painted with the club colour by setupClubInfo. */
    protected ViewGroup parentClubLayout;
    /** Where setupClubInfo shows the club's (or the given) logo. */
    protected ImageView parentClubLogo;
    /** Shown and hidden by showProgressDialog. */
    protected View mProgressView;
    /** Image loader options for the screen's pictures (thumbnail placeholders). */
    protected DisplayImageOptions options;
    /** True from onSaveInstanceState to the next onResume: no dialog can be shown then. */
    protected boolean mIsStateAlreadySaved;
    /** The number the last takePictureNew call was given, e.g. the photo slot 1 to 5. */
    protected int paramPhotoRequested;
    /** Device image picker made by createImagePicker. */
    protected ImagePicker imagePicker;

    /**
     * Kept so onActivityResult hands the camera result to the same picker; after recreation it is
     * null and is rebuilt from cameraOutputPath.
     */
    private CameraImagePicker cameraPicker;
    /**
     * The path pickImage returned for the camera's output; it is saved in the state bundle because
     * the camera app can outlive this instance.
     */
    private String cameraOutputPath;
    /**
     * Kept for the file result; rebuilt in onActivityResult when the activity was recreated.
     */
    private FilePicker filePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instanceof check leaves application and mContext null, rather than throwing, under
        // another Application class; every use of mContext below checks for null.
        if (getApplication() instanceof ClubApplication) {
            application = (ClubApplication) getApplication();
            mContext = application.getContext();
        }
        if (mContext != null) {
            // When colorClub stays null, parseColor later gives 0 and the action bar keeps its own
            // colour.
            colorClub = mContext.getColorApp(this);
        }
        // RGB_565 uses half the memory per pixel of ARGB_8888 and drops transparency; the memory
        // and disk caches let a thumbnail be shown again without another download.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumbail_loading)
                .showImageForEmptyUri(R.drawable.thumbail_empty)
                .showImageOnFail(R.drawable.thumbail_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Restoring these lets a camera result that arrives after recreation reach the right slot
        // and file; 0 is the slot when none was stored.
        if (savedInstanceState != null) {
            paramPhotoRequested = savedInstanceState.getInt(STATE_PHOTO_REQUESTED, 0);
            cameraOutputPath = savedInstanceState.getString(STATE_CAMERA_PATH);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here because fragment transactions are allowed again once the activity has
        // resumed.
        mIsStateAlreadySaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set first: showing a DialogFragment after this point would throw IllegalStateException,
        // so showDialog checks this flag.
        mIsStateAlreadySaved = true;
        outState.putInt(STATE_PHOTO_REQUESTED, paramPhotoRequested);
        outState.putString(STATE_CAMERA_PATH, cameraOutputPath);
    }

    /** The action bar's up arrow shown by setupClubInfo(true, ...) goes back. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ------------------------------------------------------------------ club styling

    /**
     * Paints the screen with the club: the action bar and parentClubLayout in the club colour, and
     * the logo in parentClubLogo (urlLogo when given, e.g. a reservation's own logo, else the
     * club's). showBack shows the action bar's up arrow; the first screens (splash, login) pass
     * false.
     */
    protected void setupClubInfo(boolean showBack, String urlLogo) {
        // Read again on each call, so a colour changed since onCreate is the one applied.
        if (mContext != null) {
            colorClub = mContext.getColorApp(this);
        }
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(showBack);
            // An empty or unparsable colour gives 0, and 0 leaves the bar unpainted; this also
            // means a fully transparent "#00000000" is never applied.
            int color = parseColor(colorClub);
            if (color != 0) {
                getActionBar().setBackgroundDrawable(new ColorDrawable(color));
            }
        }
        if (parentClubLayout != null) {
            Utils.setColor(parentClubLayout, colorClub);
        }
        if (parentClubLogo != null) {
            // Example: urlLogo null or "" falls back to the club logo; when that is empty too, the
            // view keeps whatever it showed.
            String logo = !TextUtils.isEmpty(urlLogo) ? urlLogo : (mContext != null ? mContext.getLogoApp(this) : null);
            if (!TextUtils.isEmpty(logo)) {
                ImageLoader.getInstance().displayImage(logo, parentClubLogo, options);
            }
        }
    }

    /** Gives the club colour to every club-coloured view inside the group, e.g. an inflated cell. */
    protected void setColor(ViewGroup viewGroup) {
        if (viewGroup != null) {
            Utils.setColor(viewGroup, colorClub);
        }
    }

    // ------------------------------------------------------------------ progress, toasts, dialogs

    /** Shows or hides mProgressView (a screen without one shows nothing). Any thread. */
    @UiThread
    public void showProgressDialog(final boolean show) {
        // runOnUiThread runs the task at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClubScreens.showProgress(mProgressView, show);
            }
        });
    }

    /** The message in a one-button dialog; as a toast when no dialog can be shown. */
    @UiThread
    protected void showDialogResponse(final String response) {
        // Empty or null text shows nothing, so callers can pass a server message without checking
        // it first.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showDialog gives false when state is saved, the activity is finishing or show
                // throws; the message then appears as a toast.
                if (!showDialog(AlertMessageDialogFragment.newInstance(colorClub, response, R.string.dialog_ok, 0,
                        AlertMessageDialogFragment.DIALOG_ONE_BUTTON, null))) {
                    showToast(response);
                }
            }
        });
    }

    @UiThread
    protected void showToastMesagge(final String mensaje) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showToast ignores empty text, so no blank toast appears.
                showToast(mensaje);
            }
        });
    }

    /**
     * Message with one button (a string resource, e.g. R.string.dialog_ok); its press calls
     * listener.doButtonPositive. With a listener the dialog cannot be dismissed otherwise. Any
     * thread.
     */
    protected void showMessageOneButton(final String message, final int button, final AlertMessageDialogFragmentListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertMessageDialogFragment dialog = AlertMessageDialogFragment.newInstance(colorClub, message, button, 0,
                        AlertMessageDialogFragment.DIALOG_ONE_BUTTON, listener);
                dialog.setCancelable(listener == null);
                showDialog(dialog);
            }
        });
    }

    /** Message with a positive and a negative button given as string resources. Any thread. */
    protected void showMessageTwoButton(final String message, final int positive, final int negative, final AlertMessageDialogFragmentListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertMessageDialogFragment dialog = AlertMessageDialogFragment.newInstance(colorClub, message, positive, negative,
                        AlertMessageDialogFragment.DIALOG_TWO_BUTTON, listener);
                // Never cancelable, so the dialog closes only through one of its two buttons.
                dialog.setCancelable(false);
                showDialog(dialog);
            }
        });
    }

    /** Same, with the button labels as text (e.g. labels the server sends). Any thread. */
    protected void showMessageTwoButton(final String message, final String positive, final String negative, final AlertMessageDialogFragmentListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertMessageDialogFragment dialog = AlertMessageDialogFragment.newInstance(colorClub, message, positive, negative,
                        AlertMessageDialogFragment.DIALOG_TWO_BUTTON, listener);
                // Same rule as the overload above: only a button closes it.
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
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable, not before posting, because state may be saved
                // between the post and the run.
                if (mIsStateAlreadySaved || isFinishing()) {
                    return;
                }
                ClubScreens.showInputDialog(ClubesActivity.this, colorClub, title, hint, positive, listener, internButton);
            }
        });
    }

    /** Checkable list; the dialog hands the checked options to the listener on OK. */
    protected void showMultiChoiceDialog(String[] items, boolean[] checked, String title,
                                         MultiChoiceDialogFragment.MultiChoiceFragmentListener listener) {
        // Either array null shows nothing.
        if (items == null || checked == null) {
            return;
        }
        // Runs on the calling thread, unlike the posted helpers above, so it must be called from
        // the main thread.
        showDialog(MultiChoiceDialogFragment.newInstance(title, items, checked, listener));
    }

    /** Date picker opening on today; any date can be chosen. */
    protected void showTimePickerDialog(DateDialogFragmentListener listener) {
        showDatePicker(listener, null);
    }

    /** Date picker opening on today; earlier dates can be chosen as well. */
    protected void showTimePickerDialogWithBeforeAllow(DateDialogFragmentListener listener) {
        // Passes null as showTimePickerDialog does, so it also opens on today.
        showDatePicker(listener, null);
    }

    /**
     * Date picker opening on the date chosen before (see getDateFromString), or on today when it is
     * null; earlier dates can be chosen as well.
     */
    protected void showTimePickerDialogWithBeforeAllow(DateDialogFragmentListener listener, Calendar before) {
        // A null before behaves as in the overload above.
        showDatePicker(listener, before);
    }

    /** 24-hour time picker opening on the current time. */
    protected void showHourPickerDialog(final TimeDialogFragmentListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same saved-state and finishing check as the input dialog, for the same
                // reason.
                if (mIsStateAlreadySaved || isFinishing()) {
                    return;
                }
                ClubScreens.showHourPicker(ClubesActivity.this, colorClub, listener);
            }
        });
    }

    /**
     * Opens the list screen with values; the tapped one comes back to onActivityResult with
     * requestCode, in the extras "VALUES_PARAM" (the value) and "PARAM_ID_FOR_RESULT" (idForResult,
     * or the tapped position as text when idForResult is null).
     */
    protected void showIntentList(Activity activity, String[] values, String idForResult, int requestCode) {
        // A null activity means this screen starts the list and receives the result in its own
        // onActivityResult.
        Activity launcher = activity != null ? activity : this;
        launcher.startActivityForResult(ClubScreens.listIntent(launcher, values, idForResult, true), requestCode);
    }

    /** As above, with the list screen's title (its "PARAM_TITLE"). */
    protected void showIntentList(Activity activity, String[] values, String idForResult, int requestCode, String title) {
        Activity launcher = activity != null ? activity : this;
        Intent intent = ClubScreens.listIntent(launcher, values, idForResult, true);
        intent.putExtra("PARAM_TITLE", title);
        launcher.startActivityForResult(intent, requestCode);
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

    /** Date and time, e.g. "2024-01-05 09:05"; empty when either part is invalid. */
    protected String getStringDateHourFormat(int year, int month, int day, int hour, int minute) {
        // Both parts are built first, so one invalid part discards the whole value instead of
        // giving half of it.
        String date = getStringDateFormat(year, month, day);
        String time = getStringHourFormat(hour, minute);
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            return "";
        }
        return date + " " + time;
    }

    /** A server date as text to read, e.g. "2024-01-05" gives "Viernes, 5 de enero de 2024". */
    protected String getStringDateFormatString(String date) {
        Calendar calendar = getDateFromString(date);
        if (calendar == null) {
            // Text that does not parse comes back unchanged, so the user still sees the raw server
            // value.
            return date;
        }
        return ClubScreens.readableDate(calendar);
    }

    /** Today as text to read, e.g. "Viernes, 5 de enero de 2024". */
    protected String getDateFormat() {
        return ClubScreens.readableDate(Calendar.getInstance());
    }

    /** Today's date in the server format in the given zone ("-5", "GMT-05:00"); "" = this device's. */
    protected String getServerDateFormat(String gmt) {
        // Locale.US keeps the digits ASCII whatever the device language is, so the server can read
        // them.
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE, Locale.US);
        // Example: at 02:00 UTC, gmt "-5" gives the previous day's date, because that zone is
        // still at 21:00.
        format.setTimeZone(timeZoneOf(gmt));
        return format.format(Calendar.getInstance().getTime());
    }

    /** Moves a server date by days, e.g. ("2024-01-31", 1) gives "2024-02-01"; an invalid date is returned as is. */
    protected String addDayToDate(String date, int days) {
        return ClubScreens.addDays(date, days);
    }

    /** A server date ("2024-01-05") as a Calendar; null when empty or invalid. */
    protected Calendar getDateFromString(String date) {
        // Parsed in the device zone, so the Calendar's midnight is the device's midnight, not the
        // service's.
        return ClubScreens.parseCalendar(date, SERVER_DATE, TimeZone.getDefault());
    }

    /** A server date as a Calendar of the service's zone; null when invalid. */
    protected Calendar getCalendarServerDateFormat(String date, String gmt) {
        return ClubScreens.parseCalendar(date, SERVER_DATE, timeZoneOf(gmt));
    }

    /** The day of a calendar (e.g. a tapped calendar day) in the server format; today in gmt when null. */
    protected String getServerDateFormatCalendar(Calendar calendar, String gmt) {
        // A null calendar means today in the service zone, not in the device zone.
        if (calendar == null) {
            return getServerDateFormat(gmt);
        }
        // Fields are read in the calendar's own zone, so a calendar from
        // getCalendarServerDateFormat keeps the service's day.
        return getStringDateFormat(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Milliseconds from now to a date and time of the given zone ("2024-01-05 09:00" or with
     * seconds); negative when it has passed, 0 when it cannot be read.
     */
    protected long getMillisDifferenceFromDateHour(String dateHour, String gmt) {
        TimeZone zone = timeZoneOf(gmt);
        // The pattern with seconds is tried first, so a value that carries seconds keeps them; one
        // without falls through to the shorter pattern.
        Calendar target = ClubScreens.parseCalendar(dateHour, SERVER_DATE + " HH:mm:ss", zone);
        if (target == null) {
            target = ClubScreens.parseCalendar(dateHour, SERVER_DATE + " " + SERVER_HOUR, zone);
        }
        if (target == null) {
            // Unreadable text gives 0, the same value as a time that is due right now.
            return 0;
        }
        // Example: a target one hour ahead gives about 3600000; the zone only affects how the text
        // is read, since both sides are epoch milliseconds.
        return target.getTimeInMillis() - System.currentTimeMillis();
    }

    // ------------------------------------------------------------------ screen measures

    protected int getWidthScreenPx() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** Pixels to dp, e.g. 1080 px on a 3x screen gives 360. */
    protected int dpFromPx(int px) {
        // Rounds to the nearest dp, so 1081 px at 3x also gives 360.
        return Math.round(px / getResources().getDisplayMetrics().density);
    }

    /** Width in px of a grid column taking the given share of the screen, e.g. 0.5f for two columns. */
    protected int getSizeColumn(float percentScreen) {
        // Truncates: 1080 px at 0.33f gives 356, and the 0.4 is dropped.
        return (int) (getWidthScreenPx() * percentScreen);
    }

    // ------------------------------------------------------------------ other apps

    /** Opens the dialer with the number. */
    protected void callPhone(String phone) {
        // An empty number does nothing instead of opening an empty dialer.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        startOutside(ClubScreens.dialIntent(phone));
    }

    /** Opens a mail app with a message to email. */
    protected void setEmailIntent(String subject, String message, String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        // ACTION_SENDTO with a mailto address limits the targets to mail apps; trim drops spaces
        // around the address.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim()));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email.trim()});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // Started through startOutside, which turns ActivityNotFoundException into a toast.
        startOutside(Intent.createChooser(intent, getString(R.string.base_send_email)));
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
        // Only writes a logcat line at info level; no analytics service is called here.
        Log.i(ClubConstants.TAG_LOG, event + ": " + contentType + " id=" + id + " name=" + name + " section=" + section);
    }

    /** Puts the bitmap in the device's pictures so other apps can receive it; null when it cannot. */
    protected Uri getLocalBitmapUri(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            // insertImage adds a new picture on every call, named after the current milliseconds,
            // and returns its content URI as text or null.
            String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                    "club_" + System.currentTimeMillis(), null);
            return inserted != null ? Uri.parse(inserted) : null;
        } catch (RuntimeException e) {
            Log.e(ClubConstants.TAG_LOG, "getLocalBitmapUri", e);
            return null;
        }
    }

    // ------------------------------------------------------------------ photos and files

    /**
     * Starts taking a picture for slot paramPhoto (kept in paramPhotoRequested): asks for the camera
     * permission when needed, then showDialogPictureNew lets the user choose camera or gallery. The
     * image comes back through setCurrentPhotoTakePath. Any thread.
     */
    protected void takePictureNew(final int paramPhoto) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored before the permission prompt, so the slot is still known when the answer
                // returns through onRequestPermissionsResult.
                paramPhotoRequested = paramPhoto;
                if (ContextCompat.checkSelfPermission(ClubesActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    showDialogPictureNew();
                } else {
                    // The answer arrives in onRequestPermissionsResult, which opens the choice
                    // dialog when the permission is granted.
                    ActivityCompat.requestPermissions(ClubesActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_PHOTO);
                }
            }
        });
    }

    /** Asks whether to take a photo or choose one from the device. */
    public void showDialogPictureNew() {
        showMessageTwoButton(getString(R.string.activity_file_msg_select), R.string.activity_file_photo,
                R.string.activity_file_device, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        createCameraPhoto();
                    }

                    @Override
                    public void doButtonNegative() {
                        // A fresh imagePicker is made each time, so its callback is set before
                        // pickImage.
                        createImagePicker();
                        imagePicker.pickImage();
                    }
                });
    }

    /** Opens the camera; the photo comes back through setCurrentPhotoTakePath. */
    protected void createCameraPhoto() {
        cameraPicker = new CameraImagePicker(this);
        cameraPicker.setImagePickerCallback(imageCallback);
        // The returned output path is kept for onActivityResult and the saved state; the result
        // arrives under Picker.PICK_IMAGE_CAMERA.
        cameraOutputPath = cameraPicker.pickImage();
    }

    /** Makes imagePicker, ready for pickImage; the image comes back through setCurrentPhotoTakePath. */
    protected void createImagePicker() {
        imagePicker = new ImagePicker(this);
        imagePicker.setImagePickerCallback(imageCallback);
    }

    /** Lets the user choose any file; it comes back through setCurrentFile. */
    protected void loadFile() {
        filePicker = new FilePicker(this);
        filePicker.setFilePickerCallback(fileCallback);
        filePicker.pickFile();
    }

    /** The picked or photographed image (copied into the app, with a scaled-down copy). */
    protected void setCurrentPhotoTakePath(ChosenImage image) {
        // Here it only hides the progress view; the image is ignored unless a screen overrides
        // this.
        showProgressDialog(false);
    }

    /** The file picked by loadFile (copied into the app). */
    protected void setCurrentFile(ChosenFile file) {
        // Here it only hides the progress view; screens override it to use the file.
        showProgressDialog(false);
    }

    /**
     * Checks the storage permission a download needs (asked for on systems before Android 10) and
     * then calls showFileRequested.
     */
    protected void getFilePermissons() {
        // Example: below Q without the permission, the prompt appears and showFileRequested waits
        // for the grant; from Q on it is called at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_FILE);
        } else {
            showFileRequested();
        }
    }

    /** Called once getFilePermissons has the permission; screens start their download here. */
    protected void showFileRequested() {
        // Nothing to prepare here: the screen that asked for the file overrides this.
    }

    /** A file as a multipart part under key: its name and type; an image is sent scaled down. */
    protected void createParamFile(MultiValueMap<String, Object> map, ChosenFile file, String key) {
        if (map == null || file == null) {
            return;
        }
        // For an image, the scaled copy's path is sent; any other file sends its original path.
        String path = file instanceof ChosenImage ? ((ChosenImage) file).getThumbnailPath() : file.getOriginalPath();
        // A missing or deleted file adds nothing, so the request goes out without that key.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        final String fileName = !TextUtils.isEmpty(file.getDisplayName()) ? file.getDisplayName() : new File(path).getName();
        String mimeType = file.getMimeType();
        // When the path is the scaled copy rather than the original, the part is typed image/jpeg
        // instead of the picker's reported type.
        if (file instanceof ChosenImage && !path.equals(file.getOriginalPath())) {
            mimeType = "image/jpeg";
        }
        // getFilename is overridden so the part carries the display name, not the copy's name on
        // disk.
        Resource resource = new FileSystemResource(path) {
            @Override
            public String getFilename() {
                return fileName;
            }
        };
        HttpHeaders headers = new HttpHeaders();
        // A null or unparsable type falls back to application/octet-stream through mediaTypeOf.
        headers.setContentType(mediaTypeOf(mimeType));
        map.add(key, new HttpEntity<Resource>(resource, headers));
    }

    /**
     * An image read from the stream as a multipart part named after name and the path's extension,
     * e.g. ("Foto3", ".../thumb.jpg") gives the file "Foto3.jpg"; null when it cannot be read.
     */
    protected HttpEntity<Resource> getImageEntity(InputStream stream, String name, String path) {
        if (stream == null) {
            return null;
        }
        // The whole stream is copied into memory because ByteArrayResource needs the bytes, so a
        // large image is held in full.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A read error gives null; the finally block still closes the stream.
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
                // Already read.
            }
        }
        // Spaces are replaced because getFileExtensionFromUrl returns an empty extension for text
        // containing characters it does not accept, such as a space.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path != null ? path.replace(' ', '_') : "");
        if (TextUtils.isEmpty(extension)) {
            // Example: a null path, or one with no dot, gives "jpg", so the name "Foto3" becomes
            // "Foto3.jpg".
            extension = "jpg";
        }
        // Lower-cased because the type lookup matches lower-case extensions, so "JPG" still maps
        // to image/jpeg.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        final String fileName = (TextUtils.isEmpty(name) ? "Foto" : name) + "." + extension;
        Resource resource = new ByteArrayResource(bytes.toByteArray()) {
            @Override
            public String getFilename() {
                return fileName;
            }
        };
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(mediaTypeOf(TextUtils.isEmpty(mimeType) ? "image/jpeg" : mimeType));
        return new HttpEntity<Resource>(resource, headers);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results are taken only when OK; a cancelled pick does nothing.
        if (requestCode == Picker.PICK_IMAGE_DEVICE && resultCode == RESULT_OK) {
            // imagePicker is null after recreation, so a new one with the callback receives the
            // data.
            if (imagePicker == null) {
                createImagePicker();
            }
            imagePicker.submit(data);
        } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (cameraPicker == null) {
                    cameraPicker = new CameraImagePicker(this);
                    cameraPicker.setImagePickerCallback(imageCallback);
                    // reinitialize hands the rebuilt picker the path restored in onCreate, so it
                    // can find the photo the camera wrote.
                    cameraPicker.reinitialize(cameraOutputPath);
                }
                cameraPicker.submit(data);
            } else if (cameraOutputPath != null && cameraOutputPath.startsWith("content://")) {
                // The empty entry made for a photo that was not taken.
                try {
                    getContentResolver().delete(Uri.parse(cameraOutputPath), null, null);
                } catch (RuntimeException ignored) {
                    // Nothing to remove.
                }
            }
        } else if (requestCode == Picker.PICK_FILE && resultCode == RESULT_OK) {
            // Rebuilt with its callback when the activity was recreated while the file chooser was
            // open.
            if (filePicker == null) {
                filePicker = new FilePicker(this);
                filePicker.setFilePickerCallback(fileCallback);
            }
            filePicker.submit(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared because the prompt can cause onSaveInstanceState, and this callback comes before
        // onResume, so the dialog opened next would otherwise be refused.
        mIsStateAlreadySaved = false;
        // Starts false for an empty result, which Android gives when the request is interrupted;
        // any single denial also makes it false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Other request codes are left alone, so a subclass handles its own by overriding and
        // calling super.
        if (requestCode == REQUEST_PERMISSION_PHOTO) {
            if (granted) {
                showDialogPictureNew();
            } else {
                showDialogResponse(getString(R.string.base_permission_camera_denied));
            }
        } else if (requestCode == REQUEST_PERMISSION_FILE) {
            if (granted) {
                showFileRequested();
            } else {
                showDialogResponse(getString(R.string.base_permission_storage_denied));
            }
        }
    }

    private final ImagePickerCallback imageCallback = new ImagePickerCallback() {
        @Override
        public void onImagesChosen(List<ChosenImage> images) {
            // Only the first image is used; a null or empty list does nothing.
            if (images != null && !images.isEmpty()) {
                setCurrentPhotoTakePath(images.get(0));
            }
        }

        @Override
        public void onError(String message) {
            Log.e(ClubConstants.TAG_LOG, "image picker: " + message);
            // The picker's message goes only to the log; the user sees a fixed string.
            showDialogResponse(getString(R.string.base_picker_error));
        }
    };

    private final FilePickerCallback fileCallback = new FilePickerCallback() {
        @Override
        public void onFilesChosen(List<ChosenFile> files) {
            if (files != null && !files.isEmpty()) {
                // Only the first file is used; a null or empty list does nothing.
                setCurrentFile(files.get(0));
            }
        }

        @Override
        public void onError(String message) {
            Log.e(ClubConstants.TAG_LOG, "file picker: " + message);
            showDialogResponse(getString(R.string.base_picker_error));
        }
    };

    // ------------------------------------------------------------------ helpers

    /** Shows the dialog unless the state is saved; false when it could not be shown. */
    private boolean showDialog(DialogFragment dialog) {
        // This check runs when the posted runnable runs, which is the moment that counts.
        if (mIsStateAlreadySaved || isFinishing()) {
            return false;
        }
        try {
            dialog.show(getFragmentManager(), DIALOG_TAG);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private void showDatePicker(final DateDialogFragmentListener listener, final Calendar start) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsStateAlreadySaved || isFinishing()) {
                    return;
                }
                ClubScreens.showDatePicker(ClubesActivity.this, colorClub, listener, start);
            }
        });
    }

    private void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            // Every message uses LENGTH_LONG.
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    private void startOutside(Intent intent) {
        try {
            // Some intents find no app, for example the dialer on a device without telephony; a
            // toast replaces the crash.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.base_no_app_found));
        }
    }

    /** 0 when the colour is empty or not a colour. */
    private static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        try {
            // Trimmed first, since Color.parseColor rejects " #0A3D62" with its leading space.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    private static MediaType mediaTypeOf(String mimeType) {
        try {
            return MediaType.parseMediaType(mimeType);
        } catch (RuntimeException e) {
            // parseMediaType throws for null or bad input; octet-stream still lets the server take
            // the bytes.
            return MediaType.APPLICATION_OCTET_STREAM;
        }
    }

    /** "-5", "+05:00", "GMT-5" or a zone id such as "America/Bogota"; empty gives this device's zone. */
    private static TimeZone timeZoneOf(String gmt) {
        if (TextUtils.isEmpty(gmt)) {
            return TimeZone.getDefault();
        }
        String value = gmt.trim();
        // Bare offsets become GMT ids: "-5" gives "GMT-5", "5" gives "GMT+5", "+05:00" gives
        // "GMT+05:00"; zone ids such as "America/Bogota" pass unchanged.
        if (value.matches("[+-]?\\d{1,2}(:?\\d{2})?")) {
            value = "GMT" + (value.startsWith("-") || value.startsWith("+") ? value : "+" + value);
        }
        // getTimeZone returns GMT for an id it does not recognise, so a mistyped zone gives UTC
        // rather than an error.
        return TimeZone.getTimeZone(value);
    }
}
