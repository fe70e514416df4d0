/*
 * Lists the member's own reservations and the reservations they belong to in a group, in sections
 * under date headers, and opens a detail screen for a tapped entry or for one named by the
 * PARAM_ID_RESERVATION extra. getReservations runs in the background: it clears the list on the UI
 * thread and fetches the member's own reservations. It then starts getReservationsInGroup, which
 * fetches the group reservations and hands off to setListAdapter on the UI thread to build the
 * headers and cells. onResume repeats the load. To open detail, the chosen ClubMyReservation's
 * fields are copied into a ClubReservation, which is stored through mContext before the detail
 * activity starts.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListElement;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubMyReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubMyReservationGuest;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries.ClubReservationBeneficiary;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.modes.ClubReservationMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_reservations_member)
public class ClubReservationsMemberActivity extends ClubesActivity {

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    TextView noReservationText;

    @Bean
    ClubServiceClient service;

    /**
     * Raw list that mixes ClubListElement date headers and ClubMyReservation cells. Its indexes
     * match the adapter positions used by the click listener.
     */
    ClubListSectionsAdapter mAdapter;
    ClubMember mMember;
    List mListablesFilter;

    /**
     * Written on background threads and read on the UI thread in setListAdapter and
     * findMyReservation.
     */
    List<ClubMyReservation> mReservations;
    List<ClubMyReservation> mReservationsInGroup;

    public static final String PARAM_ID_RESERVATION = "PARAM_ID_RESERVATION";
    String idElementDetail;
    /**
     * True while an id passed in the intent still waits to be opened. Cleared once its detail is
     * shown, so later reloads do not reopen it.
     */
    boolean showDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a member or member id nothing is loaded, and the list and the no-reservation
        // text stay as the layout defines them.
        mMember = mContext.getMemberInfo(null);
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember))
            getReservations();

        // Read after the load has started; this is still in time because setListAdapter runs on
        // the main thread and cannot run until onCreate returns.
        idElementDetail = getIntent().getStringExtra(PARAM_ID_RESERVATION);
        showDetail = !TextUtils.isEmpty(idElementDetail);
    }

    @AfterViews
    void init(){
        // Hands this layout's views to the inherited fields used by setupClubInfo and the base
        // progress handling.
        super.parentClubLayout = parentLayout;
        super.mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Date headers fail the instanceof check, so tapping a header does nothing.
                if(mListablesFilter != null
                        && mListablesFilter.get(i) != null
                        && mContext != null
                        && mListablesFilter.get(i) instanceof ClubMyReservation)
                {
                    ClubMyReservation mMyRes = (ClubMyReservation)mListablesFilter.get(i);
                    showDetailReservation(mMyRes);
                }
            }
        });
    }

    /**
     * Converts a list entry into the ClubReservation that the detail screen gets through
     * mContext.setCurrentDetailReservation. The intent itself carries no extras.
     */
    private void showDetailReservation(ClubMyReservation mMyRes) {
        ClubReservation mClubR = new ClubReservation();
        mClubR.id = mMyRes.idService; // El ID del Servicio
        mClubR.idReservation = mMyRes.idReservation; // La reservacion en donde esta la turn
        mClubR.hourSelected = new ClubResHour(mMyRes.hour); //Hora de la reservacion en donde esta el turno
        mClubR.dateSelected = mMyRes.date; // Fecha en donde esta la reservacion en donde esta la turno
        mClubR.elementSelected = new ClubResElement(mMyRes.nameElement); // El elemento en donde esta la reservacion en donde esta el turno
        mClubR.elementSelected.tee = mMyRes.tee;
        mClubR.name = mMyRes.nameService;
        mClubR.isInGroup = mMyRes.isGroup;
        mClubR.idGuestReservation = mMyRes.idGuestReservation;
        mClubR.guestedBy = mMyRes.guestedBy;

        //Set modos de la reservacion
        if(!TextUtils.isEmpty(mMyRes.mode))
            mClubR.mSelectedMode = new ClubReservationMode(mMyRes.mode);

        // Assistants and associated reservations are copied only when present; otherwise the new
        // ClubReservation keeps its own initial values.
        if(mMyRes.listAssistant != null && mMyRes.listAssistant.size() > 0)
            mClubR.mSelectedAssistant = mMyRes.listAssistant;

        if(mMyRes.associatedReservations != null)
            mClubR.associatedReservations = mMyRes.associatedReservations;

        //Invitados
        mClubR.guestNumber = mMyRes.numMaxExternalGuest;
        mClubR.membersNumber = mMyRes.numMaxClubGuest;

        // Each guest is sorted by isExternal: external guests are added by name alone, club
        // members by id and name.
        if(mMyRes.guests != null)
            for(ClubMyReservationGuest g : mMyRes.guests){
                if(g.isExternal()) mClubR.addGuestExternalForDescription(g.nameExternGuest);
                else mClubR.addGuestMemberForDescription(new ClubMember(g.idMember, g.nameMemberGuest));
            }

        //Beneficiario
        if(!TextUtils.isEmpty(mMyRes.beneficiary)) mClubR.beneficiarySelected = new ClubReservationBeneficiary(mMyRes.beneficiary, "");
        // An empty guestNumPlace leaves the field untouched; "12" gives 12, and text such as "abc"
        // throws and gives 0.
        if(!TextUtils.isEmpty(mMyRes.guestNumPlace)) {
            try{
                mClubR.maxCountGuestPlaceSelected = Integer.parseInt(mMyRes.guestNumPlace);
            }catch (Exception e){
                mClubR.maxCountGuestPlaceSelected = 0;
            }
        }

        mClubR.transactionMessage = mMyRes.transactionMessage;
        mClubR.dateTransactionPay = mMyRes.dateTransactionPay;


        //Copiar label guest y reservado para
        mClubR.labelExternalGuestRes = mMyRes.labelExternalGuestRes;
        mClubR.labelMemberGuestRes = mMyRes.labelMemberGuestRes;
        mClubR.allowWaitinglistAssistans = mMyRes.isAllowWaitinglistAssistants();
        mClubR.allowEditAssistant = mMyRes.isAllowEditAssistants();
        mClubR.isAllowMultipleAssistant = mMyRes.isAllowMultipleAssistant();
        mClubR.assistantLabel = mMyRes.assistantText;
        mClubR.labelGuestHeader = mMyRes.labelGuestHeader;

        mContext.setCurrentDetailReservation(mClubR);
        Intent $mReservationsDetail = new Intent(this, ClubReservationDetailActivity_.class);
        startActivity($mReservationsDetail);
    }


    /**
     * After a failed own-reservations fetch, mReservations keeps the value from any earlier load,
     * and the group fetch still runs. An empty result shows the not-found dialog, yet group
     * reservations may still fill the list.
     */
    @Background(id="getReservations")
    public void getReservations(){
        cleanReservationsList();
        showProgressDialog(true);
        try{
            mReservations = service.getReservations(this, mMember.idMember);

            if(mReservations == null || mReservations.size() == 0){
                showDialogResponse(getString(R.string.server_not_found));
            }

        }catch(IOException | ClubServiceClient.TimeOutException ex){
            showDialogResponse(getString(R.string.conection_error));
        }catch(ClubServiceClient.ServerDataException sde){
            showDialogResponse(sde.getMessage());
        }
        // getReservationsInGroup is itself a background method, so this queues a second task
        // instead of running it inline.
        getReservationsInGroup();
    }

    @Background(id="getReservationsInGroup")
    public void getReservationsInGroup(){
        showProgressDialog(true);
        try{
            mReservationsInGroup = service.getReservationsInGroup(this, mMember.idMember);
        }catch(IOException | ClubServiceClient.TimeOutException ex){
            showDialogResponse(getString(R.string.conection_error));
        }catch(ClubServiceClient.ServerDataException sde){
            showDialogResponse(sde.getMessage());
        }
        setListAdapter();
    }

    @UiThread
    public void cleanReservationsList(){
        if (listView != null)
            listView.setAdapter(null);
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        // True exactly when neither list has any element; null and empty count the same.
        if((mReservations == null && mReservationsInGroup == null)
                || ((mReservations == null || mReservations.size() == 0)
                    && (mReservationsInGroup == null || mReservationsInGroup.size() == 0))){
            noReservationText.setVisibility(View.VISIBLE);
            listView.setAdapter(null);
            return;
        }

        //Elementos ya agrupados (por secciones)
        Map<String, List<ClubMyReservation>> listaAgrupada = new TreeMap<String, List<ClubMyReservation>>();
        mListablesFilter = new ArrayList();

        noReservationText.setVisibility(View.GONE);

        //Agruapr todos los elementos, primero
        if(mReservations != null && mReservations.size() > 0){
            for(ClubMyReservation r : mReservations){
                // Own reservations with a null or empty date are skipped; group reservations below
                // are filtered the same way.
                if(r != null && !TextUtils.isEmpty(r.date)) {
                    // Si el grupo de objetos ya se ha formado se les agrega
                    if (listaAgrupada.containsKey(r.date))
                        listaAgrupada.get(r.date).add(r);
                    else {
                        List<ClubMyReservation> nuevoMapaValor = new ArrayList<>();
                        nuevoMapaValor.add(r);
                        listaAgrupada.put(r.date, nuevoMapaValor);
                    }
                }
            }
        }

        // A reservation that appears in both lists is added twice under its date.
        if(mReservationsInGroup != null && mReservationsInGroup.size() > 0){
            for(ClubMyReservation r : mReservationsInGroup){
                if(r == null || TextUtils.isEmpty(r.date)) continue;
                // Marks the shared object itself; showDetailReservation later copies this flag
                // into isInGroup.
                r.isGroup = true;


                // Si el grupo de objetos ya se ha formado se les agrega

                if (listaAgrupada.containsKey(r.date))
                    listaAgrupada.get(r.date).add(r);
                else {
                    // si el grupo de objetos no existe se crea la lista y se añade el objeto
                    List<ClubMyReservation> nuevoMapaValor = new ArrayList<>();
                    nuevoMapaValor.add(r);
                    listaAgrupada.put(r.date, nuevoMapaValor);
                }
            }
        }

        Set<String> keys = listaAgrupada.keySet();
        // Each date gives one header, with its text formatted by getStringDateFormatString,
        // followed by that date's reservations. Own reservations come before group ones in each
        // section. The cell type picks the header or reservation layout passed to the adapter.
        for(String key : keys){
            ClubListElement mHeader = new ClubListElement(getStringDateFormatString(key));
            mHeader.setListCellType(ClubListableType.HEADER.getIntValue());
            mListablesFilter.add(mHeader);
            List<ClubMyReservation> mMyReservationInSection = listaAgrupada.get(key);
            for(ClubMyReservation ln : mMyReservationInSection){
                ln.setListCellType(ClubListableType.CELL.getIntValue());
                mListablesFilter.add(ln);
            }
        }

        //Inicializar adapter
        mAdapter = new ClubListSectionsAdapter(this, mListablesFilter, colorClub, R.layout.item_hours_custom_header_cell, R.layout.item_my_reservation_cell, 0, 0, 0, null, null);
        mAdapter.setListener(new ClubListSectionListener() {
            @Override
            public void onClickCell(int position) {

            }

            @Override
            public void onClickCellButton2(int position) {

            }

            @Override
            public void onClickCellImageParent(int position) {

            }

            @Override
            public void onClickCellParent(int position) {

            }
        });
        listView.setAdapter(mAdapter);

        // If the requested id is not found, showDetail stays true, so a later reload can still
        // open it.
        if(showDetail){
            ClubMyReservation myRes = findMyReservation(idElementDetail);
            if(myRes != null) {
                showDetail = false;
                showDetailReservation(myRes);
            }
        }
    }

    /**
     * Own reservations are searched before group ones, and the first match by idReservation wins;
     * null means no match.
     */
    private ClubMyReservation findMyReservation(String idReservation){
        if(mReservations != null)
            for(ClubMyReservation r : mReservations)
                if(r != null && r.idReservation.equals(idReservation))
                    return r;

        if(mReservationsInGroup != null)
            for(ClubMyReservation r : mReservationsInGroup)
                if(r != null && r.idReservation.equals(idReservation))
                    return r;

        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume(){
        super.onResume();
        //Refrescamos datos, recargamos lista
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember))
            getReservations();
    }
}
