/*
 * Holds what every club list adapter needs: the context, an inflater made once from it, the club
 * colour and one set of image loading options. Subclasses inflate rows with the inflater, hand the
 * options to the image loader and pass their parent views to setColor.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Base of the club's list adapters: keeps the inflater, the club colour and the image options
 * shared by every row, and paints inflated rows with the club colour.
 */
public abstract class ClubAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Created once from the context, so binding rows never has to look an inflater up again.
     */
    protected LayoutInflater inflater;
    /**
     * Club colour as a hex string such as "#0A3D62"; may be null or empty, then nothing is painted.
     */
    protected String colorClub;
    /**
     * Images are cached in memory and on disk and decoded as RGB_565, which takes half the memory
     * of ARGB_8888 but drops transparency.
     */
    protected DisplayImageOptions options;

    public ClubAdapter(Context context, String colorClub) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.colorClub = colorClub;

        // The same placeholder is shown while loading fails or when the url is empty.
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

    /**
     * Paints every club-coloured view of the row (the row itself included) with the given colour.
     * A row without that parent view (null) is left as it is.
     */
    protected void setColor(ViewGroup view, String color) {
        if (view == null) {
            return;
        }
        Utils.setColor(view, color);
    }
}
