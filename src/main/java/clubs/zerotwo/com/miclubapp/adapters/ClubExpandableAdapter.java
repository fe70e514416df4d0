/*
 * Adapts a map of groups to their children for an ExpandableListView. The constructor copies the
 * map's keys once into mGroups, which fixes group positions, while children are looked up in the
 * map by key on every call. The child lists may therefore change, but changed keys need a new
 * adapter. Header and child rows share one holder type, built once per inflated row and kept in
 * its tag. getChildView rebinds text, image, colours and click listeners every time because the
 * list recycles rows.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Expandable list: each key of the map is a group (its getText1 is the group title, with the
 * number of children in the tag view) and its list holds the group's ClubListable children.
 * Groups follow the map's iteration order, so callers pass a LinkedHashMap to fix it. A null
 * list is an empty group. Children are drawn like ClubListAdapter rows, with the status colours:
 * unavailable children get colorBgNotAvailable and colorTextNotAvailable, available ones
 * colorBgAvailable (0 leaves the layout's colour). Tapping a child calls
 * ClubListExpandableListener.onClickCellParent, its button1 onClickCell.
 */
public abstract class ClubExpandableAdapter extends BaseExpandableListAdapter {

    protected Context mContext;
    protected LayoutInflater inflater;
    protected String colorClub;
    protected DisplayImageOptions options;

    protected List<ClubListable> mGroups;
    /**
     * Raw lists; a child is drawn only when it is a ClubListable.
     */
    protected Map<ClubListable, List> mListables;
    protected int mCellLayout;
    protected int mHeaderLayout;
    /**
     * Colour ints where 0 means unset. Any nonzero background colour turns on per-row backgrounds
     * for both states.
     */
    protected int colorBgNotAvailable;
    protected int colorBgAvailable;
    protected int colorTextNotAvailable;
    protected String availableText;
    protected String reservedText;
    protected ClubListExpandableListener mListener;

    public ClubExpandableAdapter(Context context, Map<ClubListable, List> listables, String colorClub,
                                 int cellLayout, int headerLayout,
                                 int colorBgNotAvailable, int colorBgAvailable, int colorTextNotAvailable,
                                 String availableText, String reservedText) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.colorClub = colorClub;
        this.mListables = listables;
        // A snapshot of the keys: keys added to the map later never get a group row, and a null
        // map gives no groups.
        this.mGroups = listables != null ? new ArrayList<ClubListable>(listables.keySet()) : new ArrayList<ClubListable>();
        this.mCellLayout = cellLayout;
        this.mHeaderLayout = headerLayout;
        this.colorBgNotAvailable = colorBgNotAvailable;
        this.colorBgAvailable = colorBgAvailable;
        this.colorTextNotAvailable = colorTextNotAvailable;
        this.availableText = availableText;
        this.reservedText = reservedText;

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

    public void setListener(ClubListExpandableListener listener) {
        mListener = listener;
    }

    /**
     * Returns null for a missing map, an out-of-range position or a key without a list, and
     * callers treat null as no children.
     */
    private List getChildren(int groupPosition) {
        if (mListables == null || groupPosition < 0 || groupPosition >= mGroups.size()) {
            return null;
        }
        return mListables.get(mGroups.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List children = getChildren(groupPosition);
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Has no range check, unlike getChildren.
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List children = getChildren(groupPosition);
        return children != null ? children.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, which shift when the data changes, so they are not reported as
     * stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ClubListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(mHeaderLayout, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClubListHolder) convertView.getTag();
        }

        // Group rows take the club colour when it is a valid colour string.
        if (holder.parentLayout != null && !TextUtils.isEmpty(colorClub)) {
            try {
                holder.parentLayout.setBackgroundColor(Color.parseColor(colorClub));
            } catch (IllegalArgumentException e) {
            }
        }
        ClubListable group = mGroups.get(groupPosition);
        setText(holder.title1, group != null ? group.getText1() : null);
        // The tag shows the child count, e.g. "3" for a group with three children and "0" for a
        // null list.
        setText(holder.tag, String.valueOf(getChildrenCount(groupPosition)));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ClubListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(mCellLayout, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClubListHolder) convertView.getTag();
        }

        // Only ClubListable children are bound.
        Object child = getChild(groupPosition, childPosition);
        if (child instanceof ClubListable) {
            bindChild(holder, (ClubListable) child);
        }

        // Listeners are set on every bind because a recycled row may now stand for another
        // position. The positions are captured through the final parameters.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickCellParent(groupPosition, childPosition);
                }
            }
        });
        if (holder.button1 != null) {
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickCell(groupPosition, childPosition);
                    }
                }
            });
        }
        return convertView;
    }

    private ClubListHolder createHolder(View row) {
        ClubListHolder holder = new ClubListHolder();
        holder.parentLayout = (ViewGroup) row.findViewById(R.id.parentLayout);
        // A layout without a parentLayout view uses the row itself, so the club colour and status
        // backgrounds still have a target.
        if (holder.parentLayout == null && row instanceof ViewGroup) {
            holder.parentLayout = (ViewGroup) row;
        }
        if (holder.parentLayout != null) {
            // The club colour is applied once, when the row is created, not on each bind.
            Utils.setColor(holder.parentLayout, colorClub);
        }
        holder.imageView = (ImageView) row.findViewById(R.id.image);
        holder.progressBar = (ProgressBar) row.findViewById(R.id.progress);
        holder.title1 = (TextView) row.findViewById(R.id.title1);
        holder.title2 = (TextView) row.findViewById(R.id.title2);
        holder.title3 = (TextView) row.findViewById(R.id.title3);
        holder.title4 = (TextView) row.findViewById(R.id.title4);
        holder.tag = (TextView) row.findViewById(R.id.tag);
        holder.status = (TextView) row.findViewById(R.id.status);
        holder.button1 = row.findViewById(R.id.button1);
        if (holder.title1 != null) {
            // Taken before any status colour is set, so available rows can later get the layout's
            // own text colours back.
            holder.defaultTextColors = holder.title1.getTextColors();
        }
        return holder;
    }

    private void bindChild(ClubListHolder holder, ClubListable item) {
        if (holder.imageView != null) {
            String url = item.getImage();
            if (!TextUtils.isEmpty(url)) {
                if (holder.progressBar != null) {
                    ImageLoader.getInstance().displayImage(url, holder.imageView, options,
                            new ClubSimpleImageLoadingListener(holder.progressBar));
                } else {
                    ImageLoader.getInstance().displayImage(url, holder.imageView, options);
                }
            } else {
                // Cancelling keeps a load still running for the row's previous item from replacing
                // the placeholder after the row is recycled.
                ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                holder.imageView.setImageResource(R.drawable.thumbail_empty);
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }

        setText(holder.title1, item.getText1());
        setText(holder.title2, item.getText2());
        setText(holder.title3, item.getText3());
        setText(holder.title4, item.getText4());
        setText(holder.tag, item.getTag());

        boolean available = item.isListableAvailable();
        // When either colour is given, both states are set. With only colorBgNotAvailable given,
        // available rows get 0, which is a transparent background.
        if ((colorBgAvailable != 0 || colorBgNotAvailable != 0) && holder.parentLayout != null) {
            holder.parentLayout.setBackgroundColor(available ? colorBgAvailable : colorBgNotAvailable);
        }
        if (colorTextNotAvailable != 0) {
            TextView[] texts = {holder.title1, holder.title2, holder.title3, holder.title4, holder.status};
            ColorStateList normal = holder.defaultTextColors;
            for (TextView text : texts) {
                if (text == null) continue;
                // Every text of an available row goes back to title1's original colours, so a
                // recycled row doesn't keep the unavailable colour.
                if (!available) {
                    text.setTextColor(colorTextNotAvailable);
                } else if (normal != null) {
                    text.setTextColor(normal);
                }
            }
        }
        if (holder.status != null) {
            // The status line joins the state's label with the item's own text for that state
            // through ClubListAdapter.joinLines.
            setText(holder.status, ClubListAdapter.joinLines(available ? availableText : reservedText,
                    available ? item.getAvalaibleText() : item.getReservedText()));
        }
    }

    /**
     * Hides a view whose text is null or empty so the row leaves no gap, and skips views the
     * layout doesn't have.
     */
    private void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
