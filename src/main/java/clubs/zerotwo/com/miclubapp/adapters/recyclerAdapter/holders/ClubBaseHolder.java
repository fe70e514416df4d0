/*
 * Base row holder for the club lists; it adds only the image-display options that its subclasses
 * hand to ImageLoader.
 */
package clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter.holders;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import clubs.zerotwo.com.miclubapp.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ClubBaseHolder extends RecyclerView.ViewHolder {
    /**
     * Built once per holder instance: a placeholder while loading, an empty image for a blank URI
     * or a failed load, memory and disk caching, EXIF rotation, and RGB_565 bitmaps at two bytes
     * per pixel.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.thumbail_loading) // resource or drawable
            .showImageForEmptyUri(R.drawable.thumbail_empty) // resource or drawable
            .showImageOnFail(R.drawable.thumbail_empty) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public ClubBaseHolder(@NonNull View itemView) {
        super(itemView);
    }
}
