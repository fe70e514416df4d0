/*
 * Shows a room's title, a text line and an HTML description taken from the launching intent's
 * extras, and saves those three strings across state changes.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_room_detail)
public class ClubRoomDetailActivity extends ClubesActivity {
    @ViewById
    TextView title1;

    @ViewById
    TextView text1;

    @ViewById
    WebView body;

    @ViewById
    RelativeLayout parentLayout;

    /**
     * Extra keys, also reused as bundle keys in onSaveInstanceState and onRestoreInstanceState.
     */
    public static final String PARAM_TITLE = "PARAM_TITLE";
    public static final String PARAM_TEXT = "PARAM_TEXT";
    public static final String PARAM_DESC = "PARAM_DESC";

    String stitle;
    String stext1;
    String sdescription;

    @AfterViews
    public void init() {
        parentClubLayout = parentLayout;
        setupClubInfo(true, null);

        // Missing extras come back null, and setupInfo treats null the same as empty.
        stitle = getIntent().getStringExtra(PARAM_TITLE);
        stext1 = getIntent().getStringExtra(PARAM_TEXT);
        sdescription = getIntent().getStringExtra(PARAM_DESC);

        setupInfo();
    }

    private void setupInfo() {
        // Each view is set only for a non-empty value; otherwise it keeps the text from the
        // layout.
        if (!TextUtils.isEmpty(stitle))
            title1.setText(stitle);
        if (!TextUtils.isEmpty(stext1))
            text1.setText(stext1);
        if (!TextUtils.isEmpty(sdescription)) {
            // The description is loaded as an HTML string with UTF-8 encoding, with JavaScript
            // enabled before loading.
            body.getSettings().setJavaScriptEnabled(true);
            body.loadDataWithBaseURL("", sdescription, "text/html", "UTF-8", "");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PARAM_TITLE, stitle);
        outState.putString(PARAM_TEXT, stext1);
        outState.putString(PARAM_DESC, sdescription);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reassigns the three fields from the bundle; the views are not refreshed here.
        stitle = savedInstanceState.getString(PARAM_TITLE);
        stext1 = savedInstanceState.getString(PARAM_TEXT);
        sdescription = savedInstanceState.getString(PARAM_DESC);
    }
}
