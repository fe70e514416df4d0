/*
 * Loads the member's mobility forms in the background, keeps the first one, and paints its
 * questions as text inputs, radio groups or check-box groups. Each choice click saves every
 * visible answer and repaints, so questions that depend on a parent option appear or vanish at
 * once. isShown decides visibility recursively from the parents' selected options, and both
 * checkFields and the send path skip hidden questions. On send, required answers are checked, then
 * the shown questions' post strings are joined into one bracketed list and posted with the form
 * id.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubFieldType;
import clubs.zerotwo.com.miclubapp.wrappers.movility.ClubMovility;
import clubs.zerotwo.com.miclubapp.wrappers.movility.ClubMovilityField;
import clubs.zerotwo.com.miclubapp.wrappers.movility.ClubMovilityParent;
import clubs.zerotwo.com.miclubapp.wrappers.movility.ClubMovilityValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The mobility survey: the club's first mobility form, its questions as text inputs, radio buttons or
 * check boxes; a question with parents (IDPadrePregunta) shows once one of its parents' options is
 * chosen. The answers of the questions shown are sent to the server.
 */
@EFragment(R.layout.fragment_club_movility)
public class ClubMovilityFragment extends ClubBaseFragment {

    /**
     * Client for the mobility form and for posting the answers.
     */
    @Bean
    ClubServiceClient service;
    @ViewById
    LinearLayout parentFieldsLayout;
    @ViewById
    View sendButton;
    @ViewById
    TextView title;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    /**
     * Server action name sent as the "action" parameter.
     */
    @StringRes(R.string.action_set_movility)
    String serverActionSetDiagnosic;

    /**
     * First form returned by the server; it stays null when the list is empty or the load fails,
     * and paintFields and sendButton then do nothing.
     */
    ClubMovility movility;
    /**
     * Read in init; when it is null, getMovilityField returns without loading.
     */
    ClubMember member;

    /**
     * Returns the annotated subclass with an empty argument bundle, so injection and view binding
     * take place.
     */
    public static ClubMovilityFragment_ newInstance() {
        ClubMovilityFragment_ fragment = new ClubMovilityFragment_();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * parentClubLayout and mProgressView are pointed at this layout's views before the load starts
     * and the progress is shown.
     */
    @AfterViews
    @Override
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        member = mContext.getMemberInfo(null);
        getUIMovilityField();
    }

    @UiThread
    public void getUIMovilityField() {
        getMovilityField();
    }

    /**
     * paintFields is called whether the load succeeded or failed, so the progress is always hidden
     * afterwards.
     */
    @Background(id = "getMovilityField")
    public void getMovilityField() {
        if (getActivity() == null || member == null) {
            return;
        }
        showProgressDialog(true);
        try {
            List<ClubMovility> list = service.getMovility(getActivity(), member.idMember);
            // Only the first form in the list is used; any others are ignored.
            if (list != null && list.size() > 0) {
                movility = list.get(0);
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        paintFields();
    }

    @UiThread
    public void paintFields() {
        showProgressDialog(false);
        // The fragment may have been detached while the request ran, in which case no views are
        // touched.
        if (!isAdded() || movility == null) {
            return;
        }
        title.setText(movility.name);
        repaintFields();
    }

    /** The questions shown now, each with the answer it holds. */
    @UiThread
    public void repaintFields() {
        // Every row is rebuilt from the stored answers, so text typed since the last checkFields
        // is lost unless it is read first, as answerChanged does.
        parentFieldsLayout.removeAllViews();
        for (ClubMovilityField field : movility.fields) {
            if (!isShown(field)) {
                continue;
            }
            ViewGroup row;
            if (ClubFieldType.CHECKBOX.equalsIgnoreCase(field.type)) {
                row = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.item_poll_multiple_choice_cell, parentFieldsLayout, false);
                LinearLayout group = (LinearLayout) row.findViewById(R.id.myCheckGroup);
                // The group is tagged with the field id so checkFields can find it; its children
                // are added in field.values order, which checkFields relies on when it reads them
                // back by index.
                group.setTag(field.id);
                for (ClubMovilityValue value : field.values) {
                    CheckBox check = new CheckBox(getActivity());
                    check.setText(value.name);
                    // A box starts checked when its value is in the stored selection, keeping
                    // choices across repaints.
                    check.setChecked(field.valueSelected != null && field.valueSelected.contains(value));
                    check.setOnClickListener(answerChanged);
                    group.addView(check);
                }
                ((TextView) row.findViewById(R.id.name)).setText(field.name);
            } else if (ClubFieldType.SELECT.equalsIgnoreCase(field.type) || ClubFieldType.RADIO.equalsIgnoreCase(field.type)) {
                row = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.item_poll_single_choice_cell, parentFieldsLayout, false);
                RadioGroup group = (RadioGroup) row.findViewById(R.id.myRadioGroup);
                group.setTag(field.id);
                for (int i = 0; i < field.values.size(); i++) {
                    RadioButton radio = new RadioButton(getActivity());
                    radio.setText(field.values.get(i).name);
                    // The option's position is its id, read back in checkFields.
                    radio.setId(i);
                    radio.setChecked(field.valueSelected != null && field.valueSelected.contains(field.values.get(i)));
                    radio.setOnClickListener(answerChanged);
                    group.addView(radio);
                }
                ((TextView) row.findViewById(R.id.name)).setText(field.name);
            } else {
                // Any type other than CHECKBOX, SELECT or RADIO is shown as text, with the
                // multi-line layout only for TEXTAREA.
                row = (ViewGroup) getActivity().getLayoutInflater().inflate(ClubFieldType.TEXTAREA.equalsIgnoreCase(field.type)
                        ? R.layout.item_poll_textarea_cell : R.layout.item_poll_text_cell, parentFieldsLayout, false);
                EditText editText = (EditText) row.findViewById(R.id.editText);
                editText.setTag(field.id);
                // Text answers live in valueSelectedString, not valueSelected.
                editText.setText(field.valueSelectedString);
                ((TextView) row.findViewById(R.id.textView)).setText(field.name);
            }
            setColor(row);
            parentFieldsLayout.addView(row);
        }
    }

    /** A choice changed: the answers are kept and the questions it opens or closes are painted again. */
    private final View.OnClickListener answerChanged = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Answers are read before repainting because the repaint rebuilds every row from the
            // stored values.
            checkFields(false);
            repaintFields();
        }
    };

    /** A question without parents, or one of whose parents has its option chosen. */
    private boolean isShown(ClubMovilityField field) {
        // A question without parents is always shown.
        if (field.parents == null || field.parents.isEmpty()) {
            return true;
        }
        // Shown when any parent question is itself shown and has a selected option whose idAnswer
        // equals the parent's idOptionAnswer; e.g. B with parent {id "A", idOptionAnswer "2"}
        // shows once A is visible and an option with idAnswer "2" is chosen. Hiding A therefore
        // hides B and everything below it.
        for (ClubMovilityParent parent : field.parents) {
            for (ClubMovilityField other : movility.fields) {
                if (other.id.equals(parent.id) && other.valueSelected != null && isShown(other)) {
                    for (ClubMovilityValue value : other.valueSelected) {
                        if (value.idAnswer.equals(parent.idOptionAnswer)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** Reads the answers of the questions shown; with showError stops at a required one left empty. */
    private boolean checkFields(boolean showError) {
        // Hidden questions have no view and are skipped, so their earlier answers stay stored but
        // are never sent.
        for (ClubMovilityField field : movility.fields) {
            View view = parentFieldsLayout.findViewWithTag(field.id);
            if (view == null) {
                continue;
            }
            if (view instanceof EditText) {
                field.valueSelectedString = ((EditText) view).getText().toString();
            } else {
                // The selection is rebuilt from the checked children by position; e.g. values
                // [Yes, No] with the second box checked give valueSelected [No] and
                // valueSelectedString "No".
                field.valueSelected = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (((android.widget.CompoundButton) group.getChildAt(i)).isChecked()) {
                        field.valueSelected.add(field.values.get(i));
                        names.add(field.values.get(i).name);
                    }
                }
                field.valueSelectedString = TextUtils.join(",", names);
            }
            // The required check uses valueSelectedString for every kind of question, and only the
            // first empty required one is reported.
            if (showError && field.isRequired() && TextUtils.isEmpty(field.valueSelectedString)) {
                showToastMesagge(getString(R.string.empty_field) + " " + field.name);
                return false;
            }
        }
        return true;
    }

    @Click
    public void sendButton() {
        // Nothing is sent while the form is not loaded or a required answer is missing.
        if (movility != null && checkFields(true)) {
            setAnswerMovility();
        }
    }

    @Background(id = "setAnswerMovility")
    public void setAnswerMovility() {
        showProgressDialog(true);
        try {
            // Each shown question contributes its post string, separated by commas and wrapped in
            // brackets; e.g. two shown questions with posts P1 and P2 give "[P1,P2]".
            String answers = "";
            for (ClubMovilityField field : movility.fields) {
                if (isShown(field)) {
                    answers += (answers.isEmpty() ? "" : ",") + field.getMovilityPost();
                }
            }
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("action", serverActionSetDiagnosic);
            // The user-id parameter name comes from mContext, not a fixed string.
            params.add(mContext.getKeyParamWSUserId(), member.idMember);
            params.add("IDMovilidad", movility.id);
            params.add("Respuestas", "[" + answers + "]");
            ClubServerResponse response = service.sendPostAction(getActivity(), params);
            // Only a successful response shows its message; both dialog buttons simply close it,
            // and a failed status shows nothing.
            if (response.status) {
                showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                    }

                    @Override
                    public void doButtonNegative() {
                    }
                });
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // The progress is hidden after success, a server message or a connection error alike.
        showProgressDialog(false);
    }
}
