/*
 * Builds a form from a score poll's questions, reads the member's answers back from those views
 * and posts them with the total of the questions' weights. init takes the poll and the result
 * label from the intent and closes the screen when there is no poll or no member. repaintFields
 * then lays out one row per question and tags each input with the question's id. sendButton runs
 * checkFields, which finds each input again by that tag and stores the answer in its question, and
 * starts setPoll in the background only when that check passes. setPoll posts the answers and, on
 * a true status, showResult swaps the form for the points text.
 */
package clubs.zerotwo.com.miclubapp.activities.scorePolls;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.diagnosic.ClubPointField;
import clubs.zerotwo.com.miclubapp.wrappers.diagnosic.ClubPointValue;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubFieldType;
import clubs.zerotwo.com.miclubapp.wrappers.workingTools.ClubScorePollResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Answers a score poll (POLL_DETAIL_PARAM): its questions with their scored options; once sent, the
 * points won are shown under the configured label (POLL_LABEL_PARAM) and back returns to the list.
 */
@EActivity(R.layout.activity_club_score_poll_form)
public class ClubScorePollFormActivity extends ClubesActivity {

    @ViewById
    LinearLayout parentFieldsLayout;
    @ViewById
    Button title;
    @ViewById
    Button backButton;
    @ViewById
    View mServiceProgressView;
    @ViewById
    TextView resultTetx;
    @ViewById
    ViewGroup parentLayoutres;
    @ViewById
    Button sendButton;
    @ViewById
    RelativeLayout parentLayout;

    @StringRes(R.string.action_set_score_poll)
    String serverActionSetScorePoll;
    @Bean
    ClubServiceClient service;

    ClubScorePollResponse mPoll;
    String labelResults;

    /**
     * Runs once the injected views are bound. The return after finish keeps the rest from touching
     * a null poll, and the member check uses the same getMemberInfo call that setPoll later reads
     * idMember from.
     */
    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mPoll = getIntent().getParcelableExtra("POLL_DETAIL_PARAM");
        labelResults = getIntent().getStringExtra("POLL_LABEL_PARAM");
        if (mPoll == null || mContext.getMemberInfo(null) == null) {
            finish();
            return;
        }
        title.setText(mPoll.name);
        repaintFields();
    }

    /** One row per question: a text input, the options as radio buttons or as check boxes. */
    @UiThread
    public void repaintFields() {
        // Cleared first so a second call rebuilds the form instead of adding a second copy of
        // every row.
        parentFieldsLayout.removeAllViews();
        // With no question list the form stays empty, and checkFields and setPoll skip their loops
        // the same way.
        if (mPoll.fields == null) {
            return;
        }
        for (ClubPointField field : mPoll.fields) {
            ViewGroup row;
            // Title rows get no tag, so checkFields finds no input for them and leaves their
            // answer text as it was.
            if (ClubFieldType.TITLE.equalsIgnoreCase(field.type)) {
                row = (ViewGroup) getLayoutInflater().inflate(R.layout.item_poll_title_cell, parentFieldsLayout, false);
                ((Button) row.findViewById(R.id.text1)).setText(field.name);
            } else if (ClubFieldType.CHECKBOX.equalsIgnoreCase(field.type)) {
                row = (ViewGroup) getLayoutInflater().inflate(R.layout.item_poll_multiple_choice_cell, parentFieldsLayout, false);
                ((TextView) row.findViewById(R.id.name)).setText(field.name);
                LinearLayout group = (LinearLayout) row.findViewById(R.id.myCheckGroup);
                // The question's id on the box group is how checkFields finds it. Boxes are added
                // in the order of field.values, so child i stands for value i.
                group.setTag(field.id);
                for (ClubPointValue value : field.values) {
                    CheckBox check = new CheckBox(this);
                    check.setText(value.name);
                    group.addView(check);
                }
            } else if (ClubFieldType.SELECT.equalsIgnoreCase(field.type) || ClubFieldType.RADIO.equalsIgnoreCase(field.type)) {
                row = (ViewGroup) getLayoutInflater().inflate(R.layout.item_poll_single_choice_cell, parentFieldsLayout, false);
                ((TextView) row.findViewById(R.id.name)).setText(field.name);
                RadioGroup group = (RadioGroup) row.findViewById(R.id.myRadioGroup);
                group.setTag(field.id);
                for (int i = 0; i < field.values.size(); i++) {
                    RadioButton radio = new RadioButton(this);
                    radio.setText(field.values.get(i).name);
                    // The option's position is its id, read back in checkFields.
                    radio.setId(i);
                    group.addView(radio);
                }
            } else {
                // Every other type, NUMBER included, is a free-text row, and TEXTAREA only picks
                // its own layout.
                row = (ViewGroup) getLayoutInflater().inflate(ClubFieldType.TEXTAREA.equalsIgnoreCase(field.type)
                        ? R.layout.item_poll_textarea_cell : R.layout.item_poll_text_cell, parentFieldsLayout, false);
                ((TextView) row.findViewById(R.id.textView)).setText(field.name);
                EditText editText = (EditText) row.findViewById(R.id.editText);
                editText.setTag(field.id);
                if (ClubFieldType.NUMBER.equalsIgnoreCase(field.type)) {
                    // Allows digits and a decimal point, with no sign flag, so no minus sign can
                    // be typed.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                // Prefilled with the answer the question already holds.
                editText.setText(field.valueSelectedString);
            }
            setColor(row);
            parentFieldsLayout.addView(row);
        }
    }

    /** Reads each answer into its question; stops at the first required one left empty, telling its name. */
    private boolean checkFields() {
        if (mPoll.fields == null) {
            return true;
        }
        for (ClubPointField field : mPoll.fields) {
            // Found by the tag repaintFields set, and the lookup compares tags with equals, so
            // question ids are expected to be unique. A repeated id would read the first matching
            // view.
            View view = parentFieldsLayout.findViewWithTag(field.id);
            // Reset on every call, so pressing send again never keeps options from an earlier
            // read.
            field.valueSelected = new ArrayList<>();
            // RadioGroup is tested before LinearLayout because a RadioGroup is a LinearLayout.
            // Swapping the branches would read radio groups as check-box groups.
            if (view instanceof RadioGroup) {
                int checked = ((RadioGroup) view).getCheckedRadioButtonId();
                // An id of -1 means no option is checked, and the range test also keeps an id
                // outside the options from being used. Example: with three options and the second
                // checked, the id is 1, so values.get(1) is stored and its name becomes the answer
                // text.
                if (checked >= 0 && checked < field.values.size()) {
                    field.valueSelected.add(field.values.get(checked));
                }
                field.valueSelectedString = checked >= 0 && checked < field.values.size() ? field.values.get(checked).name : "";
            } else if (view instanceof EditText) {
                field.valueSelectedString = ((EditText) view).getText().toString();
            } else if (view instanceof LinearLayout) {
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < ((LinearLayout) view).getChildCount(); i++) {
                    // Each child is cast to CheckBox because repaintFields puts only check boxes
                    // in this group.
                    if (((CheckBox) ((LinearLayout) view).getChildAt(i)).isChecked()) {
                        field.valueSelected.add(field.values.get(i));
                        names.add(field.values.get(i).name);
                    }
                }
                // Checked names are joined by commas, e.g. "Red,Blue". With none checked the
                // result is an empty string, which counts as unanswered below.
                field.valueSelectedString = TextUtils.join(",", names);
            }
            // Title rows are never required. Questions before the failing one already hold their
            // new answers, while the later ones keep their old answers until the next call.
            if (!ClubFieldType.TITLE.equalsIgnoreCase(field.type) && field.isRequired() && TextUtils.isEmpty(field.valueSelectedString)) {
                showToastMesagge(getString(R.string.empty_field) + " " + field.name);
                return false;
            }
        }
        return true;
    }

    @Click
    public void sendButton() {
        // setPoll starts only once every required answer is present, and a failed check leaves the
        // form as it is.
        if (checkFields()) {
            setPoll();
        }
    }

    @Click
    public void backButton() {
        // Returns RESULT_OK with the intent this screen was started with, whether or not anything
        // was sent.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /** Sends the answers with their points; the points won are then shown in place of the form. */
    @Background(id = "setPoll")
    public void setPoll() {
        // Runs off the UI thread, which is why the result reaches the screen through showResult's
        // runOnUiThread.
        showProgressDialog(true);
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("action", serverActionSetScorePoll);
            params.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);
            params.add("IDEncuesta", mPoll.id);
            // Each question's getDataScorePoll text is joined with commas inside brackets. Two
            // questions with data A and B give "[A,B]", and no questions give "[]".
            String answers = "";
            int points = 0;
            if (mPoll.fields != null) {
                for (ClubPointField field : mPoll.fields) {
                    answers += (answers.isEmpty() ? "" : ",") + field.getDataScorePoll();
                    // Each weight is cut to an int before it is added, so a weight of 2.5 counts
                    // as 2.
                    points += (int) field.getWeigth();
                }
            }
            params.add("Respuestas", "[" + answers + "]");
            ClubServerResponse response = service.sendPostAction(this, params);
            // Only a true status shows the points; otherwise the form stays on screen.
            if (response.status) {
                // Uses the intent's label when one is given, otherwise the score_poll_result
                // string, followed by a space and the total, e.g. "Points 7".
                showResult((TextUtils.isEmpty(labelResults) ? getString(R.string.score_poll_result) : labelResults) + " " + points);
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached both after success and after the caught failures, so the progress indicator is
        // hidden in those cases.
        showProgressDialog(false);
    }

    /**
     * Hides the questions and the send button and shows the result panel, while back stays
     * available to leave the screen.
     */
    void showResult(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parentFieldsLayout.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                parentLayoutres.setVisibility(View.VISIBLE);
                resultTetx.setText(result);
            }
        });
    }
}
