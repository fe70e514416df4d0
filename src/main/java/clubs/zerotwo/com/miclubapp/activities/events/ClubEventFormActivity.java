/*
 * Renders a sign-up form for one club event, lets the member enter a value for each event field,
 * and sends the form to the server for the member or for one of their beneficiaries. The event
 * comes in as a parcelable intent extra and the member comes from the context. init fills the
 * header and calls repaintFields, which builds one row per field through createView and records
 * each input view in mResultViews. Typed text is copied into each field's valueSelected by
 * checkFields, while picker rows write valueSelected directly from their callbacks or from
 * onActivityResult. sendButton validates and then runs setEvent in the background; a successful
 * reply either hands off to payment through PayManager or returns to the events screen.
 */
package clubs.zerotwo.com.miclubapp.activities.events;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubEvents;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubFieldType;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayManager;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayPostParams;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries.ClubReservationBeneficiary;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries.ClubReservationMember;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

@EActivity(R.layout.activity_club_event_form)
public class ClubEventFormActivity extends ClubesActivity {

    /**
     * Intent extra key under which the caller passes the ClubEvents to show; when it is absent
     * setupEvent closes the screen.
     */
    public static final String EVENT_DETAIL_PARAM = "EVENT_DETAIL_PARAM";
    /**
     * Request code of the beneficiary list opened by showBeneficiaries; onActivityResult uses it
     * to read the chosen index.
     */
    public static int REQUEST_BENEFECIARY = 900;
    /**
     * Request code of the option lists opened by SELECT and RADIO rows; their result carries the
     * field id and the chosen values.
     */
    public static int REQUEST_FIELD = 901;

    @Bean
    ClubServiceClient service;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    LinearLayout parentFieldsLayout;

    @ViewById
    Button changeParticipantMember;

    @ViewById
    View mServiceProgressView;

    @ViewById
    TextView tDate;

    /**
     * One view per rendered field, in creation order: title buttons, edit texts and picker
     * buttons. getFieldViewById searches only the edit texts in it. It is replaced on each
     * repaint.
     */
    List<View> mResultViews;

    /**
     * Beneficiary picked for the sign-up; null means the member takes part. When set, setEvent
     * sends its id and startPayActivity uses its name.
     */
    ClubReservationBeneficiary beneficiarySelected;
    /**
     * Last list returned by getBeneficiaries; the index sent back by the list screen points into
     * it.
     */
    List<ClubReservationBeneficiary> mMemberBeneficiaries;

    ClubMember mMember;
    ClubEvents mEvent;

    @ViewById
    TextView nameEvent;

    @ViewById
    TextView nameParticipant;

    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.setPayEvent)
    String setPayEvent;
    @StringRes(R.string.action_set_event)
    String serverActionSetEvent;
    @AfterViews
    void init(){
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);
        // If either the event or the member is missing here, setupEvent closes the screen.
        mEvent = getIntent().getParcelableExtra(EVENT_DETAIL_PARAM);
        mMember = mContext.getMemberInfo(null);
        setupEvent();
    }

    /**
     * Fills the title, the participant line and the date, then builds the field rows.
     */
    private void setupEvent(){
        if(mEvent == null){
            finish();
            return;
        }
        if(mMember == null){
            finish();
            return;
        }
        nameEvent.setText(mEvent.title);
        // name_participant takes the participant's name; changeParticipantMember and
        // onActivityResult reuse the same format.
        nameParticipant.setText(String.format(getString(R.string.name_participant),mMember.memberName));
        tDate.setText(mEvent.date);
        repaintFields();
    }

    /**
     * Rebuilds every row from mEvent.fields, so each row shows its field's valueSelected. Text
     * typed but not yet copied by checkFields does not survive the rebuild.
     */
    private void repaintFields(){
        if(mEvent == null){
            return;
        }
        parentFieldsLayout.removeAllViews();
        if(mEvent.fields != null){
            // A fresh list replaces the old one, so lookups never find views from an earlier
            // paint.
            mResultViews = new ArrayList<>();
            for(int i = 0; i< mEvent.fields.size(); i++){
                final ClubField field = mEvent.fields.get(i);
                View view = createView(field);
                // createView returns null for an unrecognised type, and such a field gets no row.
                if(view !=null){
                    parentFieldsLayout.addView(view);
                }
            }
        }
    }

    /**
     * Picks a layout by comparing field.type with the ClubFieldType names, ignoring case. TEXT,
     * TEXTAREA, NUMBER and EMAIL give an edit text tagged with the field id and prefilled from
     * valueSelected. DATE, TIME, SELECT, RADIO and CHECKBOX give a button whose caption line shows
     * the current selection through the value_selected format. Each row it builds adds exactly one
     * view to mResultViews.
     */
    private View createView(final ClubField field){
        LayoutInflater layoutInflater = getLayoutInflater();
        if(layoutInflater != null){
            if(field.type.equalsIgnoreCase(ClubFieldType.TITLE.toString())){
                RelativeLayout mHeaderLayout = null;
                mHeaderLayout = (RelativeLayout)layoutInflater.inflate(R.layout.item_poll_title_cell, null);
                setColor(mHeaderLayout);
                Button textView = (Button) mHeaderLayout.findViewById(R.id.text1);
                textView.setText(field.name);
                // The title's button is recorded as well; getFieldViewById skips it because it is
                // not an edit text.
                mResultViews.add(textView);
                return mHeaderLayout;
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString())){
                RelativeLayout mItemLayout = null;
                mItemLayout = (RelativeLayout)layoutInflater.inflate(R.layout.item_res_text_cell, null);
                setColor(mItemLayout);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin)mItemLayout.findViewById(R.id.editText);
                editText.setHint(field.name);
                // The tag holds the field id, so checkFields can find this edit text through
                // getFieldViewById and copy its text into valueSelected.
                editText.setTag(field.id);
                TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin)mItemLayout.findViewById(R.id.textView);
                textView.setText(field.name);
                if(!TextUtils.isEmpty(field.valueSelected)){
                    editText.setText(field.valueSelected);
                }
                mResultViews.add(editText);
                return mItemLayout;
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())){
                RelativeLayout mItemLayout = null;
                // Same as TEXT, but uses the multi-line textarea layout.
                mItemLayout = (RelativeLayout)layoutInflater.inflate(R.layout.item_res_textarea_cell, null);
                setColor(mItemLayout);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin)mItemLayout.findViewById(R.id.editText);
                editText.setHint(field.name);
                editText.setTag(field.id);
                TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin)mItemLayout.findViewById(R.id.textView);
                textView.setText(field.name);
                if(!TextUtils.isEmpty(field.valueSelected)){
                    editText.setText(field.valueSelected);
                }
                mResultViews.add(editText);
                return mItemLayout;
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())){
                RelativeLayout mItemLayout = null;
                mItemLayout = (RelativeLayout)layoutInflater.inflate(R.layout.item_res_text_cell, null);
                setColor(mItemLayout);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin)mItemLayout.findViewById(R.id.editText);
                editText.setHint(field.name);
                editText.setTag(field.id);
                // These flags together accept digits, a leading sign and a decimal point.
                editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_CLASS_NUMBER);
                TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin)mItemLayout.findViewById(R.id.textView);
                textView.setText(field.name);
                if(!TextUtils.isEmpty(field.valueSelected)){
                    editText.setText(field.valueSelected);
                }
                mResultViews.add(editText);
                return mItemLayout;
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())){
                RelativeLayout mItemLayout = null;
                mItemLayout = (RelativeLayout)layoutInflater.inflate(R.layout.item_res_text_cell, null);
                setColor(mItemLayout);

                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) mItemLayout.findViewById(R.id.editText);
                editText.setHint(field.name);
                editText.setTag(field.id);
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) mItemLayout.findViewById(R.id.textView);
                textView.setText(field.name);
                if (!TextUtils.isEmpty(field.valueSelected)) {
                    editText.setText(field.valueSelected);
                }
                mResultViews.add(editText);
                return mItemLayout;
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.DATE.toString())){
                RelativeLayout mItemLayout = null;
                mItemLayout = (RelativeLayout)layoutInflater.inflate(R.layout.item_res_button, null);
                setColor(mItemLayout);

                Button buttonView = (Button)mItemLayout.findViewById(R.id.sendButton);
                final TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) mItemLayout.findViewById(R.id.textView);
                if(!TextUtils.isEmpty(field.valueSelected)){
                    text.setText(String.format(getString(R.string.value_selected),field.valueSelected));
                }
                buttonView.setTag(field.id);
                buttonView.setText(field.name);
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimePickerDialog(new DateDialogFragmentListener() {
                            @Override
                            public void onDateSelected(int day, int month, int year) {
                                // The row's caption is updated in place; no repaint is needed.
                                field.valueSelected= getStringDateFormat(day,month,year);
                                text.setText(String.format(getString(R.string.value_selected),field.valueSelected));
                            }
                        });
                    }
                });
                mResultViews.add(buttonView);
                return mItemLayout;
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.TIME.toString())){
                RelativeLayout mItemLayout = null;
                mItemLayout = (RelativeLayout)layoutInflater.inflate(R.layout.item_res_button, null);
                setColor(mItemLayout);

                Button buttonView = (Button)mItemLayout.findViewById(R.id.sendButton);
                final TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) mItemLayout.findViewById(R.id.textView);
                if(!TextUtils.isEmpty(field.valueSelected)){
                    text.setText(String.format(getString(R.string.value_selected),field.valueSelected));
                }
                buttonView.setTag(field.id);
                buttonView.setText(field.name);
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHourPickerDialog(new TimeDialogFragmentListener() {
                            @Override
                            public void onHourSelected(int hour, int minute) {
                                field.valueSelected = getStringHourFormat(hour, minute);
                                text.setText(String.format(getString(R.string.value_selected),field.valueSelected));
                            }
                        });
                    }
                });
                mResultViews.add(buttonView);
                return mItemLayout;
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.SELECT.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.RADIO.toString())){
                RelativeLayout mItemLayout = null;
                mItemLayout = (RelativeLayout)layoutInflater.inflate(R.layout.item_res_button, null);
                setColor(mItemLayout);
                Button buttonView = (Button)mItemLayout.findViewById(R.id.sendButton);
                buttonView.setTag(field.id);
                buttonView.setText(field.name);
                final TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) mItemLayout.findViewById(R.id.textView);
                if(!TextUtils.isEmpty(field.valueSelected)){
                    text.setText(String.format(getString(R.string.value_selected),field.valueSelected));
                }
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keep typed text values before the list is opened and the fields are repainted
                        checkFields(false);
                        // values "A,B,C" gives three options. The field id is passed so the result
                        // can be matched back to this field.
                        showIntentList(ClubEventFormActivity.this,field.values.split(","),field.id,REQUEST_FIELD);
                    }
                });
                mResultViews.add(buttonView);
                return mItemLayout;
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.CHECKBOX.toString())){
                RelativeLayout mItemLayout = null;
                mItemLayout = (RelativeLayout)layoutInflater.inflate(R.layout.item_res_button, null);
                setColor(mItemLayout);
                Button buttonView = (Button)mItemLayout.findViewById(R.id.sendButton);
                buttonView.setTag(field.id);
                buttonView.setText(field.name);
                final TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) mItemLayout.findViewById(R.id.textView);
                if(!TextUtils.isEmpty(field.valueSelected)){
                    text.setText(String.format(getString(R.string.value_selected),field.valueSelected));
                }
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Example: values "Red,Blue,Green" with valueSelected "blue" gives
                        // {false,true,false}, because findOption ignores case, so Blue starts
                        // checked.
                        String[] options =  field.values.split(",");
                        boolean[] selectedOptions = new boolean[options.length];
                        if(!TextUtils.isEmpty(field.valueSelected)){
                            String[] selected = field.valueSelected.split(",");
                            for(int i = 0; i < options.length; i++){
                                String option = options[i];
                                selectedOptions[i] = findOption(option,selected);
                            }
                        }

                        showMultiChoiceDialog(options, selectedOptions, field.name,
                                new MultiChoiceDialogFragment.MultiChoiceFragmentListener() {
                                    @Override
                                    public void onChoicesSelected(ArrayList<String> selectedNames) {
                                        // A null result keeps the previous selection, while an
                                        // empty list stores "" and clears it.
                                        if(selectedNames != null){
                                            String resultValue = "";
                                            for(String value : selectedNames){
                                                // A comma is added only once text is present;
                                                // ["Red","Green"] becomes "Red,Green".
                                                if(!TextUtils.isEmpty(resultValue)){
                                                    resultValue+=",";
                                                }
                                                resultValue += value;
                                            }
                                            field.valueSelected = resultValue;
                                            text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                                        }
                                    }
                                });
                    }
                });
                mResultViews.add(buttonView);
                return mItemLayout;
            }
        }
        return null;
    }

    /**
     * Tests whether option appears in selected, ignoring case. A null or empty array gives false.
     */
    private boolean findOption(String option,String[] selected){
        if(selected == null || selected.length == 0){
            return false;
        }
        for(int i = 0; i < selected.length; i++){
            String value = selected[i];
            if(value.equalsIgnoreCase(option)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the progress view that getBeneficiaries leaves showing while the list is open.
        showProgressDialog(false);
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_BENEFECIARY) {
                if (mMemberBeneficiaries != null) {
                    // The list screen returns the position as a string, so "2" selects the third
                    // beneficiary of mMemberBeneficiaries.
                    int idSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    beneficiarySelected = mMemberBeneficiaries.get(idSelected);
                    if (beneficiarySelected != null) {
                        nameParticipant.setText(String.format(getString(R.string.name_participant), beneficiarySelected.name));
                        // The button for switching back to the member appears only after a
                        // beneficiary has been picked.
                        changeParticipantMember.setVisibility(View.VISIBLE);
                    }
                }
            }
            if(requestCode == REQUEST_FIELD){
                String id = data.getStringExtra("PARAM_ID_FOR_RESULT");
                String values = data.getStringExtra("VALUES_PARAM");
                if(TextUtils.isEmpty(id)){
                    return;
                }
                // Every field with a matching id receives the values. The repaint then shows them,
                // because rows are rebuilt from valueSelected.
                for(int i = 0; i < mEvent.fields.size(); i++){
                    ClubField field = mEvent.fields.get(i);
                    if(field.id.equals(id)){
                        field.valueSelected = values;
                    }
                }
                repaintFields();
            }
        }
    }

    /**
     * Bound by method name to the changeParticipant view. It fetches the beneficiaries in the
     * background, and that fetch then opens the list.
     */
    @Click
    public void changeParticipant(){
        getBeneficiaries();
    }

    /**
     * Switches back to the member. Clearing beneficiarySelected makes setEvent leave out
     * IDSocioBeneficiario and makes startPayActivity use the member's name.
     */
    @Click
    public void changeParticipantMember(){
        if(mMember == null){
            return;
        }
        changeParticipantMember.setVisibility(View.GONE);
        beneficiarySelected = null;
        nameParticipant.setText(String.format(getString(R.string.name_participant), mMember.memberName));
    }

    /**
     * checkFields(true) copies the typed text and stops on the first empty required field, so only
     * a complete form is sent.
     */
    @Click
        public void sendButton(){
        if(checkFields(true)){
            setEvent();
        }
    }

    /**
     * Runs off the UI thread under the id "setEvent". It posts the key, the action, the member and
     * event ids, the optional beneficiary id and the form values. When status is true it goes to
     * payment or to the events screen. A false status shows nothing and only hides the progress
     * view, while a thrown error shows a dialog.
     */
    @Background(id = "setEvent")
    public void setEvent(){
        if(mMember == null){
            return;
        }
        if(mEvent == null){
            return;
        }
        showProgressDialog(true);
        try {
            MultiValueMap<String,String> map = new LinkedMultiValueMap<>();
            map.add("key",serverKey);
            map.add("action", serverActionSetEvent);
            map.add("IDSocio", mMember.idMember);
            map.add("IDEvento", mEvent.idEvent);
            // The beneficiary id is sent only when someone other than the member takes part.
            if(beneficiarySelected != null)
                map.add("IDSocioBeneficiario", beneficiarySelected.id);
            // The form values come from mEvent's fields, into which sendButton has just copied the
            // typed text.
            map.add("ValoresFormulario",mEvent.getValuesForm());
            ClubServerResponse<PayResponse> response = service.sendPostPayEventAction(this, map);
            if (response.status) {
                // isAllowPay decides whether the registration continues to payment or ends here.
                if (mEvent.isAllowPay())
                    startPayActivity(response.data);
                else {
                    Intent intent = new Intent(this, ClubMainNavigationActivity.class);
                    // CLEAR_TOP removes activities above an existing main navigation instance, and
                    // the extra tells that screen to open the member's events.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY,ClubMainNavigationActivity.MY_EVENTS_LAUNCH_ACTIVITY);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached on every path that does not leave the screen, including a false status and
        // caught errors.
        showProgressDialog(false);

    }

    /**
     * Builds a summary text and the post parameters for paying this registration, passes them to
     * the PayManager singleton, and opens main navigation on its pay screen. A null response
     * returns without doing anything, so the form stays open.
     */
    private void startPayActivity(PayResponse response){
        if(response == null){
            return;
        }

        String memberName = mMember.memberName;
        // The summary names the beneficiary when one is picked, otherwise the member.
        if(beneficiarySelected != null){
            memberName = beneficiarySelected.name;
        }
        String formFields = "";
        if(mEvent.fields != null){
            for(final ClubField field : mEvent.fields){
                // Adds one "name:value" line per field, titles included; a Size field set to M
                // adds "Size:M\n".
                formFields+=field.name +":"+field.valueSelected+"\n";
            }
        }
        // event_final_text takes the title, the participant name, the field lines and the pay
        // message, in that order.
        String resumeText = String.format(getString(R.string.event_final_text),
                mEvent.title,
                memberName,
                formFields,
                mEvent.messagePayInscription);

        MultiValueMap<String, Object> paramsPost = new LinkedMultiValueMap<>();
        paramsPost.add("action", setPayEvent);
        // response.id names the registration just created, and it is posted with the setPayEvent
        // action.
        paramsPost.add("IDEventoRegistro", response.id);
        HashMap<String, String> paramsHash = null;
        // Turns the server's key/value pairs into a map, where a repeated key keeps its last
        // value. With no pairs the map stays null.
        if(response.paramPost != null){
            paramsHash = new HashMap<>();
            for(PayPostParams param : response.paramPost){
                paramsHash.put(param.key,param.value);
            }
        }
        PayManager.getInstance().initPay(mEvent.payTypes, resumeText,
                "" + response.valueTotal, paramsPost, paramsHash, ClubMainNavigationActivity.MY_EVENTS_LAUNCH_ACTIVITY);
        Intent intent = new Intent(this,ClubMainNavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY,ClubMainNavigationActivity.PAY_LAUNCH_ACTIVITY);
        startActivity(intent);
        finish();
    }

    /**
     * Does two jobs in one pass. It copies each text-like field's typed text into valueSelected
     * and clears its error. When checkRequired is true it also stops at the first required
     * non-title field whose value is empty, shows a toast naming it and returns false. With false
     * it only copies and always returns true.
     */
    private boolean checkFields(boolean checkRequired){
        if(mEvent.fields == null){
            return true;
        }

        for(final ClubField field : mEvent.fields){
            if(field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())){
                // Found by matching the tag set in createView against the field id.
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin)getFieldViewById(field.id);
                editText.setError(null);
                field.valueSelected = editText.getText().toString();
            }

            if(!field.type.equalsIgnoreCase(ClubFieldType.TITLE.toString())
                    && checkRequired
                    && field.isRequired()
                    && TextUtils.isEmpty(field.valueSelected)){
                showToastMesagge(getString(R.string.empty_field)+" "+field.name);
                return false;
            }
        }
        return true;
    }

    /**
     * Scans mResultViews in order and returns the first edit text whose tag equals IdField. It
     * returns null when none matches or the list has not been built.
     */
    public View getFieldViewById(String IdField){
        if(mResultViews != null){
            for(View view : mResultViews){
                if(view instanceof EditViewSFUIDisplayThin){
                    EditViewSFUIDisplayThin text = (EditViewSFUIDisplayThin)view;
                    if(text.getTag().equals(IdField)){
                        return (EditViewSFUIDisplayThin)view;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs off the UI thread and asks the service for the member's beneficiaries for events. On
     * success it stores the list and calls showBeneficiaries, returning early so the progress view
     * stays up until onActivityResult hides it. A null member or a null list shows
     * server_not_found.
     */
    @Background(id = "getBeneficiaries")
    public void getBeneficiaries(){
        if(mMember == null){
            return;
        }
        showProgressDialog(true);
        try {
            ClubReservationMember member = service.getBeneficiaries(this, mMember.idMember,"evento","","");
            if(member != null && member.beneficiaries != null){
                mMemberBeneficiaries = member.beneficiaries;
                showBeneficiaries();
                return;
            }
            else{
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    /**
     * Runs on the UI thread because it starts the list screen. The names array matches the list
     * index for index, so the returned position maps back to a beneficiary. An empty list only
     * hides the progress view.
     */
    @UiThread
    public void showBeneficiaries(){

        if(mMemberBeneficiaries != null && mMemberBeneficiaries.size() > 0){
            String[] names = new String[mMemberBeneficiaries.size()];
            for(int i = 0; i < mMemberBeneficiaries.size(); i++){
                ClubReservationBeneficiary beneficiary = mMemberBeneficiaries.get(i);
                names[i] = beneficiary.name;
            }
            // No field id is passed; the result is recognised by its request code alone.
            showIntentList(this, names, null, REQUEST_BENEFECIARY);
        }
        else{
            showProgressDialog(false);
        }
    }
}
