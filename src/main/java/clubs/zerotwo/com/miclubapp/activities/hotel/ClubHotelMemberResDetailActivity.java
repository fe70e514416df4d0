/*
 * Shows one hotel reservation of the signed-in member and lets the member add, remove or edit its
 * companions. On start, init reads the reservation id from the intent, and getReservations loads
 * it on a background thread. showReservation then fills the text views on the UI thread. When the
 * hotel configuration allows editing guests, it also seeds the shared HotelManager with the
 * reservation's guests and builds one row per guest in setupGuestUI. Adding a guest goes through a
 * picker activity, onActivityResult, setupAddGuest and addGuestServ, and removing goes through
 * removeGuestServ. Each successful change reloads the reservation, so the screen is rebuilt from
 * fresh server data.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelConfiguration;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelGuess;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelMemReservation;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.HotelManager;

import java.io.IOException;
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

/**
 * Actividad donde aparecera el detalle de la hotelería
 */
@EActivity(R.layout.activity_hotel_member_detail_reservation)
public class ClubHotelMemberResDetailActivity extends ClubesActivity {
    /**
     * Request codes passed to startActivityForResult. onActivityResult uses them to tell a picked
     * member (9), a new external guest (10) and an edited external guest (11) apart.
     */
    private static final int REQUEST_MEMBER_RESERVATION = 9;
    private static final int REQUEST_GUEST_RESERVATION = 10;
    private static final int REQUEST_EDIT_GUEST_RESERVATION = 11;
    /**
     * Intent extra key that holds the reservation id. The same key is used to save the id in the
     * instance state bundle and read it back.
     */
    public static final String PARAM_RES_HOTEL = "PARAM_RES_HOTEL";
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    @ViewById
    TextView hotelText, hotelTextValue;
    @ViewById
    LinearLayout allowEditLayout, parentGuest;
    @ViewById
    Button addGuests;

    /**
     * Action name sent as the "action" field when addGuestServ posts a guest to the server.
     */
    @StringRes(R.string.server_save_guest_hotel)
    String saveGuest;
    /**
     * Cliente de servicios
     */
    @Bean
    ClubServiceClient service;

    /**
     * Id of the reservation on screen. init closes the activity when it is empty, and every reload
     * reuses it.
     */
    String idReservation;
    ClubHotelConfiguration config;
    /**
     * Shared manager from HotelManager.getInstance(). It holds the editable guest list that
     * setupGuestUI draws and that the add and remove paths update.
     */
    HotelManager hotelManager;
    ClubMember mMember;
    /**
     * First reservation returned by the last successful load. showReservation, addGuestServ and
     * removeGuestServ read it, so they must not run before a load has succeeded.
     */
    ClubHotelMemReservation reservation;

    @AfterViews
    public void init() {
        // Hands this screen's root layout and progress view to the ClubesActivity fields before
        // any progress or dialog helper is called.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        mMember = mContext.getMemberInfo(null);
        hotelManager = HotelManager.getInstance();
        config = hotelManager.getConfigHotel();
        idReservation = getIntent().getStringExtra(PARAM_RES_HOTEL);
        setupClubInfo(true, null);

        // An empty or missing id closes the screen at once, since there is nothing to load.
        if(!TextUtils.isEmpty(idReservation))
            getReservations(idReservation);
        else
            finish();
    }

    /**
     * Runs off the UI thread. It fetches the member's reservations filtered by the given id and
     * keeps only the first. A null or empty list, a connection failure, a timeout or a server
     * error each end in a message dialog instead of showReservation.
     */
    @Background(id = "getReservations")
    public void getReservations(String idReservation){
        showProgressDialog(true);
        try {
            List<ClubHotelMemReservation> reservationList = service.getHotelMemberReservations( ClubHotelMemberResDetailActivity.this, mMember.idMember, idReservation);
            if(reservationList == null || reservationList.size() == 0 ) {
                showDialogResponse(getString(R.string.server_not_found));
                return;
            }
            reservation = reservationList.get(0);
            showReservation();
         } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
    }

    /**
     * Runs on the UI thread after a load. It hides the progress view and then shows the companions
     * in one of two ways, chosen by config.isAllowEditGuest(): as a read-only list inside the
     * description, or as editable guest rows.
     */
    @UiThread
    public void showReservation(){
        showProgressDialog(false);
        boolean allowEditGuest = config.isAllowEditGuest();
        allowEditLayout.setVisibility(allowEditGuest ? View.VISIBLE : View.GONE);
        // isAllowAditional is matched against "S" ignoring case. Any other value picks the
        // no_add_hotel text.
        String visibleAllowAdd = reservation.isAllowAditional.equalsIgnoreCase("S") ? getString(R.string.add_hotel) : getString(R.string.no_add_hotel);

        /**
         * si no se permite editar, los guest solo se muestran como texto
         */
        String guests = "";
        // Companions are written into the text only in read-only mode. For example, guests G1 and
        // G2 give "Acompañantes:\nG1\nG2\n". In edit mode the string stays empty and the rows in
        // parentGuest show the guests instead.
        if(!allowEditGuest){
            guests = "Acompañantes:\n";
            if(reservation.guests != null){
                for(String guess : reservation.guests){
                    guests += guess + "\n";
                }
            }

        }

        // Fills hotel_text1_desc with the name, season, entry and exit dates, the companion text
        // and a final block with add permission, state, crib and nanny. Crib and nanny show "Si"
        // only when their value is "S" in any case, so "s" gives Si and "N" gives No.
        hotelText.setText(String.format(getString(R.string.hotel_text1_desc),
                reservation.nameReservation, reservation.season, reservation.entryDate
                , reservation.exitDate,guests,
                visibleAllowAdd+"\n" + "Estado:"+reservation.state+"\n"
                +getString(R.string.crib)+": "+(reservation.crib.equalsIgnoreCase("S")?"Si":"No")+"\n"
                +getString(R.string.nanny)+": "+(reservation.nanny.equalsIgnoreCase("S")?"Si":"No")));

        hotelTextValue.setText(String.format(getString(R.string.hotel_text2_desc), reservation.value));

        if(!TextUtils.isEmpty(config.labelCompanion))
            addGuests.setText(config.labelCompanion);

        // In edit mode the room capacity string is parsed (for example "4" gives 4) and passed
        // with the additional flag to hotelManager, and then the reservation's guests are added to
        // it. A non-numeric capacity throws, is only logged, and setupGuestUI is not reached.
        if(allowEditGuest){
            try {
                int cap = Integer.parseInt(reservation.capacityRoom);
                hotelManager.setupForEditRes(cap,reservation.isAllowAditional());
                /**
                 * busco a los guest si tiene
                 */
                for ( ClubHotelGuess mGuest : reservation.guestData){
                    hotelManager.setClubObjReservation(mGuest);
                }
                setupGuestUI();
            }catch (Exception e){
                Log.d("DD", e.toString());
            }

        }

    }

    /**
     * When config allows external guests, the member chooses between a club member and an external
     * guest. Otherwise the screen goes straight to the external guest form. Both pickers answer in
     * onActivityResult.
     */
    @Click(R.id.addGuests)
    public void addGuests(){
        if(config.isAllowGuestExternalOption()){
            showMessageTwoButton(getString(R.string.reservation_guess_type), R.string.reservation_guess_member_type
                    , R.string.reservation_guess_extern_type, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            //es socio
                            Intent intent = new Intent(ClubHotelMemberResDetailActivity.this, ClubMemberFilterActivity_.class);
                            startActivityForResult(intent, REQUEST_MEMBER_RESERVATION);
                        }
                        @Override
                        public void doButtonNegative() {
                            //externo
                            Intent intent = new Intent(ClubHotelMemberResDetailActivity.this, ClubGuestHotelActivity_.class);
                            startActivityForResult(intent, REQUEST_GUEST_RESERVATION);
                        }
                    });
        }
        else{
            Intent intent = new Intent(ClubHotelMemberResDetailActivity.this, ClubGuestHotelActivity_.class);
            startActivityForResult(intent, REQUEST_GUEST_RESERVATION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are handled. A picked member arrives under VALUE_MEMBER_PARAM and
        // a new guest under VALUE_GUEST_PARAM. An edit result only triggers a reload of the
        // reservation.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_MEMBER_RESERVATION){
                ClubMember member = data.getParcelableExtra("VALUE_MEMBER_PARAM");
                setupAddGuest(member);
            }

            if(requestCode == REQUEST_GUEST_RESERVATION){
                ClubHotelGuess guest = data.getParcelableExtra("VALUE_GUEST_PARAM");
                setupAddGuest(guest);
            }

            if(requestCode == REQUEST_EDIT_GUEST_RESERVATION){
                getReservations(idReservation);
            }
        }
    }

    /**
     * Runs off the UI thread. It posts the guest, formatted by hotelManager.getFormatGuests,
     * together with the member and reservation ids. The object is added to hotelManager and the
     * reservation reloaded only when the response status is true. Nothing is sent when the context
     * or the member info is missing.
     */
    @Background(id = "addGuestServ")
    public void addGuestServ(ClubHotelGuess mGuest,Object o){
        if(mContext == null || mContext.getMemberInfo(null) == null) return;
        showProgressDialog(true);

        try {

            MultiValueMap<String,Object> values = new LinkedMultiValueMap<>();
            values.add("action",saveGuest);
            values.add("IDSocio",mMember.idMember);
            values.add("IDReserva",reservation.id);
            values.add("AcompananteSocio",hotelManager.getFormatGuests(o));

            if(service.sendPostAction(this,values).status){
                hotelManager.setClubObjReservation(o);
                getReservations(idReservation);
            }
        }
        catch (IOException | ClubServiceClient.TimeOutException  e) {
            showDialogResponse(getString(R.string.conection_error));
        }
        catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        showProgressDialog(false);
    }

    /**
     * Runs off the UI thread. It asks the server to drop the guest by reservation id, member id,
     * guest id, guest member id and guest type. On a true status it removes the guest from
     * hotelManager and reloads. A failure only hides the progress view and shows no message.
     */
    @Background(id = "removeGuestServ")
    public void removeGuestServ(ClubHotelGuess mGuest){
        showProgressDialog(true);

        try {
            if(service.removeHotelGuest(this,reservation.id,mMember.idMember,mGuest.id,mGuest.idGuestMember,mGuest.typeGuest).status){
                hotelManager.removeObjReservation(mGuest);
                getReservations(idReservation);
            }
        }
        catch (IOException | ClubServiceClient.TimeOutException |  ClubServiceClient.ServerDataException e) {
            showProgressDialog(false);
        }
    }

    /**
     * Checks room space with hotelManager.calcaulateCapacity() before anything is sent. When that
     * returns false, the error message shows hotelManager.getMaxNumInRoom() as the limit.
     */
    private void setupAddGuest(Object o){
        if(hotelManager.calcaulateCapacity()){
            // si es posible adicionar a los guest
            ClubHotelGuess mGuest = getGuest(o);
            if(mGuest!= null){
                addGuestServ(mGuest,o);
            }
        }
        else
            showDialogResponse(String.format(getString(R.string.error_maximum_hotel_guests), "" + hotelManager.getMaxNumInRoom()));
    }

    /**
     * Turns a picker result into a ClubHotelGuess. A ClubMember becomes a new guest built from its
     * idMember, and a ClubHotelGuess is returned as is. Any other object, or null, yields null,
     * and callers then do nothing.
     */
    private ClubHotelGuess getGuest(Object o){
        ClubHotelGuess mGuest = null;
        if(o instanceof ClubMember){
            ClubMember mem = (ClubMember)o;
            mGuest = new ClubHotelGuess(mem.idMember);
        }

        if(o instanceof  ClubHotelGuess){
            mGuest = (ClubHotelGuess)o;
        }

        return mGuest;
    }

    /**
     * Rebuilds the guest rows from scratch from hotelManager.getGuests(). Each item must implement
     * ClubListable, because its getText3() is used as the row title. A null or empty list leaves
     * parentGuest empty.
     */
    @UiThread
    public void setupGuestUI(){
        parentGuest.removeAllViews();
        if(hotelManager.getGuests() == null) return;
        if(hotelManager.getGuests().size() == 0 ) return;

        for (final Object o : hotelManager.getGuests()){
            final ClubListable mClubList = (ClubListable) o;

            RelativeLayout c = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_hotel_guest_edit_cell,
                    null);
            setColor(c);

            ((TextViewSFUIDisplayThin) c.findViewById(R.id.title1)).setText(mClubList.getText3());
            // Remove button: turns the row's object back into a guest and deletes it on the
            // server.
            c.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClubHotelGuess mGuest = getGuest(o);
                    if(mGuest!= null){
                        removeGuestServ(mGuest);
                    }
                }
            });

            final TextView edit = (TextView) c.findViewById(R.id.button2);

            // The edit button is shown only for a ClubHotelGuess whose typeGuest is "Externo" in
            // any case. Members and guests without a type get no edit button.
            if(o instanceof  ClubHotelGuess ){
                ClubHotelGuess mGuest = (ClubHotelGuess)o;
                if(!TextUtils.isEmpty(mGuest.typeGuest)){
                    if(mGuest.typeGuest.equalsIgnoreCase("Externo"))
                        edit.setVisibility(View.VISIBLE);
                    else
                        edit.setVisibility(View.GONE);
                }
                else{
                    edit.setVisibility(View.GONE);
                }
            }
            else{
                edit.setVisibility(View.GONE);
            }

            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(o instanceof  ClubHotelGuess ){
                        ClubHotelGuess mGuest = (ClubHotelGuess)o;
                        if(mGuest.typeGuest.equalsIgnoreCase("Externo")){
                            // The reservation id is copied into the guest before the guest is
                            // handed to the form in EDIT_MODE. The form's OK result comes back
                            // under REQUEST_EDIT_GUEST_RESERVATION and reloads the reservation.
                            mGuest.idReservation = ClubHotelMemberResDetailActivity.this.reservation.id;
                            Intent intent = new Intent(ClubHotelMemberResDetailActivity.this, ClubGuestHotelActivity_.class);
                            intent.putExtra("EDIT_MODE",true);
                            intent.putExtra("GUEST_EDIT",mGuest);
                            startActivityForResult(intent, REQUEST_EDIT_GUEST_RESERVATION);
                        }
                    }
                }
            });

            parentGuest.addView(c);
        }
    }



    /**
     * lifeCycle
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Clears the guest list of the shared HotelManager, which outlives this screen, before
        // closing with RESULT_CANCELED and the original intent.
        hotelManager.cleanGuests();
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both save variants store the reservation id under PARAM_RES_HOTEL so
        // onRestoreInstanceState can read it back.
        outState.putString(PARAM_RES_HOTEL,idReservation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString(PARAM_RES_HOTEL,idReservation);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        idReservation = savedInstanceState.getString(PARAM_RES_HOTEL);
    }

}
