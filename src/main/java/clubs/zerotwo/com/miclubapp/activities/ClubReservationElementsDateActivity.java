/*
 * Screen in the reservation flow that loads, for the service and date already chosen, the bookable
 * elements for one member and shows them in a list with one section per hour. init links the views
 * to the inherited fields, reads the current reservation and its service from the shared context
 * and, once that service has an id and a date, shows the optional map image and starts
 * getElementsDate on a background thread. The loaded elements are grouped by hour into a sorted
 * map, and setListAdapter turns that map into a flat list of header and cell rows on the UI
 * thread. Tapping an available cell writes the element, hour and counts into the shared service
 * object and moves the flow on, while adapter buttons open the waiting-list and add-group screens,
 * whose OK result ends the reservation. The background load is cancelled on stop and destroy and
 * started again on restart if nothing was loaded.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.groupSpaces.ConfirmAddGroupActivity_;
import clubs.zerotwo.com.miclubapp.activities.waitinglist.ConfirmWaitingListActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubListWLSectionsAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListElement;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResDateElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries.ClubReservationMember;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;

import com.dingo.activities.GalleryPagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_elements)
public class ClubReservationElementsDateActivity extends ClubTurnRerservationActivity {

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;
    /**
     * Elements as returned by the server; stays null until a load succeeds, and both
     * setListAdapter and onRestart test for that null.
     */
    List<ClubResDateElement> mElements;
    /**
     * Rows the list shows, headers and cells mixed; the row positions match the adapter's, so the
     * item click listener indexes this list directly by position.
     */
    List<ClubListable> mListablesFilter;
    /**
     * Elements keyed by their hour. As a TreeMap its keys sort as strings, so, for example,
     * "10:00" comes before "9:00".
     */
    Map<String, List<ClubResDateElement>> mSectionsListFilter;
    ClubListWLSectionsAdapter mAdapter;
    /**
     * Index, in key order, of the section to expand when expanding is on; set by a header tap and
     * kept across recreation.
     */
    int sectionSelected = 0;
    ClubMember mMember;
    ClubReservation mService;
    /**
     * Request code for the waiting-list screen; an OK result for it finishes the reservation.
     */
    private final static int WAITING_LIST_PARAM = 30000;
    private boolean allowExpandList;
    /**
     * When false, the first build leaves the selected section closed. setListAdapter sets it to
     * true after the first header, so every later rebuild opens the selected section.
     */
    private boolean allowOpenExpandList;
    /**
     * Request code for the add-group screen, handled the same way as the waiting-list code.
     */
    private static final int ADD_GROUPS_PARAM = 40000;

    /**
     * Whether the map group is currently shown; flipped on every showMap click.
     */
    private boolean isShowMapAction = false;
    @ViewById
    ViewGroup parentMap;

    @ViewById
    ViewGroup mapGroup;

    @ViewById
    ImageView mapView;

    @ViewById
    ProgressBar mapViewProgress;

    @ViewById
    TextView showMapText;

    @AfterViews
    void init() {
        // Hands this layout's root and progress view to the inherited fields before any inherited
        // setup or progress call uses them.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        mMember = mContext.getMemberInfo(null);
        mStrategy = mContext.getCurrentReservation();
        // Nothing is loaded unless there is a current reservation whose service has an id and a
        // selected date; the click listener below is still set either way.
        if (null != mStrategy) {
            mService = mStrategy.getService();
            if (null != mService && !TextUtils.isEmpty(mService.id)) {
                if (!TextUtils.isEmpty(mService.dateSelected)) {
                    allowExpandList = mService.allowExpandList;
                    allowOpenExpandList = mService.isAllowOpenExpandList;
                    showHeaderImage();
                    getElementsDate();
                }
            }
        }
        // Header taps switch the open section, and available cell taps pick that element and hour.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                if (mListablesFilter != null && mListablesFilter.get(position) != null) {
                    // Header taps do nothing when expanding is off, since every section is already
                    // shown in full.
                    if (ClubListableType.HEADER.equals(mListablesFilter.get(position).getListCellType())) {
                        if (allowExpandList) {
                            ClubListElement tempElement = (ClubListElement) mListablesFilter.get(position);
                            sectionSelected = tempElement.positionHeader;
                            // Rebuilding with the new index closes the section that was open and
                            // opens the tapped one.
                            setListAdapter();
                        }
                    } else {
                        if (mListablesFilter.get(position) instanceof ClubResDateElement) {
                            ClubResDateElement tempElement = (ClubResDateElement) mListablesFilter.get(position);
                            // An available cell is copied into new ClubResElement and ClubResHour
                            // objects on the shared service, along with its guest, member and
                            // repeat data, before the flow goes on to the hour-selected step.
                            if (tempElement.isListableAvailable()) {
                                ClubResElement element = new ClubResElement();
                                element.tee = tempElement.tee;
                                element.id = tempElement.id;
                                element.name = tempElement.name;
                                mService.elementSelected = element;
                                ClubResHour hour = new ClubResHour();
                                hour.hour = tempElement.hour;
                                mService.hourSelected = hour;
                                mService.guestNumber = tempElement.guestNumber;
                                mService.membersNumber = tempElement.membersNumber;
                                mService.idRepeatReservation = tempElement.idRepeatReservation;
                                mService.repeatReservation = tempElement.repeatReservation;
                                nextStep(ClubReservationState.ELEMENT_HOUR_SELECTED.toString());

                            } else if (!TextUtils.isEmpty(tempElement.idReservation))
                                getReservations(tempElement.idReservation, tempElement.reservedShowText);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the map area only when the service allows it and has a header image URL, and hides it
     * otherwise; with no service it changes nothing.
     */
    @UiThread
    public void showHeaderImage() {
        if(mService != null) {
            if (mService.bAllowShowMapImage && !TextUtils.isEmpty(mService.imageSrcHeader)) {

                parentMap.setVisibility(View.VISIBLE);
                // The loading listener is given mapViewProgress, so the image and its progress bar
                // are shown together.
                ImageLoader.getInstance().displayImage(mService.imageSrcHeader,
                        mapView, options, new ClubSimpleImageLoadingListener(mapViewProgress));
                mapView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery is opened with just this one image at index 0 and an empty
                        // caption.
                        String[] images = {mService.imageSrcHeader};
                        String[] texts = {""};
                        Intent intent = new Intent(ClubReservationElementsDateActivity.this,
                                GalleryPagerActivity.class);
                        intent.putExtra("IMAGES_PARAMETER", images);
                        intent.putExtra("TEXTS_PARAMETER", texts);
                        intent.putExtra("INDEX_PARAMETER", 0);
                        intent.putExtra("TITLE_PARAMETER", getString(R.string.title_activity_club_events_detail));
                        startActivity(intent);
                    }
                });

                // isShowMapAction starts false, so the label starts in its "show" form to match.
                setTextButton(false);
            }else{
                parentMap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bound by name to the click of the view with the id showMap; each click flips the map group
     * between shown and gone and updates the label.
     */
    @Click
    public void showMap() {
        isShowMapAction = !isShowMapAction;
        mapGroup.setVisibility(isShowMapAction ? View.VISIBLE : View.GONE);
        setTextButton(isShowMapAction);
    }

    /**
     * The service's own map text replaces the default map string when set, and is put into the
     * hide or show format string. mService must not be null here.
     */
    private void setTextButton(boolean isShowMap) {
        String mapTextString = getString(R.string.map);
        if(TextUtils.isEmpty(mService.textMapOpen) == false){
            mapTextString = mService.textMapOpen;
        }
        showMapText.setText(isShowMap
                ? String.format(getString(R.string.hide_map), mapTextString)
                : String.format(getString(R.string.show_map), mapTextString));
    }
    /**
     * The id lets onStop and onDestroy cancel this task by name. The member id comes from the
     * reservation's member when the user type is "Empleado", otherwise from the signed-in member.
     */
    @Background(id = "getElementsDate")
    public void getElementsDate() {
        showProgressDialog(true);
        try {
            String idMember = "";
            if(mContext.getUserType().equalsIgnoreCase("Empleado")) {
                if (mService.memberReservation != null && !TextUtils.isEmpty(mService.memberReservation.idMember)) {
                    idMember = mService.memberReservation.idMember;
                }
            }else{
                idMember = mContext.getMemberInfo(null).idMember;
            }
            // With no member id the progress is hidden and the method returns without grouping or
            // building the list.
            if(TextUtils.isEmpty(idMember)) {
                showProgressDialog(false);
                return;
            }
            // The selected turn type id is sent when there is one, and an empty string otherwise.
            if (mService.mTurnTypeSelected != null && !TextUtils.isEmpty(mService.mTurnTypeSelected.id))
                mElements = service.getElementsDate(this,
                        mService.id, mService.dateSelected, mService.userSetMaxTurns, mService.mTurnTypeSelected.id, "", idMember);
            else
                mElements = service.getElementsDate(this,
                        mService.id, mService.dateSelected, mService.userSetMaxTurns, "", "", idMember);
            // An empty or null result shows a message but does not stop the method; an empty list
            // still builds an adapter with no rows.
            if (null == mElements || mElements.size() == 0)
                showDialogResponse(getString(R.string.server_not_found));
        } catch (IOException e) {
            // On any of these errors mElements keeps its old value, null on a first load, so
            // setListAdapter only hides the progress.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        //Group elements by hour
        if (null != mElements) {
            // The map is rebuilt on every load, so sections from an earlier load do not linger.
            mSectionsListFilter = new TreeMap<>();
            for (ClubResDateElement element : mElements) {
                // This date check is the same for every element, so either all elements are
                // grouped or none are.
                if (!TextUtils.isEmpty(mService.dateSelected)) {
                    if (mSectionsListFilter.containsKey(element.hour)) {
                        mSectionsListFilter.get(element.hour).add(element);
                    } else {
                        List<ClubResDateElement> elements = new ArrayList<>();
                        elements.add(element);
                        mSectionsListFilter.put(element.hour, elements);
                    }
                }
            }
        }
        // Called even after an error, because it is the step that hides the progress indicator.
        setListAdapter();
    }

    /**
     * Rebuilds the rows from mSectionsListFilter each time and sets a fresh adapter on the list,
     * along with its button callbacks.
     */
    @UiThread
    public void setListAdapter() {
        int indexScroll = 0;
        showProgressDialog(false);
        if(mElements == null) return;
        if (listView == null){
            return;
        }

        // The old adapter is dropped before the row list is replaced, so it never reads the new
        // list.
        listView.setAdapter(null);
        mAdapter = null;

        mListablesFilter = new ArrayList<>();
        String key = null;
        if (mSectionsListFilter != null && mSectionsListFilter.keySet().size() > 0) {
            // The index follows the TreeMap's ascending key order, the same order the headers get
            // positionHeader below, so a header tap selects its own section. A sectionSelected at
            // or past the key count, for example a value restored from saved state against a
            // shorter list, falls back to the first section.
            if (sectionSelected >= mSectionsListFilter.size()) sectionSelected = 0;
            // With keys "08:00", "09:00" and "10:00" and sectionSelected 1, key is "09:00".
            key = (String) mSectionsListFilter.keySet().toArray()[sectionSelected];

            // Counts headers only, so each header's positionHeader is its section index, which is
            // what a header tap stores in sectionSelected.
            int position = 0;
            for (String tempKey : mSectionsListFilter.keySet()) {
                ClubListElement element = new ClubListElement(tempKey);
                element.setListCellType(ClubListableType.HEADER.getIntValue());
                element.positionHeader = position;
                mListablesFilter.add(element);
                List<ClubResDateElement> values = mSectionsListFilter.get(tempKey);

                if (allowExpandList) {
                    // Only the selected section is expanded, and only once opening is allowed
                    if (allowOpenExpandList && tempKey.equals(key)) {
                        indexScroll = element.positionHeader;
                        for (ClubResDateElement tempElement : values) {
                            tempElement.setListCellType(ClubListableType.CELL.getIntValue());
                            mListablesFilter.add(tempElement);
                        }
                    }
                    allowOpenExpandList = true;
                } else {
                    // With expanding off every section lists all its cells under its header.
                    for (ClubResDateElement tempElement : values) {
                        tempElement.setListCellType(ClubListableType.CELL.getIntValue());
                        mListablesFilter.add(tempElement);
                    }
                }
                position++;
            }
        }

        // Header and cell layouts, colours and the available and reserved labels go to the
        // adapter, along with the service's waiting-list and add-group flags and its hour styling.
        mAdapter = new ClubListWLSectionsAdapter(this, mListablesFilter, colorClub, R.layout.item_hours_custom_header_cell,
                R.layout.item_date_element_reservation_cell, getResources().getColor(R.color.gray_member), getResources().getColor(R.color.white), getResources().getColor(R.color.gray_member_text),
                getString(R.string.reservation_available), getString(R.string.reservation_reserved),
                mService.isAllowWaitingList, mService.isAllowAddGroup, mService.hourTextColor, mService.hourBgColor, mService.allowHourTextBold);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setListenerDate(new ClubListWLSectionsAdapter.ClubListWLSectionListener() {
            @Override
            public void onClickCell(ClubResDateElement element) {
                Intent i = new Intent(ClubReservationElementsDateActivity.this,
                        ConfirmWaitingListActivity_.class);
                i.putExtra("PARAM_TYPE_WL", "Reserva");
                i.putExtra("PARAM_END_DATE", mService.dateSelected);
                i.putExtra("PARAM_INIT_HOUR", element.hour);
                i.putExtra("PARAM_END_HOUR", element.hour);
                i.putExtra("PARAM_ID_SERVICE", mService.id);
                i.putExtra("PARAM_ID_ELEMENT_SERVICE", element.getId());
                // Sends the member on the reservation when one is set, otherwise an empty id.
                i.putExtra("PARAM_ID_MEMBER_EMPLOYEE", mService.memberReservation != null
                        ? mService.memberReservation.idMember : "");
                // All hour keys are sent in ascending order, giving the waiting-list screen the
                // choice of hours.
                if (mSectionsListFilter != null) {
                    ArrayList<String> dateAux = new ArrayList<>();
                    dateAux.addAll(mSectionsListFilter.keySet());
                    i.putExtra("PARAM_HOURS", dateAux);
                }
                startActivityForResult(i, WAITING_LIST_PARAM);
            }

            @Override
            public void onClickCellButton2(ClubResDateElement element) {
                Intent i = new Intent(ClubReservationElementsDateActivity.this,
                        ConfirmAddGroupActivity_.class);
                i.putExtra("PARAM_ID_MEMBER_RESERVATION", element.idReservationMember);
                i.putExtra("PARAM_ID_RESERVATION", element.idReservation);
                startActivityForResult(i, ADD_GROUPS_PARAM);
            }

            @Override
            public void onClickPhoto(ClubResDateElement element) {
                if(!TextUtils.isEmpty(element.photo)) {
                    String[] images = {element.photo};
                    String[] texts = {""};
                    Intent intent = new Intent(ClubReservationElementsDateActivity.this,
                            GalleryPagerActivity.class);
                    intent.putExtra("IMAGES_PARAMETER", images);
                    intent.putExtra("TEXTS_PARAMETER", texts);
                    intent.putExtra("INDEX_PARAMETER", 0);
                    intent.putExtra("TITLE_PARAMETER", getString(R.string.title_detail_element));
                    startActivity(intent);
                }
            }

            @Override
            public void onClickCellButton3(ClubResDateElement element) {
                String membersList = "Inscritos\n";
                if( element.memberRegisters != null){
                    for(ClubReservationMember member: element.memberRegisters){
                        membersList += member.name + "\n";
                    }
                }
                showMessageOneButton(membersList, R.string.dialog_ok, null);
            }
        });
        listView.smoothScrollToPosition(indexScroll);
        listView.setSelection(indexScroll);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the load by its id and lets a running task be interrupted.
        BackgroundExecutor.cancelAll("getElementsDate", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The load is also cancelled when the screen is left; onRestart starts it again on return
        // when no elements were loaded.
        BackgroundExecutor.cancelAll("getElementsDate", true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same conditions as init, so a load stopped by onStop is started again only when no
        // elements were loaded.
        if (mElements == null && mService != null && !TextUtils.isEmpty(mService.id)
                && !TextUtils.isEmpty(mService.dateSelected)) {
            getElementsDate();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the open section across recreation; the rebuild falls back to the first section
        // when it is past the section count.
        outState.putInt("sectionSelected", sectionSelected);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt gives 0 when the key is missing, which selects the first section.
        sectionSelected = savedInstanceState.getInt("sectionSelected");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK leave the flow where it is.
        if (resultCode == Activity.RESULT_OK) {
            // Both request codes lead to the same finished step.
            if(requestCode == WAITING_LIST_PARAM){
                nextStep(ClubReservationState.RESERVATION_FINISHED.toString());
            }
            if(requestCode == ADD_GROUPS_PARAM){
                nextStep(ClubReservationState.RESERVATION_FINISHED.toString());
            }
        }
    }
}
