/*
 * Inflates and binds a flat list that mixes section headers with their cells. getItemViewType tags
 * each position by isHeader, and getView uses the same test to pick the layout and the binder. A
 * holder is built once per inflated row and kept in the view's tag. Headers go to bindHeader,
 * cells to the inherited bindListable. The status colours and texts given to the constructor land
 * in inherited fields that the cell binding reads, and subclasses extend bindHeader or
 * bindListable to add their own views and taps.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import java.util.List;

/**
 * List grouped in sections: the caller's flat list holds a HEADER item (see ClubListableType)
 * followed by the CELL items of its section, e.g. [header "2024-05-02", guest, guest, header
 * "2024-05-01", guest]. Headers use headerLayout and show only their texts; cells use cellLayout
 * and are bound as in ClubListAdapter, with the status colours and texts given here (0 colours
 * and null texts leave the layout as it is). Header rows get no click listener, so the list's
 * own item click receives them.
 */
public class ClubListSectionsAdapter extends ClubListAdapter {

    /**
     * Layout resource for header rows only; cell rows use the inherited mLayout, which the super
     * call fills from cellLayout.
     */
    protected int mHeaderLayout;

    public ClubListSectionsAdapter(Context context, List list, String colorClub, int headerLayout, int cellLayout,
                                   int colorBgNotAvailable, int colorBgAvailable, int colorTextNotAvailable,
                                   String availableText, String reservedText) {
        super(context, list, colorClub, cellLayout);
        this.mHeaderLayout = headerLayout;
        this.colorBgNotAvailable = colorBgNotAvailable;
        this.colorBgAvailable = colorBgAvailable;
        this.colorTextNotAvailable = colorTextNotAvailable;
        this.availableText = availableText;
        this.reservedText = reservedText;
    }

    @Override
    public int getViewTypeCount() {
        // The list view expects getItemViewType to return values from 0 up to this count minus
        // one, so both the HEADER and the CELL int values must fall below
        // ClubListableType.getTypes().
        return ClubListableType.getTypes();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item is not a header, so its position is reported as a cell and gets the cell
        // layout.
        return isHeader(getListable(position)) ? ClubListableType.HEADER.getIntValue() : ClubListableType.CELL.getIntValue();
    }

    /**
     * True for HEADER items; any other cell type is drawn as a cell.
     */
    protected boolean isHeader(ClubListable item) {
        return item != null && ClubListableType.HEADER.equals(item.getListCellType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubListable item = getListable(position);
        boolean header = isHeader(item);
        ClubListHolder holder;

        // The view type split keeps header and cell rows in separate recycling pools, so a
        // reused row always has the layout of its type.
        if (convertView == null) {
            convertView = inflater.inflate(header ? mHeaderLayout : mLayout, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClubListHolder) convertView.getTag();
        }

        if (item != null) {
            if (header) {
                bindHeader(holder, item, position);
            } else {
                bindListable(holder, item, position);
            }
        }
        return convertView;
    }

    /**
     * A header shows its texts only (usually the section title in title1), over the club colour
     * when it is a valid colour string.
     */
    protected void bindHeader(ClubListHolder holder, ClubListable item, int position) {
        // Painted on every header bind, so a recycled header takes the club colour again whenever
        // colorClub parses.
        if (holder.parentLayout != null && !TextUtils.isEmpty(colorClub)) {
            try {
                holder.parentLayout.setBackgroundColor(Color.parseColor(colorClub));
            } catch (IllegalArgumentException e) {
                // keeps the layout's header colour
            }
        }
        setText(holder.title1, item.getText1());
        setText(holder.title2, item.getText2());
        setText(holder.title3, item.getText3());
        setText(holder.title4, item.getText4());
    }
}
