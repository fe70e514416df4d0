/*
 * Drives the launch screen. Once the views are bound, it loads labels, system parameters and the
 * next splash entry on a background thread. It can then show a promo image for a configurable
 * time, checks whether to prompt for an app update, and finally routes to login, password change
 * or main navigation. Control switches between background and UI threads through the annotated
 * methods. The fields infoClub, splash and member carry results from the background steps to the
 * later routing decisions.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.changePassword.ChangePasswordActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubInformation;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubSplashApp;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_splash)
public class ClubSplashActivity extends ClubesActivity {
    /**
     * Intent extra key. When true, the promo image and its delay are skipped and the version check
     * runs straight after the parameters load.
     */
    public static final String PARAM_SHOW_LOGIN = "PARAM_SHOW_LOGIN";
    /**
     * Fallback splash duration in milliseconds, used by showLogin when the configured time is
     * zero.
     */
    public static final int SPLASH_TIME_OUT = 4000;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ImageView imagePromo;
    private DisplayImageOptions options;
    @ViewById
    View mServiceProgressView;
    @Bean
    ClubServiceClient service;

    ClubInformation infoClub;
    /**
     * Written by getSystemParameters on the background thread and read later by showPromoImage. It
     * stays null if that request fails, which makes showPromoImage ask the context again.
     */
    ClubSplashApp splash;

    /**
     * Set only by a successful loginUser call in refreshMemberInfo. While it is null,
     * setuptLogicIntentMain skips the password-change checks and goes to the main screen.
     */
    ClubMember member;

    /**
     * Overwritten in init from the intent, where a missing extra reads as false, so the promo path
     * is the default despite this initial value.
     */
    private boolean showLoginWithoutTime = true;

    /**
     * Runs after the layout's views are bound. It hands the root layout and progress view to the
     * base-class fields and builds the image options before any image load can use them. The
     * background load starts last.
     */
    @AfterViews
    public void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        Intent intent = getIntent();
        showLoginWithoutTime = intent.getBooleanExtra(PARAM_SHOW_LOGIN, false);

        // Placeholders are shown while the promo downloads and when it fails. RGB_565 uses two
        // bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.splash_loading) // resource or drawable
                .showImageForEmptyUri(R.drawable.splash_empty) // resource or drawable
                .showImageOnFail(R.drawable.splash_empty) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        setupClubInfo(false, null);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.hide();
        }
        getSystemParameters();

        mContext.reStartFlagsForShowPolls(true);
    }

    /**
     * Runs on a background thread under the id getSystemParameters. Each network failure is
     * reported with a dialog but does not stop the flow: the branch at the end still runs, with
     * infoClub and splash keeping their earlier values.
     */
    @Background(id = "getSystemParameters")
    public void getSystemParameters() {
        // The subclass posts showProgressDialog to the UI thread, which is why it can be called
        // from this background method.
        showProgressDialog(true);
        try {

            service.getLabelsApp(this);
            infoClub = service.getSystemParameters(this, null);
            splash = mContext.getNextSplash();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error_dialog));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // With the extra set, the version check runs on this background thread. Otherwise
        // showPromoImage moves to the UI thread first.
        if (showLoginWithoutTime) {
            checkVersionApp();
        } else {
            showPromoImage();
        }
    }

    /**
     * Hides the progress view and loads the promo picture when a URL is known, then always
     * continues to showLogin. With an empty URL, imagePromo is left untouched.
     */
    @UiThread
    public void showPromoImage() {
        showProgressDialog(false);
        String urlImage = "";
        // When the background fetch left splash null, the context is queried again. An entry with
        // an empty photo yields no image.
        if (splash == null) {
            ClubSplashApp nextSplash = mContext.getNextSplash();
            if (nextSplash != null) {
                if (!android.text.TextUtils.isEmpty(nextSplash.photo)) {
                    urlImage = nextSplash.photo;
                }
            }
        } else {
            urlImage = splash.photo;
        }
        if (!android.text.TextUtils.isEmpty(urlImage)) {
            ImageLoader.getInstance().displayImage(urlImage, imagePromo, options);
        }
        showLogin();
    }

    /**
     * Schedules checkVersionApp after the configured splash time. Example: getTimeSplash() of 3
     * gives 3000 ms, while 0 falls back to SPLASH_TIME_OUT, 4000 ms.
     */
    @UiThread
    void showLogin() {
        int delay = mContext.getTimeSplash() * 1000;
        if (delay == 0) {
            delay = SPLASH_TIME_OUT;
        }

        // The Handler is created on the UI thread here, so it uses that thread's looper and
        // checkVersionApp runs on the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkVersionApp();
            }
        }, delay);
    }

    /**
     * Decides whether to prompt for an update before routing. The prompt appears only when the
     * stored version code parses to a number above 30; a missing or non-numeric code leaves
     * version at 0 and skips it. Example: code "31" with flag "S" prompts and forces the update
     * path, "31" with any other flag prompts but lets the user go on, and "30" goes straight to
     * showIntentLogin.
     */
    private void checkVersionApp() {
        String versionMessage = mContext.getVersionMessage();
        String versionURL = mContext.getVersionURL();
        String isVersionRequired = mContext.isVersionAppUpdateRequired();

        boolean needUpdate = false;
        boolean isNeedUpdate = false;

        int version = 0;
        try {
            version = Integer.parseInt(mContext.getVersionCode());
        } catch (Exception e) {
            // Ignore
        }

        // Empty server texts fall back to bundled strings, so the dialog always has a message and
        // a target URL.
        if (TextUtils.isEmpty(versionMessage)) {
            versionMessage = getString(R.string.update_required);
        }
        if (TextUtils.isEmpty(versionURL)) {
            versionURL = getString(R.string.url_store);
        }
        if (30 < version) {
            isNeedUpdate = true;

            if (!TextUtils.isEmpty(isVersionRequired)) {
                // Only the exact, case-sensitive value "S" makes the update mandatory.
                needUpdate = isVersionRequired.equals("S");
            }
        }
        if (isNeedUpdate) {
            final String urlApp = versionURL;
            final boolean requiredUpdate = needUpdate;
            // Positive opens the store URL and then re-runs this check, so the prompt appears
            // again. Negative continues only when the update is optional.
            showMessageTwoButton(versionMessage, R.string.dialog_update_ok, R.string.dialog_update_cancel, new AlertMessageDialogFragmentListener() {
                @Override
                public void doButtonPositive() {
                    showURL(urlApp);
                    checkVersionApp();
                }

                @Override
                public void doButtonNegative() {
                    showRequiredVersion(requiredUpdate);
                }
            });
        } else {
            showIntentLogin();
        }
    }

    /**
     * A mandatory update re-enters checkVersionApp, which shows the prompt again, so the user
     * cannot get past it. An optional one proceeds to routing.
     */
    private void showRequiredVersion(boolean needUpdate) {
        if (needUpdate) {
            checkVersionApp();
        } else {
            showIntentLogin();
        }
    }

    /**
     * Logged-in users get their member data refreshed before routing, so the password-change flags
     * are current. Anyone else goes straight to routing, which sends them to login.
     */
    void showIntentLogin() {
        if (mContext.isLoginUser(getApplicationContext())) {
            refreshMemberInfo();
        } else {
            setuptLogicIntentMain();
        }
    }

    /**
     * Runs in the background under the id refreshMemberInfo. Empty stored credentials skip the
     * login call, and a failed call shows a dialog and leaves member null. In every case
     * setuptLogicIntentMain runs, starting the next activity from this background thread.
     */
    @Background(id = "refreshMemberInfo")
    public void refreshMemberInfo() {
        String userEmail = mContext.getEmailUser(this);
        String userPassword = mContext.getPwdUser(this);

        if (TextUtils.isEmpty(userEmail) || TextUtils.isEmpty(userPassword)) {
            setuptLogicIntentMain();
            return;
        } else {
            try {
                member = service.loginUser(this, userEmail, userPassword);
            } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
                showDialogResponse(getString(R.string.conection_error));
            }
        }
        setuptLogicIntentMain();
    }

    /**
     * Starts exactly one next screen and finishes this activity. A user who is not logged in goes
     * to login. A member whose first or second password change is required but not yet recorded as
     * done goes to ChangePasswordActivity. Every other case, including a null member, goes to main
     * navigation.
     */
    private void setuptLogicIntentMain() {
        Intent intent;
        if (!mContext.isLoginUser(getApplicationContext())) {
            intent = new Intent(ClubSplashActivity.this, ClubLoginActivity_.class);
            // NEW_TASK with CLEAR_TOP, together with finish, keeps the splash out of the back
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        } else if (member != null) {
            boolean alertFirstPwd = false;
            boolean alertSecondPwd = false;

            if (member.isChangePasswordNeed()) {
                if (!mContext.isChangedPassword()) {
                    alertFirstPwd = true;
                }
            }
            if (member.isSecondChangePasswordNeed()) {
                if (!mContext.isChangedSecondPassword()) {
                    alertSecondPwd = true;
                }
            }
            if (alertFirstPwd || alertSecondPwd) {
                intent = new Intent(ClubSplashActivity.this, ChangePasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // These extras carry whether each change is required, not whether it is still
                // pending, so the target screen receives both flags even if one change was already
                // made.
                intent.putExtra("PARAM_CHANGE_FIRST_PWD", member.isChangePasswordNeed());
                intent.putExtra("PARAM_CHANGE_SECOND_PWD", member.isSecondChangePasswordNeed());
                startActivity(intent);
                finish();
            } else {
                gotoMainActivity();
            }
        } else {
            gotoMainActivity();
        }
    }

    private void gotoMainActivity() {
        Intent intent;
        intent = new Intent(ClubSplashActivity.this, ClubMainNavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lifecycle calls are only printed to standard output, without a newline.
        System.out.print("Destroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.print("Stop");
    }
}
