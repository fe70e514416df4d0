/*
 * Shows one club event carried in the launching intent. It fills in the title, date, place, price
 * and HTML body, plus an image that opens a gallery screen when tapped. After the views are bound,
 * init hands parentLayout to the inherited club setup, optionally relabels the contact button,
 * reads the event and fills the views. The event is written to and read back from saved instance
 * state. The contact button composes an email to the event's address, and the inscription button
 * opens the event form with the same event.
 */
package clubs.zerotwo.com.miclubapp.activities.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubEvents;

import com.dingo.activities.GalleryPagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_events_detail)
public class ClubEventsDetailActivity extends ClubesActivity {

    /**
     * A single key used in three places: the launch intent, saved state, and the intent passed on
     * to the form.
     */
    public static final String EVENT_DETAIL_PARAM = "EVENT_DETAIL_PARAM";

    @ViewById RelativeLayout parentLayout;

    @ViewById RelativeLayout imageView2;
    @ViewById TextView title1;
    @ViewById TextView tDate;

    @ViewById TextView text1;
    @ViewById TextView text2;
    @ViewById TextView text3;

    @ViewById WebView body;

    @ViewById ImageView image;

    @ViewById Button inscriptionButton;
    @ViewById TextView sendButton;

    @ViewById ProgressBar progress;

    ClubEvents mEvent;

    /**
     * Runs after the views are bound. parentClubLayout is assigned first so that setupClubInfo,
     * called next, has it in place.
     */
    @AfterViews
    public void init() {
        //Load the club info
        parentClubLayout =  parentLayout;
        setupClubInfo(true, null);

        String labelContact = mContext.getLabelEventContact();

        // Keeps the layout's button text unless the club supplies its own contact label.
        if( !TextUtils.isEmpty(labelContact)) {
            sendButton.setText(labelContact);
        }

        // When the intent carries no event, the views keep their layout defaults. sendButton
        // checks for a null event itself.
        mEvent = getIntent().getParcelableExtra(EVENT_DETAIL_PARAM);

        if(mEvent != null) {
            setupEventInfo();
        }
    }


    /**
     * Setup the image view for the given event parameter
     */
    private void setupEventInfo() {

        // Set the Image Layout Amount
        int pixelAmount = getWidthScreenPx();
        // The screen width in pixels goes through dpFromPx, and the result is used as both minimum
        // width and minimum height, so the image area stays square.
        int minDP = dpFromPx(pixelAmount);
        image.setMinimumWidth(minDP);
        image.setMinimumHeight(minDP);

        // Display the image Thumbail
        if( !TextUtils.isEmpty(mEvent.picture1) ) {
            // The progress bar is handed to the loading listener. In the else branch it is hidden
            // directly because no load happens.
            ImageLoader.getInstance().displayImage(mEvent.picture1, image, options, new ClubSimpleImageLoadingListener(progress));

            // This tap handler is attached only when there is a picture. The gallery receives one
            // image, one empty caption and start index 0.
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] picture = new String[]{mEvent.picture1};
                    String[] textArray = new String[]{""};

                    Intent intent = new Intent(ClubEventsDetailActivity.this, GalleryPagerActivity.class);
                    intent.putExtra("IMAGES_PARAMETER", picture);
                    intent.putExtra("TEXTS_PARAMETER", textArray );
                    intent.putExtra("INDEX_PARAMETER", 0);
                    intent.putExtra("TITLE_PARAMETER", getString(R.string.title_activity_club_events_detail));
                    startActivity(intent);
                }
            });

        } else {
            image.setImageResource(R.drawable.thumbail_empty);
            progress.setVisibility(View.GONE);
        }

        // Each text view is set only for a non-empty value, otherwise the layout's text stays. For
        // example, a price of "50" becomes the event_activity_price string followed directly by
        // "50", with no separator added.
        if( !TextUtils.isEmpty(mEvent.title)) {
            title1.setText( mEvent.title  );
        }

        if( !TextUtils.isEmpty(mEvent.date))  {
            text1.setText(getString(R.string.event_activity_date) + mEvent.date);
            tDate.setText( mEvent.date );
        }

        if( !TextUtils.isEmpty(mEvent.place)) {
            text2.setText(getString(R.string.event_activity_place) + mEvent.place);
        }

        if( !TextUtils.isEmpty(mEvent.price)) {
            text3.setText(getString(R.string.event_activity_price) + mEvent.price);
        }

        //Body
        if( !TextUtils.isEmpty(mEvent.body) ) {
            body.getSettings().setJavaScriptEnabled(true);
            // The HTML is loaded with empty base and history URLs, as UTF-8 text/html.
            body.loadDataWithBaseURL("",  mEvent.body, "text/html", "UTF-8", "");
        }

        // The inscription button is shown only when the event allows inscription, and is otherwise
        // removed from the layout.
        inscriptionButton.setVisibility( mEvent.isAllowInscription() ? View.VISIBLE: View.GONE );
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that the intent uses, so restore reads it back.
        outState.putParcelable(EVENT_DETAIL_PARAM, mEvent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so this replaces the event that init read from the intent. The
        // views already filled are not refreshed here.
        mEvent = savedInstanceState.getParcelable(EVENT_DETAIL_PARAM);
    }

    @Click({R.id.sendButton})
    public void sendButton() {

        // Nothing happens when there is no event or it has no email address.
        if(mEvent != null && !TextUtils.isEmpty(mEvent.email)) {

            String defaultSubject = getString(R.string.event_activity_subject_email);
            String defaultBody = getString(R.string.event_activity_body_email);

            // The subject falls back to the default string when the title is empty. The body falls
            // back the same way when emailBody is empty.
            String subject = !TextUtils.isEmpty(mEvent.title) ? mEvent.title : defaultSubject;
            String body = !TextUtils.isEmpty(mEvent.emailBody) ? mEvent.emailBody : defaultBody;

            setEmailIntent(subject, body, mEvent.email);
        }
    }


    @Click({R.id.inscriptionButton})
    public void inscriptionButton() {

        // Opens ClubEventFormActivity_ rather than the base form class, so the form's view lookup
        // and thread routing apply. mEvent is passed as-is, even if null.
        Intent intent = new Intent(this, ClubEventFormActivity_.class);
        intent.putExtra(EVENT_DETAIL_PARAM, mEvent);
        startActivity(intent);
    }

}
