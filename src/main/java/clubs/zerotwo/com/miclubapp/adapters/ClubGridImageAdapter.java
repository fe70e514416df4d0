/*
 * Overrides two hooks of ClubGridAdapter. resize gives each tile a fixed height equal to
 * mColumnSize. bind clears the caption of icon-only items before the parent fills the tile, and
 * everything else stays in the parent.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.view.ViewGroup;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import java.util.List;

/**
 * Grid of square tiles of ClubListable items (services, document types, categories...): icon
 * (getImage) over the name (getText1). The whole tile is columnSize pixels high, matching the
 * column width. Items that ask to be shown as icon only (getAvalaibleText "S", the server's
 * "SoloIcono" flag) hide the name, and the icon takes the tile.
 */
public class ClubGridImageAdapter extends ClubGridAdapter {

    public ClubGridImageAdapter(Context context, List items, String colorClub, int columnSize, int layout) {
        super(context, items, colorClub, columnSize, layout);
    }

    @Override
    protected void resize(ClubListHolder holder) {
        // A column size of 0 or less, or a row without parentLayout, leaves the layout's own
        // height.
        if (mColumnSize <= 0 || holder.parentLayout == null) {
            return;
        }
        ViewGroup.LayoutParams params = holder.parentLayout.getLayoutParams();
        if (params != null) {
            params.height = mColumnSize;
            // Setting the params back makes the view lay itself out again with the new height.
            holder.parentLayout.setLayoutParams(params);
        }
    }

    @Override
    protected void bind(ClubListHolder holder, Object item, String image, String text) {
        // Only ClubListable items can be icon-only; the literal goes first so a null flag gives
        // false, and "s" counts too.
        boolean onlyIcon = item instanceof ClubListable
                && "S".equalsIgnoreCase(((ClubListable) item).getAvalaibleText());
        // A null caption hides the name view.
        super.bind(holder, item, image, onlyIcon ? null : text);
    }
}
