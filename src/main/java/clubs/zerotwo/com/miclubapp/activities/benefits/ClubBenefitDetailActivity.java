/*
 * Shows one benefit passed in the launching Intent: its first photo, its text fields, a map marker
 * at its coordinates, and buttons to call it, browse its photos or open it in an external map.
 * init runs once the views are bound. It reads the benefit, asks for the map asynchronously and
 * fills the views. onMapReady later reads the same benefit field to place the marker, so the
 * benefit is set before the map is requested.
 */
package clubs.zerotwo.com.miclubapp.activities.benefits;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.benefits.Benefit;

import com.dingo.activities.GalleryPagerActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_detail_benefit) public class ClubBenefitDetailActivity extends ClubesActivity implements OnMapReadyCallback {

    public final static String PARAM_BENEFIT = "PARAM_BENEFIT";

    @ViewById RelativeLayout parentLayout;
    @ViewById View mServiceProgressView;

    @ViewById ImageView image;
    @ViewById ProgressBar progressImage;

    @ViewById TextView title1;
    @ViewById TextView title2;
    @ViewById TextView title3;

    @ViewById TextView phone;
    @ViewById TextView webpage;
    @ViewById TextView tag;

    Benefit benefit;

    private GoogleMap mMap;

    MapFragment map;

    /**
     * Both start at 0 and hold the last successfully parsed coordinates, which onMapReady turns
     * into the marker position.
     */
    double latitudeProj = 0, longitudeProj = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews void init() {

        // The base-class layout and progress fields are assigned before setupClubInfo is called.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        benefit = getIntent().getParcelableExtra(PARAM_BENEFIT);
        // With no benefit there is nothing to show, so the screen closes before the map is set up.
        if (benefit == null) {
            finish();
            return;
        }

        // getMapAsync registers this activity as the callback, so onMapReady runs later. By then
        // benefit has already been checked for null.
        map = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        map.getMapAsync(this);
        map.getView().setEnabled(false);

        setListAdapter();
    }

    /**
     * Fills the detail views from benefit, not a list. A field that is null or empty is skipped,
     * so its view keeps whatever text it already had.
     */
    public void setListAdapter() {

        if (benefit == null)
            return;

        boolean downloadImage = false;
        // The first photo is used only if the list exists and is non-empty, its first entry is
        // non-null and that entry has a non-empty URL. For example, photos = [null, p] falls back
        // to the placeholder even though a second photo exists.
        if ( benefit.photos != null && benefit.photos.size()>0 && benefit.photos.get(0)!=null && !TextUtils.isEmpty(benefit.photos.get(0).photo) )
            downloadImage = true;

        ImageLoader imageLoader = ImageLoader.getInstance();
        if ( downloadImage )
            imageLoader.displayImage(benefit.photos.get(0).photo, image, options, new ClubSimpleImageLoadingListener( progressImage ));
        else {
            // No loader runs on this branch, so the spinner is hidden here directly.
            image.setImageResource(R.drawable.thumbail_empty);
            progressImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(benefit.name))
            title1.setText(benefit.name);

        if (!TextUtils.isEmpty(benefit.intro))
            title2.setText(benefit.intro);

        if (!TextUtils.isEmpty(benefit.description))
            title3.setText(benefit.description);

        if (!TextUtils.isEmpty(benefit.phone))
            phone.setText(benefit.phone);

        if (!TextUtils.isEmpty(benefit.web))
            webpage.setText(benefit.web);

        if (!TextUtils.isEmpty(benefit.getTag()))
            tag.setText(benefit.getTag());

    }

    /**
     * Opens the gallery at index 0 with every photo URL and an empty caption for each, so both
     * arrays have the same length. An empty photo list still starts the gallery, with zero-length
     * arrays.
     */
    @Click public void showPhotos() {

        if (benefit!=null && benefit.photos != null) {

            String[] images = new String[benefit.photos.size()];
            String[] texts = new String[benefit.photos.size()];
            for (int i=0;i<benefit.photos.size();i++) {
                images[i] = benefit.photos.get(i).photo;
                texts[i] = "";
            }

            Intent intent = new Intent(ClubBenefitDetailActivity.this, GalleryPagerActivity.class);
            intent.putExtra("IMAGES_PARAMETER", images);
            intent.putExtra("TEXTS_PARAMETER", texts);
            intent.putExtra("INDEX_PARAMETER", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        // Uses the same key as the Intent extra, so onRestoreInstanceState reads it back under
        // that name.
        savedInstanceState.putParcelable(PARAM_BENEFIT, benefit);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore runs after onCreate; a saved benefit replaces the one that init read from the
        // Intent, and a missing one leaves it in place.
        Benefit saved = savedInstanceState.getParcelable(PARAM_BENEFIT);
        if (saved != null)
            benefit = saved;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Centres the map at zoom 15 on the benefit's coordinates and opens an info window showing
        // its name and phone.
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        if (mMap != null) {

            // A value that does not parse leaves that coordinate at its previous value, which is 0
            // on the first call.
            try {
                latitudeProj = Double.parseDouble(benefit.latitude);
                longitudeProj = Double.parseDouble(benefit.longitude);
            } catch (Exception ex) {}

            LatLng proyLoc = new LatLng(latitudeProj, longitudeProj);
            mMap.addMarker(new MarkerOptions()
                    .position(proyLoc)
                    .title(benefit.name)
                    .snippet(benefit.phone)
                    .anchor(0.5f, 1)).showInfoWindow();
            // Zoom 15 matches the z=15 in the link built by button2.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(proyLoc, 15);
            mMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Like button2, this does nothing when there is no benefit.
     */
    @Click public void button1()
    {
        if (benefit == null)
            return;

        callPhone( benefit.phone );
    }

    /**
     * Opens the coordinates in an external viewer, and only when both are non-empty.
     */
    @Click public void button2()
    {
        if (benefit==null)
            return;

        if (TextUtils.isEmpty(benefit.latitude))
            return;

        if (TextUtils.isEmpty(benefit.longitude))
            return;

        String uri = "http://maps.google.com/maps?q=" + benefit.latitude + "," + benefit.longitude + "(" + benefit.name + ")&z="+15;

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(goToMarket);
    }

}
