/*
 * Adapts a list of ClubListable items to rows that all share one layout. getView inflates once per
 * row and caches the views in a ClubListHolder kept as the row's tag, and bindListable refills
 * texts, image, buttons, checkbox and status on every call. Because rows are reused, every bind
 * sets each value for both cases (shown and hidden, status colour and default colour), so nothing
 * from a previous item stays. Subclasses extend bindListable or paintStatus and set the status
 * colour and text fields, and the ClubListSectionListener is read only when a click happens.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * List of ClubListable items, one row per item, all with the row layout given by the caller.
 * Each row shows the item's image, four texts and tag in the views image, title1..title4 and tag
 * of that layout; views the layout lacks are skipped, and an empty text hides its view.
 * Clicks go to the ClubListSectionListener: view button1 calls onClickCell, parentText
 * onClickCellParent, button2 onClickCellButton2 and imageParent onClickCellImageParent, always
 * with the row position. Rows whose layout has none of these views are left to the list's own
 * item click.
 */
public class ClubListAdapter extends ClubAdapter {

    /**
     * Kept by reference, so changes the caller makes to the list show after notifyDataSetChanged.
     */
    protected List<ClubListable> mListables;
    /**
     * Every row is inflated from this one layout, which is why a recycled row's tag can be read
     * back as a ClubListHolder.
     */
    protected int mLayout;
    /**
     * Null until setListener is called; clicks made meanwhile are dropped.
     */
    protected ClubListSectionListener mListener;

    /**
     * Status colouring, used by the subclasses that show available and taken items (0 or null:
     * nothing is changed). Unavailable items get colorBgNotAvailable as background and
     * colorTextNotAvailable as text colour; available items get colorBgAvailable.
     */
    protected int colorBgNotAvailable;
    protected int colorBgAvailable;
    protected int colorTextNotAvailable;
    /**
     * Status labels put before the item's own texts in the status view; null shows only the item's
     * text.
     */
    protected String availableText;
    protected String reservedText;

    /**
     * The raw list must hold only ClubListable items, as getListable reads them with that type.
     */
    public ClubListAdapter(Context context, List list, String colorClub, int layout) {
        super(context, colorClub);
        this.mListables = list;
        this.mLayout = layout;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list shows no rows instead of failing.
        return mListables != null ? mListables.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListables != null ? mListables.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    /**
     * The item at position, or null when the list is missing or the entry is null.
     */
    protected ClubListable getListable(int position) {
        // Positions outside 0..size-1, e.g. -1 or size, also give null, and getView then leaves
        // the row as it is.
        if (mListables == null || position < 0 || position >= mListables.size()) {
            return null;
        }
        return mListables.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubListHolder holder;
        // A new row gets its holder once; a recycled row reuses the holder stored in its tag and
        // skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(mLayout, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClubListHolder) convertView.getTag();
        }

        ClubListable item = getListable(position);
        if (item != null) {
            bindListable(holder, item, position);
        }
        return convertView;
    }

    /**
     * Looks up the row views and paints the row with the club colour. The row itself stands for
     * parentLayout when the layout has no view with that id.
     */
    protected ClubListHolder createHolder(View row) {
        ClubListHolder holder = new ClubListHolder();
        holder.parentLayout = (ViewGroup) row.findViewById(R.id.parentLayout);
        // When the row is not a ViewGroup either, parentLayout stays null and every later use of
        // it in this class is skipped.
        if (holder.parentLayout == null && row instanceof ViewGroup) {
            holder.parentLayout = (ViewGroup) row;
        }
        setColor(holder.parentLayout, colorClub);

        holder.parentText = (ViewGroup) row.findViewById(R.id.parentText);
        holder.imageParent = (ViewGroup) row.findViewById(R.id.imageParent);
        holder.imageView = (ImageView) row.findViewById(R.id.image);
        holder.progressBar = (ProgressBar) row.findViewById(R.id.progress);
        holder.title1 = (TextView) row.findViewById(R.id.title1);
        holder.title2 = (TextView) row.findViewById(R.id.title2);
        holder.title3 = (TextView) row.findViewById(R.id.title3);
        holder.title4 = (TextView) row.findViewById(R.id.title4);
        holder.tag = (TextView) row.findViewById(R.id.tag);
        holder.status = (TextView) row.findViewById(R.id.status);
        holder.button1 = row.findViewById(R.id.button1);
        holder.button2 = (TextView) row.findViewById(R.id.button2);
        holder.button3 = (TextView) row.findViewById(R.id.button3);
        holder.checkbox = (CompoundButton) row.findViewById(R.id.checkbox);
        holder.favorite = (ImageView) row.findViewById(R.id.favorite);
        holder.indicator = row.findViewById(R.id.indicator);

        // The colours are read here, once per inflated row and before any bind, so they are the
        // layout's own and not a status colour left by a previous item.
        TextView first = firstTitle(holder);
        if (first != null) {
            holder.defaultTextColors = first.getTextColors();
        }
        return holder;
    }

    /**
     * The first title present, in order title1 to title4; null when the layout has none.
     */
    private TextView firstTitle(ClubListHolder holder) {
        if (holder.title1 != null) return holder.title1;
        if (holder.title2 != null) return holder.title2;
        if (holder.title3 != null) return holder.title3;
        return holder.title4;
    }

    /**
     * Fills the row from the item and sets its click listeners. Listeners are replaced on every
     * bind, so a reused row reports its current position; they read mListener at click time, so
     * a listener set after the adapter still works.
     */
    protected void bindListable(ClubListHolder holder, final ClubListable item, final int position) {

        // Runs for every bind, so an item without an image clears the picture of the row's
        // previous item.
        bindImage(holder, item.getImage());

        setText(holder.title1, item.getText1());
        setText(holder.title2, item.getText2());
        setText(holder.title3, item.getText3());
        setText(holder.title4, item.getText4());
        setText(holder.tag, item.getTag());

        if (holder.button1 != null) {
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickCell(position);
                    }
                }
            });
        }

        if (holder.parentText != null) {
            holder.parentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickCellParent(position);
                    }
                }
            });
        }

        if (holder.imageParent != null) {
            holder.imageParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickCellImageParent(position);
                    }
                }
            });
        }

        if (holder.button2 != null) {
            // The layout's own label is kept unless the item gives one.
            holder.button2.setVisibility(item.isButton2Available() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(item.getTextButton2Text())) {
                holder.button2.setText(item.getTextButton2Text());
            }
            holder.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickCellButton2(position);
                    }
                }
            });
        }

        if (holder.checkbox != null) {
            // The check mirrors the item's flag, e.g. a chosen preference, and a tap stores the
            // new state in the item before telling the listener.
            holder.checkbox.setChecked(item.isListableAvailable());
            // Captured in a final local for the listener; setChecked above does not fire this
            // OnClickListener, so filling the row never writes back into the item.
            final CompoundButton check = holder.checkbox;
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click listener on a CompoundButton runs after the toggle, so isChecked
                    // already gives the new state.
                    item.setListableAvailable(check.isChecked());
                    if (mListener != null) {
                        mListener.onClickCell(position);
                    }
                }
            });
        }

        // Runs last, so status colours and text are applied after the titles have their new texts.
        paintStatus(holder, item);
    }

    /**
     * Loads the image url into the row's image view; an empty url shows the empty thumbnail and
     * hides the spinner.
     */
    protected void bindImage(ClubListHolder holder, String url) {
        if (holder.imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // With a spinner in the layout, the loading listener gets it; otherwise the image
            // loads without one.
            if (holder.progressBar != null) {
                ImageLoader.getInstance().displayImage(url, holder.imageView, options,
                        new ClubSimpleImageLoadingListener(holder.progressBar));
            } else {
                ImageLoader.getInstance().displayImage(url, holder.imageView, options);
            }
        } else {
            // Cancels a load still running for the row's previous item, so it cannot later replace
            // the empty thumbnail.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageResource(R.drawable.thumbail_empty);
            if (holder.progressBar != null) {
                holder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the text and hides the view when it is empty; a null view is skipped.
     */
    protected void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        // The text is set even when hidden, so a hidden view keeps no text from an earlier item.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * Applies the status colours and the status text, when the adapter has them. Available items
     * show availableText (with the item's own available text below it), taken ones reservedText
     * (with the item's reserved text, e.g. who holds it).
     */
    protected void paintStatus(ClubListHolder holder, ClubListable item) {
        boolean available = item.isListableAvailable();

        // Either colour turns the background on for both states; an unset one is 0, which as a
        // colour is fully transparent.
        if ((colorBgAvailable != 0 || colorBgNotAvailable != 0) && holder.parentLayout != null) {
            holder.parentLayout.setBackgroundColor(available ? colorBgAvailable : colorBgNotAvailable);
        }

        // Only with colorTextNotAvailable set: unavailable rows take it, and available rows get
        // the saved layout colours back, so a reused row does not keep the unavailable colour;
        // without saved colours, available rows are left as they are.
        if (colorTextNotAvailable != 0) {
            TextView[] texts = {holder.title1, holder.title2, holder.title3, holder.title4, holder.status};
            for (TextView text : texts) {
                if (text == null) continue;
                if (!available) {
                    text.setTextColor(colorTextNotAvailable);
                } else if (holder.defaultTextColors != null) {
                    text.setTextColor(holder.defaultTextColors);
                }
            }
        }

        if (holder.status != null) {
            // E.g. an available item with availableText "Free" and item text "until 18:00" shows
            // both on two lines; with both empty, the status view is hidden.
            String label = available ? availableText : reservedText;
            String detail = available ? item.getAvalaibleText() : item.getReservedText();
            setText(holder.status, joinLines(label, detail));
        }
    }

    /**
     * Joins two texts on separate lines, skipping empty ones; null when both are empty.
     */
    protected static String joinLines(String first, String second) {
        // E.g. ("", "B") gives "B", ("A", null) gives "A", and ("A", "B") gives "A" and "B" on two
        // lines.
        if (TextUtils.isEmpty(first)) {
            return TextUtils.isEmpty(second) ? null : second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return first + "\n" + second;
    }

    public void setListener(ClubListSectionListener listener) {
        mListener = listener;
    }
}
