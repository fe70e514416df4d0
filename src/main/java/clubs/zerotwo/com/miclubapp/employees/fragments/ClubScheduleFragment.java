/*
 * Shows an employee's schedule for a chosen date as a sectioned list: one header per schedule
 * element, with only the selected section's hour cells listed under its header. A date comes from
 * either the calendar or the date picker field and is checked by checkFields. It then triggers
 * getUISchedule, which starts getSchedule; that fetches the schedule for the current member,
 * builds a name-sorted section map and hands off to setListAdapter. Tapping a header changes
 * sectionSelected and rebuilds the rows. Tapping a cell opens the participants screen, whose
 * return reloads the schedule, and a cell's second button reports its service id to the host
 * activity.
 */
package clubs.zerotwo.com.miclubapp.employees.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionsScheduleAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.employees.activities.schedule.ClubScheduleAssistanParticipantsActivity_;
import clubs.zerotwo.com.miclubapp.employees.wrappers.schedule.ClubSchedule;
import clubs.zerotwo.com.miclubapp.employees.wrappers.schedule.ClubScheduleHour;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubBaseFragment;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListElement;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries.ClubReservationMember;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_schedule)
public class ClubScheduleFragment extends ClubBaseFragment implements CalendarView.OnDateChangeListener {

    /**
     * Date text last picked or read back from setEntryDate. When it is empty, the header falls
     * back to getDateFormat(). It is passed as-is to service.getSchedule.
     */
    String sEntryDate;
    @ViewById
    EditText setEntryDate;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @Bean
    ClubServiceClient service;
    @ViewById
    ListView listView;
    @ViewById
    TextView tDate;
    @ViewById
    CalendarView calendarView;
    /**
     * Last calendar date seen, in milliseconds. onSelectedDayChange compares against it so a
     * callback carrying an unchanged date does not reload.
     */
    Long calendarDate;
    @ViewById
    ImageView imageCalendar;

    @ViewById
    ViewGroup frameCalendar;
    @ViewById
    ViewGroup searcherDate;

    /**
     * True while the calendar frame is shown and the date search field is hidden; it starts false.
     */
    boolean bShowCalendar;

    private OnFragmentInteractionListener mListener;

    /**
     * Flat rows backing the adapter: all headers plus the selected section's cells, in display
     * order. Click positions from both the list and the adapter index into it.
     */
    List<ClubListable> mListablesFilter;
    //Schedule Adapter
    ClubListSectionsScheduleAdapter mAdapter;
    /**
     * Index, in the sorted key order of mSectionsListFilter, of the section whose cells are
     * listed.
     */
    int sectionSelected = 0;
    List<ClubSchedule> mSchedule;
    /**
     * Maps a section name to that element's first hour list. It is a TreeMap, so sections come out
     * sorted by name and sectionSelected indexes that order.
     */
    Map<String, List<ClubScheduleHour>> mSectionsListFilter;
    /**
     * Request code that marks a return from the participants screen in onActivityResult.
     */
    private int REQUEST_PARTICIPANTS = 777777;

    public ClubScheduleFragment(){

    }

    /**
     * Returns the subclass instance, not this class, because the subclass binds the views and
     * dispatches the threaded methods.
     */
    public static ClubScheduleFragment_ newInstance() {
        ClubScheduleFragment_ fragment = new ClubScheduleFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading before the views exist. If the result lands while listView is still null,
        // setListAdapter only hides the progress and returns.
        getUISchedule();
    }

    @Click
    public void changeDateSelector(){
        // Each click flips between the calendar and the text date field, swapping the icon along
        // with them.
        bShowCalendar = !bShowCalendar;
        frameCalendar.setVisibility(bShowCalendar ? View.VISIBLE : View.GONE);
        searcherDate.setVisibility(bShowCalendar ? View.GONE : View.VISIBLE);
        imageCalendar.setImageResource(bShowCalendar ? R.drawable.ic_drawer_black_style : R.drawable.events_icon);
    }

    @AfterViews
    @Override
    protected void init(){
        super.init();
        // Points the base class's parentClubLayout and mProgressView fields at this layout's views
        // before setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        setDateTextView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                if (mListablesFilter == null) return;
                if (mListablesFilter  == null) return;
                if (mListablesFilter.get(position)==null) return;

                // Only header rows react here, because cell taps go through the adapter listener.
                // Tapping the third header, for example, sets sectionSelected to 2 and rebuilds
                // the rows with that section's cells.
                if(ClubListableType.HEADER.equals(mListablesFilter.get(position).getListCellType())){
                    ClubListElement clubListElement = (ClubListElement) mListablesFilter.get(position);
                    sectionSelected = clubListElement.positionHeader;
                    setListAdapter();
                }
            }
        });
        // Remembers the calendar's starting date, so the first day change reloads only when the
        // day really differs.
        calendarDate = calendarView.getDate();
        calendarView.setOnDateChangeListener(this);
    }

    private void setDateTextView(){
        // Uses getDateFormat() by default and is replaced by the formatted sEntryDate once a date
        // has been chosen.
        String textHeader = String.format(getString(R.string.fragment_schedule_text), getDateFormat());

        if(!TextUtils.isEmpty(sEntryDate)) {
            String date = getStringDateFormatString(sEntryDate);
            textHeader = String.format(getString(R.string.fragment_schedule_text), date);
        }
        tDate.setText(textHeader);
    }

    @Click
    public void setEntryDate(){
        showTimePickerDialog(new DateDialogFragmentListener(){
            @Override
            public void onDateSelected(int year, int month, int day){
                // The picked date is written into the field first because checkFields reads
                // sEntryDate back from it.
                sEntryDate = getStringDateFormat(year, month, day);
                setEntryDate.setText(sEntryDate);
                if(checkFields()){
                    getUISchedule();
                }
            }
        });
    }

    /**
     * Re-reads sEntryDate from the field. When the field is empty, it sets an error, focuses the
     * field and returns false.
     */
    public boolean checkFields(){
        // Reset errors.
        setEntryDate.setError(null);

        View focusView = null;
        boolean cancel = false;
        sEntryDate = setEntryDate.getText().toString();

        if(TextUtils.isEmpty(sEntryDate)){
            setEntryDate.setError(getString(R.string.invalid_field));
            focusView = setEntryDate;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the form field with the error.
            focusView.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    @UiThread
    public void getUISchedule(){
        getSchedule();
    }

    @Background(id="getSchedule")
    public void getSchedule(){
        // Returns before showing any progress when there is no context or member info, since the
        // request needs the member id.
        if(mContext == null) return;
        if(mContext.getMemberInfo(null) == null) return;

        showProgressDialog(true);
        try {
            mSchedule = service.getSchedule(getActivity(), mContext.getMemberInfo(null).idMember, sEntryDate);
            // An empty or null answer shows the server_not_found dialog but still falls through to
            // the list rebuild. On an exception, mSchedule keeps its previous value, so the
            // earlier list is rebuilt.
            if(mSchedule == null || mSchedule.size() == 0){
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // One section per element that has hours, keyed by nameElement and holding only
        // hours.get(0). Elements with null or empty hours get no section, and a repeated name
        // replaces the earlier entry.
        if(mSchedule != null){
            mSectionsListFilter = new TreeMap<>();
            for(ClubSchedule element: mSchedule) {
                if(element.hours != null && element.hours.size() > 0){
                    List<ClubScheduleHour> list = element.hours.get(0);
                    mSectionsListFilter.put(element.nameElement, list);
                }
            }
        }

        // Reached after every attempted request, failed or not, so setListAdapter always gets the
        // chance to hide the progress.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        // Progress is hidden first. The rest is skipped when the views have already been released.
        if(listView == null) return;
        setDateTextView();
        // Clears the field after each load; sEntryDate itself keeps the chosen date for the
        // header.
        setEntryDate.setText("");
        if(mSchedule == null) return;
        listView.setAdapter(null);
        mAdapter=null;
        mListablesFilter = new ArrayList<>();
        int position = 0;

        if(mSectionsListFilter != null && mSectionsListFilter.keySet().size() > 0){

            // The new schedule may have fewer sections than the previous one
            if(sectionSelected >= mSectionsListFilter.keySet().size()){
                sectionSelected = 0;
            }
            // Picks the title by index in sorted key order. For example, keys {Gym, Pool, Tennis}
            // with sectionSelected 1 gives Pool.
            String sectionSelectedTitle = (String) mSectionsListFilter.keySet().toArray()[sectionSelected];
            int clubListElementPosition = 0;
            Iterator keys = mSectionsListFilter.keySet().iterator();

            // Each section adds a header row, but only the selected one is followed by its hour
            // cells.
            while (keys.hasNext()) {

                String sKey = (String)keys.next();
                ClubListElement clubListElement = new ClubListElement(sKey);
                clubListElement.setListCellType(ClubListableType.HEADER.getIntValue());
                clubListElement.positionHeader = clubListElementPosition;
                mListablesFilter.add(clubListElement);

                List<ClubScheduleHour> list = mSectionsListFilter.get(sKey);
                if(sKey.equals(sectionSelectedTitle)){
                    // Stores the header index. This equals the header's row index because no cells
                    // come before the selected header: with Pool selected, Gym sits at row 0, Pool
                    // at row 1 and its cells after it.
                    position = clubListElement.positionHeader;
                    for(ClubScheduleHour elementList: list){
                        elementList.setListCellType(ClubListableType.CELL.getIntValue());
                        mListablesFilter.add(elementList);
                    }
                }
                clubListElementPosition++;
            }
        }

        // The adapter and its listener are recreated on each rebuild, so the callbacks always
        // index the current mListablesFilter.
        mAdapter = new ClubListSectionsScheduleAdapter(getActivity(), mListablesFilter, colorClub, R.layout.item_schedule_header_cell,
                R.layout.item_schedule_cell, getResources().getColor(R.color.white), getResources().getColor(R.color.white),
                getResources().getColor(R.color.gray_stronk), getString(R.string.reservation_available), getString(R.string.reservation_reserved));
        mAdapter.setListener(new ClubListSectionListener() {
            @Override
            public void onClickCell(int position) {
                // Header rows are ignored; only hour cells open the participants screen.
                if(mListablesFilter.get(position) instanceof ClubScheduleHour) {
                    ClubScheduleHour elementList = (ClubScheduleHour) mListablesFilter.get(position);
                    if(elementList != null){
                        ArrayList<ClubScheduleHour> listParticipants = new ArrayList<>();

                        String idReservationParent = elementList.idReservation;
                        // The cell's own reservation goes first when it has an id.
                        if(!TextUtils.isEmpty(idReservationParent))
                            listParticipants.add(elementList);

                        // Adds each registered user that has a reservation id, skipping one equal
                        // to the cell's own. For example, a cell with id 10 and users holding 10,
                        // 11 and an empty id yields the cell plus the user with 11.
                        for(int i = 0; i < elementList.usersRegistered.size(); i++) {
                            ClubReservationMember jUserRegistered = elementList.usersRegistered.get(i);
                            ClubScheduleHour elementChild = new ClubScheduleHour(jUserRegistered.id, jUserRegistered.idReservation);
                            String idReservationChild = jUserRegistered.idReservation;

                            if(!TextUtils.isEmpty(idReservationChild)){
                                if(!TextUtils.isEmpty(idReservationParent)){
                                    if(!idReservationParent.equals(idReservationChild))
                                        listParticipants.add(elementChild);
                                }else
                                    listParticipants.add(elementChild);
                            }
                        }

                        // With no reservation at all, a message is shown instead of opening the
                        // participants screen.
                        if(listParticipants.size() == 0){
                            String text = getString(R.string.not_reservation);
                            showMessageOneButton(text, R.string.dialog_ok, null);
                            return;
                        }

                        Intent launchNext = new Intent(getActivity(), ClubScheduleAssistanParticipantsActivity_.class);
                        launchNext.putParcelableArrayListExtra("ID_RESERVATION_PARAM", (ArrayList) listParticipants);

                        startActivityForResult(launchNext, REQUEST_PARTICIPANTS);

                    }
                }
            }

            @Override
            public void onClickCellButton2(int position) {
                if(mListablesFilter.get(position) instanceof ClubScheduleHour) {
                    ClubScheduleHour elementList = (ClubScheduleHour) mListablesFilter.get(position);
                    if(elementList != null){
                        // Passes the service id to the host activity, which onAttach stored as
                        // mListener.
                        mListener.onElementSelected(elementList.idService);
                    }
                }
            }

            @Override
            public void onClickCellImageParent(int position) {

            }

            @Override
            public void onClickCellParent(int position) {

            }
        });
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Scrolls to the selected header, whose row index equals position as traced above.
        listView.smoothScrollToPosition(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code reloads the schedule once the participants screen returns.
        if (requestCode == REQUEST_PARTICIPANTS) {
            getSchedule();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.print("Destroy");
    }

    @Override
    public void onStop() {
        super.onStop();
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnFragmentInteractionListener; otherwise attaching fails
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Host callback for the second button on an hour cell, receiving that cell's idService.
     */
    public interface OnFragmentInteractionListener {
        void onElementSelected(String idService);
    }

    @Override
    public void onSelectedDayChange (CalendarView view, int year, int month, int dayOfMonth) {
        // Reloads only when the calendar date differs from the last one seen. The month arrives
        // zero-based, as CalendarView reports it, and is passed unchanged to getStringDateFormat.
        if(view.getDate() != calendarDate){
            calendarDate = view.getDate();
            sEntryDate = getStringDateFormat(year, month, dayOfMonth);
            setEntryDate.setText(sEntryDate);
            if(checkFields()){
                getUISchedule();
            }
        }
    }
}
