/*
 * Shows a list of ClubListable items, each drawn with one of two layouts. The item's cell type
 * picks a header layout or a product-cell layout. Each row view keeps a ClubListHolder in its tag,
 * so recycled views skip the lookups. Binding loads the item's image through Universal Image
 * Loader, or shows a placeholder when there is no URL. Each text field is shown only when it is
 * non-empty, and a tap on the button1 area passes the row position to the listener given to
 * setListener. The inflater, club color and image options come from ClubAdapter.
 */
package clubs.zerotwo.com.miclubapp.adapters.deliveries;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListHolder;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClubListOrderAdapter extends ClubAdapter {

    /**
     * Items to display, kept as the same list passed to the constructor; a null list gives a count
     * of zero.
     */
    List<ClubListable> mListables;
    /**
     * Gets the position of a tapped cell; while it is null, taps do nothing.
     */
    private ClubListOrderListener mListener;

    public ClubListOrderAdapter(Context context, List list, String contentClass) {
        super(context, contentClass);
        this.mListables = list;
    }

    @Override
    public int getCount() {
        return mListables != null ? mListables.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListables != null ? mListables.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items move.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Android expects every value from getItemViewType to lie between 0 and this count minus
        // one, so every cell type an item reports must fit within ClubListableType's count.
        return ClubListableType.getTypes();
    }

    @Override
    public int getItemViewType(int position) {
        // Android hands getView only a recycled view of the same type, so a convertView always
        // comes from the layout this type selects.
        return mListables.get(position).getListCellType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ClubListHolder holder;
        ClubListable item = mListables.get(position);
        int type = item.getListCellType();

        // A new view is inflated only when there is none to recycle; otherwise the holder in the
        // tag is reused, so findViewById runs once per row view.
        if (convertView == null ) {
            if (ClubListableType.HEADER.equals(type)) {
                convertView = inflater.inflate(R.layout.item_delivery_header_cell, parent, false);
            }
            if (ClubListableType.CELL.equals(type)) {
                convertView = inflater.inflate(R.layout.item_products_cell, parent, false);
            }
            // A holder field stays null when the chosen layout has no view with that id; each is
            // checked before binding, which lets the header and product layouts share this code.
            holder = new ClubListHolder();

            //Paint View
            setColor((RelativeLayout) convertView.findViewById(R.id.parentLayout), colorClub);

            //Reference
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.title1 = (TextView) convertView.findViewById(R.id.title1);
            holder.title2 = (TextView) convertView.findViewById(R.id.title2);
            holder.title3 = (TextView) convertView.findViewById(R.id.title3);
            holder.title4 = (TextView) convertView.findViewById(R.id.title4);
            holder.parentText = (ViewGroup) convertView.findViewById(R.id.button1);
            holder.tag = (TextView) convertView.findViewById(R.id.tag);

            //Set reference
            convertView.setTag(holder);
        } else {
            holder = (ClubListHolder) convertView.getTag();
        }

        if (mListables != null) {
            if (holder.imageView != null && holder.progressBar != null) {
                //Load image

                String imageUrl = item.getImage();
                // With a URL, the loader fetches the image asynchronously and the listener updates
                // the progress bar; with an empty or null URL, the placeholder branch runs
                // instead.
                if (!TextUtils.isEmpty(item.getImage()))
                    ImageLoader.getInstance().displayImage(item.getImage(), holder.imageView, options,
                                                                    new ClubSimpleImageLoadingListener(holder.progressBar));
                else{
                    // Cancelling first stops a request left over from the recycled row's previous
                    // item from later replacing the placeholder.
                    ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                    holder.imageView.setImageResource(R.drawable.thumbail_empty);
                    holder.progressBar.setVisibility(View.GONE);
                }

            }

            // Title 1
            if (holder.title1 != null) {
                // An empty or null text hides the field so the layout collapses, e.g. text1 ""
                // gives GONE and "Pizza" gives VISIBLE.
                holder.title1.setVisibility(TextUtils.isEmpty(item.getText1()) ? View.GONE : View.VISIBLE);
                holder.title1.setText(item.getText1());
            }

            //Title 2
            if (holder.title2 != null) {
                holder.title2.setVisibility(TextUtils.isEmpty(item.getText2()) ? View.GONE : View.VISIBLE);
                holder.title2.setText(item.getText2());
            }

            //Title 3
            if (holder.title3 != null) {
                holder.title3.setVisibility(TextUtils.isEmpty(item.getText3()) ? View.GONE : View.VISIBLE);
                holder.title3.setText(item.getText3());
            }

            // Title 4
            if (holder.title4 != null) {
                holder.title4.setVisibility(TextUtils.isEmpty(item.getText4()) ? View.GONE : View.VISIBLE);
                holder.title4.setText(item.getText4());
            }

            // Tag
            if (holder.tag != null) {
                holder.tag.setVisibility(TextUtils.isEmpty(item.getTag()) ? View.GONE : View.VISIBLE);
                holder.tag.setText(item.getTag());
            }

            //Evento button 1
            if (holder.parentText != null) {
                // A new listener is attached on every bind, so a recycled row reports the position
                // it shows now, not the one it was created for.
                holder.parentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onClickCell(position);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * The listener can be set or replaced at any time, because each click reads the field when it
     * happens.
     */
    public void setListener(ClubListOrderListener listener){
        this.mListener = listener;
    }
}
