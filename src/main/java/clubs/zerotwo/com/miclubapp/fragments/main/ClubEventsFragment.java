/*
 * Shows the club's events as a list chosen by a section bar and an optional date filter, and opens
 * an event's detail screen on tap. onCreate reads the fragment arguments (a deep-linked section
 * and event, and an optional submodule) and the member, then calls getUISections. The load runs as
 * a chain: getConfig (background, news config from cache or service), then getSections
 * (background, fetches sections and prepends the user's own section), then showAppSections (UI,
 * fills the bar), then getEvents (background), then setListAdapter (UI). Section clicks and either
 * date filter re-run getEvents, which reads the shared section and sFilterDate fields. With a
 * submodule the bar is hidden, its clicks are ignored and the list keeps only events of the
 * submodule's sections.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.events.ClubEventsDetailActivity_;
import clubs.zerotwo.com.miclubapp.activities.events.ClubEventsMemberActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubEventAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.SectionScrollButtonClickListener;
import clubs.zerotwo.com.miclubapp.view.SectionScrollView;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubSection;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubEvents;
import clubs.zerotwo.com.miclubapp.wrappers.news.ClubNewsConfig;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubSec;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubmoduleInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_events)
public class ClubEventsFragment extends ClubBaseFragment
        implements SectionScrollButtonClickListener, CalendarView.OnDateChangeListener {

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    @ViewById
    SectionScrollView sectionScrollView;

    @ViewById
    RelativeLayout parentLayout;

    @Bean
    ClubServiceClient service;

    ClubMember member;
    ClubNewsConfig newsConfig;
    List<ClubSection> sections;
    List<ClubEvents> events;
    ClubSection section;
    ClubEventAdapter mAdapter;
    private List<ClubEvents> shownEvents;
    ClubSubmoduleInfo submoduleInfo;

    private String typeCell;
    private String typeFilter;

    @ViewById Button showMyInscriptions;

    @ViewById TextViewSFUIDisplayThin tDate;
    @ViewById TextView filterEvent;
    @ViewById ImageView arrowFilter;
    @ViewById ImageButton removeFilter;
    @ViewById ImageButton removeFilter2;

    @ViewById ViewGroup parentFilter1;
    @ViewById ViewGroup parentFilter2;

    @ViewById CalendarView calendarView;
    @ViewById TextView expandCalendar;
    @ViewById FrameLayout frameCalendar;

    /**
     * Last date in milliseconds seen from calendarView; used to ignore day-change callbacks that
     * carry no new date.
     */
    Long calendarDate;
    boolean bCalendarExpanded;

    /**
     * Date filter shared by both filter controls and sent with every getEvents call; the remove
     * buttons set it to the empty string.
     */
    String sFilterDate;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        // This layout's container and progress view are assigned to the base class's
        // parentClubLayout and mProgressView fields.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        tDate.setText(getDateFormat());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes shownEvents directly, which is the same list the
                // adapter was built from.
                if(shownEvents!=null && position < shownEvents.size()) {
                    ClubEvents clubEvent = shownEvents.get(position);
                    if(clubEvent!=null) {
                        String sNameSection = "";
                        if(section!=null && !TextUtils.isEmpty(section.name)){
                            sNameSection = section.name;
                        }
                        setAnalyticsViewItem(clubEvent.idEvent,
                                clubEvent.title,
                                sNameSection,
                                "events",
                                "select_content");
                        Intent eventDetailIntent = new Intent(getActivity(), ClubEventsDetailActivity_.class);
                        eventDetailIntent.putExtra("EVENT_DETAIL_PARAM",clubEvent);
                        startActivity(eventDetailIntent);
                    }
                }
            }
        });
        showMyInscriptions.setVisibility(mContext.isAllowEventsInscriptions()?View.VISIBLE:View.GONE);

        parentFilter1.setVisibility(View.GONE);
        parentFilter2.setVisibility(View.GONE);

        typeCell = mContext.getEventCellType();
        typeFilter = mContext.getEventFilterType();
        // The value "Buscador" shows the date-picker row and "Calendario" shows the calendar row;
        // an empty or other value leaves both rows hidden.
        if(!TextUtils.isEmpty(typeFilter)){
            if(typeFilter.equalsIgnoreCase("Buscador")){
                parentFilter1.setVisibility(View.VISIBLE);
            }else if(typeFilter.equalsIgnoreCase("Calendario")){
                parentFilter2.setVisibility(View.VISIBLE);
            }
        }
        // Records the calendar's starting date, so a callback for that same date leaves the filter
        // unchanged.
        calendarDate = calendarView.getDate();
        calendarView.setOnDateChangeListener(this);
    }

    @Click
    public void showMyInscriptions(){
        startActivity(new Intent(getActivity(), ClubEventsMemberActivity_.class));
    }

    @Click
    public void filterEvent(){
        showTimePickerDialog(new DateDialogFragmentListener(){
            @Override
            public void onDateSelected(int year, int month, int day) {
                // This local shadows the field of the same name; setFilter1Date copies it into the
                // field.
                String sFilterDate = getStringDateFormat(year,month,day);
                setFilter1Date(sFilterDate);
            }
        });
    }

    @Override
    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {

        // The Long field is unboxed for the comparison, so only a change of date value reloads the
        // list.
        if( view.getDate()!=calendarDate){
            calendarDate = view.getDate();
            sFilterDate = getStringDateFormat(year,month,dayOfMonth);
            setFilter2Date(sFilterDate);
        }
    }

    @Click
    public void expandCalendar(){
        bCalendarExpanded = !bCalendarExpanded;
        frameCalendar.setVisibility(bCalendarExpanded?View.VISIBLE:View.GONE);
        // The arrow points at -90 degrees while the calendar is shown and at 90 while it is
        // hidden.
        arrowFilter.setRotation(bCalendarExpanded?-90:90);
    }

    /**
     * Both setters update their control's label and remove button, then reload the events with the
     * new filter; an empty filter brings back the default label.
     */
    private void setFilter1Date(String sFilter){
        this.sFilterDate = sFilter;
        filterEvent.setText(TextUtils.isEmpty(sFilter)?
                getString(R.string.filter_event):sFilter);

        removeFilter.setVisibility(
                (TextUtils.isEmpty(sFilter))?View.GONE:View.VISIBLE);
        getEvents();
    }

    private void setFilter2Date(String sFilter){
        this.sFilterDate = sFilter;
        expandCalendar.setText(TextUtils.isEmpty(sFilter)?
                getString(R.string.filter_event):sFilter);
        removeFilter2.setVisibility(
                (TextUtils.isEmpty(sFilter))?View.GONE:View.VISIBLE);
        getEvents();
    }

    @Click
    public void removeFilter(){
        setFilter1Date("");
    }

    @Click
    public void removeFilter2(){
        setFilter2Date("");
    }


    @Background(id="getConfig")
    public void getConfig() {

        // A detached fragment stops here, so neither sections nor events are loaded.
        if(getActivity()==null)
            return;

        newsConfig = mContext.getNewsConfig();

        // The service is asked for the news config only when none is cached. A failed request
        // leaves newsConfig null, and getSections still runs with the default label for the user's
        // section.
        if(newsConfig==null) {
            showProgressDialog(true);

            try {
                newsConfig = service.getConfigNews(getActivity(), member.idMember);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
            }
        }
        getSections();
    }

    @Background(id="getSections")
    public void getSections(){
        showProgressDialog(true);
        try {

            sections = service.getSectionContent(getActivity(),
                    getString(R.string.action_get_events_section),
                    member.idMember);

            if(sections==null){
                showDialogResponse(getString(R.string.server_error));
            }else{
                String sTextSectionUser = getString(R.string.section_content_events);
                if( newsConfig!=null && !TextUtils.isEmpty(newsConfig.myEvents) ){
                    sTextSectionUser = newsConfig.myEvents;
                }
                // The user's own section always sits at index 0 with id "SECTION_USER_ID", so
                // scroll position 0 selects it. Its label comes from newsConfig.myEvents when that
                // is set.
                sections.add(0, new ClubSection("SECTION_USER_ID",
                        sTextSectionUser,
                        null));
                showAppSections();
            }

        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException sde) {
            showDialogResponse(sde.getMessage());
        }
    }

    @Background(id="getEvents")
    public void getEvents() {
        // Reset first so that a caught exception leaves events null instead of the previous
        // section's list.
        events = null;
        showProgressDialog(true);
        try {
            // With no section, or one with an empty id, null is sent as the section id.
            if(section!=null && !TextUtils.isEmpty(section.id))
                events = service.getEvents(getActivity(), member.idMember, section.id, sFilterDate);
            else
                events = service.getEvents(getActivity(), member.idMember, null, sFilterDate);


            // For the user's section, each event is labelled with the name of its own section,
            // looked up in sections.
            if(section != null && section.id.equals("SECTION_USER_ID")){
                setTagEventsUser();
            }

            if(events==null) showDialogResponse(getString(R.string.server_not_found));

        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(getString(R.string.server_not_found));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.server_error_response));
        } catch (ClubServiceClient.ServerDataException sde){
            showDialogResponse(sde.getMessage());
        }

        // Runs after a success and after each of the caught failures, so the progress view is
        // hidden in every one of those cases.
        setListAdapter();
    }

    private void showSectionScroll() {
        if (sectionScrollView != null) {
            // The section bar shows only when there is no submodule.
            sectionScrollView.setVisibility((submoduleInfo==null)?View.VISIBLE:View.GONE);
        }
    }

    private void setTagEventsUser(){
        if(events!=null){
            for(ClubEvents event: events){
                if(!TextUtils.isEmpty(event.idSection)){
                    ClubSection section = findSectionById(event.idSection);
                    if(section!=null) {
                        event.tagName = section.name;
                    }
                }
            }
        }
    }

    @UiThread
    public void setListAdapter() {

        showProgressDialog(false);
        showSectionScroll();

        // A deep link opens the target event once, provided it is among the loaded events;
        // showDetail is then cleared, and no adapter is set on this pass. Later reloads build the
        // list normally.
        if(showDetail && findEventById(idElement)!=null) {
            showDetail = false;
            Intent eventDetailIntent = new Intent(getActivity(),ClubEventsDetailActivity_.class);
            eventDetailIntent.putExtra("EVENT_DETAIL_PARAM", findEventById(idElement));
            startActivity(eventDetailIntent);
            return;
        }

        // Keep only the events that belong to the submodule's sections
        if(submoduleInfo!=null && submoduleInfo.secEvent!=null && events!=null){
            List<ClubEvents> eventsAux = new ArrayList<>();
            for(ClubSubSec subSec: submoduleInfo.secEvent){
                for(ClubEvents event: events){
                    if(event.idSection.equals(subSec.idEventSection)){
                        eventsAux.add(event);
                    }
                }
            }
            events = eventsAux;
        }

        String sTypeEvent = mContext.getTypeEventList();
        String sColorEvent = mContext.getColorEventList();
        // shownEvents is the list that the item click handler indexes into.
        shownEvents = events;
        mAdapter = new ClubEventAdapter(getActivity(), shownEvents, colorClub, sTypeEvent, sColorEvent, typeCell);
        if (listView != null) {
            listView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }


    public ClubSection findSectionById(String idSection){
        if(sections==null){
            return null;
        }
        for(ClubSection section: sections){
            if(section.id.equals(idSection)){
                return section;
            }
        }
        return null;
    }

    @UiThread
    public void showAppSections() {
        showProgressDialog(false);
        if (sections != null && sectionScrollView != null) {
            sectionScrollView.inflateScrollView(sections, getActivity(), this);
        }
        showSectionScroll();
        // Events are fetched only after the sections exist, because setTagEventsUser looks up
        // section names in them.
        getEvents();
    }

    private ClubEvents findEventById(String id){

        if(events==null || events.size() == 0 || TextUtils.isEmpty(id)) return null;

        for(ClubEvents event: events){
            if(event.idEvent.equals(id)){
                return event;
            }
        }
        return null;
    }

    /**
     * A null map is treated as empty, so no submodule is passed. showDetail is true only when both
     * idSection and idElement are non-empty.
     */
    public static ClubEventsFragment_ newInstance(HashMap<String, Object> mapParams){
        ClubEventsFragment_ clubEventsFragment = new ClubEventsFragment_();
        boolean showDetail = false;
        String section = "";
        String element = "";

        if(mapParams==null) mapParams = new HashMap<>();

        Bundle args = new Bundle();
        ClubSubmoduleInfo submoduleInfo = (ClubSubmoduleInfo) mapParams.get("submodule");
        args.putParcelable("submodule", submoduleInfo);

        section = (String) mapParams.get("idSection");
        element = (String) mapParams.get("idElement");

        if(!TextUtils.isEmpty(section) &&
            !TextUtils.isEmpty(element)){
            args.putString("idSection", section);
            args.putString("idElement", element);
            showDetail = true;
        }
        args.putBoolean("showDetail", showDetail);

        clubEventsFragment.setArguments(args);
        return clubEventsFragment;
    }


    private boolean showDetail;
    private String idSection;
    private String idElement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate reads the bundle built by newInstance.
        showDetail = getArguments().getBoolean("showDetail");
        submoduleInfo = (ClubSubmoduleInfo) getArguments().getParcelable("submodule");

        if(showDetail) {
            idSection = getArguments().getString("idSection");
                idElement = getArguments().getString("idElement");
            // Builds a section from the deep-linked id alone, so the first getEvents requests that
            // section.
            section = new ClubSection(idSection);
        }

        // The member must be read before the load chain starts, since getConfig, getSections and
        // getEvents all use member.idMember.
        member = mContext.getMemberInfo(null);
        getUISections();
    }



    @UiThread
    public void getUISections() {
        // getUISections only starts getConfig, which runs on a background thread.
        getConfig();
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
    public void onSectionButtonClicked(int position) {

        // With a submodule the section bar is hidden, so bar clicks are ignored.
        if (submoduleInfo != null) {
            return;
        }

        // The position indexes sections, which includes the user's own section at index 0.
        section = sections.get(position);
        getEvents();
    }
}
