/*
 * Shows a month calendar of the current reservation service's dates, lets the user pick a date and
 * an hour slot, and advances the reservation flow or opens waiting-list, add-group, photo or
 * registrant views. Control runs init → getDates (background) → setDateCalendarData (UI) →
 * setDateSelection → getElementsDate (background) → setListAdapter (UI), and each background step
 * hands off to a UI step that hides the progress view. The shared mService object is read for ids
 * and display settings and written with the chosen date, element and hour before nextStep moves
 * the flow on. onStop and onResume together restart the date load if it was cut off before any
 * dates arrived.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.groupSpaces.ConfirmAddGroupActivity_;
import clubs.zerotwo.com.miclubapp.activities.waitinglist.ConfirmWaitingListActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubListWLSectionsAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListElement;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResDate;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResDateElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries.ClubReservationMember;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.dingo.activities.GalleryPagerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_calendar)
public class ClubReservationCalendarActivity extends ClubTurnRerservationActivity {

    @ViewById
    CalendarView calendarView;

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    ClubMember member;
    /**
     * Stays null until getDates succeeds; onStop uses that null to decide whether the load must be
     * retried on resume.
     */
    List<ClubResDate> dates;

    ClubReservation mService;
    List<ClubResDateElement> mElements;

    /**
     * Groups the selected date's elements by their hour string; a TreeMap keeps the hour keys in
     * string order, which is also the order of the list sections.
     */
    Map<String, List<ClubResDateElement>> mSectionsListFilter;

    ClubListWLSectionsAdapter mAdapter;

    /**
     * Flat list of headers and cells handed to the adapter, so a list position maps straight to an
     * index here.
     */
    List<ClubListable> mListablesFilter;

    String sFilterDate;

    ClubResElement elementSelected;

    Long calendarDate;

    /**
     * Ordinal of the hour section, in key order, that is shown expanded when the list is
     * expandable.
     */
    int sectionSelected = 0;
    private boolean allowExpandList;
    /**
     * Starts from the service flag; setListAdapter sets it to true after the first section, so
     * later rebuilds can open the tapped section.
     */
    private boolean allowOpenExpandList;
    private boolean datesCancelled;

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private final static int WAITING_LIST_PARAM = 30000;
    private final static int ADD_GROUPS_PARAM = 40000;

    @AfterViews
    void init() {
        // Hands this layout's views to the base-class fields that its progress and layout helpers
        // use.
        parentClubLayout = parentLayout;
        this.mProgressView = mServiceProgressView;

        member = mContext.getMemberInfo(null);
        mStrategy = mContext.getCurrentReservation();

        if (mStrategy != null) {
            mService = mStrategy.getService();
            // Only a service with an id loads dates; otherwise the calendar and list stay empty.
            if (mService != null && !TextUtils.isEmpty(mService.id)) {
                setupClubInfo(true, null);
                elementSelected = mService.elementSelected;
                allowExpandList = mService.allowExpandList;
                allowOpenExpandList = mService.isAllowOpenExpandList;
                // Clears any date left on the shared service so that the date is set only from
                // this screen's calendar.
                mService.dateSelected = null;
                getDates();
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions are indices into mListablesFilter, because the adapter is built from
                // that same list.
                if (mListablesFilter != null && mListablesFilter.get(i) != null) {
                    if (ClubListableType.HEADER.equals(mListablesFilter.get(i).getListCellType())) {
                        if (allowExpandList) {
                            ClubListElement headerElement = (ClubListElement) mListablesFilter.get(i);
                            // positionHeader holds the section ordinal, so tapping the third
                            // header sets sectionSelected to 2 and the rebuild expands only that
                            // hour.
                            sectionSelected = headerElement.positionHeader;
                            setListAdapter();
                        }
                    } else {
                        if (mListablesFilter.get(i) instanceof ClubResDateElement) {
                            ClubResDateElement resDateElement = (ClubResDateElement) mListablesFilter.get(i);
                            if (resDateElement.isListableAvailable()) {
                                // Available slot: copies the element, hour, guest and member
                                // counts and repeat settings into the shared service, then moves
                                // the flow to the hour-selected state.
                                ClubResElement resElement = new ClubResElement();

                                resElement.tee = resDateElement.tee;
                                resElement.id = resDateElement.id;
                                resElement.name = resDateElement.name;
                                mService.elementSelected = resElement;

                                ClubResHour resHour = new ClubResHour();
                                resHour.hour = resDateElement.hour;
                                mService.hourSelected = resHour;

                                mService.guestNumber = resDateElement.guestNumber;
                                mService.membersNumber = resDateElement.membersNumber;
                                mService.idRepeatReservation = resDateElement.idRepeatReservation;
                                mService.repeatReservation = resDateElement.repeatReservation;

                                nextStep(ClubReservationState.ELEMENT_HOUR_SELECTED.toString());
                            } else {
                                // Mostrar las reservaciones que se encuentran hechas.
                                if (!TextUtils.isEmpty(resDateElement.idReservation)) {
                                    // Unavailable slot with a reservation id: loads and shows the
                                    // existing reservations, with the text the element supplies.
                                    getReservations(resDateElement.idReservation, resDateElement.reservedShowText);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        // A load cancelled in onStop is started again here, and the flag is cleared first so that
        // it runs only once.
        if (datesCancelled) {
            datesCancelled = false;
            getDates();
        }
    }
    @Override public void onPause() { super.onPause(); }
    /**
     * Cancels the background date load by its id so it does not keep running for a destroyed
     * screen.
     */
    @Override protected void onDestroy() { super.onDestroy(); BackgroundExecutor.cancelAll("getDates", true); }
    @Override protected void onStop() {
        super.onStop();
        // The flag is true only when no dates had arrived yet for a service with an id, which
        // means the cancel below interrupts a load still needed.
        datesCancelled = dates == null && mService != null && !TextUtils.isEmpty(mService.id);
        BackgroundExecutor.cancelAll("getDates", true);
    }

    @Background(id = "getDates")
    public void getDates() {
        showProgressDialog(true);

        try {
            // Fetches the bookable dates for this service, the preselected element and the
            // logged-in member.
            dates = service.getDates(this, mService.id, "", elementSelected.id, member.idMember);
            if (dates == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Runs on every path, after an error too, so that the progress view is always hidden.
        setDateCalendarData();
    }

    @UiThread
    public void setDateCalendarData() {
        showProgressDialog(false);
        // A failed load leaves dates null and the calendar unchanged, and the error dialog has
        // already been shown.
        if (dates == null) {
            return;
        }

        if (dates.size() > 0) {
            ClubResDate dateSelected = null;
            List<EventDay> events = new ArrayList<>();
            for (int i = 0; i < dates.size(); i++) {
                ClubResDate resDate = dates.get(i);
                if (!TextUtils.isEmpty(resDate.date)) {
                    // Only the first entry can become the default date, and only when its date
                    // string is non-empty; if dates[0] is blank, no date is auto-selected.
                    if (i == 0) {
                        dateSelected = resDate;
                    }
                    // Dates that cannot be parsed with the service's GMT setting get no calendar
                    // marker.
                    Calendar formatDate = getCalendarServerDateFormat(resDate.date, mService.GMT);
                    if (formatDate != null) {
                        // Each parsed date is marked with an available or a not-available icon,
                        // based on its own availability flag.
                        if (resDate.isListableAvailable()) {
                            events.add(new EventDay(formatDate, R.drawable.calendar_avalaible));
                        } else {
                            events.add(new EventDay(formatDate, R.drawable.calendar_not_avalaible));
                        }

                    }
                }
            }
            calendarView.setEvents(events);
            calendarView.setHeaderColor(R.color.gray);

            calendarView.setOnDayClickListener(new OnDayClickListener() {
                @Override
                public void onDayClick(EventDay eventDay) {
                    Calendar clickedDayCalendar = eventDay.getCalendar();
                    // Converts the tapped day back into the server's string format so it can be
                    // matched exactly against the loaded dates.
                    String dateString = getServerDateFormatCalendar(clickedDayCalendar, mService.GMT);
                    if (!TextUtils.isEmpty(dateString)) {
                        ClubResDate resDate = getResDateForString(dateString);
                        // Days with no loaded entry, or whose entry is not available, do nothing
                        // when tapped.
                        if (resDate != null && resDate.isListableAvailable()) {
                            setDateSelection(resDate);
                        }
                    }
                }
            });
            // The default first date is selected without an availability check, unlike a tapped
            // day.
            if (dateSelected != null) {
                setDateSelection(dateSelected);
            }
        }
    }

    private void setDateSelection(ClubResDate resDate) {
        mService.dateSelected = resDate.date;
        // A new date brings new hour keys, so the expanded section goes back to the first one; an
        // old ordinal could be past the end of the new key list.
        sectionSelected = 0;
        getElementsDate();
    }

    @Background(id = "getElementsDate")
    public void getElementsDate() {
        showProgressDialog(true);
        try {

            String idMember = "";
            // Users of type "Empleado" reserve for the member set on the service; other users
            // reserve for themselves.
            if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                if (mService.memberReservation != null && !TextUtils.isEmpty(mService.memberReservation.idMember)) {
                    idMember = mService.memberReservation.idMember;
                }
            } else {
                idMember = mContext.getMemberInfo(null).idMember;
            }

            // With no member id, only the progress view is hidden and the list keeps its previous
            // contents.
            if (TextUtils.isEmpty(idMember)) {
                showProgressDialog(false);
                return;
            }
            // Cleared before the call so that a failed request leaves it null and it becomes an
            // empty list below.
            mElements = null;
            mElements = service.getElementsDate(this, mService.id, mService.dateSelected, mService.userSetMaxTurns, "", elementSelected.id, idMember);
            // Both a null and an empty answer show the server-not-found message.
            if (mElements == null || mElements.size() == 0) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        if (mElements == null) {
            mElements = new ArrayList<>();
        }

        if (mElements != null) {

            mSectionsListFilter = new TreeMap<String, List<ClubResDateElement>>();

            for (ClubResDateElement resDateElement : mElements) {
                // Elements are grouped only when a date is set; if not, the map stays empty and
                // the list shows no sections.
                if (!TextUtils.isEmpty(mService.dateSelected)) {
                    if (mSectionsListFilter.containsKey(resDateElement.hour)) {
                        mSectionsListFilter.get(resDateElement.hour).add(resDateElement);
                    } else {
                        List<ClubResDateElement> list = new ArrayList<>();
                        list.add(resDateElement);
                        mSectionsListFilter.put(resDateElement.hour, list);
                    }
                }
            }
        }
        // Always reached after the request, so the UI step hides the progress view and shows the
        // result, even if it is empty.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);

        if (mElements == null) {
            return;
        }
        if (listView == null) {
            return;
        }

        // The old adapter is detached before the header and cell list is rebuilt from scratch.
        listView.setAdapter(null);
        mAdapter = null;

        mListablesFilter = new ArrayList<>();
        int scrollPos = 0;

        if (mSectionsListFilter != null && mSectionsListFilter.keySet().size() > 0) {
            int sectionAcum = 0;

            // Picks the hour key at the selected ordinal, e.g. keys "08:00", "09:00", "10:00" with
            // sectionSelected 1 give "09:00".
            String selectedHour = (String) mSectionsListFilter.keySet().toArray()[sectionSelected];

            for (final String sectionName : mSectionsListFilter.keySet()) {

                ClubListElement header = new ClubListElement(sectionName);
                header.setListCellType(ClubListableType.HEADER.getIntValue());
                header.positionHeader = sectionAcum;
                mListablesFilter.add(header);

                List<ClubResDateElement> list = mSectionsListFilter.get(sectionName);
                // Expandable mode adds cells only under the selected hour's header; otherwise
                // every header is followed by all of its cells.
                if (allowExpandList) {
                    if (allowOpenExpandList && sectionName.equals(selectedHour)) {
                        // scrollPos takes the ordinal of the open section.
                        scrollPos = header.positionHeader;
                        for (ClubResDateElement firstsType : list) {
                            firstsType.setListCellType(ClubListableType.CELL.getIntValue());
                            mListablesFilter.add(firstsType);
                        }
                    }
                    // On the first build, allowOpenExpandList may start false, so section 0 stays
                    // closed; from then on the flag is true and the selected section opens.
                    allowOpenExpandList = true;
                } else {
                    for (ClubResDateElement firstsType : list) {
                        firstsType.setListCellType(ClubListableType.CELL.getIntValue());
                        mListablesFilter.add(firstsType);
                    }
                }
                sectionAcum++;
            }
        }
        // The adapter gets the two layouts, the colours, the status texts and the service's
        // waiting-list, add-group and hour-styling settings.
        mAdapter = new ClubListWLSectionsAdapter(
                this,
                mListablesFilter,
                colorClub,
                R.layout.item_hours_custom_header_cell,
                R.layout.item_date_element_reservation_cell,
                getResources().getColor(R.color.gray_member),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.gray_member_text),
                getString(R.string.reservation_available),
                getString(R.string.reservation_reserved),
                mService.isAllowWaitingList,
                mService.isAllowAddGroup,
                mService.hourTextColor,
                mService.hourBgColor,
                mService.allowHourTextBold
        );

        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mAdapter.setListenerDate(new ClubListWLSectionsAdapter.ClubListWLSectionListener() {
            @Override
            public void onClickCell(ClubResDateElement element) {
                // Waiting-list request for one slot: the same hour is sent as start and end, with
                // the employee's target member when one is set.
                Intent confWLIntent = new Intent(ClubReservationCalendarActivity.this, ConfirmWaitingListActivity_.class);
                confWLIntent.putExtra("PARAM_TYPE_WL", "Reserva");
                confWLIntent.putExtra("PARAM_END_DATE", mService.dateSelected);
                confWLIntent.putExtra("PARAM_INIT_HOUR", element.hour);
                confWLIntent.putExtra("PARAM_END_HOUR", element.hour);
                confWLIntent.putExtra("PARAM_ID_SERVICE", mService.id);
                confWLIntent.putExtra("PARAM_ID_ELEMENT_SERVICE", element.getId());
                confWLIntent.putExtra("PARAM_ID_MEMBER_EMPLOYEE",
                        mService.memberReservation != null ? mService.memberReservation.idMember : null);

                if (mSectionsListFilter != null) {
                    ArrayList<String> hours = new ArrayList<>();
                    // Also sends every hour key of the selected date, in TreeMap order.
                    hours.addAll(mSectionsListFilter.keySet());
                    confWLIntent.putExtra("PARAM_HOURS", hours);
                }
                startActivityForResult(confWLIntent, WAITING_LIST_PARAM);
            }

            @Override
            public void onClickCellButton2(ClubResDateElement element) {
                Intent confWLIntent = new Intent(ClubReservationCalendarActivity.this, ConfirmAddGroupActivity_.class);
                // Opens the add-group screen for the slot's existing reservation and reservation
                // member.
                confWLIntent.putExtra("PARAM_ID_MEMBER_RESERVATION", element.idReservationMember);
                confWLIntent.putExtra("PARAM_ID_RESERVATION", element.idReservation);
                startActivityForResult(confWLIntent, ADD_GROUPS_PARAM);
            }

            @Override
            public void onClickPhoto(ClubResDateElement element) {
                if (!TextUtils.isEmpty(element.photo)) {

                    // The gallery gets a single image with an empty caption, opened at index 0.
                    String[] data = new String[1];
                    data[0] = element.photo;

                    String[] data1 = new String[1];
                    data1[0] = "";

                    Intent bulletinImageAct = new Intent(ClubReservationCalendarActivity.this, GalleryPagerActivity.class);
                    bulletinImageAct.putExtra("IMAGES_PARAMETER", data);
                    bulletinImageAct.putExtra("TEXTS_PARAMETER", data1);
                    bulletinImageAct.putExtra("INDEX_PARAMETER", 0);
                    bulletinImageAct.putExtra("TITLE_PARAMETER", getString(R.string.title_detail_element));
                    startActivity(bulletinImageAct);
                }
            }

            @Override
            public void onClickCellButton3(ClubResDateElement element) {
                // Builds a dialog text of the fixed "Inscritos" line followed by one registered
                // member name per line; with no registrants only that first line shows.
                String msg = "Inscritos\n";
                if (element.memberRegisters != null) {
                    for (ClubReservationMember resMember : element.memberRegisters) {
                        msg = msg + resMember.name + "\n";
                    }
                }
                showMessageOneButton(msg, R.string.dialog_ok, null);
            }
        });
        // Scrolls to scrollPos, which is 0 unless an expanded section set it.
        listView.smoothScrollToPosition(scrollPos);
        listView.setSelection(scrollPos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either child screen returning RESULT_OK ends the reservation flow; cancelled results and
        // other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case WAITING_LIST_PARAM :
                    nextStep(ClubReservationState.RESERVATION_FINISHED.toString());
                    break;
                case ADD_GROUPS_PARAM :
                    nextStep(ClubReservationState.RESERVATION_FINISHED.toString());
                    break;
            }
        }
    }

    /**
     * Linear search for an entry whose date string equals the given one exactly; returns null when
     * dates are not loaded or nothing matches.
     */
    public ClubResDate getResDateForString(String dateString) {
        if (dates == null) {
            return null;
        }
        if (dates.size() > 0) {
            for (ClubResDate resDate : dates) {
                if (resDate.date.equals(dateString)) {
                    return resDate;
                }
            }
        }
        return null;
    }
}
