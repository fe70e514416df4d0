/*
 * Shows the photos of one gallery passed in the intent as a grid, with the column width taken from
 * getSizeColumn(0.33f), and opens a swipeable pager at the tapped photo. init reads the gallery,
 * fills the grid through setupInfo when it has photos, and attaches a tap listener that rebuilds
 * the photo URL and caption arrays on every tap.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubGridAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.wrappers.ClubGallery;
import clubs.zerotwo.com.miclubapp.wrappers.ClubGalleryPhoto;

import com.dingo.activities.GalleryPagerActivity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_detail_gallery)
public class ClubDetailGalleryActivity extends ClubesActivity {

    public static final String GALLERY_DETAIL_PARAM = "GALLERY_DETAIL_PARAM";

    @ViewById TextViewSFUIDisplayThin title;
    @ViewById GridView gridView;
    ClubGallery gallery;
    int thirtpartScreenWidth;

    @ViewById RelativeLayout parentLayout;

    @AfterViews public void init(){

        this.parentClubLayout = parentLayout;
        setupClubInfo(true,null);

        // A missing extra or a null photo list leaves the grid empty; the tap listener below is
        // still attached and repeats the checks.
        gallery = getIntent().getParcelableExtra(GALLERY_DETAIL_PARAM);
        if(gallery != null){

            if(gallery.photos != null) {

                setupInfo();

            }

        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(gallery == null){
                    return;
                }

                if(gallery.photos == null){
                    return;
                }

                // Two parallel arrays indexed by photo: with three photos and a tap on the second
                // cell, both arrays have length 3 and INDEX_PARAMETER is 1, so the pager opens on
                // that photo together with its caption.
                String[] images = new String[gallery.photos.size()];
                String[] texts = new String[gallery.photos.size()];

                for(int i = 0; i < gallery.photos.size();i++){

                    ClubGalleryPhoto photo = gallery.photos.get(i);
                    images[i] = photo.photo;
                    texts[i] = photo.description;

                }

                Intent intent = new Intent(ClubDetailGalleryActivity.this,GalleryPagerActivity.class);
                intent.putExtra("IMAGES_PARAMETER",images);
                intent.putExtra("TEXTS_PARAMETER",texts);
                intent.putExtra("INDEX_PARAMETER",position);

                startActivity(intent);

            }
        });

    }

    private void setupInfo(){

        // The same width is used for the grid columns and for the adapter, so cells match their
        // columns.
        thirtpartScreenWidth = getSizeColumn(0.33f);
        gridView.setColumnWidth(thirtpartScreenWidth);

        List<ClubGalleryPhoto> list = gallery.photos;
        ClubGridAdapter adapter = new ClubGridAdapter(this,list,colorClub,thirtpartScreenWidth,R.layout.item_grid_cell);

        gridView.setAdapter(adapter);

        // An empty or null name keeps the layout's own title text.
        if(!TextUtils.isEmpty(gallery.name)){

            title.setText(gallery.name);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(GALLERY_DETAIL_PARAM,gallery);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after init has already built the grid from the intent extra, so the restored value
        // only affects later taps.
        gallery = savedInstanceState.getParcelable(GALLERY_DETAIL_PARAM);
    }
}
