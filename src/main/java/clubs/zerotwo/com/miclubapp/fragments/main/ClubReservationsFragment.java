/*
 * Shows the club's reservable services as a grid loaded from the server and starts the booking
 * flow for the one chosen. onCreate reads the arguments, may release a timed-out turn or reopen an
 * unfinished multiple reservation, and then loads services on a background thread; setGridAdapter
 * sorts and shows them on the UI thread. A chosen service is kept in mService, and employees first
 * pick a member in a filter screen. If the service is geo-referenced, a location check runs next,
 * and then startReservation builds a reservation strategy, stores it in the shared context and
 * calls its first step. The arguments can also open a service directly by id or submodule, or open
 * one reservation's detail.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubGeoCheckActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationMultipleListActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationsMemberActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubGridImageAdapter;
import clubs.zerotwo.com.miclubapp.employees.activities.ClubSimpleMemberFilterActivity_;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.gps.ClubGeoInfo;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResService;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResServiceComparator;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResServiceNavigation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationAssistansStrategy;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationDateStrategy;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationDoubleElementStrategy;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationElementStrategy;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationGolfStrategy;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationHourStrategy;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationModeStrategy;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationMultipleStrategy;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationRandomElementStrategy;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationStrategy;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubGolfReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.multiple.ClubResAssociatedService;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubmoduleInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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

@EFragment(R.layout.fragment_club_reservations)
public class ClubReservationsFragment extends ClubBaseFragment {

    /**
     * Request code for the member filter screen; its result carries the chosen member under
     * "REQUEST_FIELD_EXTRA".
     */
    private static final int SHOW_FILTER_MEMBER = 200;

    private static final String ARG_PARAM_SERVICE = "ARG_PARAM_SERVICE";
    /**
     * Argument key under which newInstance stores the "mReservationState" parameter for onCreate.
     */
    private static String ARG_RESERVATION_STATE = "ARG_RESERVATION_STATE";

    /**
     * Services loaded by getServices. This stays null until the load succeeds or after it fails,
     * and taps on the grid are ignored while it is null.
     */
    List<ClubResService> mServices;

    /**
     * Member the reservation is made for. For employees it is set from the filter result;
     * otherwise startReservation fills it with the logged-in member.
     */
    ClubMember memberEmployee;

    /**
     * Reservation strategy taken from the shared context in onCreate, for a timed-out or continued
     * reservation; releaseTurn reads its service.
     */
    ClubReservationStrategy mStrategy;

    /**
     * Selected service, set by a grid tap, by filterStartServiceId, or by a match with the
     * submodule's reservation id.
     */
    ClubResService mService;

    /**
     * When this carries a reservation, setGridAdapter opens that service directly instead of
     * showing the grid.
     */
    ClubSubmoduleInfo submoduleInfo;

    @ViewById
    Button showMyReservations;
    @ViewById
    GridView gridView;
    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @Bean
    ClubServiceClient service;

    @StringRes(R.string.server_key)
    String serverKey;

    @StringRes(R.string.server_send_general_reservation_action)
    String serverSendGeneralReservation;

    @StringRes(R.string.server_send_golf_reservation_action)
    String serverSendGolfReservation;

    @StringRes(R.string.server_release_turn)
    public String serverReleaseTurnAction;

    ClubGridImageAdapter mAdapter;

    private OnFragmentInteractionListener mListener;
    private String mIdService;
    private String reservationState;

    /**
     * Request code for the location check screen, whose result holds a boolean under
     * "PARAM_RESULT".
     */
    private int REQUEST_GPS_CHECK = 2;
    /**
     * Built by checkGeoServiceReservation for geo-referenced services and passed to a golf
     * reservation; null otherwise.
     */
    ClubGeoInfo geoInfo;
    /**
     * One-shot flag: setGridAdapter clears it and then opens the detail for idElement.
     */
    private boolean showDetail;
    private String idElement;
    /**
     * When true, the host activity is closed right after a reservation flow is started.
     */
    boolean finishActivity = false;
    public ClubReservationsFragment() {

    }

    @Override
    @AfterViews
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                    long id) {
                // Taps that arrive before the services load are ignored. The position indexes
                // mServices directly, and this works because setGridAdapter sorts that same list
                // before building the adapter.
                if (mServices == null)
                    return;
                mService = mServices.get(position);
                if (mService != null) {
                    setAnalyticsViewItem(mService.id, mService.name, "", "reservation-service",
                                    "select_content");
                }
                // Employees book for a member, so they pick one first and then reach the location
                // check through onActivityResult. Other users go straight to the check.
                if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                    selectMemberReservation();
                }
                else {
                    checkGeoServiceReservation();
                }
            }
        });

        // Employees have no reservations of their own, so the button is hidden for them.
        if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
            showMyReservations.setVisibility(View.GONE);
        }

        // A label configured for the club replaces the button's default text; an empty label keeps
        // the default.
        String labelMyReservations = mContext.getLabelMyReservations();
        if (!TextUtils.isEmpty(labelMyReservations)) {
            showMyReservations.setText(labelMyReservations);
        }
    }

    /**
     * Opens the member filter; the chosen member comes back in onActivityResult under
     * SHOW_FILTER_MEMBER.
     */
    public void selectMemberReservation() {
        Intent intent = new Intent(getActivity(), ClubSimpleMemberFilterActivity_.class);
        startActivityForResult(intent, SHOW_FILTER_MEMBER);
    }

    /**
     * Builds the reservation for mService and hands control to a strategy chosen by the service's
     * threeNavigation value. Each branch stores the strategy in the shared context before calling
     * nextStep, so the next step can find it there. If no branch matches, the strategy stays null
     * and no flow starts.
     */
    private void startReservation() {

        if (mService != null) {
            ClubReservationStrategy strategy = null;
            ClubContext context = ((ClubApplication) getActivity().getApplication()).getContext();
            // A member chosen earlier by an employee is kept; otherwise the logged-in member is
            // used.
            if (memberEmployee == null) {
                memberEmployee = context.getMemberInfo(null);
            }
            if (mService.isGeneral()) {
                // General services share one reservation object built from the service, the server
                // key, the general reservation action and the member; allowExpandList is copied
                // onto it separately.
                ClubReservation reservation = Utils.createReservationObjectFromService(mService, serverKey, serverSendGeneralReservation, memberEmployee);
                reservation.allowExpandList = mService.isAllowExpandList();

                // Each navigation mode has its own starting state. ELEMENTS starts at element
                // selection, DATE at hour selection, and every other mode at date selection.
                if (ClubResServiceNavigation.ELEMENTS.equalsIgnoreCase(mService.threeNavigation)) {
                    strategy = new ClubReservationElementStrategy(reservation);
                    context.setmCurrentReservation(strategy);
                    strategy.nextStep(getActivity(), ClubReservationState.ELEMENT_SELECTION.toString());
                }

                if (ClubResServiceNavigation.DATE.equalsIgnoreCase(mService.threeNavigation)) {
                    strategy = new ClubReservationHourStrategy(reservation);
                    context.setmCurrentReservation(strategy);
                    strategy.nextStep(getActivity(), ClubReservationState.HOUR_SELECTION.toString());
                }

                if (ClubResServiceNavigation.DATE_ELEMENTS.equalsIgnoreCase(mService.threeNavigation)) {
                    strategy = new ClubReservationDateStrategy(reservation);
                    context.setmCurrentReservation(strategy);
                    strategy.nextStep(getActivity(), ClubReservationState.DATE_SELECTION.toString());
                }

                if (ClubResServiceNavigation.RANDOM_ELEMENT.equalsIgnoreCase(mService.threeNavigation)) {
                    strategy = new ClubReservationRandomElementStrategy(reservation);
                    context.setmCurrentReservation(strategy);
                    strategy.nextStep(getActivity(), ClubReservationState.DATE_SELECTION.toString());
                }

                if (ClubResServiceNavigation.ASSISTAN_ELEMENT.equalsIgnoreCase(mService.threeNavigation)) {
                    // Assistant mode needs the service's assistant text on the reservation before
                    // the strategy is built.
                    reservation.assistantLabel = mService.assistantText;
                    strategy = new ClubReservationAssistansStrategy(reservation);
                    context.setmCurrentReservation(strategy);
                    strategy.nextStep(getActivity(), ClubReservationState.DATE_SELECTION.toString());
                }

                if (ClubResServiceNavigation.MODE_ELEMENT.equalsIgnoreCase(mService.threeNavigation)) {
                    strategy = new ClubReservationModeStrategy(reservation);
                    context.setmCurrentReservation(strategy);
                    strategy.nextStep(getActivity(), ClubReservationState.DATE_SELECTION.toString());
                }

                if (ClubResServiceNavigation.DOUBLE_ELEMENT.equalsIgnoreCase(mService.threeNavigation)) {
                    strategy = new ClubReservationDoubleElementStrategy(reservation);
                    context.setmCurrentReservation(strategy);
                    strategy.nextStep(getActivity(), ClubReservationState.DATE_SELECTION.toString());
                }

                if (ClubResServiceNavigation.MULTIPLE_RESERVATION.equalsIgnoreCase(mService.threeNavigation)) {
                    // Multiple reservations also get the associated services taken from the loaded
                    // list, which may be null; see fillInfoReservationsService.
                    List<ClubResService> list = fillInfoReservationsService(mService);
                    strategy = new ClubReservationMultipleStrategy(reservation, list);
                    context.setmCurrentReservation(strategy);
                    strategy.nextStep(getActivity(), ClubReservationState.DATE_SELECTION.toString());
                }
            } else {
                // Among non-general services, only one whose name is "GOLF" (any case) starts a
                // flow. Its reservation copies the service settings and also takes the current
                // geoInfo and member.
                if (mService.name.equalsIgnoreCase("GOLF")) {
                    ClubGolfReservation reservation = new ClubGolfReservation(mService.id, mService.name, mService.fields, mService.membersNumber, mService.guestNumber, serverKey, serverSendGolfReservation, mService.icon, mService.maxDaysReservation, mService.minDaysReservation, mService.labelGuest, mService.legacyText, mService.turnMinutes, mService.GMT, mService.turnTypes, mService.maxTurns, mService.isAllowBeneficiariesList(), mService.labelBeneficiaries, geoInfo, mService.isAllowShowSearchButton(), mService.maxCountGuestPlaces, mService.isAllowMultipleAssistant(), mService.isAllowWaitinglist(), mService.isAllowPay(), mService.messagePay, mService.payTypes, mService.isAllowAddGroup(), memberEmployee, mService.isAllowOpenExpandList(), mService.hourTextColor, mService.hourBgColor, mService.isAllowBoldTextHour(), mService.turnTypesLabel, mService.isAllowWaitinglistAssistants(), mService.labelMemberGuestRes, mService.labelExternalGuestRes, mService.labelGuestHeader, mService.labelBenefitHeader, mService.isShowHeaderImageMap(), mService.imageSrcHeader, mService.textHeader, mService.isAllowDateForMultiple(), mService.labelMultiple);
                    reservation.allowExpandList = mService.isAllowExpandList();
                    strategy = new ClubReservationGolfStrategy(reservation);
                    context.setmCurrentReservation(strategy);
                    strategy.nextStep(getActivity(), ClubReservationState.GOLF_SELECTION.toString());
                }
            }
            // Stores the chosen strategy in the context once more after the branches; a null
            // strategy leaves the context unchanged.
            if (strategy != null) {
                context.setmCurrentReservation(strategy);
            }

            // Runs only after nextStep was called for a matched service, or after no flow started,
            // so the host closes either way.
            if (finishActivity) {
                getActivity().finish();
            }
        }
    }

    /**
     * llena los servicios asociados al servicio principal de reservación multiple
     *
     * @param service servicio principal
     * @return lista de servicios asociados
     */
    private List<ClubResService> fillInfoReservationsService(ClubResService service) {
        // Returns the loaded services whose id matches an associated id, ignoring case, in the
        // order of mServices. For example, loaded [A, B, C] with associated ids [c, a] gives [A,
        // C]. It returns null when there is no service, no associated ids, or no loaded list.
        if (service == null) {
            return null;
        }

        if (service.multipleAssociatedServices == null || service.multipleAssociatedServices.size() == 0) {
            return null;
        }

        if (mServices == null) {
            return null;
        }

        List<ClubResService> list = new ArrayList<>();
        for (ClubResService serviceIn : mServices) {
            for (ClubResAssociatedService associatedService : service.multipleAssociatedServices) {
                if (serviceIn.id.equalsIgnoreCase(associatedService.id)) {
                    list.add(serviceIn);
                }
            }
        }
        return list;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Progress is hidden first, because the screen that returned may have been started while
        // it was showing. Only RESULT_OK results go on.
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);
        Activity ac = getActivity();
        if (resultCode == ac.RESULT_OK) {
            if (requestCode == REQUEST_GPS_CHECK) {
                // A missing extra counts as a failed check, so the reservation starts only on an
                // explicit true.
                boolean geoReferenceValid = data.getBooleanExtra("PARAM_RESULT", false);
                if (geoReferenceValid) {
                    startReservation();
                }
            }

            if (requestCode == SHOW_FILTER_MEMBER) {
                // After a member is chosen, the flow goes on to the location check, so employees
                // pass filter, then check, then startReservation.
                memberEmployee = data.getParcelableExtra("REQUEST_FIELD_EXTRA");
                if (memberEmployee != null) {
                    checkGeoServiceReservation();
                }
            }
        }
    }

    /**
     * Asks for the location check screen when the service is geo-referenced, sending coordinates,
     * range and range message. Otherwise it starts the reservation at once.
     */
    private void checkGeoServiceReservation() {
        if (mService == null) {
            return;
        }

        // Reset so that geo data from an earlier service never reaches a golf reservation for a
        // service that is not geo-referenced.
        geoInfo = null;
        if (mService.isGeoReferenced()) {
            geoInfo = new ClubGeoInfo(mService.latitude, mService.longitude, mService.range, mService.rangeMessage, mService.isGeoReferenced());
            Intent i = new Intent(getActivity(), ClubGeoCheckActivity_.class);
            i.putExtra("PARAM_GEO_OBJ", geoInfo);
            startActivityForResult(i, REQUEST_GPS_CHECK);
        } else {
            startReservation();
        }
    }

    /**
     * Runs on the background executor under the id "getServices". It returns early if the fragment
     * has no activity or is not added.
     */
    @Background(id = "getServices")
    public void getServices() {

        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        showProgressDialog(true);

        try {
            // Services are requested for the logged-in member's id, or with an empty id when there
            // is no member or the id is empty.
            ClubMember member = mContext.getMemberInfo(null);
            if (member != null && !TextUtils.isEmpty(member.idMember)) {
                mServices = service.getServices(getActivity(), member.idMember);
            } else {
                mServices = service.getServices(getActivity(), "");
            }
            if (mServices == null) {
                showDialogResponse(getString(R.string.server_error));
            } else if (!TextUtils.isEmpty(mIdService)) {
                filterStartServiceId(mIdService);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Called after every outcome, including failures, so that the progress view is hidden on
        // the UI thread.
        setGridAdapter();
    }

    /**
     * Compares ids exactly, unlike fillInfoReservationsService, and starts the same
     * employee-or-geo path as a grid tap for each service whose id equals serviceId.
     */
    private void filterStartServiceId(String serviceId) {
        if (mServices == null) {
            return;
        }
        for (ClubResService service : mServices) {
            if (service.id.equals(serviceId)) {
                mService = service;
                if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                    selectMemberReservation();
                } else {
                    checkGeoServiceReservation();
                }
            }
        }
    }

    /**
     * Runs on the UI thread. It either jumps into the submodule's service or fills the grid, and
     * it opens a pending reservation detail at the end.
     */
    @UiThread
    public void setGridAdapter() {
        showProgressDialog(false);
        if (mServices == null) {
            return;
        }
        // The first service whose id equals the submodule's idService is used. If found, the
        // location check starts and the grid is not built; if mService is still null, the host
        // activity is finished.
        if ((submoduleInfo != null) && (submoduleInfo.reservation != null)) {
            for (ClubResService service : mServices) {
                if (service.id.equals(submoduleInfo.reservation.idService)) {
                    mService = service;
                    break;
                }
            }
            if (mService != null) {
                checkGeoServiceReservation();
                return;
            }
            getActivity().finish();
        }

        if (gridView == null) {
            return;
        }

        // The 0.5 factor goes to the base class's column sizing, and the result is used both as
        // the grid's column width and as the adapter's cell size.
        float factor = .5f;
        int size = getSizeColumn(factor);

        gridView.setColumnWidth(size);

        // Sorts mServices in place, so that grid positions and list indexes agree for the tap
        // listener.
        Collections.sort(mServices, new ClubResServiceComparator());
        mAdapter = new ClubGridImageAdapter(getActivity(), mServices, colorClub, size, R.layout.item_grid_reservation_cell);
        gridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        if (showDetail) {
            // Cleared before navigating, so the detail opens only once even if the adapter is
            // rebuilt.
            showDetail = false;
            goToMyReservations(idElement);
        }
    }

    /**
     * Turns a parameter map into fragment arguments; a null map is treated as empty. Boolean flags
     * default to false when absent, and a present value must be a Boolean or the cast fails.
     */
    public static ClubReservationsFragment_ newInstance(HashMap<String, Object> params) {

        ClubReservationsFragment_ fragment = new ClubReservationsFragment_();
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        Bundle args = new Bundle();
        boolean showDetailFlag = false;
        if (params.get("showDetail") != null) {
            showDetailFlag = (boolean) params.get("showDetail");
        }

        boolean continueStrategy = false;
        if (params.get("continueStrategy") != null) {
            continueStrategy = (boolean) params.get("continueStrategy");
        }

        String idElement = (String) params.get("idElement");
        ClubSubmoduleInfo submoduleInfo = (ClubSubmoduleInfo) params.get("submodule");

        boolean finishActivity = false;
        if (params.get("finishActivity") != null) {
            finishActivity = (boolean) params.get("finishActivity");
        }

        String reservationState = (String) params.get("mReservationState");
        // "idReservation" is stored under ARG_PARAM_SERVICE and read back in onCreate as
        // mIdService, the service id to open directly.
        String idReservation = (String) params.get("idReservation");
        args.putBoolean("finishActivity", finishActivity);
        args.putString(ARG_RESERVATION_STATE, reservationState);
        args.putString(ARG_PARAM_SERVICE, idReservation);
        args.putParcelable("submodule", submoduleInfo);
        args.putString("idElement", idElement);
        args.putBoolean("showDetail", showDetailFlag);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Copies the arguments into fields and then always starts loading the services, whether or
        // not arguments were given.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            reservationState = getArguments().getString(ARG_RESERVATION_STATE);
            mIdService = getArguments().getString(ARG_PARAM_SERVICE);
            submoduleInfo = getArguments().getParcelable("submodule");
            finishActivity = getArguments().getBoolean("finishActivity");

            showDetail = getArguments().getBoolean("showDetail");

            if (showDetail) {
                // idElement is kept only when showDetail is set, since only the detail path uses
                // it.
                idElement = getArguments().getString("idElement");
            }

            if (!TextUtils.isEmpty(reservationState)) {
                // A timed-out reservation state shows a notice and releases the turn held by the
                // reservation stored in the context, if there is one.
                if (reservationState.equals(getString(R.string.reservation_timeout_state))) {
                    showMessageOneButton(getString(R.string.reservation_time_out_message), R.string.reservation_notification_ok, null);
                    mStrategy = mContext.getCurrentReservation();
                    if (mStrategy != null) {
                        releaseTurn();
                    }
                }
                // A continue state reopens the multiple reservation list, but only when a
                // reservation is still stored in the context.
                if (reservationState.equals(getString(R.string.reservation_continue_state))) {
                    mStrategy = mContext.getCurrentReservation();
                    if (mStrategy != null) {
                        Intent intent = new Intent(getActivity(), ClubReservationMultipleListActivity_.class);
                        startActivity(intent);
                    }
                }
            }
        }
        getUIServices();
    }

    /**
     * Goes through the UI thread to getServices, which itself runs in the background.
     */
    @UiThread
    public void getUIServices() {
        getServices();
    }

    /**
     * Runs in the background under the id "releaseTurn". It posts the release action for the turn
     * held by mStrategy and reports to the host through onReleaseTurn.
     */
    @Background(id = "releaseTurn")
    public void releaseTurn() {
        if (mStrategy == null) {
            return;
        }

        showProgressDialog(true);
        ClubServerResponse response = null;
        try {
            MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
            map.add("action", serverReleaseTurnAction);
            // Employees send the reserved member as IDSocio when known, plus their own id as
            // IDUsuario; other users send only their own id as IDSocio.
            if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                ClubMember member = mStrategy.getService() != null ? mStrategy.getService().memberReservation : null;
                if ((mStrategy.getService() != null) && (member != null) && !TextUtils.isEmpty(member.idMember)) {
                    map.add("IDSocio", member.idMember);
                }
                map.add("IDUsuario", mContext.getMemberInfo(null).idMember);
            } else {
                map.add("IDSocio", mContext.getMemberInfo(null).idMember);
            }

            // The service, element, date and hour come from the reservation's current selections.
            if (mStrategy.getService() != null) {
                map.add("IDServicio", mStrategy.getService().id);
                map.add("IDElemento", mStrategy.getService().elementSelected.id);
                map.add("Fecha", mStrategy.getService().dateSelected);
                map.add("Hora", mStrategy.getService().hourSelected.hour);
            }
            response = service.sendPostAction(getActivity(), map);
            // Any non-null response counts as success. The exceptions below are caught without
            // calling the listener, and the progress view is hidden in every case.
            if (response != null) {
                if (mListener != null) {
                    mListener.onReleaseTurn(true);
                }

            } else {
                if (mListener != null) {
                    mListener.onReleaseTurn(false);
                }
            }

        } catch (IOException e) {
        } catch (ClubServiceClient.TimeOutException e) {
        } catch (ClubServiceClient.ServerDataException e) {
        }
        showProgressDialog(false);
    }

    /**
     * These lifecycle overrides only delegate to the base class.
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


    /**
     * Bound by the annotation to the showMyReservations button. An empty id opens the member's
     * reservation list without a specific reservation.
     */
    @Click
    public void showMyReservations() {
        goToMyReservations("");
    }

    /**
     * Sends idReservation as PARAM_ID_RESERVATION to the member reservations screen.
     */
    private void goToMyReservations(String idReservation) {
        Intent intent = new Intent(getActivity(), ClubReservationsMemberActivity_.class);
        intent.putExtra("PARAM_ID_RESERVATION", idReservation);
        startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        }
    }

    /**
     * Callback the host activity implements to learn whether releasing a timed-out turn got a
     * server response (true) or not (false).
     */
    public interface OnFragmentInteractionListener {
        public void onReleaseTurn(boolean calcel);
    }

}
