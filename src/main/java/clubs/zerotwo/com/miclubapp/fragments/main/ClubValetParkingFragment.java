/*
 * Lets a member ask for their parked vehicles to be brought out or cancel that request, both for
 * their own plates and for a plate typed in for someone else. After the views are bound, init
 * triggers getConfig on a background thread, which loads the parking configuration, relabels the
 * shared buttons, and then starts getMemberPlates to load and draw the member's vehicles. Requests
 * and cancellations post a form carrying an action name, the member id, the plate and a
 * third-party flag. A success dialog then either reloads the list or toggles the third-party
 * section. The fields config, vehicles, member and sPlate are shared between the UI-thread and
 * background methods.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.valetParking.ClubMemberVehicle;
import clubs.zerotwo.com.miclubapp.wrappers.valetParking.ClubParkingConfig;

import java.io.IOException;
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

@EFragment(R.layout.fragment_valet_parking)
public class ClubValetParkingFragment extends ClubBaseFragment {


    /**
     * Passed to the base class as parentClubLayout in init.
     */
    @ViewById
    ViewGroup parentLayout;
    /**
     * Written by getMemberPlates on a background thread and read by paintVehicles; while it is
     * null nothing is drawn.
     */
    List<ClubMemberVehicle> vehicles;
    @Bean
    ClubServiceClient service;
    @ViewById
    View mServiceProgressView;

    @ViewById
    LinearLayout parentPlates;
    /**
     * The action names for requesting and cancelling are sent as the "action" form value.
     */
    @StringRes(R.string.action_set_request_vehicle)
    String serverActionSetReqVehicle;
    @StringRes(R.string.action_cancel_request_vehicle)
    String serverActionCancelReqVehicle;

    @ViewById
    ViewGroup cancelLayoutOther;
    @ViewById
    TextView timeOtherText;
    @ViewById
    Button cancelOtherVehicle;
    @ViewById
    TextView requestMemberText;
    @ViewById
    TextView requestOtherText;
    @ViewById
    EditText plate2;
    @ViewById
    Button setOtherVehicle;
    /**
     * Holds the third-party plate as last read by validateVehicleOther; cancelOtherVehicle cancels
     * this value and not whatever the field currently shows.
     */
    String sPlate;
    /**
     * Null until a getConfig call succeeds, so createView and setupButtonsInfo both check it.
     */
    ClubParkingConfig config;
    /**
     * Read once in init; setValetParking and cancelValetParking do nothing while it is null.
     */
    ClubMember member;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        // Hands this layout's parent and progress view to the base class before anything starts a
        // load.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        this.member = this.mContext.getMemberInfo(null);
        getUIConfig();
    }

    @UiThread
    public void getUIConfig() {
        // This method runs on the UI thread, but getConfig itself is dispatched to a background
        // thread.
        this.getConfig();
    }

    @Background(id = "getConfig")
    public void getConfig() {
        // Returns early when the fragment has no activity or is not added, because the service
        // call needs getActivity().
        if (getActivity() == null || !isAdded()) {
            return;
        }
        showProgressDialog(true);
        try {
            this.config = this.service.getParkingConfig(getActivity());
            // Buttons are relabelled only after a successful load; on an exception the trace is
            // printed and config keeps its previous value.
            this.setupButtonsInfo();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClubServiceClient.TimeOutException e) {
            e.printStackTrace();
        } catch (ClubServiceClient.ServerDataException e) {
            e.printStackTrace();
        }
        showProgressDialog(false);
        // The vehicle list is loaded after the configuration whether or not that load succeeded,
        // so rows can use the configured texts when they exist.
        this.getMemberPlates();
    }

    @Background(id = "getMemberPlates")
    public void getMemberPlates() {
        if (this.getActivity() == null) {
            return;
        }
        showProgressDialog(true);
        try {
            // The member id is read again from the context here rather than from this.member.
            vehicles = service.getVehiclesMember(getActivity(), this.mContext.getMemberInfo(null).idMember);
            paintVehicles();
        } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The progress view is hidden after success and after either caught error.
        showProgressDialog(false);
    }

    @UiThread
    public void paintVehicles() {
        if (vehicles == null) {
            return;
        }
        // All rows are removed before redrawing, so repeated loads and refreshes do not add
        // duplicates.
        parentPlates.removeAllViews();
        View view;
        for (final ClubMemberVehicle memberVehicle : vehicles) {
            // Only vehicles with status "Recibido", "Cancelado" or "Solicitado" get a row, in any
            // letter case; all other statuses are skipped.
            if (memberVehicle.status.equalsIgnoreCase("Recibido") ||
                    memberVehicle.status.equalsIgnoreCase("Cancelado") ||
                    memberVehicle.status.equalsIgnoreCase("Solicitado")
                    ) {
                view = createView(memberVehicle);
                if (view != null) {
                    this.parentPlates.addView(view);
                }
            }
        }
    }

    private View createView(final ClubMemberVehicle memberVehicle) {
        LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_valet_plate, null);
        // The new row gets the club colour through the base class helper.
        setColor(linearLayout);
        ((TextView) linearLayout.findViewById(R.id.plate)).setText(memberVehicle.plate);

        Button setButton = (Button) linearLayout.findViewById(R.id.setMemberVehicle);
        Button cancelButton = (Button) linearLayout.findViewById(R.id.cancelMemberVehicle);
        TextView timeText = (TextView) linearLayout.findViewById(R.id.timeText);
        Button finishButton = (Button) linearLayout.findViewById(R.id.finishService);
        LinearLayout cancelLayout = (LinearLayout) linearLayout.findViewById(R.id.cancelLayoutMember);

        // The configuration may be missing when loading it failed
        if (this.config != null) {
            // A configured text that is empty keeps the label from the item layout.
            if (!TextUtils.isEmpty(this.config.cancelButton)) {
                cancelButton.setText(this.config.cancelButton);
            }
            if (!TextUtils.isEmpty(this.config.cancelMessage)) {
                timeText.setText(this.config.cancelMessage);
            }
            if (!TextUtils.isEmpty(this.config.requestButton)) {
                setButton.setText(this.config.requestButton);
            }
        }

        // canBeCanceled picks one of two states: when it is true, the cancel button, cancel
        // layout, finish button and time text are shown and the request button is hidden; when it
        // is false, only the request button is shown.
        cancelButton.setVisibility(memberVehicle.canBeCanceled() ? View.VISIBLE : View.GONE);
        setButton.setVisibility(memberVehicle.canBeCanceled() ? View.GONE : View.VISIBLE);
        cancelLayout.setVisibility(memberVehicle.canBeCanceled() ? View.VISIBLE : View.GONE);
        finishButton.setVisibility(memberVehicle.canBeCanceled() ? View.VISIBLE : View.GONE);
        timeText.setVisibility(!memberVehicle.canBeCanceled() ? View.GONE : View.VISIBLE);


        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row always belongs to the member's own vehicle, so the member flag is true
                // here.
                setValetParking(true, memberVehicle.plate);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setConfirmCancel(true, memberVehicle.plate);
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The finish button makes no server call; it only reloads the list.
                getMemberPlates();
            }
        });

        return linearLayout;
    }

    @UiThread
    public void setupButtonsInfo() {
        // Without a configuration, the texts stay as defined in the layout.
        if (this.config == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.config.cancelButton)) {
            this.cancelOtherVehicle.setText(this.config.cancelButton);
        }
        if (!TextUtils.isEmpty(this.config.cancelMessage)) {
            this.timeOtherText.setText(this.config.cancelMessage);
        }
        if (!TextUtils.isEmpty(this.config.requestMessage)) {
            this.requestMemberText.setText(this.config.requestMessage);
        }
        if (!TextUtils.isEmpty(this.config.requestOtherMessage)) {
            this.requestOtherText.setText(this.config.requestOtherMessage);
        }
        if (!TextUtils.isEmpty(this.config.requestButtonOther)) {
            this.setOtherVehicle.setText(this.config.requestButtonOther);
        }
    }

    @Click
    public void setOtherVehicle() {
        // An empty plate shows an error on the field and sends nothing.
        if (validateVehicleOther()) {
            this.setValetParking(false, this.sPlate);
        } else {
            return;
        }
    }

    @Background(id = "setValetParking")
    public void setValetParking(final boolean member, final String plate) {
        if (this.member == null) {
            return;
        }
        showProgressDialog(true);
        try {
            MultiValueMap<String, String> bodyParams = new LinkedMultiValueMap<String, String>();
            bodyParams.add("action", this.serverActionSetReqVehicle);
            bodyParams.add("IDSocio", this.member.idMember);
            bodyParams.add("Placa", plate);
            // "N" marks one of the member's own vehicles and "S" marks a third-party plate.
            bodyParams.add("Tercero", member ? "N" : "S");
            ClubServerResponse serverResponse = service.sendPostAction(getActivity(), bodyParams);
            // A dialog appears only for a non-null response with status true; a response with
            // status false shows nothing.
            if (serverResponse != null) {
                if (serverResponse.status) {
                    this.showMessageOneButton(serverResponse.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            // Confirming the dialog reloads the list for an own vehicle, or for a
                            // third-party plate shows the cancel section in place of the request
                            // button.
                            if (member) {
                                getMemberPlates();
                            } else {
                                showOtherCancelation(true);
                            }
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
                }
            }
        } catch (IOException e) {
            // Connection failures and timeouts show the same generic message, while server data
            // errors show the exception's own message.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);

    }

    @UiThread
    public void setConfirmCancel(final boolean member, final String plate) {

        // The negative button only closes the dialog; cancelValetParking runs on confirmation.
        showMessageTwoButton(getString(R.string.cancel_vehicle_confirm), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                cancelValetParking(member, plate);
            }

            @Override
            public void doButtonNegative() {

            }
        });
    }

    @Click
    public void showParkings() {

    }

    @Click
    public void refreshList() {
        // Refresh reloads vehicles from the server and redraws the rows.
        getMemberPlates();
    }

    @Background(id = "cancelValetParking")
    public void cancelValetParking(final boolean member, final String plate) {
        if (this.member == null) {
            return;
        }
        // Covers a null sPlate as well, which occurs when cancelOtherVehicle runs before any plate
        // has been validated.
        if (TextUtils.isEmpty(plate)) {
            return;
        }
        showProgressDialog(true);
        try {
            MultiValueMap<String, String> bodyParams = new LinkedMultiValueMap<String, String>();
            bodyParams.add("action", this.serverActionCancelReqVehicle);
            bodyParams.add("IDSocio", this.member.idMember);
            bodyParams.add("Placa", plate);
            bodyParams.add("Tercero", member ? "N" : "S");
            ClubServerResponse serverResponse = service.sendPostAction(getActivity(), bodyParams);
            if (serverResponse != null) {
                if (serverResponse.status) {
                    this.showMessageOneButton(serverResponse.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            if (member) {
                                getMemberPlates();
                            } else {
                                // After a third-party cancellation, the request button comes back
                                // and the plate field is emptied.
                                showOtherCancelation(false);
                                cleanFields();
                            }
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
                }
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @UiThread
    public void showOtherCancelation(final boolean request) {
        // With true, the cancel section is shown and the request button hidden; with false, the
        // opposite.
        this.cancelLayoutOther.setVisibility(request ? View.VISIBLE : View.GONE);
        this.setOtherVehicle.setVisibility(request ? View.GONE : View.VISIBLE);
    }

    @Click
    public void cancelOtherVehicle() {
        setConfirmCancel(false, this.sPlate);
    }

    @Click
    public void finishOtherService() {
        // Finishing a third-party service only resets the screen and makes no server call.
        showOtherCancelation(false);
        cleanFields();
    }

    @UiThread
    public void cleanFields() {
        // Only the field is cleared; sPlate keeps the last validated plate.
        this.plate2.setText("");
    }

    private boolean validateVehicleOther() {
        // The old error is removed first, so a valid entry no longer shows an earlier error.
        this.plate2.setError(null);
        // The text is stored in sPlate even when it is empty.
        this.sPlate = this.plate2.getText().toString();
        if (TextUtils.isEmpty(this.sPlate)) {
            this.plate2.setError(getString(R.string.empty_field));
            return false;
        }
        return true;
    }

    public static ClubValetParkingFragment_ newInstance() {
        // Returns the ClubValetParkingFragment_ subclass with an empty argument bundle.
        ClubValetParkingFragment_ clubValetParkingFragment = new ClubValetParkingFragment_();
        Bundle bundle = new Bundle();
        clubValetParkingFragment.setArguments(bundle);
        return clubValetParkingFragment;
    }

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
