/*
 * Shows a member's self-diagnosis questionnaire in two stages and posts the answers to the club
 * server. On start it fetches the diagnosis for the current member on a background thread, then
 * shows only the first question with its own send button. Confirming that answer either submits at
 * once, when the chosen option ends the diagnosis, or replaces the first question with every
 * remaining field and a second send button. Answers are read from views found by the field id set
 * as their tag, stored back on each field object, and serialized from the shared diagnosis when
 * the form is posted.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.localnotifications.LocalNotificationManager;
import clubs.zerotwo.com.miclubapp.managers.LabelManager;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.diagnosic.ClubDiagnosic;
import clubs.zerotwo.com.miclubapp.wrappers.diagnosic.ClubPointField;
import clubs.zerotwo.com.miclubapp.wrappers.diagnosic.ClubPointValue;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubFieldType;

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
 * Bound to the diagnosis layout, with injection, view binding and thread hopping handled by the
 * AndroidAnnotations subclass that newInstance returns.
 */
@EFragment(R.layout.fragment_club_diagnosic)
public class ClubDiagnosicFragment extends ClubBaseFragment {
    /**
     * Host activity set in onAttach; callHome uses it to leave this screen after a submission.
     */
    private OnFragmentInteractionListener mListener;

    @Bean
    ClubServiceClient service;

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    TextView title;
    @ViewById
    LinearLayout parentFieldsLayout;
    @ViewById
    LinearLayout parentFirstQuestion;
    @ViewById
    View sendFirst;
    @ViewById
    View sendButton;

    @StringRes(R.string.action_set_diagnosic)
    String serverActionSetDiagnosic;

    /**
     * First diagnosis returned by the server; stays null when the list is empty or the fetch
     * failed, and repaintFirstField then draws nothing.
     */
    ClubDiagnosic diagnosic;
    ClubMember member;

    /**
     * Input views of the fields currently on screen, searched by getFieldViewById. Both repaint
     * methods replace it, so after the second stage starts, the first question's view can no
     * longer be looked up.
     */
    List<View> mResultViews;

    /**
     * Confirmation text shown before the first answer is sent; init picks it.
     */
    String sendFirstMessage;

    /**
     * Runs after views are bound; the fetch it starts needs member, so member must be loaded
     * first.
     */
    @AfterViews
    @Override
    protected void init() {
        super.init();
        // Points the inherited layout and progress fields at this screen's views, which the base
        // helpers use to show progress and dialogs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo();

        // Uses the default confirmation string unless the label manager has a non-empty text for
        // this key, e.g. a club-specific message replaces it.
        sendFirstMessage = getString(R.string.confirm_answer);
        String mensajePrimeraPregunta = LabelManager.getInstance().getStringKey(getActivity(), "Autodiagnostico", "PrimeraPreguntaConfirmMessage");
        if (!TextUtils.isEmpty(mensajePrimeraPregunta)) {
            sendFirstMessage = mensajePrimeraPregunta;
        }

        // A null member makes both network methods return early, so the screen stays empty.
        member = mContext.getMemberInfo(null);
        getUIDiagnosicField();
    }

    /**
     * Entry point from the UI thread; calling the background method schedules the fetch off the
     * main thread.
     */
    @UiThread
    public void getUIDiagnosicField() {
        getDiagnosicField();
    }

    /**
     * Network call on a background thread. Each outcome, success or handled error, ends in
     * repaintFirstField, which hides the progress view.
     */
    @Background(id = "getDiagnosicField")
    public void getDiagnosicField() {

        // The fragment may already be detached when the task runs, and the service call needs the
        // activity.
        if (getActivity() == null) {
            return;
        }
        if (member == null) {
            return;
        }

        // Progress is hidden later by repaintFirstField on the UI thread, not here.
        showProgressDialog(true);
        try {

            List<ClubDiagnosic> diagnostic = this.service.getDiagnosic(getActivity(), member.idMember);
            if (diagnostic != null && diagnostic.size() > 0) {
                this.diagnosic = diagnostic.get(0);
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Runs after failures too, so the spinner is always cleared; with diagnosic still null it
        // returns after hiding it.
        repaintFirstField();
    }

    /**
     * First stage: shows only field 0 with the sendFirst button.
     */
    @UiThread
    public void repaintFirstField() {
        // Skips drawing when the fetch finishes after the fragment was removed.
        if (!isAdded()) return;
        showProgressDialog(false);

        if (this.diagnosic == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.diagnosic.name)) {
            this.title.setText(this.diagnosic.name);
        }

        if (this.parentFirstQuestion != null) {
            this.parentFirstQuestion.removeAllViews();
            this.parentFirstQuestion.setVisibility(View.VISIBLE);

        }
        if (this.sendFirst != null) {
            this.sendFirst.setVisibility(View.VISIBLE);
        }

        // The list is rebuilt so lookups only find the first question's view in this stage.
        this.mResultViews = new ArrayList<View>();
        // Only the first field is drawn; the rest wait until repaintFields runs.
        if (this.diagnosic.fields.get(0) != null) {
            View view = createView(this.diagnosic.fields.get(0));
            this.parentFirstQuestion.addView(view);
        }
    }

    /**
     * Second stage, reached when the first answer does not finish the diagnosis.
     */
    @UiThread
    public void repaintFields() {
        showProgressDialog(false);

        if (this.diagnosic.fields == null) {
            return;
        }

        // Cleared first, so a repeated call does not add the fields twice.
        this.parentFieldsLayout.removeAllViews();

        // Hides the first question and its button; the first answer is already stored on its field
        // object, so losing the view loses no data.
        this.parentFirstQuestion.setVisibility(View.GONE);
        this.sendFirst.setVisibility(View.GONE);

        this.parentFieldsLayout.setVisibility(View.VISIBLE);
        this.sendButton.setVisibility(View.VISIBLE);

        this.mResultViews = new ArrayList<View>();
        // Starts at 1 because field 0 was answered in the first stage; null views, from unmatched
        // types, are skipped.
        for (int i = 1; i < this.diagnosic.fields.size(); i++) {
            View view = createView(this.diagnosic.fields.get(i));
            if (view != null) {
                this.parentFieldsLayout.addView(view);
            }
        }
    }

    /**
     * Validates the first answer, asks for confirmation, then branches on whether that answer ends
     * the diagnosis.
     */
    @Click
    public void sendFirst() {
        final ClubPointField firstField = this.diagnosic.fields.get(0);

        // Also copies the on-screen answer into firstField, which checkAndFinishAnswer reads next;
        // a missing required answer shows a toast and stops here.
        if (checkEmptyField(firstField, true)) {

            showMessageTwoButton(sendFirstMessage, R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                @Override
                public void doButtonPositive() {
                    // A finishing answer submits the form at once; any other answer opens the
                    // remaining fields.
                    if (checkAndFinishAnswer(firstField)) {
                        setAnswerDiagnosic();
                    } else {
                        repaintFields();
                    }
                }

                @Override
                public void doButtonNegative() {
                }
            });
        }
    }

    /**
     * Submits the second stage after every remaining field passes the check and the user confirms.
     */
    @Click
    public void sendButton() {
        // Validation stops at the first empty required field, showing one toast for it.
        if (checkFields(true)) {

            showMessageTwoButton(getString(R.string.confirm_answer), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                @Override
                public void doButtonPositive() {
                    setAnswerDiagnosic();
                }

                @Override
                public void doButtonNegative() {
                }
            });
        }
    }

    // A choice answer on the first question may end the diagnosis right away
    private boolean checkAndFinishAnswer(ClubPointField field) {
        // Only select, radio and checkbox answers can finish the diagnosis; text, date and time
        // answers always lead to the remaining fields.
        boolean res = false;
        if (field.type.equalsIgnoreCase(ClubFieldType.SELECT.toString()) ||
                field.type.equalsIgnoreCase(ClubFieldType.RADIO.toString()) ||
                field.type.equalsIgnoreCase(ClubFieldType.CHECKBOX.toString())) {
            if (field.checkHasFinishAnswer()) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Copies the answer from the field's view into the field object, then checks the required
     * rule. Date and time fields are not read here: their picker callbacks already stored the
     * value. Returns false only when showError is true and a required non-title field has an empty
     * value.
     */
    private boolean checkEmptyField(ClubPointField field, boolean showError) {
        if (field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString()) ||
                field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString()) ||
                field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString()) ||
                field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())) {
            // Clears an earlier error mark before storing the current text.
            EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) getFieldViewById(field.id);
            editText.setError(null);
            field.valueSelectedString = editText.getText().toString();
        }

        if (field.type.equalsIgnoreCase(ClubFieldType.SELECT.toString()) ||
                field.type.equalsIgnoreCase(ClubFieldType.RADIO.toString())) {

            // The selected radio id equals the option index, because createView gives each radio
            // button the id i; no selection yields -1 and matches nothing, leaving valueSelected
            // empty.
            RadioGroup radioGroup = (RadioGroup) getFieldViewById(field.id);
            if (radioGroup != null) {
                int selectedId = radioGroup.getCheckedRadioButtonId();

                field.valueSelected = new ArrayList<ClubPointValue>();
                for (int i = 0; i < field.values.size(); i++) {
                    // For example, picking the third option gives selectedId 2, so values.get(2)
                    // is stored and its name becomes the answer text.
                    if (i ==  selectedId) {
                        ClubPointValue valueData = field.values.get(i);
                        field.valueSelected.add(valueData);
                        field.valueSelectedString = valueData.name;
                        break;
                    }

                }
            }
        }
        // Checkbox children were added in the same order as values, so child i maps to
        // values.get(i).
        if (field.type.equalsIgnoreCase(ClubFieldType.CHECKBOX.toString())) {
            LinearLayout checkGroup = (LinearLayout) getFieldViewById(field.id);
            field.valueSelected = new ArrayList<ClubPointValue>();

            String selectedValues = "";

            // Builds a comma-joined list of checked labels, e.g. checking A and C gives "A,C";
            // nothing checked leaves an empty string, which fails a required check.
            for (int i = 0; i < checkGroup.getChildCount(); i++) {
                CheckBox check = (CheckBox) checkGroup.getChildAt(i);
                if (check.isChecked()) {
                    ClubPointValue valueData = field.values.get(i);
                    field.valueSelected.add(valueData);

                    if (!TextUtils.isEmpty(selectedValues)) {
                        selectedValues += ",";
                    }
                    selectedValues += check.getText().toString();

                }
            }
            field.valueSelectedString = selectedValues;
        }

        // Title rows carry no answer, so they are never reported as empty.
        if (!field.type.equalsIgnoreCase(ClubFieldType.TITLE.toString())) {
            if (showError) {
                if (field.isRequired() &&
                        TextUtils.isEmpty(field.valueSelectedString)) {
                    showToastMesagge(getString(R.string.empty_field) + " " + field.name);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Inflates one row per field type, binds its label and input, tags the input with field.id and
     * records it in mResultViews for later lookup. Returns null when the inflater is missing or
     * the type matches no branch. Saved answers in valueSelectedString are shown again for
     * text-like and date or time fields.
     */
    private View createView(ClubPointField field) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        RelativeLayout convertView = null;
        if (inflater != null) {

            // Title row: its Button goes into mResultViews but getFieldViewById never matches a
            // Button.
            if (field.type.equalsIgnoreCase(ClubFieldType.TITLE.toString())) {
                convertView = (RelativeLayout) inflater.inflate(R.layout.item_poll_title_cell, null);
                setColor(convertView);
                Button ttletext = (Button) convertView.findViewById(R.id.text1);
                ttletext.setText(field.name);
                this.mResultViews.add(ttletext);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString())) {
                convertView = (RelativeLayout) inflater.inflate(R.layout.item_poll_text_cell, null);
                setColor(convertView);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) convertView.findViewById(R.id.editText);
                editText.setTag(field.id);

                TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) convertView.findViewById(R.id.textView);
                textView.setText(field.name);

                if (!TextUtils.isEmpty(field.valueSelectedString)) {
                    editText.setText(field.valueSelectedString);
                }
                this.mResultViews.add(editText);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())) {
                convertView = (RelativeLayout) inflater.inflate(R.layout.item_poll_textarea_cell, null);
                setColor(convertView);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) convertView.findViewById(R.id.editText);
                editText.setTag(field.id);

                TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) convertView.findViewById(R.id.textView);
                textView.setText(field.name);

                if (!TextUtils.isEmpty(field.valueSelectedString)) {
                    editText.setText(field.valueSelectedString);
                }
                this.mResultViews.add(editText);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())) {
                convertView = (RelativeLayout) inflater.inflate(R.layout.item_poll_text_cell, null);
                setColor(convertView);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) convertView.findViewById(R.id.editText);
                editText.setTag(field.id);
                // Number fields reuse the text row, limited to signed decimal input.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

                TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) convertView.findViewById(R.id.textView);
                textView.setText(field.name);

                if (!TextUtils.isEmpty(field.valueSelectedString)) {
                    editText.setText(field.valueSelectedString);
                }
                this.mResultViews.add(editText);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())) {
                convertView = (RelativeLayout) inflater.inflate(R.layout.item_poll_text_cell, null);
                setColor(convertView);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) convertView.findViewById(R.id.editText);
                editText.setTag(field.id);
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) convertView.findViewById(R.id.textView);
                textView.setText(field.name);
                if (!TextUtils.isEmpty(field.valueSelectedString)) {
                    editText.setText(field.valueSelectedString);
                }
                this.mResultViews.add(editText);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.DATE.toString())) {
                // Date and time rows are a button plus a text showing the chosen value; the field
                // value is set only by the picker callback.
                convertView = (RelativeLayout) inflater.inflate(R.layout.item_poll_button, null);
                setColor(convertView);

                TextView textViewName = (TextView) convertView.findViewById(R.id.name);
                textViewName.setText(field.name);

                final Button button = (Button) convertView.findViewById(R.id.sendButton);
                final TextView text = (TextView) convertView.findViewById(R.id.textView);

                if (!TextUtils.isEmpty(field.valueSelectedString)) {
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelectedString));
                }
                button.setTag(field.id);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showTimePickerDialog(new DateDialogFragmentListener() {
                            @Override
                            public void onDateSelected(int year, int month, int day) {
                                // The formatted date is stored straight on the field, which is
                                // where checkEmptyField and the post serialization read it.
                                field.valueSelectedString = getStringDateFormat(year, month, day);
                                text.setText(String.format(getString(R.string.value_selected), field.valueSelectedString));
                            }
                        });
                    }
                });
                this.mResultViews.add(button);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.TIME.toString())) {
                convertView = (RelativeLayout) inflater.inflate(R.layout.item_poll_button, null);
                setColor(convertView);

                TextView textViewName = (TextView) convertView.findViewById(R.id.name);
                textViewName.setText(field.name);

                final Button button = (Button) convertView.findViewById(R.id.sendButton);
                final TextView text = (TextView) convertView.findViewById(R.id.textView);

                if (!TextUtils.isEmpty(field.valueSelectedString)) {
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelectedString));
                }
                button.setTag(field.id);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showHourPickerDialog(new TimeDialogFragmentListener() {
                            @Override
                            public void onHourSelected(int hour, int minutes) {
                                field.valueSelectedString = getStringHourFormat(hour, minutes);
                                text.setText(String.format(getString(R.string.value_selected), field.valueSelectedString));
                            }
                        });
                    }
                });
                this.mResultViews.add(button);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.SELECT.toString()) ||
                    field.type.equalsIgnoreCase(ClubFieldType.RADIO.toString())) {
                // Select and radio share one single-choice row with one RadioButton per option.
                convertView = (RelativeLayout) inflater.inflate(R.layout.item_poll_single_choice_cell, null);
                setColor(convertView);

                RadioGroup myRadioGroup = (RadioGroup) convertView.findViewById(R.id.myRadioGroup);
                if (field.values != null) {
                    for (int i = 0; i < field.values.size(); i++) {
                        ClubPointValue value = (ClubPointValue) field.values.get(i);
                        RadioButton myRadioButton = new RadioButton(getActivity());
                        myRadioButton.setText(value.name);
                        // The option index is used as the view id, which checkEmptyField relies on
                        // to map the checked id back to values.
                        myRadioButton.setId(i);
                        myRadioGroup.addView(myRadioButton);
                    }
                }
                TextView textView = (TextView) convertView.findViewById(R.id.name);
                textView.setText(field.name);

                // Tagging the group with field.id lets getFieldViewById find it.
                myRadioGroup.setTag(field.id);
                this.mResultViews.add(myRadioGroup);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.CHECKBOX.toString())) {
                convertView = (RelativeLayout) inflater.inflate(R.layout.item_poll_multiple_choice_cell, null);
                setColor(convertView);

                LinearLayout myCheckGroup = (LinearLayout) convertView.findViewById(R.id.myCheckGroup);
                if (field.values != null) {
                    for (int i = 0; i < field.values.size(); i++) {
                        ClubPointValue value = (ClubPointValue) field.values.get(i);
                        CheckBox check = new CheckBox(getActivity());
                        check.setText(value.name);
                        check.setId(i);
                        myCheckGroup.addView(check);
                    }
                }
                TextView textView = (TextView) convertView.findViewById(R.id.name);
                textView.setText(field.name);

                myCheckGroup.setTag(field.id);
                this.mResultViews.add(myCheckGroup);
            }
        }
        return convertView;
    }

    /**
     * Checks fields from index 1 on, since field 0 was checked in the first stage; returns false
     * when there is no diagnosis or field list.
     */
    private boolean checkFields(boolean showError) {
        if (this.diagnosic == null || this.diagnosic.fields == null) {
            return false;
        }
        for (int i = 1; i < this.diagnosic.fields.size(); i++) {
            ClubPointField field = this.diagnosic.fields.get(i);
            if (!checkEmptyField(field, showError)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear search of mResultViews for the input view whose tag equals the field id; returns null
     * when none matches.
     */
    public Object getFieldViewById(String id) {
        if (this.mResultViews != null) {
            for (int i = 0; i < this.mResultViews.size(); i++) {
                Object view = this.mResultViews.get(i);
                if (view instanceof EditViewSFUIDisplayThin) {
                    EditViewSFUIDisplayThin text = (EditViewSFUIDisplayThin) view;
                    if (text.getTag().equals(id)) {
                        return text;
                    }
                } else if (view instanceof RadioGroup) {
                    RadioGroup myRadioGroup = (RadioGroup) view;
                    if (myRadioGroup.getTag().equals(id)) {
                        return myRadioGroup;
                    }
                } else if (view instanceof LinearLayout) {
                    LinearLayout checkGroup = (LinearLayout) view;
                    if (checkGroup.getTag().equals(id)) {
                        return checkGroup;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the annotation-processed subclass with an empty argument bundle.
     */
    public static ClubDiagnosicFragment_ newInstance() {
        ClubDiagnosicFragment_ fragment = new ClubDiagnosicFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ClubDiagnosicFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    /**
     * Posts every answer on a background thread, then on success refreshes local notifications and
     * returns home after the server message.
     */
    @Background(id = "setAnswerDiagnosic")
    public void setAnswerDiagnosic() {
        if (member == null) {
            return;
        }

        showProgressDialog(true);
        try {

            // Form fields: the server action, the diagnosis id, the member id under the key the
            // context supplies, and the answers as a JSON-style array.
            MultiValueMap<String, String> data = new LinkedMultiValueMap<String, String>();

            data.add("action", this.serverActionSetDiagnosic);
            data.add("IDDiagnostico", diagnosic.id);

            data.add(mContext.getKeyParamWSUserId(), member.idMember);
            data.add("Respuestas", getValuesForm());
            ClubServerResponse service_response = this.service.sendPostAction(getActivity(), data);

            // A response with status false shows nothing and leaves the user on the form.
            if (service_response != null && service_response.status) {

                LocalNotificationManager instance = LocalNotificationManager.getInstance();
                instance.getLocalNotifications(service, getActivity(), false);

                showMessageAndGoHome(service_response.message);
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            // A server data error is shown with its message and still sends the user home.
            showMessageAndGoHome(e.getMessage());
        }
        // Runs after every handled outcome, so the progress view does not stay up after an error.
        showProgressDialog(false);
    }

    /**
     * One-button dialog whose OK asks the host to go home.
     */
    private void showMessageAndGoHome(String message) {
        showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                callHome(true);
            }

            @Override
            public void doButtonNegative() {
            }
        });
    }

    /**
     * Joins each field's post text into a bracketed list, e.g. two fields give "[a,b]", with field
     * 0 included; no field list gives "[]".
     */
    public String getValuesForm() {
        if (this.diagnosic.fields == null) {
            return "[]";
        }
        String value = "[";
        // The comma goes before every element except the first, detected by the string still being
        // exactly "[".
        for (ClubPointField data : this.diagnosic.fields) {
            if (!value.equals("[")) {
                value += ",";
            }
            value += data.getDataDiagnosicPost();
        }
        value += "]";

        return value;
    }

    /**
     * Asks the host activity to go home, passing true; does nothing when no host is attached.
     */
    public void callHome(boolean isBack) {
        if (mListener != null) {
            mListener.onCallHome(true);
        }
    }

    /**
     * The host must implement the listener; otherwise attaching fails with a RuntimeException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    /**
     * Callback the host implements to leave this screen.
     */
    public interface OnFragmentInteractionListener {
        public void onCallHome(boolean isback);
    }
}
