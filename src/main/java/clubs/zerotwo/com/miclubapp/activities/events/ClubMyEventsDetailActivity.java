/*
 * Shows one event registration passed in by the list screen and lets the member share its QR image
 * or cancel the registration. init reads the ClubMyEvent from the EVENT_DETAIL_PARAM extra and
 * fills the title, payment texts, field list and QR image. The same key saves and restores mEvent
 * across recreation. The download button fetches the QR with Picasso and opens a share chooser.
 * The remove button confirms and runs removeEvent in the background, and after a successful
 * removal the screen closes once the member dismisses the server's message.
 */
package clubs.zerotwo.com.miclubapp.activities.events;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubMyEvent;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubMyEventField;

import com.dingo.activities.GalleryPagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity (R.layout.activity_club_my_events_detail)
public class ClubMyEventsDetailActivity extends ClubesActivity {

    // Key shared with ClubEventsMemberActivity for the intent extra and used again for the saved
    // state bundle.
    public static final String EVENT_DETAIL_PARAM = "EVENT_DETAIL_PARAM";

    @Bean
    ClubServiceClient service;

    // Read once in onCreate; removeEvent makes no request while it is null.
    ClubMember mMember;

    @ViewById
    ViewGroup parentLayout;

    @ViewById
    ImageView image;

    @ViewById
    ProgressBar progress;

    @ViewById
    TextView title1, text1, text2, text3;

    @ViewById
    ViewGroup parentQR;

    ClubMyEvent mEvent;

    Target shareTarget;

    @ViewById
    View mServiceProgressView;

    @StringRes(R.string.action_remove_event_suscribe)
    String serverActionRemoveEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMember = mContext.getMemberInfo(null);
    }

    @AfterViews
    public void init (){
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        // init runs during onCreate, before onRestoreInstanceState, so the views are always filled
        // from the intent extra; a restored copy only replaces mEvent afterwards.
        mEvent = getIntent().getParcelableExtra (EVENT_DETAIL_PARAM);
        if (mEvent != null)
            setupEventInfo ();
    }

    private void setupEventInfo() {
        // Each text is set only when its value is non-empty, so the layout's default text stays
        // otherwise.
        if (!TextUtils.isEmpty(mEvent.title))
        title1.setText(mEvent.title);
        if (!TextUtils.isEmpty(mEvent.datePay))
            text1.setText(getString(R.string.pay_date) + mEvent.datePay);
        if (!TextUtils.isEmpty(mEvent.messagePay))
            text2.setText(getString(R.string.pay_message) + mEvent.messagePay);
        // Builds one line per field: fields Size=M and Seat=12 give "Size: M\nSeat: 12\n" after
        // the pay_data prefix. A null or empty data list leaves text3 unchanged.
        String eventData = "";
        if (mEvent.data != null) {
            for (ClubMyEventField f : mEvent.data) {
                eventData += f.field + ": " + f.value + "\n";
            }
        }
        if (!TextUtils.isEmpty(eventData))
            text3.setText(getString(R.string.pay_data) + eventData);
        if (!TextUtils.isEmpty(mEvent.QR)) {
            // The QR block is shown only when there is a QR URL; options are the inherited display
            // options, and the listener hides the progress bar when loading ends.
            parentQR.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mEvent.QR, image,
                    options, new ClubSimpleImageLoadingListener(progress));
            // The gallery takes arrays, so the single QR URL goes in a one-element array with an
            // empty caption.
            final String [] images = {mEvent.QR};
            final String [] texts = {""};
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the QR opens it full screen in the gallery under this screen's
                    // title.
                    Intent intent = new Intent(ClubMyEventsDetailActivity.this, GalleryPagerActivity.class);
                    intent.putExtra ("IMAGES_PARAMETER", images);
                    intent.putExtra ("TEXTS_PARAMETER", texts);
                    intent.putExtra ("INDEX_PARAMETER", images);
                    intent.putExtra ("TITLE_PARAMETER",
                            ClubMyEventsDetailActivity.this.getString(R.string.title_activity_club_events_detail));
                    startActivity(intent);
                }
            });
        }
        else {
            // Without a QR a placeholder is shown and the spinner is hidden, since no load will
            // end it.
            image.setImageResource(R.drawable.thumbail_empty);
            progress.setVisibility(View.GONE);
        }
    }

    @Click
    public void downloadButton() {
        // Picasso keeps only a weak reference to a Target, so this Target is held in a field
        // until the bitmap arrives and the share can open.
        if (!TextUtils.isEmpty(mEvent.QR)) {
            // The load is asynchronous; onBitmapLoaded runs later, and a failed load does nothing,
            // showing no message.
            Picasso.with(getApplicationContext())
                    .load(mEvent.QR)
                    .into(shareTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            // getLocalBitmapUri is inherited and turns the downloaded bitmap into
                            // a Uri that the share target can read.
                            intent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                            startActivity(Intent.createChooser(intent, "Share Image"));
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps mEvent across recreation, such as a rotation.
        outState.putParcelable(EVENT_DETAIL_PARAM, mEvent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mEvent  = savedInstanceState.getParcelable(EVENT_DETAIL_PARAM);
    }

    @Click
    public void removeButton() {
        showMessageTwoButton(getString(R.string.confirm_remove_event_suscribe),
                R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        // Runs through the generated subclass on a background thread, so the
                        // network call leaves the UI thread.
                        removeEvent();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
    }

    @Background (id = "removeEvent")
    public void removeEvent () {

        if (mMember == null)
            return;
        if (mEvent == null)
            return;
        showProgressDialog(true);
        try {
            // Sends the same form fields as the list screen's removal request.
            MultiValueMap<String, String> mapParams = new LinkedMultiValueMap<>();
            mapParams.add("action", serverActionRemoveEvent);
            mapParams.add("IDSocio", mMember.idMember);
            mapParams.add("IDEventoRegistro", mEvent.idEvent);
            ClubServerResponse response = service.sendPostAction(this, mapParams);
            // A false status shows nothing and the screen stays open.
            if (response.status) {
                showMessageOneButton(response.message,
                        R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                // Closing returns to the list, whose onResume reloads without the
                                // removed event.
                                finish();
                            }

                            @Override
                            public void doButtonNegative() {
                            }
                        });
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Hides the progress view after every outcome, including caught errors, but not after the
        // early returns, which never showed it.
        showProgressDialog(false);
    }
}
