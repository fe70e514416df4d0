/*
 * Drives a form built from server fields: repaintFields draws one row per ClubField and routes
 * taps to askValue. askValue first saves what was typed, then opens a date, time or multi-choice
 * dialog, or a list screen for the other option fields. Each choice is written into the field's
 * valueSelected and the form is repainted, with list choices arriving through onActivityResult.
 * checkFields copies the typed text back and can enforce required fields before the subclass
 * submits.
 */
package clubs.zerotwo.com.miclubapp.activities.forms;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.utils.ClubScreens;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubFieldType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base of the form screens (polls and votings, working tools, a contact of the contact register):
 * paints the server's fields (ClubFieldType) into parentFields and reads the answers back into the
 * fields' valueSelected. The subclass points parentFields, parentClubLayout and mProgressView at its
 * layout's views and fills fields.
 */
public class ClubFormActivity extends ClubesActivity {

    /** Result of the option list opened for a SELECT or RADIO field. */
    private static final int REQUEST_OPTION = 902;

    /** The form's title, the layout's view R.id.mTitle. */
    protected TextView mTitle;
    protected ViewGroup parentFields;
    protected ArrayList<ClubField> fields;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs after each setContentView, so subclasses get mTitle without
        // binding it; it is null when the layout has no such id.
        mTitle = (TextView) findViewById(R.id.mTitle);
    }

    /** One row per field, showing its current value; the text inputs are tagged with the field id. */
    public void repaintFields() {
        // Each repaint builds the rows again from fields; the tapped row's tag holds its
        // ClubField.
        ClubScreens.paintFields(this, parentFields, fields, colorClub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askValue((ClubField) v.getTag());
            }
        });
    }

    private void askValue(final ClubField field) {
        // What is typed is kept before the fields are painted again with the value chosen.
        checkFields(false);
        // Types are matched case-insensitively; a field of another type with null values does
        // nothing when tapped.
        if (ClubFieldType.DATE.equalsIgnoreCase(field.type)) {
            showTimePickerDialog(new DateDialogFragmentListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    // Only the tapped field changes; the repaint then shows the new date along
                    // with the text saved by checkFields.
                    field.valueSelected = getStringDateFormat(year, month, day);
                    repaintFields();
                }
            });
        } else if (ClubFieldType.TIME.equalsIgnoreCase(field.type)) {
            showHourPickerDialog(new TimeDialogFragmentListener() {
                @Override
                public void onHourSelected(int hour, int minute) {
                    field.valueSelected = getStringHourFormat(hour, minute);
                    repaintFields();
                }
            });
        } else if (ClubFieldType.CHECKBOX.equalsIgnoreCase(field.type)) {
            // For example, values "red,green,blue" with valueSelected "green" gives options of
            // length 3 and checked {false, true, false}; matching is exact, with no trimming.
            final String[] options = field.values.split(",");
            boolean[] checked = new boolean[options.length];
            // An empty or null selection leaves every box unchecked; the saved value is split
            // again for each option.
            if (!TextUtils.isEmpty(field.valueSelected)) {
                for (int i = 0; i < options.length; i++) {
                    checked[i] = Arrays.asList(field.valueSelected.split(",")).contains(options[i]);
                }
            }
            showMultiChoiceDialog(options, checked, field.name, new MultiChoiceDialogFragment.MultiChoiceFragmentListener() {
                @Override
                public void onChoicesSelected(ArrayList<String> selected) {
                    // A null result from the dialog leaves the old value and skips the repaint.
                    if (selected != null) {
                        field.valueSelected = TextUtils.join(",", selected);
                        repaintFields();
                    }
                }
            });
        } else if (field.values != null) {
            // SELECT and RADIO: one of the comma-separated options, from the list screen.
            showIntentList(this, field.values.split(","), field.id, REQUEST_OPTION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the option list are handled; a cancelled screen or a form without fields
        // changes nothing.
        if (requestCode == REQUEST_OPTION && resultCode == RESULT_OK && data != null && fields != null) {
            // The list screen returns the field id it was given, so this lookup finds the field
            // that opened it.
            String id = data.getStringExtra("PARAM_ID_FOR_RESULT");
            for (ClubField field : fields) {
                // The loop does not stop at the first match, so fields sharing an id all take the
                // chosen value.
                if (field.id.equals(id)) {
                    field.valueSelected = data.getStringExtra("VALUES_PARAM");
                }
            }
            repaintFields();
        }
    }

    /**
     * Copies the typed texts into their fields; with checkRequired, stops at the first required field
     * left empty, telling its name. No fields is a valid form.
     */
    public boolean checkFields(boolean checkRequired) {
        // The returned field is the one to report; null means none is missing, including when
        // checkRequired is false.
        ClubField empty = ClubScreens.readFields(parentFields, fields, checkRequired);
        if (empty != null) {
            showToastMesagge(getString(R.string.empty_field) + " " + empty.name);
        }
        // False only when a required field was found empty; the toast has already named it.
        return empty == null;
    }
}
