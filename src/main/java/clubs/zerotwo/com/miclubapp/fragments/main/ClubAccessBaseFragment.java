/*
 * Drives a form whose fields come from the club. getUIAccessParameters starts getAccessParameters,
 * which loads the access options off the main thread while the progress view shows. Once fields
 * and parentFieldsLayout are set, repaintFields draws one cell per field through createView. Typed
 * fields put their EditText in mResultViews; picker fields open a date picker or the list screen,
 * whose answer returns in onActivityResult, is stored and triggers a redraw. checkCustomFields
 * copies the typed text back into the fields, and must run before any redraw or that text is lost.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessParameters;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubFieldType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * Base of the access forms shown as a module (the contractors' form): the access options (document
 * and authorization types) read from the server, and the club's custom fields drawn into
 * parentFieldsLayout and read back from it. The service is set by the subclass's generated class.
 */
@EFragment
public class ClubAccessBaseFragment extends ClubBaseFragment {

    /** Request code of the option list of a SELECT or RADIO field. */
    private static final int REQUEST_FIELD = 901;

    ClubServiceClient service;

    /**
     * The fields hold the form's values in valueSelected; every redraw rebuilds the cells from
     * these values.
     */
    public List<ClubField> fields;

    /**
     * Null until a load succeeds; a failed load keeps whatever the last successful one stored.
     */
    public ClubAccessParameters mAccessParameters;

    /** Must be set by the subclass before repaintFields runs. */
    LinearLayout parentFieldsLayout;

    /** The text inputs of the fields, tagged with their field's id. */
    List<View> mResultViews;

    /**
     * Runs on the main thread and hands off to getAccessParameters, which the generated class runs
     * on a background thread under the id "getAccessParameters".
     */
    @UiThread
    public void getUIAccessParameters() {
        getAccessParameters();
    }

    @Background(id = "getAccessParameters")
    public void getAccessParameters() {
        showProgressDialog(true);
        try {
            mAccessParameters = service.getAccessParameters(getActivity());
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Network failures and timeouts show the generic connection message.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            // A server-side error shows the server's own message.
            showDialogResponse(e.getMessage());
        }
        // Reached after a success and after either caught failure, so the progress view is hidden
        // in all three cases.
        showProgressDialog(false);
    }

    /** Draws the fields anew; empty clears the values chosen before. */
    @UiThread
    public void repaintFields(boolean empty) {
        if (parentFieldsLayout == null) {
            return;
        }
        // Old cells and their inputs are dropped together, so checkCustomFields never reads inputs
        // that are no longer on screen.
        parentFieldsLayout.removeAllViews();
        mResultViews = new ArrayList<>();
        if (fields != null) {
            for (ClubField field : fields) {
                if (empty) {
                    field.valueSelected = "";
                }
                View view = createView(field);
                if (view != null) {
                    parentFieldsLayout.addView(view);
                }
            }
        }
    }

    /** A text input for the typed fields, a button opening a picker for the others. */
    private View createView(final ClubField field) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Matches the enum names ignoring case, so "text" and "Email" both get an input, while
        // DATE and list types such as SELECT get the button cell.
        boolean typed = field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString()) || field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())
                || field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString()) || field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString());
        RelativeLayout layout = (RelativeLayout) inflater.inflate(typed ? R.layout.item_res_text_cell : R.layout.item_res_button, null);
        setColor(layout);
        final TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.textView);
        if (typed) {
            textView.setText(field.name);
            EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) layout.findViewById(R.id.editText);
            editText.setHint(field.name);
            editText.setTag(field.id);
            editText.setText(field.valueSelected);
            mResultViews.add(editText);
            return layout;
        }
        // A picker cell shows its chosen value through the value_selected format; with no value
        // the label keeps the layout's text.
        if (!TextUtils.isEmpty(field.valueSelected)) {
            textView.setText(String.format(getString(R.string.value_selected), field.valueSelected));
        }
        Button button = (Button) layout.findViewById(R.id.sendButton);
        button.setText(field.name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the typed text first, because a list choice redraws every cell from
                // valueSelected and would otherwise wipe what was typed.
                checkCustomFields(false);
                if (field.type.equalsIgnoreCase(ClubFieldType.DATE.toString())) {
                    showTimePickerDialog(new DateDialogFragmentListener() {
                        @Override
                        public void onDateSelected(int year, int month, int day) {
                            // Stored as yyyy-MM-dd, e.g. year 2024, month 0, day 5 gives
                            // "2024-01-05". The label is updated in place, without a redraw.
                            field.valueSelected = getStringDateFormat(year, month, day);
                            textView.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                        }
                    });
                } else if (field.values != null) {
                    // Splits the options on commas without trimming, so "Yes, No" gives "Yes" and
                    // " No". The field id travels as the result id so onActivityResult can find
                    // the field. With no values the press does nothing.
                    showIntentList(getActivity(), field.values.split(","), field.id, REQUEST_FIELD);
                }
            }
        });
        return layout;
    }

    /**
     * Copies the typed values into their fields; with required, the first required field left
     * empty is named in a toast and false is answered.
     */
    protected boolean checkCustomFields(boolean required) {
        if (fields == null) {
            return true;
        }
        // Fields are handled in list order and a failure stops the copying too, so fields after
        // the first empty required one keep their older values.
        for (ClubField field : fields) {
            if (mResultViews != null) {
                for (View view : mResultViews) {
                    // The tag is the field id set in createView. Picker fields have no input here
                    // and keep what their picker stored.
                    if (field.id.equals(view.getTag())) {
                        field.valueSelected = ((EditViewSFUIDisplayThin) view).getText().toString();
                    }
                }
            }
            // With required false nothing can fail, which is how a button press saves the typed
            // text without any toast.
            if (required && field.isRequired() && TextUtils.isEmpty(field.valueSelected)) {
                showToastMesagge(getString(R.string.empty_field) + " " + field.name);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled list and a form without fields are left to the
        // superclass call above.
        if (requestCode == REQUEST_FIELD && resultCode == Activity.RESULT_OK && fields != null) {
            String id = data.getStringExtra("PARAM_ID_FOR_RESULT");
            for (ClubField field : fields) {
                if (field.id.equals(id)) {
                    field.valueSelected = data.getStringExtra("VALUES_PARAM");
                }
            }
            // Redraws while keeping the other values, which the click handler saved through
            // checkCustomFields before the list opened.
            repaintFields(false);
        }
    }
}
