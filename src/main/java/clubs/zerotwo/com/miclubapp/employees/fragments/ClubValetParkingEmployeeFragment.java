/*
 * Lets a club employee record that a valet-parked vehicle was received, either for a member picked
 * from a search screen or for a visitor entered by name and document number. Once views are bound,
 * init fetches a parking config on a background thread and uses its non-empty texts to relabel the
 * buttons and labels. Each receive button validates its own form into the shared s-fields and
 * memberSelected, then posts them as one action to the server, and a confirmed reply clears the
 * forms. A showDetail argument, or the list button, opens the list of requested vehicles.
 */
package clubs.zerotwo.com.miclubapp.employees.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.employees.activities.ClubSimpleMemberFilterActivity_;
import clubs.zerotwo.com.miclubapp.employees.activities.valetparking.ClubListValetParkingActivity_;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubBaseFragment;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.valetParking.ClubParkingConfig;

import java.io.IOException;
import java.util.HashMap;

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

@EFragment(R.layout.fragment_employee_valet_parking)
public class ClubValetParkingEmployeeFragment extends ClubBaseFragment {

    /**
     * Request code for the member search screen; onActivityResult matches on it to know the
     * returned extra is a ClubMember.
     */
    private static final int SHOW_FILTER_MEMBER = 200;


    @ViewById
    ViewGroup parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    Button setMember;


    @ViewById
    EditText plate;

    @ViewById
    EditText plate2;


    @ViewById
    EditText parkingNumber;

    @ViewById
    EditText parkingNumber2;

    @ViewById
    EditText name;

    @ViewById
    EditText documentnumber;


    @ViewById
    TextView labelMember;

    @ViewById
    TextView labelOther;


    @ViewById
    Button setMemberVehicle;

    @ViewById
    Button setOtherVehicle;



    /**
     * Null until getConfig succeeds; while it is null, setupButtonsInfo keeps the layout texts and
     * cleanFields falls back to a fixed string.
     */
    ClubParkingConfig config;


    @StringRes(R.string.action_set_receive_vehicle)
    String serverActionSetReceiveVehicle;

    @Bean
    ClubServiceClient service;

    /**
     * Written by the validate methods on the UI thread and read later by setValetParking on a
     * background thread, so validation has to run before each send.
     */
    String sPlate;
    String sParkingNumber;

    String sName;
    String sDocNumber;

    /**
     * Set from the search screen's result and cleared by cleanFields; validateVehicleMember
     * refuses a member send while it is null.
     */
    private ClubMember memberSelected;

    /**
     * The logged-in employee; its id goes into every send as IDUsuario, and a null value makes
     * setValetParking return without sending.
     */
    ClubMember mMemberEmployee;

    /**
     * Read from the arguments in onCreate; true means the fragment was opened for a specific
     * element.
     */
    private boolean showDetail;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        // Hands the base class this layout's root and progress view, so its progress helper acts
        // on them.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo();
        mMemberEmployee = mContext.getMemberInfo(null);


        // Runs through the UI thread, which then starts getConfig as a background task, so the
        // network call stays off the main thread.
        getUIConfig();

    }


    @UiThread
    public void getUIConfig() {
        getConfig();

    }

    @Background(id = "getConfig")
    public void getConfig() {

        // The background task may start after the fragment was detached; without an activity the
        // service call cannot run, so it returns before showing progress.
        if (getActivity() == null || !isAdded() ) {
            return;
        }

        showProgressDialog(true);

        // Each of the three failures is only printed; config is left unchanged and the progress
        // indicator is still hidden below.
        try {
            config = service.getParkingConfig(getActivity());
            setupButtonsInfo();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClubServiceClient.TimeOutException e) {
            e.printStackTrace();
        } catch (ClubServiceClient.ServerDataException e) {
            e.printStackTrace();
        }

        showProgressDialog(false);

    }

    @UiThread
    public void setupButtonsInfo(){

        // A failed fetch keeps the layout's own texts. Each text below is replaced only when its
        // config value is non-empty, so a blank value keeps the default.
        if(config==null){
            return;
        }

        if(!TextUtils.isEmpty(config.labelReceiveMember)){
            labelMember.setText(config.labelReceiveMember);
        }

        if(!TextUtils.isEmpty(config.findMemberButton)){
            setMember.setText(config.findMemberButton);
        }

        if(!TextUtils.isEmpty(config.receiveButtonMember)){
            setMemberVehicle.setText(config.receiveButtonMember);
        }

        if(!TextUtils.isEmpty(config.labelReciveOther)){
            labelOther.setText(config.labelReciveOther);
        }

        if(!TextUtils.isEmpty(config.receiveButtonOther)){
            setOtherVehicle.setText(config.receiveButtonOther);
        }



    }

    @Click
    public void setMember(){
        // The search screen reports back through onActivityResult with SHOW_FILTER_MEMBER.
        Intent intent = new Intent(getActivity(), ClubSimpleMemberFilterActivity_.class);
        startActivityForResult(intent, SHOW_FILTER_MEMBER);
    }


    @Click
    public void setMemberVehicle(){
        // Validation fills sPlate and sParkingNumber from the member form, so it must run before
        // the background send reads them.
        if(validateVehicleMember()){
            setValetParking(true);
        }
    }


    @Click
    public void setOtherVehicle(){
        // Same for the visitor form, which also fills sName and sDocNumber.
        if(validateOtherVehicle()){
            setValetParking(false);

        }
    }


    @Click
    public void showParkings() {
        goToRequestedVehicles();
    }

    @Background(id = "setValetParking")
    public void setValetParking(boolean isMemberVehicle) {

        if(mMemberEmployee==null){
            return;
        }

        showProgressDialog(true);

        try {

            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();
            // Both forms send action, employee id, parking number and plate; a member send adds
            // IDSocio, a visitor send adds Cedula and Nombre instead. A visitor send thus carries
            // action, IDUsuario, Cedula, Nombre, NumeroParqueadero and Placa.
            parameters.add("action", serverActionSetReceiveVehicle);

            parameters.add("IDUsuario", mMemberEmployee.idMember);

            if(isMemberVehicle){
                parameters.add("IDSocio", memberSelected.idMember);

            }else{
                parameters.add("Cedula", sDocNumber);
                parameters.add("Nombre", sName);
            }

            parameters.add("NumeroParqueadero", sParkingNumber);
            parameters.add("Placa", sPlate);


            ClubServerResponse responseData = service.sendPostAction(getActivity(),parameters);
            // A null response shows nothing; a false status throws ServerDataException, whose
            // message is shown below. Both keep the fields, so the employee can retry.
            if(responseData!=null) {

                if (responseData.status) {

                    // The forms are cleared only when the employee taps OK on the success message.
                    showMessageOneButton(responseData.message,R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            cleanFields();
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });

                }
            }

        } catch (IOException ioe) {
            // Network and timeout failures show the same generic message; for rejected data the
            // server's own message is shown.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException ioe) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException ioe) {
            showDialogResponse(ioe.getMessage());
        }

        // Reached after success and after every handled exception, so the indicator is hidden in
        // each of these cases.
        showProgressDialog(false);
    }


    @UiThread
    public void cleanFields(){
        // Both forms are cleared, since either one may have been the one sent.
        name.setText("");
        documentnumber.setText("");
        plate.setText("");
        parkingNumber.setText("");
        plate2.setText("");
        parkingNumber2.setText("");

        // Chooses the search button text the same way setupButtonsInfo does, with a fixed string
        // when the config has none.
        if(config != null && !TextUtils.isEmpty(config.findMemberButton)){
            setMember.setText(config.findMemberButton);
        }else{
            setMember.setText(getString(R.string.select_member_vehicle));
        }

        // A later member send then fails validation until a new member is picked.
        memberSelected = null;


    }


    /**
     * Checks plate, then parking number, then the selected member, stopping at the first failure
     * so only one field shows an error. For example, plate "ABC123" with an empty parking number
     * sets sPlate, marks parkingNumber and returns false. Each error is cleared just before its
     * own check.
     */
    private boolean validateVehicleMember() {

        // Reset errors.
        plate.setError(null);
        sPlate = plate.getText().toString();
        if (TextUtils.isEmpty(sPlate)) {
            plate.setError(getString(R.string.empty_field));
            return false;
        }

        parkingNumber.setError(null);
        sParkingNumber = parkingNumber.getText().toString();
        if (TextUtils.isEmpty(sParkingNumber)) {
            parkingNumber.setError(getString(R.string.empty_field));
            return false;
        }

        if(memberSelected==null){
            showToastMesagge(getString(R.string.member_can_not_be_null));
            return false;
        }


        return true;
    }

    /**
     * Same first-failure order over the visitor form: plate2, parkingNumber2, name,
     * documentnumber. It writes the same sPlate and sParkingNumber as the member form, so the last
     * validated form wins.
     */
    private boolean validateOtherVehicle() {

        // Reset errors.

        plate2.setError(null);
        sPlate = plate2.getText().toString();
        if (TextUtils.isEmpty(sPlate)) {
            plate2.setError(getString(R.string.empty_field));
            return false;
        }

        parkingNumber2.setError(null);
        sParkingNumber = parkingNumber2.getText().toString();
        if (TextUtils.isEmpty(sParkingNumber)) {
            parkingNumber2.setError(getString(R.string.empty_field));
            return false;
        }

        name.setError(null);
        sName = name.getText().toString();
        if (TextUtils.isEmpty(sName)) {
            name.setError(getString(R.string.empty_field));
            return false;
        }

        documentnumber.setError(null);
        sDocNumber = documentnumber.getText().toString();
        if (TextUtils.isEmpty(sDocNumber)) {
            documentnumber.setError(getString(R.string.empty_field));
            return false;
        }

        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hidden on every return, whatever the request or result.
        showProgressDialog(false);

        // A cancelled search leaves memberSelected and the button text as they were.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case SHOW_FILTER_MEMBER:
                    // Reads the chosen ClubMember from this key; a null extra clears the previous
                    // selection but keeps the button text.
                    memberSelected = (ClubMember) data.getParcelableExtra("REQUEST_FIELD_EXTRA");
                    if(memberSelected!=null){
                        setMember.setText(memberSelected.memberName);
                    }
                    break;

            }

        }

    }


    /**
     * Builds the concrete subclass with only a showDetail flag, true when params maps "idElement"
     * to a non-empty string. For example, {"idElement": "15"} gives true, while null params, a
     * missing key or "" give false. Other entries in params are ignored.
     */
    public static ClubValetParkingEmployeeFragment_ newInstance(HashMap<String, Object> params) {

        ClubValetParkingEmployeeFragment_ fragment = new ClubValetParkingEmployeeFragment_();

        if (params == null) {
            params = new HashMap<>();
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("showDetail", !TextUtils.isEmpty((String) params.get("idElement")));

        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // With showDetail set, the vehicle list opens at creation, before this fragment's views
        // exist.
        if (getArguments() != null) {
            showDetail = getArguments().getBoolean("showDetail");
            if (showDetail) {

                goToRequestedVehicles();

            }
        }
    }

    private void goToRequestedVehicles() {
        Intent intent = new Intent(getActivity(), ClubListValetParkingActivity_.class);
        // Opens the list without asking for a result, so onActivityResult never sees it.
        startActivity(intent);
    }

    /**
     * Each lifecycle override below only delegates to the base class.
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
}
