/*
 * Serves two row types, chosen per item by its list cell type, and getItemViewType keeps them
 * apart so a recycled view always comes back to the same kind. The form row is rebuilt on every
 * getView: the three base inputs are refilled from sName, sDoc and sDate, and the dynamic field
 * views are thrown away and made again from fields. On add, checkForm validates the stored values
 * and the listener receives the trimmed name and document with the date. Pickers get the view to
 * write into, and watchers carry typed text back into the adapter.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableGuestType;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubFieldType;

import java.util.List;

/**
 * Guest registration list. A FORM item (ClubListableGuestType) is drawn as the form: the club's
 * guest label, name, document and entry date, the club's dynamic fields, and the buttons to add
 * the guest and to pick a previous guest. Any other item is a plain row with its texts.
 * Typed values are kept in the adapter (name, document, date) and in each field's valueSelected,
 * so they survive the form being redrawn; pickers are opened by the ClubAddGuestListener, which
 * writes the chosen value and refreshes the list.
 */
public class ClubListMyGuestAdapter extends ClubAdapter {

    /**
     * Date, hour and multiple-choice pickers get the view to show the choice in; onListSelected
     * gets none, so its choice shows only once the form is drawn again from valueSelected.
     */
    public interface ClubAddGuestListener {
        void onClickAddOldGuest();
        void onClickAddGuest(String name, String doc, String date);
        void onClickSetDate(EditText dateText);
        void onDateSelected(ClubField field, TextView text);
        void onHourSelected(ClubField field, TextView text);
        void onListSelected(ClubField field);
        void showErrorMessage(ClubField field);
        void onMultipleOptionSelected(ClubField field, TextView text);
    }

    /**
     * Type ids must run from 0 to getViewTypeCount() - 1.
     */
    private static final int TYPE_FORM = 0;
    private static final int TYPE_CELL = 1;

    /**
     * The caller's list: answers are written into its ClubField objects in place, so the caller
     * reads them from there after an add.
     */
    public List<ClubField> fields;

    private List<ClubListable> mListables;
    private ClubAddGuestListener mListener;
    private String mLabelGuest;

    /**
     * Start as empty strings, not null, so the trim calls in checkForm and in the add click never
     * meet null; the watchers only ever store strings. A single set of values backs every FORM row
     * in the list.
     */
    private String sName = "";
    private String sDoc = "";
    private String sDate = "";

    class ClubGuestFormHolder {
        TextView labelGuest;
        EditText name;
        EditText document;
        EditText date;
        ViewGroup parentFields;
        View addGuest;
        View addOldGuest;
    }

    public ClubListMyGuestAdapter(Context context, List list, String colorClub, ClubAddGuestListener listener,
                                  String labelGuest, List<ClubField> fields) {
        super(context, colorClub);
        this.mListables = list;
        this.mListener = listener;
        this.mLabelGuest = labelGuest;
        this.fields = fields;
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item, which getItem gives for a null list, counts as a plain row.
        ClubListable item = (ClubListable) getItem(position);
        return isForm(item) ? TYPE_FORM : TYPE_CELL;
    }

    private boolean isForm(ClubListable item) {
        return item != null && item.getListCellType() == ClubListableGuestType.FORM.getIntValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubListable item = (ClubListable) getItem(position);
        if (isForm(item)) {
            return getFormView(convertView, parent);
        }
        return getCellView(item, convertView, parent);
    }

    /**
     * Plain rows always use item_guest_cell and fill only title1 to title3; the holder's other
     * views stay null.
     */
    private View getCellView(ClubListable item, View convertView, ViewGroup parent) {
        ClubListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_guest_cell, parent, false);
            holder = new ClubListHolder();
            holder.parentLayout = (ViewGroup) convertView.findViewById(R.id.parentLayout);
            setColor(holder.parentLayout, colorClub);
            holder.title1 = (TextView) convertView.findViewById(R.id.title1);
            holder.title2 = (TextView) convertView.findViewById(R.id.title2);
            holder.title3 = (TextView) convertView.findViewById(R.id.title3);
            convertView.setTag(holder);
        } else {
            holder = (ClubListHolder) convertView.getTag();
        }
        if (item != null) {
            setText(holder.title1, item.getText1());
            setText(holder.title2, item.getText2());
            setText(holder.title3, item.getText3());
        }
        return convertView;
    }

    private View getFormView(View convertView, ViewGroup parent) {
        final ClubGuestFormHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_guest_form_cell, parent, false);
            // parentLayout is looked up only to be coloured; it is not kept in the holder.
            setColor((ViewGroup) convertView.findViewById(R.id.parentLayout), colorClub);
            holder = new ClubGuestFormHolder();
            holder.labelGuest = (TextView) convertView.findViewById(R.id.textLabelGuest);
            holder.name = (EditText) convertView.findViewById(R.id.name);
            holder.document = (EditText) convertView.findViewById(R.id.document);
            holder.date = (EditText) convertView.findViewById(R.id.date);
            holder.parentFields = (ViewGroup) convertView.findViewById(R.id.parentFields);
            holder.addGuest = convertView.findViewById(R.id.button1);
            // button1 adds the entered guest and button2 picks a previous one.
            holder.addOldGuest = convertView.findViewById(R.id.button2);

            // Watchers are added once per view; they keep the typed values in the adapter.
            holder.name.addTextChangedListener(new SimpleWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    sName = s.toString();
                }
            });
            holder.document.addTextChangedListener(new SimpleWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    sDoc = s.toString();
                }
            });
            holder.date.addTextChangedListener(new SimpleWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    sDate = s.toString();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ClubGuestFormHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(mLabelGuest)) {
            holder.labelGuest.setVisibility(View.VISIBLE);
            holder.labelGuest.setText(mLabelGuest);
        } else {
            holder.labelGuest.setVisibility(View.GONE);
        }

        // Calling setText fires the watchers above, which store the same text back, so refilling
        // loses nothing; typed text survives because it is already in the adapter.
        holder.name.setText(sName);
        holder.document.setText(sDoc);
        holder.date.setText(sDate);

        // The date is only picked, never typed.
        holder.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the EditText; when it sets the chosen date there, the date
                // watcher copies it into sDate.
                if (mListener != null) mListener.onClickSetDate(holder.date);
            }
        });

        // Field views are never reused: they are rebuilt each time, taking their values from
        // valueSelected, and the old views leave with their watchers.
        holder.parentFields.removeAllViews();
        if (fields != null) {
            for (ClubField field : fields) {
                View fieldView = createFieldView(field, holder.parentFields);
                if (fieldView != null) {
                    holder.parentFields.addView(fieldView);
                }
            }
        }

        holder.addGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkForm runs first and marks errors even when no listener is set.
                if (checkForm(holder) && mListener != null) {
                    // Values come from the adapter fields, not the views; the date is passed
                    // without trimming.
                    mListener.onClickAddGuest(sName.trim(), sDoc.trim(), sDate);
                }
            }
        });
        holder.addOldGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClickAddOldGuest();
            }
        });
        return convertView;
    }

    /**
     * Name, document and date are required; each dynamic field marked required needs a value.
     * The first missing dynamic field is reported through showErrorMessage.
     */
    private boolean checkForm(ClubGuestFormHolder holder) {
        // All three base inputs are checked before returning, so each empty one gets its own
        // error; e.g. an empty name and date with document "123" marks name and date and never
        // reaches the dynamic fields.
        boolean valid = true;
        // A whitespace-only name or document counts as empty.
        if (TextUtils.isEmpty(sName.trim())) {
            holder.name.setError(mContext.getString(R.string.adapter_required_field));
            valid = false;
        }
        if (TextUtils.isEmpty(sDoc.trim())) {
            holder.document.setError(mContext.getString(R.string.adapter_required_field));
            valid = false;
        }
        if (TextUtils.isEmpty(sDate)) {
            holder.date.setError(mContext.getString(R.string.adapter_required_field));
            valid = false;
        }
        if (!valid) {
            return false;
        }
        if (fields != null) {
            for (ClubField field : fields) {
                // Titles carry no value, so they are never required.
                if (ClubFieldType.TITLE.equalsIgnoreCase(field.type)) continue;
                // Stops at the first missing field, so only one message is shown per tap.
                if (field.isRequired() && TextUtils.isEmpty(field.valueSelected)) {
                    if (mListener != null) mListener.showErrorMessage(field);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * One view per dynamic field, by its type: titles are labels, text, long text, number and
     * email are inputs that write valueSelected as the user types, and date, time, list and
     * multiple choice are buttons that ask the listener for the picker. Unknown types give null
     * and are left out.
     */
    private View createFieldView(final ClubField field, ViewGroup parent) {
        String type = field.type;
        // A field with no type gets no view.
        if (type == null) {
            return null;
        }

        if (ClubFieldType.TITLE.equalsIgnoreCase(type)) {
            View view = inflater.inflate(R.layout.item_guest_field_title, parent, false);
            ((TextView) view.findViewById(R.id.textView)).setText(field.name);
            return view;
        }

        if (ClubFieldType.TEXT.equalsIgnoreCase(type) || ClubFieldType.TEXTAREA.equalsIgnoreCase(type)
                || ClubFieldType.NUMBER.equalsIgnoreCase(type) || ClubFieldType.EMAIL.equalsIgnoreCase(type)) {
            // Text, long text, number and email share one layout and differ only in input type
            // and, for long text, height.
            View view = inflater.inflate(R.layout.item_guest_field_text, parent, false);
            setColor((ViewGroup) view, colorClub);
            ((TextView) view.findViewById(R.id.textView)).setText(field.name);
            EditText editText = (EditText) view.findViewById(R.id.editText);
            editText.setHint(field.name);
            if (ClubFieldType.NUMBER.equalsIgnoreCase(type)) {
                // Accepts signed decimals such as -3.5.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            } else if (ClubFieldType.EMAIL.equalsIgnoreCase(type)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (ClubFieldType.TEXTAREA.equalsIgnoreCase(type)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setMinLines(3);
            }
            // Filled before the watcher is added, so the initial text is not written back.
            editText.setText(field.valueSelected);
            editText.addTextChangedListener(new SimpleWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Each keystroke writes straight into the caller's field object.
                    field.valueSelected = s.toString();
                }
            });
            return view;
        }

        boolean date = ClubFieldType.DATE.equalsIgnoreCase(type);
        boolean time = ClubFieldType.TIME.equalsIgnoreCase(type);
        // Select and radio fields both go to onListSelected.
        boolean list = ClubFieldType.SELECT.equalsIgnoreCase(type) || ClubFieldType.RADIO.equalsIgnoreCase(type);
        boolean multiple = ClubFieldType.CHECKBOX.equalsIgnoreCase(type);
        if (!date && !time && !list && !multiple) {
            return null;
        }

        View view = inflater.inflate(R.layout.item_guest_field_button, parent, false);
        setColor((ViewGroup) view, colorClub);
        TextView button = (TextView) view.findViewById(R.id.sendButton);
        final TextView value = (TextView) view.findViewById(R.id.textView);
        button.setText(field.name);
        // A stored value is shown through the adapter_value_selected string; with none, the value
        // line is hidden until a picker is opened.
        if (!TextUtils.isEmpty(field.valueSelected)) {
            value.setVisibility(View.VISIBLE);
            value.setText(mContext.getString(R.string.adapter_value_selected, field.valueSelected));
        } else {
            value.setVisibility(View.GONE);
        }

        // Picker kind as a number captured by the click listener: 0 date, 1 time, 2 list, 3
        // multiple choice.
        final int kind = date ? 0 : time ? 1 : list ? 2 : 3;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the tap does nothing and the value line stays as it was.
                if (mListener == null) return;
                // The value view is shown so the listener's text lands where it can be seen.
                value.setVisibility(View.VISIBLE);
                switch (kind) {
                    case 0:
                        mListener.onDateSelected(field, value);
                        break;
                    case 1:
                        mListener.onHourSelected(field, value);
                        break;
                    case 2:
                        mListener.onListSelected(field);
                        break;
                    default:
                        mListener.onMultipleOptionSelected(field, value);
                        break;
                }
            }
        });
        return view;
    }

    /**
     * True when option is one of the selected values, ignoring case; e.g. "Rojo" in ["rojo",
     * "Azul"]. A null or empty selection gives false.
     */
    public boolean findOption(String option, String[] selected) {
        // Both sides are trimmed, so " Azul " matches "azul"; null entries in selected are
        // skipped.
        if (selected == null || selected.length == 0 || option == null) {
            return false;
        }
        for (String value : selected) {
            if (value != null && value.trim().equalsIgnoreCase(option.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as ClubListAdapter.setText, since this adapter does not extend it.
     */
    private void setText(TextView view, String text) {
        if (view == null) return;
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * Leaves only afterTextChanged for the watchers above to implement.
     */
    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
