/*
 * Runs the payment step for a booking, event registration, hotel stay or delivery, reading the
 * amount, message, allowed pay types and request parameters from the shared PayManager singleton.
 * A pay type is chosen directly, from a list, or automatically, and after a confirmation dialog
 * makePayProcess hands it to setPayProcess, which posts the parameters to the server. Gateway
 * types then open a web payment screen; when that screen comes back, the matching validatePay
 * method asks the server whether the payment went through. Cancelling, or a failed validation,
 * goes through onBackPressedPay, which either deletes the pending item via the matching remove
 * method or simply returns home. paramGoTo picks which of the four item kinds every branch handles
 * and is also sent on to the main navigation screen.
 */
package clubs.zerotwo.com.miclubapp.activities.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryAction;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryModuleContext;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayManager;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayType;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_start_pay)
public class ClubStartPayActivity extends ClubesActivity {

    /**
     * Request code for the pay-type list shown by payButton; its answer is read in
     * onActivityResult.
     */
    public static final int REQUEST_PAY_TYPE = 100;
    /**
     * Request code for the web payment screen; showPayWebActivity passes the same value, 177, as a
     * literal.
     */
    public static final int LAUNCH_PAY_ACTIVITY = 177;

    /**
     * Selects which item kind the cancel, validate and navigation branches act on; init replaces
     * this default with the PayManager value.
     */
    private int paramGoTo = ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY;

    @ViewById
    ImageView logoClub;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    View mServiceProgressView;

    @StringRes(R.string.server_key)
    String serverKey;

    @StringRes(R.string.server_remove_reservation_action)
    String serverRemoveReservaton;

    @StringRes(R.string.server_remove_hotel_res_action)
    String serverRemoveHotelReservation;

    @StringRes(R.string.server_remove_event_action)
    String serverRemoveEvent;

    @Bean
    ClubServiceClient service;

    /**
     * Shared singleton that carries the whole payment state: types, selection, action, post
     * parameters and target screen.
     */
    PayManager mPayManager;


    @AfterViews
    void init() {
        // The views are handed to the base-class fields before setupClubInfo runs, and the
        // progress view is what showProgressDialog toggles.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        mPayManager = PayManager.getInstance();
        paramGoTo = mPayManager.getParamGoTo();

        setupPayInfo();
    }

    private void setupPayInfo() {

        String textMessage = mPayManager.getMessage() ;
        // The text shown is the manager's message followed by the pay_text resource filled with
        // the amount.
        String textValue = String.format(getString(R.string.pay_text), mPayManager.getValue());

        String fullText = textMessage + textValue;
        textView.setText(fullText);

        // A single gateway payment type without confirmation screen starts the payment right away
        PayType tempType = mPayManager.getPayTypes().get(0);
        // With a confirmation screen requested, or with several types, nothing starts until the
        // user presses the pay button.
        if (tempType != null && !mPayManager.isShowConfirmScreen()) {
            if (tempType.allowPayGateway() && mPayManager.getPayTypes().size() == 1) {
                mPayManager.setAction(tempType.action);
                mPayManager.setPayTypeSelected(tempType);
                // Skips the confirmation dialog that startPayProcess would show and posts straight
                // away.
                makePayProcess(tempType);
            }
        }
    }

    @Click
    public void payButton() {

        // No pay types means the button does nothing.
        if (mPayManager.getPayTypes() == null) return;

        // One type: the choice is made for the user, but startPayProcess still asks for
        // confirmation first.
        if (mPayManager.getPayTypes().size() == 1) {
            PayType tempType = mPayManager.getPayTypes().get(0);
            mPayManager.setAction(tempType.action);
            mPayManager.setPayTypeSelected(tempType);
            startPayProcess(tempType);
            return;
        }

        // Several types: their names go into a list screen in the same order, so the index
        // returned maps back to getPayTypes.
        String[] list = new String[mPayManager.getPayTypes().size()];
        for (int i = 0; i < mPayManager.getPayTypes().size(); i++) {
            list[i] = mPayManager.getPayTypes().get(i).name;
        }

        showIntentList(this, list, null, REQUEST_PAY_TYPE);

    }

    /**
     * Deletes the pending item on the server by dispatching on paramGoTo; each branch reads its id
     * from the shared post params, and a paramGoTo that matches none of the four does nothing.
     */
    public void returnCancelPay() {


        String idReservation;
        String idEvent;
        int idModule;
        String idDelivery;

        if (paramGoTo == ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY) {
            idReservation = (String) mPayManager.getPostPayParams().getFirst("IDReserva");
            removeReservation(idReservation);
        }

        if (paramGoTo == ClubMainNavigationActivity.MY_EVENTS_LAUNCH_ACTIVITY) {
            idEvent = (String) mPayManager.getPostPayParams().getFirst("IDEventoRegistro");
            removeEvent(idEvent);
        }

        if (paramGoTo == ClubMainNavigationActivity.HOTEL_RESERVATION_CANCELED) {
            idReservation = (String) mPayManager.getPostPayParams().getFirst("IDReserva");
            removeResHotel(idReservation);
        }

        if (paramGoTo == ClubMainNavigationActivity.MY_DELIVERIES_LAUNCH_ACTIVITY) {
            idDelivery = (String) mPayManager.getPostPayParams().getFirst("IDDomicilio");
            // IDModulo is stored as an Integer, unlike the String ids, and is unboxed here.
            idModule = (Integer) mPayManager.getPostPayParams().getFirst("IDModulo");
            removeDelivery(idDelivery, idModule);
        }
    }

    @Background(id = "removeDelivery")
    public void removeDelivery(String idDelivery, int idModule) {

        DeliveryModuleContext mcontext = DeliveryModuleContext.getInstance();
        DeliveryAction action = null;

        if (mcontext != null) {
            action = mcontext.getDeliveryAction(idModule);
        }

        if (action == null) return;

        showProgressDialog(true);
        try {
            // Member id comes from the base-class context; a non-null reply shows its message and
            // OK goes to the home screen with showHome true.
            ClubServerResponse mServerResponse = service.deleteDelivery(this, action.actionDeleteDelivery, mContext.getMemberInfo(null).idMember, idDelivery);
            if (mServerResponse != null) {
                showMessageOneButton(mServerResponse.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        goMyHome(true);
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

        showProgressDialog(false);

    }

    @Background(id = "removeReservation")
    public void removeReservation(String idReservation) {

        showProgressDialog(true);

        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        params.add("IDReserva", idReservation);
        params.add("action", serverRemoveReservaton);
        params.add("IDSocio", mContext.getMemberInfo(null).idMember);

        try {
            ClubServerResponse mServerResponse = service.sendPostAction(this, params);
            if (mServerResponse.message != null) {
                showMessageOneButton(mServerResponse.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        goMyHome(true);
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

        showProgressDialog(false);

    }

    @Background(id = "removeResHotel")
    public void removeResHotel(String idReservation) {

        showProgressDialog(true);

        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        params.add("IDReserva", idReservation);
        params.add("action", serverRemoveHotelReservation);
        params.add("IDSocio", mContext.getMemberInfo(null).idMember);

        try {
            ClubServerResponse mServerResponse = service.sendPostAction(this, params);
            if (mServerResponse.message != null) {
                showMessageOneButton(mServerResponse.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        goMyHome(false);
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

        showProgressDialog(false);

    }

    @Background(id = "removeEvent")
    public void removeEvent(String idEvent) {

        showProgressDialog(true);

        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        params.add("IDEventoRegistro", idEvent);
        params.add("action", serverRemoveEvent);
        params.add("IDSocio", mContext.getMemberInfo(null).idMember);

        try {
            ClubServerResponse mServerResponse = service.sendPostAction(this, params);
            if (mServerResponse.message != null) {
                showMessageOneButton(mServerResponse.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        goMyHome(true);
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

        showProgressDialog(false);

    }

    @Background(id = "validatePayDelivery")
    public void validatePayDelivery(String idDelivery, int idModule) {

        DeliveryModuleContext mcontext = DeliveryModuleContext.getInstance();
        DeliveryAction action = null;

        if (mcontext != null) {
            action = mcontext.getDeliveryAction(idModule);
        }

        if (action == null) return;

        showProgressDialog(true);
        try {
            ClubServerResponse mServerResponse = service.validatePayDelivery(this, action.actionSetValidateDeliveryPay, mContext.getMemberInfo(null).idMember, idDelivery);
            if (mServerResponse != null) {

                // A true status hides the form and confirms; false is treated as a cancelled
                // payment, so the delivery may be deleted by onBackPressedPay.
                if (mServerResponse.status) {
                    hidePayForm();
                    showMessageOneButton(mServerResponse.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            goMyHome(true);
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
                } else {
                    onBackPressedPay();
                }

            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }

        showProgressDialog(false);

    }

    @Background(id = "validatePayReservation")
    public void validatePayReservation(String IDReserva) {

        showProgressDialog(true);

        try {
            ClubServerResponse mServerResponse = service.validatePayReservation(this, mContext.getMemberInfo(null).idMember, IDReserva);

            if (mServerResponse != null) {

                if (mServerResponse.status) {
                    hidePayForm();
                    showMessageOneButton(mServerResponse.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            goMyHome(true);
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });

                } else {
                    onBackPressedPay();
                }
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }

        showProgressDialog(false);

    }

    @Background(id = "validatePayEvent")
    public void validatePayEvent(String IDEvento) {

        showProgressDialog(true);

        try {
            ClubServerResponse mServerResponse = service.validatePayEvent(this, mContext.getMemberInfo(null).idMember, IDEvento);

            if (mServerResponse != null) {

                if (mServerResponse.status) {
                    hidePayForm();
                    showMessageOneButton(mServerResponse.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            goMyHome(true);
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });

                } else {
                    onBackPressedPay();
                }
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }

        showProgressDialog(false);

    }

    @Background(id = "validatePayHotel")
    public void validatePayHotel(String IDReserva) {

        showProgressDialog(true);

        try {
            ClubServerResponse mServerResponse = service.validatePayHotel(this, mContext.getMemberInfo(null).idMember, IDReserva);

            if (mServerResponse != null) {

                if (mServerResponse.status) {
                    hidePayForm();
                    showMessageOneButton(mServerResponse.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            goMyHome(true);
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
                } else {
                    onBackPressedPay();
                }

            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }

        showProgressDialog(false);

    }

    /** Hides the pay form on the UI thread (the validations run in the background). */
    private void hidePayForm() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parentLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The cancel button and the back key share the same cancel logic.
     */
    @Click
    public void cancelButton() {
        onBackPressedPay();
    }

    @Override
    public void onBackPressed() {
        onBackPressedPay();
    }

    /**
     * Decides whether cancelling deletes the item: a selected type whose deleteOnCancel is false
     * only returns home, while any other case, including no selection yet, calls returnCancelPay.
     * Example: back pressed before choosing a type always deletes the item.
     */
    private void onBackPressedPay() {
        if (mPayManager.getPayTypeSelected() != null) {
            if (mPayManager.getPayTypeSelected().deleteOnCancel()) {
                returnCancelPay();
            } else {
                goMyHome(false);
            }
        } else {
            returnCancelPay();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hides any progress left showing by the step that launched the returning screen.
        showProgressDialog(false);

        if (resultCode == RESULT_OK && requestCode == REQUEST_PAY_TYPE) {
            // The list screen returns the chosen index as a string extra; "1" selects the second
            // entry of getPayTypes.
            int selection = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
            PayType selected = mPayManager.getPayTypes().get(selection);
            mPayManager.setPayTypeSelected(selected);
            // Cleared before startPayProcess opens its confirmation dialog.
            mIsStateAlreadySaved = false;
            startPayProcess(selected);
        }

        // The web payment screen's outcome is read only when it returns RESULT_CANCELED, and the
        // server is then asked whether the payment actually went through.
        if (resultCode == RESULT_CANCELED && requestCode == LAUNCH_PAY_ACTIVITY) {

            // Re-read from the manager rather than relying on the field set in init.
            paramGoTo = mPayManager.getParamGoTo();

            if (paramGoTo == ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY) {
                String IDReserva = (String) mPayManager.getPostPayParams().getFirst("IDReserva");
                validatePayReservation(IDReserva);
            }

            if (paramGoTo == ClubMainNavigationActivity.MY_EVENTS_LAUNCH_ACTIVITY) {
                String IDEvent = (String) mPayManager.getPostPayParams().getFirst("IDEventoRegistro");
                validatePayEvent(IDEvent);
            }

            if (paramGoTo == ClubMainNavigationActivity.HOTEL_RESERVATION_CANCELED) {
                String IDReserva = (String) mPayManager.getPostPayParams().getFirst("IDReserva");
                validatePayHotel(IDReserva);
            }

            if (paramGoTo == ClubMainNavigationActivity.MY_DELIVERIES_LAUNCH_ACTIVITY) {
                String idDelivery = (String) mPayManager.getPostPayParams().getFirst("IDDomicilio");
                // Same Integer cast and unboxing as in returnCancelPay.
                int idModule = (Integer) mPayManager.getPostPayParams().getFirst("IDModulo");
                validatePayDelivery(idDelivery, idModule);
            }

        }
    }


    /**
     * Shows the chosen type's name in an OK/Cancel dialog; OK continues to makePayProcess and
     * Cancel leaves the screen as it is.
     */
    private void startPayProcess(final PayType pSelected) {

        String infoText = String.format(getString(R.string.pay_selected), pSelected.name);

        showMessageTwoButton(infoText, R.string.dialog_ok, R.string.dialog_cancel,
                new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        makePayProcess(pSelected);
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
    }

    /**
     * Routes a confirmed type: gateway types post at once, and other types are dispatched on their
     * numeric id.
     */
    private void makePayProcess(final PayType pSelected) {

        // A null type or an empty id ends the attempt with no message.
        if (pSelected == null) return;
        if (TextUtils.isEmpty(pSelected.id)) return;

        try {

            if (pSelected.allowPayGateway()) {
                setPayProcess(pSelected);
            } else {

                // Ids other than 2 and 3 fall through the switch and do nothing; a non-numeric id
                // throws NumberFormatException, which the catch below absorbs.
                switch (Integer.parseInt(pSelected.id)) {

                    case 2:
                        // This pay type requires a payment code entered by the user
                        showInputDialog(getString(R.string.register_code), "", R.string.dialog_ok, new AlertInputDialogFragmentListener() {
                            @Override
                            public void doButtonPositive(String inputValue) {
                                // An empty code leaves the dialog's result unused and nothing is
                                // posted.
                                if (TextUtils.isEmpty(inputValue)) return;
                                // Stored in the shared params, replacing any earlier code.
                                // setPayProcess strips it for every type except 2.
                                mPayManager.getPostPayParams().set("CodigoPago", inputValue);
                                setPayProcess(pSelected);
                            }

                            @Override
                            public void doButtonIntern() {

                            }

                        }, "");
                        break;

                    // This type needs no extra input and posts directly.
                    case 3:
                        setPayProcess(pSelected);
                        break;

                }
            }

        } catch (Exception e) {

        }
    }


    private void showPayWebActivity() {
        // The result comes back to onActivityResult under LAUNCH_PAY_ACTIVITY.
        Intent intent = new Intent(this, ClubPayWebActivity_.class);
        startActivityForResult(intent, 177);
    }

    @Background(id = "setPayProcess")
    public void setPayProcess(PayType pSelected) {

        if (pSelected == null) return;
        if (TextUtils.isEmpty(pSelected.id)) return;

        showProgressDialog(true);

        try {

            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();

            // Removing keys from this new map leaves the shared params untouched, so IDModulo and
            // CodigoPago remain there for goMyHome and later retries.
            for (String key : mPayManager.getPostPayParams().keySet()) {
                params.put(key, mPayManager.getPostPayParams().get(key));
            }

            // IDModulo is only used on the device, to find delivery actions and for navigation, so
            // it is not posted.
            params.remove("IDModulo");

            // Only type "2" sends the code typed in makePayProcess. Example: params {IDReserva,
            // IDModulo, CodigoPago} with type "3" post as IDReserva, IDSocio, IDTipoPago=3.
            if (!pSelected.id.equals("2")) {
                params.remove("CodigoPago");
            }

            // IDSocio is added only when member info is available.
            if (mContext.getMemberInfo(null) != null) {
                params.add("IDSocio", mContext.getMemberInfo(null).idMember);
            }
            params.add("IDTipoPago", pSelected.id);

            ClubServerResponse mServerResponse = service.sendPostAction(this, params);

            if (mServerResponse != null) {

                if (mServerResponse.status) {

                    // A gateway type with no action cannot open the web screen, so it is sent home
                    // like a non-gateway type.
                    if (pSelected.allowPayGateway() && !TextUtils.isEmpty(pSelected.action)) {
                        mPayManager.setAction(pSelected.action);
                        showPayWebActivity();
                    } else {
                        goMyHome(false);
                    }

                } else {
                    // A false status keeps the user on this screen with the server's message.
                    showDialogResponse(mServerResponse.message);
                }

            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        showProgressDialog(false);

    }

    /**
     * Returns to the main navigation screen, clearing screens above it and finishing this one. The
     * target section is paramGoTo, and showHome is passed through as the flag.
     */
    private void goMyHome(boolean showHome) {
        Intent intent = new Intent(this, ClubMainNavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, paramGoTo);
        intent.putExtra(ClubMainNavigationActivity.SHOW_HOME, showHome);

        // Deliveries also pass their module id so the navigation screen can open the right
        // delivery module.
        if (mPayManager.getPostPayParams() != null && mPayManager.getPostPayParams().containsKey("IDModulo")) {
            int idModule = (Integer) mPayManager.getPostPayParams().getFirst("IDModulo");
            intent.putExtra(ClubMainNavigationActivity.DELIVERY_MODULE, idModule);
        }

        startActivity(intent);
        finish();

    }


    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
