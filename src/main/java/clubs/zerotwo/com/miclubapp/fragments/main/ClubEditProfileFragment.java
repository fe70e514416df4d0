/*
 * Shows the signed-in member's photo and a form built from the profile fields the server sends,
 * then posts the edited values back. On setup the cached member is read first. A background login
 * with the stored email and password then refreshes the member and its field list, and a UI-thread
 * step draws the photo and rebuilds one input view per field. Each input view is tagged with its
 * field's id and kept in mResultViews, so checkFields can find it again, copy the user's entries
 * into the field objects and check required ones. The send button asks for confirmation, then
 * setProfile posts every field through getValuesForm and reloads the member when the save
 * succeeds.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubChagePhotoUserActivity_;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubFieldType;

import com.nostra13.universalimageloader.core.ImageLoader;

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

@EFragment(R.layout.fragment_club_edit_profile)
public class ClubEditProfileFragment extends ClubBaseFragment {

    /**
     * Sent as the "action" parameter by setProfile.
     */
    @StringRes(R.string.action_set_profile)
    String serverActionSetProfile;

    @Bean
    ClubServiceClient service;

    /**
     * The member being edited. It starts as the cached copy from mContext and is replaced by each
     * successful login; getMemberInfo and setProfile do nothing while it is null.
     */
    ClubMember member;

    /**
     * Profile field definitions, each with a type, its options in values and the current answer in
     * valueSelected. createView reads valueSelected, and checkFields or the date and time pickers
     * write it back. This stays null until a login returns a member with fieldsProfile, and until
     * then no form is drawn.
     */
    List<ClubField> fields;
    /**
     * Input view of each drawn field (edit text, picker button, radio group or checkbox
     * container), in field order and tagged with the field id. It is replaced by a new list on
     * each repaint.
     */
    List<View> mResultViews;

    @ViewById
    ImageView imageViewPrev;
    @ViewById
    LinearLayout parentFieldsLayout;
    @ViewById
    ProgressBar progressPhoto;
    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;


    private OnFragmentInteractionListener mListener;

    @Override
    @AfterViews
    protected void init(){
        // After super.init, points the base class's layout and progress-view fields at this
        // layout's own views for the base class to use.
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo();
        // Shows the cached member first; getUIMemberInfo then refreshes it from the server.
        member = mContext.getMemberInfo(null);
        getUIMemberInfo();
    }

    /**
     * Starts a full refresh with refreshDataOnly false, so the form is redrawn once the data
     * arrives.
     */
    @UiThread
    public void getUIMemberInfo(){
        getMemberInfo(false);
    }

    /**
     * Runs on a background thread. It logs in again with the stored credentials to get the latest
     * member and fields, then hands over to setupMemberInfo on the UI thread. A connection,
     * time-out or server-data error only shows a dialog, and setupMemberInfo still runs with
     * whatever member and fields were held before.
     */
    @Background(id = "getMemberInfo")
    public void getMemberInfo(boolean refreshDataOnly){

        // The fragment may be detached by the time the background task runs, and without an
        // activity the stored credentials can't be read.
        if(getActivity() == null){
            return;
        }

        if(member == null){
            return;
        }

        showProgressDialog(true);
        String email = mContext.getEmailUser(getActivity());
        String pwd = mContext.getPwdUser(getActivity());

        // Without both stored credentials no login is tried and setupMemberInfo is not reached.
        if(TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)){
            return;
        }

        try {

            // If login returns null, the cached member is kept, so setupMemberInfo still has one.
            ClubMember loggedMember = service.loginUser(getActivity(), email, pwd);
            if (loggedMember != null) {
                member = loggedMember;

                // A member without fieldsProfile leaves the earlier field list in place.
                if (member.fieldsProfile != null) {
                    fields = member.fieldsProfile;
                }
            }


        } catch (IllegalStateException e) {
            // An IllegalStateException is only printed; no dialog is shown for it.
            e.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException sdex) {
            showDialogResponse(sdex.getMessage());
        }

        setupMemberInfo(refreshDataOnly);

    }

    @UiThread
    public void setupMemberInfo(boolean refreshDataOnly){
        showProgressDialog(false);
        // Loads the photo only when the member has a URL; progressPhoto is handed to the loading
        // listener.
        if(!TextUtils.isEmpty(member.photoUrl))
            ImageLoader.getInstance()
                .displayImage(member.photoUrl, imageViewPrev,
                        options,
                        new ClubSimpleImageLoadingListener(progressPhoto));

        // Ids serve as view tags for finding each field's input again. When the first field has no
        // id, every field is numbered by position, so three fields get "0", "1" and "2". Only the
        // first field's id is checked.
        if(fields != null && fields.size() > 0 && fields.get(0) != null
                && TextUtils.isEmpty(fields.get(0).id)){
            for (int i = 0; i < fields.size(); i++){
                fields.get(i).id = i + "";
            }
        }

        // The host is told of every refresh. With refreshDataOnly true, as after a successful
        // save, the form is left as drawn. Without a listener the form is always redrawn.
        if(mListener != null){
            mListener.onChangeProfileSelected(refreshDataOnly);

            if(refreshDataOnly){
                return;
            }
        }

        repaintFields();
    }

    @Click
    public void changePhoto(){
        // Passes CHANGE_PHOTO_PROFILE so onActivityResult can tell this result apart.
        startActivityForResult(new Intent(getActivity(), ClubChagePhotoUserActivity_.class),
                CHANGE_PHOTO_PROFILE);
    }

    @UiThread
    public void repaintFields(){
        if (fields == null)
            return;

        // Clears the old views and starts a new mResultViews together, so lookups never find views
        // from an earlier draw. Fields whose type createView doesn't know are skipped.
        parentFieldsLayout.removeAllViews();
        mResultViews = new ArrayList<>();

        View content;
        for (int i = 0; i < fields.size(); i++) {
            content = createView(fields.get(i));
            if (content != null)
                parentFieldsLayout.addView(content);
        }
    }

    /**
     * Picks a layout by the field's type, compared without case against the ClubFieldType names.
     * It fills in the label and current answer, and enables input only when field.isAllowEdit() is
     * true. It then tags the input view with field.id and appends it to mResultViews. It returns
     * null with no activity or for an unknown type, and then nothing is added.
     */
    private View createView(ClubField field){

        if(getActivity() == null){
            return null;
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        RelativeLayout content;
        EditViewSFUIDisplayThin editText;
        Button button;
        if (field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString())) {
            content = (RelativeLayout) inflater.inflate(R.layout.item_poll_text_cell, null);
            setColor(content);
            editText = (EditViewSFUIDisplayThin) content.findViewById(R.id.editText);
            editText.setTag(field.id);
            TextViewSFUIDisplayThin namefield = (TextViewSFUIDisplayThin) content.findViewById(R.id.textView);
            namefield.setText(field.name);

            if( !TextUtils.isEmpty(field.valueSelected))
                editText.setText(field.valueSelected);

            editText.setEnabled(field.isAllowEdit());
            mResultViews.add(editText);
            return content;
        }
        else if (field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())) {
            content = (RelativeLayout) inflater.inflate(R.layout.item_poll_textarea_cell, null);
            setColor(content);
            editText = (EditViewSFUIDisplayThin) content.findViewById(R.id.editText);
            editText.setTag(field.id);
            TextViewSFUIDisplayThin namefield = (TextViewSFUIDisplayThin) content.findViewById(R.id.textView);
            namefield.setText(field.name);

            if( !TextUtils.isEmpty(field.valueSelected))
                editText.setText(field.valueSelected);

            editText.setEnabled(field.isAllowEdit());

            mResultViews.add(editText);
            return content;
        }
        else if (field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())) {
            content = (RelativeLayout) inflater.inflate(R.layout.item_poll_text_cell, null);
            setColor(content);
            editText = (EditViewSFUIDisplayThin) content.findViewById(R.id.editText);
            editText.setTag(field.id);
            // Accepts signed decimal numbers such as -3.5.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            TextViewSFUIDisplayThin namefield = (TextViewSFUIDisplayThin) content.findViewById(R.id.textView);
            namefield.setText(field.name);

            if( !TextUtils.isEmpty(field.valueSelected))
                editText.setText(field.valueSelected);

            editText.setEnabled(field.isAllowEdit());

            mResultViews.add(editText);
            return content;
        }
        else if (field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())) {
            content = (RelativeLayout) inflater.inflate(R.layout.item_poll_text_cell, null);
            setColor(content);
            editText = (EditViewSFUIDisplayThin) content.findViewById(R.id.editText);
            editText.setTag(field.id);
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            TextViewSFUIDisplayThin namefield = (TextViewSFUIDisplayThin) content.findViewById(R.id.textView);
            namefield.setText(field.name);

            if( !TextUtils.isEmpty(field.valueSelected))
                editText.setText(field.valueSelected);

            editText.setEnabled(field.isAllowEdit());

            mResultViews.add(editText);
            return content;
        }
        else if (field.type.equalsIgnoreCase(ClubFieldType.DATE.toString())) {
            // Date and time fields show a button plus a label. The picked value goes straight into
            // field.valueSelected, so checkFields needs no view lookup for them.
            content = (RelativeLayout) inflater.inflate(R.layout.item_poll_button, null);
            setColor(content);
            TextView namefield = (TextView) content.findViewById(R.id.name);
            namefield.setText(field.name);
            button = (Button) content.findViewById(R.id.sendButton);
            final TextView text = (TextView) content.findViewById(R.id.textView);
            if( !TextUtils.isEmpty(field.valueSelected))
                text.setText(String.format(getString(R.string.value_selected),
                        field.valueSelected));

            button.setTag(field.id);

            // Without edit rights no click listener is set, so the button does nothing and the
            // shown value stays.
            if(field.isAllowEdit()) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showTimePickerDialog(new DateDialogFragmentListener() {
                            @Override
                            public void onDateSelected(int year, int month, int dayOfMonth) {
                                // The base class helper turns the picked year, month and day into
                                // the stored string, and the label is updated to match.
                                field.valueSelected = getStringDateFormat(year, month, dayOfMonth);
                                text.setText(String.format(getString(R.string.value_selected),
                                        field.valueSelected));
                            }
                        });
                    }
                });
            }
            mResultViews.add(button);
            return content;
        }
        else if (field.type.equalsIgnoreCase(ClubFieldType.TIME.toString())) {
            content = (RelativeLayout) inflater.inflate(R.layout.item_poll_button, null);
            setColor(content);
            TextView namefield = (TextView) content.findViewById(R.id.name);
            namefield.setText(field.name);

            button = (Button) content.findViewById(R.id.sendButton);
            final TextView text = (TextView) content.findViewById(R.id.textView);

            if( !TextUtils.isEmpty(field.valueSelected))
                text.setText(String.format(getString(R.string.value_selected),
                        field.valueSelected));

            button.setTag(field.id);
            // As with dates, no listener is set when editing is not allowed.
            if(field.isAllowEdit()) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showHourPickerDialog(new TimeDialogFragmentListener() {
                            @Override
                            public void onHourSelected(int hour, int minute) {
                                // The base class helper formats hour and minute into the stored
                                // string.
                                field.valueSelected = getStringHourFormat(hour, minute);
                                text.setText(String.format(getString(R.string.value_selected),
                                        field.valueSelected));
                            }
                        });
                    }
                });
            }
            mResultViews.add(button);
            return content;
        }
        else if (field.type.equalsIgnoreCase(ClubFieldType.SELECT.toString())
                || field.type.equalsIgnoreCase(ClubFieldType.RADIO.toString())) {
            content = (RelativeLayout) inflater.inflate(R.layout.item_poll_single_choice_cell, null);
            setColor(content);
            RadioGroup radioGroup = (RadioGroup) content.findViewById(R.id.myRadioGroup);
            // Options come from splitting values on commas without trimming, so "Yes, No" gives
            // "Yes" and " No". Each radio button's id is its option index, which checkFields maps
            // back to a value.
            String[] values = field.values.split(",");
            RadioButton rdbtn;
            for (int i = 0; i < values.length; i++) {
                rdbtn = new RadioButton(getActivity());
                rdbtn.setText(values[i]);
                rdbtn.setId(i);
                // Pre-checks the option that exactly equals the saved answer; the match is
                // case-sensitive.
                if(!TextUtils.isEmpty(field.valueSelected)
                        && field.valueSelected.equals(values[i])){
                    rdbtn.setChecked(true);
                }
                rdbtn.setEnabled(field.isAllowEdit());
                radioGroup.addView(rdbtn);
            }
            TextView namefield = (TextView) content.findViewById(R.id.name);
            namefield.setText(field.name);

            radioGroup.setTag(field.id);
            mResultViews.add(radioGroup);

            return content;
        }
        else if (field.type.equalsIgnoreCase(ClubFieldType.CHECKBOX.toString())) {
            content = (RelativeLayout) inflater.inflate(R.layout.item_poll_multiple_choice_cell, null);
            setColor(content);
            LinearLayout myCheckGroup = (LinearLayout) content.findViewById(R.id.myCheckGroup);

            String[] values = field.values.split(",");
            CheckBox chkBox;
            // The saved answer is a comma-separated list of checked options. For example,
            // "Red,Blue" checks the first and third boxes of "Red,Green,Blue".
            String[] valuesSelected = null;
            if( !TextUtils.isEmpty(field.valueSelected))
               valuesSelected = field.valueSelected.split(",");

            boolean isInclude;
            for (int i = 0; i < values.length; i++) {
                chkBox = new CheckBox(getActivity());
                chkBox.setText(values[i]);
                chkBox.setId(i);
                if (valuesSelected != null) {
                    isInclude = false;
                    for (String value : valuesSelected) {
                        if (values[i].equals(value)) {
                            isInclude = true;
                            break;
                        }
                    }

                    if (isInclude) {
                        chkBox.setChecked(true);
                    }
                }

                chkBox.setEnabled(field.isAllowEdit());
                myCheckGroup.addView(chkBox);
            }
            TextView namefield = (TextView) content.findViewById(R.id.name);
            namefield.setText(field.name);

            myCheckGroup.setTag(field.id);

            mResultViews.add(myCheckGroup);

            return content;
        }

        return null;
    }

    /**
     * Copies each field's on-screen state into field.valueSelected, in field order. With
     * doShowToast true, the first required field left empty shows a toast and returns false, and
     * fields after it are not read back. A null or empty field list returns false, so nothing can
     * be sent.
     */
    private boolean checkFields(boolean doShowToast){
        if(fields == null || fields.size() <= 0)
            return false;

        EditViewSFUIDisplayThin editText;
        RadioGroup radioGroup;
        LinearLayout myCheckGroup;
        for (ClubField field : fields) {
            if (field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())) {
                editText = (EditViewSFUIDisplayThin) getFieldViewById(field.id);
                // Clears any earlier error mark before reading the text.
                editText.setError(null);
                field.valueSelected = editText.getText().toString();
            }

            if (field.type.equalsIgnoreCase(ClubFieldType.SELECT.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.RADIO.toString())) {

                radioGroup = (RadioGroup) getFieldViewById(field.id);
                // This is -1 when nothing is checked; no index matches, so valueSelected keeps its
                // earlier value. With options "A,B,C" and the second one checked, the id is 1 and
                // the value becomes "B".
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                String[] values = field.values.split(",");
                for (int i = 0; i < values.length; i++) {
                     if(i == checkedRadioButtonId){
                         field.valueSelected = values[i];
                         break;
                     }
                }

            }

            if (field.type.equalsIgnoreCase(ClubFieldType.CHECKBOX.toString())) {
                myCheckGroup = (LinearLayout) getFieldViewById(field.id);
                CheckBox chkbox;
                // Joins the texts of checked boxes with commas, in display order. With Red and
                // Blue checked from "Red,Green,Blue" this gives "Red,Blue"; with none checked it
                // gives an empty string.
                String values = "";
                for (int i = 0; i < myCheckGroup.getChildCount(); i++) {
                    chkbox = (CheckBox) myCheckGroup.getChildAt(i);
                    if (chkbox.isChecked()) {
                        if(!TextUtils.isEmpty(values))
                         values += ",";

                        values += chkbox.getText().toString();
                    }
                }
                field.valueSelected = values;
            }

            if(doShowToast){
                if(fields != null && fields.size() > 0 )
                {
                    if(field.isRequired()){
                        if(field.valueSelected == null || TextUtils.isEmpty(field.valueSelected))
                        {
                            showToastMesagge(getString(R.string.empty_field) + " " + field.name);
                            return false;
                        }
                    }
                }
            }

        }
        return true;
    }

    /**
     * Scans mResultViews for the input view whose tag equals id. Only edit texts, radio groups and
     * other LinearLayouts are matched, so date and time buttons are never returned. It returns
     * null when no view matches or nothing has been drawn.
     */
    public View getFieldViewById(String id) {
        EditViewSFUIDisplayThin editText;
        RadioGroup radioGroup;
        LinearLayout myCheckGroup;
        if(mResultViews != null){
            for (View v : mResultViews) {
                if(v instanceof EditViewSFUIDisplayThin) {
                    editText = (EditViewSFUIDisplayThin) v;
                    if(editText.getTag().equals(id))
                        return editText;
                }
                else if(v instanceof RadioGroup) {
                    radioGroup = (RadioGroup) v;
                    if(radioGroup.getTag().equals(id))
                        return radioGroup;
                }
                else if(v instanceof LinearLayout) {
                    myCheckGroup = (LinearLayout) v;
                    if(myCheckGroup.getTag().equals(id))
                        return myCheckGroup;
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        showProgressDialog(false);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == CHANGE_PHOTO_PROFILE) {
                callHome(false);
            }

        } else {
            if (requestCode == CHANGE_PHOTO_PROFILE) {
                mIsStateAlreadySaved = false;
                String message = mContext.getPhotoErrorMessage();
                if(TextUtils.isEmpty(message)){
                    showMessageOneButton(getString(R.string.acitivity_change_user_photo_can_not_changed),
                            R.string.confirm_button, null);
                }
                else {
                    showMessageOneButton(message,
                            R.string.confirm_button, null);
                }

            }
        }
    }

    /**
     * Returns the generated subclass with an empty argument bundle.
     */
    public static ClubEditProfileFragment_ newInstance() {
        ClubEditProfileFragment_ fragment = new ClubEditProfileFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ClubEditProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * These lifecycle overrides only pass through to the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Click
    public void sendButton() {

        if(checkFields(true)){

            showMessageTwoButton(getString(R.string.confirm_edit_profile_form),
                    R.string.dialog_ok,
                    R.string.dialog_cancel,
                    new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            setProfile();
                        }

                        @Override
                        public void doButtonNegative() {
                        }
                    });

        }


    }

    /**
     * Posts the action name, the member id under the key mContext supplies, and all field values
     * under "Campos". Only a response with status true shows its message, and confirming it calls
     * callHome(true). That reloads the member and tells the host without redrawing the form.
     * Errors show a dialog, and the progress is hidden on every path that reaches the end.
     */
    @Background(id = "setProfile")
    public void setProfile(){

        if(member == null){
            return;
        }

        showProgressDialog(true);

        try {
            MultiValueMap<String, String> paramsDataWs = new LinkedMultiValueMap<>();
            paramsDataWs.add("action", serverActionSetProfile);
            paramsDataWs.add(mContext.getKeyParamWSUserId(), member.idMember);
            paramsDataWs.add("Campos", getValuesForm());


            ClubServerResponse response = service.sendPostAction(getActivity(), paramsDataWs);
            if (response.status) {

                showMessageOneButton(response.message,
                        R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                callHome(true);
                            }
                            @Override
                            public void doButtonNegative() {
                            }
                        });

            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException sdex) {
            showDialogResponse(sdex.getMessage());
        }

        showProgressDialog(false);

    }

    /**
     * Wraps the getProfileDataPost text of each field in brackets, comma-separated in field order.
     * Two fields giving a and b yield "[a,b]"; a null or empty list yields "[]".
     */
    public String getValuesForm(){
        if(fields == null)
            return  "[]";

        String result = "[";
        for (ClubField f : fields) {
            if(!result.equals("["))
                result += ",";

            result += f.getProfileDataPost();
        }
        result += "]";

        return result;
    }

    /**
     * Request code for the photo activity, matched in onActivityResult.
     */
    public static int CHANGE_PHOTO_PROFILE = 907;

    /**
     * Starts a background member reload. With refreshDataOnly true and a listener attached, the
     * form is not redrawn.
     */
    public void callHome(boolean refreshDataOnly){
        getMemberInfo(refreshDataOnly);
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, otherwise attaching throws.
     * This means setupMemberInfo normally has a listener.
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
      * Implemented by the host activity. It is called after each member reload with that reload's
      * refreshDataOnly flag.
      */
     public interface OnFragmentInteractionListener {
         void onChangeProfileSelected(boolean refreshDataOnly);
      }

}
