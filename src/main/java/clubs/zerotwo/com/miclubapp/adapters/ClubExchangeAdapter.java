/*
 * Builds the exchange request screen: one row per member with a checkbox, followed by one form row
 * with club, date and days fields and a send button. Ticking a checkbox writes straight into that
 * ClubMember's isSelected flag. Tapping a form field or the button only calls the matching
 * ClubExchangeListener method. The host chooses the values and passes them back through the
 * setters, which are shown the next time the form row is bound. The send callback carries no data,
 * so the host reads the selection from the member objects it passed in.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.exchanges.ClubExchange;

import java.util.List;

/**
 * Adapter with one cell per member, each with a check to select it for the exchange,
 * followed by a last cell with the exchange information.
 * Logic Protocol :
 * 1. You must select the Club to which the exchange wants to go.
 * 2. Select the check of each member you would like to participate.
 * 3. You must select the date you wish to travel by clicking on the date field.
 * 4. You must select the number of days by clicking on the days field.
 * 5. Click on the send button.
 */

public class ClubExchangeAdapter extends ClubAdapter {

    /**
     * The members list is kept by reference, so checkbox changes are visible to the caller through
     * the same ClubMember objects.
     */
    public ClubExchangeAdapter(Context context, String colorClub, List<ClubMember> members,ClubExchangeListener listener) {
        super(context, colorClub);
        mMembers = members;
        mListener = listener;
    }

    //Save in this fields the user information that need include in request
    private String daysSelected;
    /**
     * dateSelected and daysSelected are written into the form row on each bind and are changed
     * only through the setters.
     */
    private String dateSelected;
    private ClubExchange clubSelected;

    public interface ClubExchangeListener {
        void onClickSelectClub();
        void onClickSelectDate();
        void onClickSelectDay();
        void onClickSendExchange();
    }

    ClubExchangeListener mListener;

    List<ClubMember> mMembers;

    class ClubExchangeInfoHolder {

        EditText setClub;
        EditText setDate;
        EditText setDays;
        Button button;
    }

    class ClubExchangeCellHolder {
        TextView title3;
        TextView tag;
        CheckBox checkbox;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The form row comes after all member rows. Example: 3 members give member rows at
        // positions 0 to 2 and the form at 3.
        if ( position == mMembers.size() ) { return 0; }
        else { return 1; }
    }

    @Override
    public int getCount() {

        // A null or empty member list gives no rows at all, so the form row is not shown either.
        if ( mMembers != null && mMembers.size() > 0 ) {
            return mMembers.size() + 1;
        }
        else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ClubExchangeInfoHolder holder = null;
        ClubExchangeCellHolder holder2 = null;

        // convertView reuse follows getItemViewType, which splits on the same test, so each tag
        // has the holder type cast below.
        if (convertView == null) {

            // check what row layout use
            // depending on type of row
            if ( position == mMembers.size() ) {

                rowView = inflater.inflate(R.layout.item_exchange_cell, parent, false);
                RelativeLayout parent2 = (RelativeLayout) rowView.findViewById(R.id.parentLayout);
                setColor(parent2,colorClub);
                holder = new ClubExchangeInfoHolder();
                holder.setClub = (EditText) rowView.findViewById(R.id.setClub);
                holder.setDate = (EditText) rowView.findViewById(R.id.setDate);
                holder.setDays = (EditText) rowView.findViewById(R.id.setDays);
                holder.button = (Button) rowView.findViewById(R.id.button);
                rowView.setTag(holder);
            }
            else {
                rowView = inflater.inflate(R.layout.item_exchange_member, parent, false);
                RelativeLayout parent2 = (RelativeLayout) rowView.findViewById(R.id.parentLayout);
                setColor(parent2,colorClub);
                holder2 = new ClubExchangeCellHolder();
                holder2.title3 = (TextView) rowView.findViewById(R.id.title3);
                holder2.tag = (TextView) rowView.findViewById(R.id.tag);
                holder2.checkbox = (CheckBox) rowView.findViewById(R.id.checkbox);
                rowView.setTag(holder2);
            }
        }
        else  {

            if ( position == mMembers.size() ) {
                holder = (ClubExchangeInfoHolder) rowView.getTag();
            }
            else {
                holder2 = (ClubExchangeCellHolder) rowView.getTag();
            }
        }

        if ( position == mMembers.size() ) {

            // The club text is written only when the chosen club has a name; otherwise the field
            // keeps whatever text it already had.
            if ( clubSelected != null && !TextUtils.isEmpty(clubSelected.name)) {
                holder.setClub.setText(clubSelected.name);
            }

            // Date and days are written on every bind, so a null value shows an empty field.
            holder.setDate.setText(dateSelected);
            holder.setDays.setText(daysSelected);
            // The listeners are set again on each bind, replacing the previous ones on a recycled
            // form row.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ( mListener != null ) {
                        mListener.onClickSendExchange();
                    }
                }
            });

            holder.setDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ( mListener != null ) {
                        mListener.onClickSelectDate();
                    }
                }
            });

            holder.setClub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( mListener != null ) {
                        mListener.onClickSelectClub();
                    }
                }
            });

            holder.setDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( mListener != null ) {
                        mListener.onClickSelectDay();
                    }
                }
            });
        }
        else {

            // The row index maps directly to the member, since member rows come first.
            final ClubMember member = mMembers.get(position);
            holder2.title3.setText(member.memberName);
            holder2.tag.setText(member.labelMemberType);
            // The checkbox is set from the model because a recycled row still shows another
            // member's state.
            holder2.checkbox.setChecked(member.isSelected);

            final ClubExchangeCellHolder finalHolder = holder2;
            // A click listener is used instead of a checked-change listener, so the setChecked
            // call above does not write back. On click it stores the state the box has after the
            // toggle.
            holder2.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //UPDATING MODEL MEMBER BY SELECTION
                    member.isSelected = finalHolder.checkbox.isChecked();
                }
            });
        }

        return rowView;
    }

    public void setClubSelected(ClubExchange clubSelected) {
        this.clubSelected = clubSelected;
    }

    public void setDateSelected(String dateSelected) {
        this.dateSelected = dateSelected;
    }

    public void setDaysSelected(String daysSelected) {
        this.daysSelected = daysSelected;
    }
}
