/*
 * Shows handicap game entries in one fixed row layout. Each entry's scoreColor string tints both
 * the rounded box behind the score and the first text line. Rows are recycled through a
 * ClubListHolder kept in the view tag. Text fields are hidden when empty, as in the other
 * ClubAdapter lists.
 */
package clubs.zerotwo.com.miclubapp.adapters.fedegolf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListHolder;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfHandicapGame;

import java.util.List;

/**
 * list for the handicap F. Golf
 */
public class ClubListHandicapAdapter extends ClubAdapter {

    /**
     * Rows to display, held by reference; a null list gives a count of zero.
     */
    List<ClubFedegolfHandicapGame> mListables;
    Context context;

    public ClubListHandicapAdapter(Context context, List<ClubFedegolfHandicapGame> list, String contentClass) {
        super(context, contentClass);
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubListHolder holder;

        if (convertView == null) {
            // There is a single view type, so any recycled convertView already has this layout.
            convertView = inflater.inflate(R.layout.item_handicap_game_cell, parent, false);
            holder = new ClubListHolder();

            //Paint View
            setColor((RelativeLayout) convertView.findViewById(R.id.parentLayout), colorClub);

            //Reference
            holder.parentText = (RelativeLayout) convertView.findViewById(R.id.parentText);
            holder.title1 = (TextView) convertView.findViewById(R.id.title1);
            // title2 is searched inside the parentText container rather than the whole row, so the
            // layout must nest it there, while title1 and title3 are found from the root.
            holder.title2 = (TextView) holder.parentText.findViewById(R.id.title2);
            holder.title3 = (TextView) convertView.findViewById(R.id.title3);
            holder.parentText = (RelativeLayout) convertView.findViewById(R.id.parentText);

            //Set reference
            convertView.setTag(holder);
        } else {
            holder = (ClubListHolder) convertView.getTag();
        }

        if (mListables != null) {
            ClubFedegolfHandicapGame item = mListables.get(position);

            // A null entry is skipped, and none of the row's fields are touched.
            if (item != null) {
                //background: score color
                if (holder.parentText != null) {
                    // The cast expects the parentText background to be a GradientDrawable, i.e. a
                    // shape drawable; setting its color tints the box behind the score.
                    GradientDrawable backgroundGradient = (GradientDrawable) holder.parentText.getBackground();
                    try {
                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and
                        // throws IllegalArgumentException for anything else; the catch then leaves
                        // the background color as it was.
                        if (!TextUtils.isEmpty(item.scoreColor)) {
                            backgroundGradient.setColor(Color.parseColor(item.scoreColor));
                        }
                    } catch (Exception e) {

                    }
                }

                //text 1
                if (holder.title1 != null) {
                    holder.title1.setVisibility(TextUtils.isEmpty(item.getText1()) ? View.GONE : View.VISIBLE);
                    holder.title1.setText(item.getText1());

                    //set score Color
                    try {
                        // The same color string colors the score text; an empty or unparseable
                        // value leaves the text color unchanged.
                        if (!TextUtils.isEmpty(item.scoreColor)) {
                            holder.title1.setTextColor(Color.parseColor(item.scoreColor));
                        }
                    } catch (Exception e) {

                    }
                }

                // text 2
                if (holder.title2 != null) {
                    holder.title2.setVisibility(TextUtils.isEmpty(item.getText2()) ? View.GONE : View.VISIBLE);
                    holder.title2.setText(item.getText2());
                }

                // text 3
                if (holder.title3 != null) {
                    holder.title3.setVisibility(TextUtils.isEmpty(item.getText3()) ? View.GONE : View.VISIBLE);
                    holder.title3.setText(item.getText3());
                }
            }
        }
        return convertView;
    }

}
