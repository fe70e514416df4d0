/*
 * Shows a text and an optional photo, both read from the launching intent; tapping the photo opens
 * it on its own in a gallery screen.
 */
package clubs.zerotwo.com.miclubapp.activities.mail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;

import com.dingo.activities.GalleryPagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_detail)
public class ClubDetailActivity extends ClubesActivity
{
    /*****************************************************************************************
        Constants
    ******************************************************************************************/
    public static final String PARAM_TEXT = "PARAM_TEXT";
    /**
     * Extra keys read in init(): a caller puts the text under PARAM_TEXT and the photo address
     * under PARAM_PHOTO.
     */
    public static final String PARAM_PHOTO = "PARAM_PHOTO";

    /******************************************************************************************
        UI ELEMENTS
    ******************************************************************************************/
    @ViewById
    TextView textView;
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ImageView imageView;
    @ViewById
    ProgressBar progressView;

    @AfterViews
    void init()
    {
        // The base-class layout and progress fields are assigned before setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        final String text = getIntent().getStringExtra(PARAM_TEXT);
        final String photo = getIntent().getStringExtra(PARAM_PHOTO);

        textView.setText(text);

        // A missing or empty photo extra hides the image view and sets no click handler, so the
        // screen shows only the text.
        if (!TextUtils.isEmpty(photo))
        {
            // One-element arrays: the gallery gets a single image with an empty caption, and
            // INDEX_PARAMETER 0 selects it.
            final String[] images = {photo};
            final String[] texts = {""};

            // ImageLoader loads the photo with the inherited options, and progressView is handed
            // to the loading listener.
            ImageLoader.getInstance().displayImage(photo, imageView, options,
                    new ClubSimpleImageLoadingListener(progressView));

            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent i = new Intent(ClubDetailActivity.this, GalleryPagerActivity.class);
                    i.putExtra("IMAGES_PARAMETER", images);
                    i.putExtra("TEXTS_PARAMETER", texts);
                    i.putExtra("INDEX_PARAMETER", 0);
                    i.putExtra("TITLE_PARAMETER", getString(R.string.title_activity_club_restaurant_detail));
                    startActivity(i);
                }
            });
        }
        else
        {
            imageView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
    }

}
