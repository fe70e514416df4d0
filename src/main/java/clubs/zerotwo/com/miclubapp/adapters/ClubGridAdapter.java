/*
 * Builds each grid cell once, keeps its views in a ClubListHolder in the row's tag and binds the
 * item's picture and caption on every call. Sizing and club colour are applied only when a cell is
 * inflated, since neither depends on the item. bind is the per-item step, and subclasses can reuse
 * it with their own picture and text.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of ClubListable pictures with an optional caption (getImage and getText1), such as the
 * photos of a gallery or the submodules of a module. When columnSize is above 0 each picture is
 * drawn as a square of that many pixels, so the grid columns line up; 0 keeps the layout's size.
 * Taps go to the grid's item click.
 */
public class ClubGridAdapter extends ClubAdapter {

    protected List mItems;
    protected int mColumnSize;
    protected int mLayout;

    public ClubGridAdapter(Context context, List items, String colorClub, int columnSize, int layout) {
        super(context, colorClub);
        // The list is kept by reference, and a null list gives an empty grid.
        this.mItems = items;
        this.mColumnSize = columnSize;
        this.mLayout = layout;
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Has no range check; positions come from getCount.
        return mItems != null ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(mLayout, parent, false);
            holder = new ClubListHolder();
            holder.parentLayout = (ViewGroup) convertView.findViewById(R.id.parentLayout);
            // A layout without parentLayout gives null here, and setColor ignores it.
            setColor(holder.parentLayout, colorClub);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.title1 = (TextView) convertView.findViewById(R.id.title1);
            // Done only at creation, since the column size is the same for every item.
            resize(holder);
            convertView.setTag(holder);
        } else {
            holder = (ClubListHolder) convertView.getTag();
        }

        Object item = getItem(position);
        String image = null;
        String text = null;
        // Items that aren't ClubListable show the empty placeholder and no caption.
        if (item instanceof ClubListable) {
            image = ((ClubListable) item).getImage();
            text = ((ClubListable) item).getText1();
        }
        bind(holder, item, image, text);
        return convertView;
    }

    /**
     * Squares the picture to the column size (when one was given).
     */
    protected void resize(ClubListHolder holder) {
        // A size of 0 or less, or a layout without an image view, keeps the layout's size.
        // Example: a columnSize of 240 makes the picture 240 by 240 pixels.
        if (mColumnSize <= 0 || holder.imageView == null) {
            return;
        }
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // Width and height are written into the image's current params and set back so the view
        // lays out again.
        if (params != null) {
            params.width = mColumnSize;
            params.height = mColumnSize;
            holder.imageView.setLayoutParams(params);
        }
    }

    protected void bind(ClubListHolder holder, Object item, String image, String text) {
        if (holder.imageView != null) {
            if (!TextUtils.isEmpty(image)) {
                if (holder.progressBar != null) {
                    ImageLoader.getInstance().displayImage(image, holder.imageView, options,
                            new ClubSimpleImageLoadingListener(holder.progressBar));
                } else {
                    ImageLoader.getInstance().displayImage(image, holder.imageView, options);
                }
            } else {
                // Cancelling keeps a load still running for the cell's previous item from
                // replacing the placeholder after the cell is recycled.
                ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                holder.imageView.setImageResource(R.drawable.thumbail_empty);
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }
        if (holder.title1 != null) {
            // A null or empty caption hides the text view so no blank line is left under the
            // picture.
            holder.title1.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            holder.title1.setText(text);
        }
    }
}
