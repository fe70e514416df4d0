/*
 * Shows a splash screen ahead of a poll-style flow. It reads an image URL, a type code and an
 * optional button label from the launching intent, hides the action bar, labels the action button
 * and loads the promo image. The extras are read in onCreate and must be in place before init
 * runs, since init picks the label from them. Either button closes the screen and hands the
 * launching intent back, RESULT_OK to go on or RESULT_CANCELED to return to the main menu.
 */
package clubs.zerotwo.com.miclubapp.activities.polls;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_poll_splash)
public class ClubPollQuestionActivity extends ClubesActivity {

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    Button goPoll;

    @ViewById
    ImageView imagePromo;

    private String pImage;

    /**
     * Type code from PARAM_TYPE; it defaults to 0 when the extra is absent, which selects the poll
     * label.
     */
    int typeReq;

    private String labelButton;

    public static final String PARAM_IMAGE = "PARAM_IMAGE";

    public static final String PARAM_TYPE = "PARAM_TYPE";

    public static final String PARAM_TEXT_BUTTON = "PARAM_TEXT_BUTTON";

    @AfterViews
    public void init() {

        // Hands this layout and progress view to fields inherited from ClubesActivity so the base
        // class's helpers act on this screen.
        this.parentClubLayout = parentLayout;
        this.mProgressView = mServiceProgressView;

        // Placeholders cover loading, a null or empty URI and a failed download; RGB_565 takes 2
        // bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.splash_loading)
                .showImageForEmptyUri(R.drawable.splash_empty)
                .showImageOnFail(R.drawable.splash_empty).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        setupClubInfo(false, null);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.hide();
        }

        String buttonLabel = labelButton;
        // A label from the caller wins; otherwise the type picks one, e.g. typeReq 2 with no
        // PARAM_TEXT_BUTTON shows R.string.go_diagnosic. A type outside 0 to 3 leaves the button
        // text null or empty.
        if (TextUtils.isEmpty(labelButton)) {
            switch (typeReq) {
                case 0:
                    buttonLabel = getString(R.string.go_poll);
                    break;
                case 1:
                    buttonLabel = getString(R.string.go_voting);
                    break;
                case 2:
                    buttonLabel = getString(R.string.go_diagnosic);
                    break;
                case 3:
                    buttonLabel = getString(R.string.go_score_poll);
                    break;
            }

        }
        goPoll.setText(buttonLabel);

        showPromoImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pImage = getIntent().getStringExtra(PARAM_IMAGE);
        typeReq = getIntent().getIntExtra(PARAM_TYPE, 0);
        labelButton = getIntent().getStringExtra(PARAM_TEXT_BUTTON);
    }

    @UiThread
    public void showPromoImage() {
        showProgressDialog(false);
        // With no image URL the view keeps its layout content and no load is started.
        if (!TextUtils.isEmpty(pImage))
            ImageLoader.getInstance().displayImage(pImage, imagePromo, options);
    }//showPromoImage

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Click
    public void goPoll() {
        // Returns the launching intent, so the caller receives its own extras back with the result
        // code.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Click
    public void goMainMenu() {
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }

}
