/*
 * Shows previously registered contractors in a list, one row per ClubAccessContractor, using a row
 * layout chosen by the caller. Each row shows the name and document number. A row can also carry a
 * checkbox, a remove control and a history button, and their taps go to the hosting context as a
 * ClubContractorPreviousGuestAdapterListener. The checked state is stored on each contractor
 * object, so it survives row recycling and the host can read the selection from its own list.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessContractor;

import java.util.List;

public class ClubAccessPreviousContractorAdapter extends ClubAdapter {

    public interface ClubContractorPreviousGuestAdapterListener {
        void onRemoveGuest(ClubAccessContractor guest);
        void onCheckGuest(ClubAccessContractor guest, String vehicle, String parking);
        void onHistoyrGuest(ClubAccessContractor guest);
    }


    /**
     * Child views are looked up once per inflated row and kept as the view's tag. Any of them
     * except name may be absent from the chosen layout, and that field is then null.
     */
    class ClubCellHolder {
        TextView name;
        TextView document;
        CheckBox checkbox;
        LinearLayout removeEvent;
        View button1;
    }

    class ClubAccessAdapterTextWatcher implements TextWatcher {
        int textType = 0;

        public ClubAccessAdapterTextWatcher (int type) {
            textType = type;
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (textType) {
                case 3:

                    break;
                case 5:

                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }




    /**
     * Contractors in display order. This must not be null, because getCount reads its size
     * directly.
     */
    List<ClubAccessContractor> mGuest;
    ClubContractorPreviousGuestAdapterListener mListener;
    int resLay;

    /**
     * The context must implement ClubContractorPreviousGuestAdapterListener or this cast throws
     * ClassCastException. resl is the row layout, and it needs a title1 TextView because the name
     * is bound without a null check.
     */
    public ClubAccessPreviousContractorAdapter(Context context, String club, List<ClubAccessContractor> list, int resl) {
        super(context, club);
        mGuest = list;
        mListener = (ClubContractorPreviousGuestAdapterListener) context;
        resLay = resl;
    }


    @Override
    public int getCount() {
        return mGuest.size();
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

        ClubCellHolder cellHolder;

        // Fresh rows get the club colour on their parentLayout and a new cached holder. Recycled
        // rows take the holder back from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(resLay, parent, false);
            setColor((RelativeLayout)convertView.findViewById(R.id.parentLayout), colorClub);

            cellHolder = new ClubCellHolder();

            cellHolder.name = (TextView) convertView.findViewById(R.id.title1);
            cellHolder.document = (TextView) convertView.findViewById(R.id.title2);
            cellHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            cellHolder.removeEvent = (LinearLayout) convertView.findViewById(R.id.removeGuestEvent);
            cellHolder.button1 = convertView.findViewById(R.id.button1);

            convertView.setTag(cellHolder);
        } else {
            cellHolder = (ClubCellHolder) convertView.getTag();
        }


        if (mGuest != null && mGuest.size() > 0) {
            // The size check guards against an empty list. Position still comes from the framework
            // and stays below getCount.
            final ClubAccessContractor guest = mGuest.get(position);

            if (guest != null) {


                if (cellHolder.checkbox != null) {
                    // The box is set from the model before its listener is attached. Because an
                    // OnClickListener is used rather than a checked-change listener, this
                    // programmatic setChecked does not notify the host.
                    cellHolder.checkbox.setChecked(guest.isChecked);
                    final ClubCellHolder finalCellHolder = cellHolder;
                    cellHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A user tap copies the box state back into the contractor so the flag
                            // survives recycling. It then notifies the host with null vehicle and
                            // parking values.
                            guest.isChecked = finalCellHolder.checkbox.isChecked();
                            if(mListener!= null)
                                mListener.onCheckGuest(guest, null, null);
                        }
                    });
                }

                if (cellHolder.removeEvent != null) {
                    // Remove and history listeners are re-attached on every bind, so a recycled
                    // row acts on the contractor it now displays.
                    cellHolder.removeEvent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null)
                                mListener.onRemoveGuest(guest);
                        }
                    });
                }

                if (cellHolder.button1!= null) {
                    cellHolder.button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null)
                                mListener.onHistoyrGuest(guest);
                        }
                    });
                }


                // The document line is optional in the layout, so only it is guarded.
                cellHolder.name.setText(guest.name);
                if (cellHolder.document != null) {
                    cellHolder.document.setText(guest.documentNum);
                }

            }
        }

        return convertView;
    }
}
