/*
 * Shows the list of bookable elements for the reservation held in the app context and lets the
 * user pick one or enlarge its photo. init reads that reservation and, when it has an id, starts
 * getElements on a background thread. getElements always ends by calling setListAdapter, which
 * hides the progress view and fills the list. Picking a row writes the element and its guest and
 * member counts into the shared reservation object, then moves to the hour-selection step. The
 * fetch is cancelled by id when the screen stops or is destroyed, and is repeated on restart if no
 * list arrived.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;

import com.dingo.activities.GalleryPagerActivity;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_element)
public class ClubReservationElementActivity extends ClubTurnRerservationActivity{
    @ViewById
    ListView listView;
    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ImageView logoClub;

    @Bean
    ClubServiceClient service;
    /**
     * Reservation taken from the current strategy; the choice made on this screen is written into
     * it so later steps can read it.
     */
    ClubReservation mService;
    ClubListAdapter mAdapter;
    /**
     * Null until a fetch returns a list, and left at its previous value when the fetch throws, so
     * onRestart treats null as not loaded.
     */
    List<ClubResElement> elements;

    @AfterViews
    void init() {
        // Hands this layout's views to the base class fields so shared helpers such as
        // setupClubInfo and showProgressDialog act on this screen's views.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        mStrategy = mContext.getCurrentReservation();
        if(mStrategy != null){
            mService = mStrategy.getService();
            if(mService != null && !TextUtils.isEmpty(mService.id)){
                setupClubInfo(true, mService.logoReservation);
                getElements();
            }else{
                setupClubInfo(true, null);
            }
        }
    }

    /**
     * The task id lets onStop and onDestroy cancel this fetch through
     * BackgroundExecutor.cancelAll.
     */
    @Background(id = "getElements")
    public void getElements(){
        showProgressDialog(true);
        try{
            elements = service.getElements(this, mService.id);
            // A null reply is reported as server not found; elements stays null, so setListAdapter
            // clears the list.
            if (elements == null ) {
                showDialogResponse(getString(R.string.server_not_found));
            }

        } catch (IOException | ClubServiceClient.TimeOutException ex) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException sex) {
            showDialogResponse(sex.getMessage());
        }
        // Reached after success and after every caught failure, so the progress view is always
        // hidden again.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        // The title is only rewritten when the reservation has a name; otherwise the layout's text
        // stays.
        if(!TextUtils.isEmpty(mService.name))
            textView.setText(getString(R.string.reservation_element_mesage)+" "+mService.name);
        if(elements == null){
            listView.setAdapter(null);
        }else{
            mAdapter = new ClubListAdapter(this,
                    elements,
                    colorClub,
                    R.layout.item_photo_arrow_cell);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            mAdapter.setListener(new ClubListSectionListener() {
                @Override
                public void onClickCell(int position) {

                }

                @Override
                public void onClickCellParent(int position) {
                    // Copies the counts from the chosen element onto the reservation; for example,
                    // an element with guestNumber 2 and membersNumber 4 makes the hour step work
                    // with 2 guests and 4 members.
                    if(elements!=null && mService != null && elements.get(position) != null){
                        mService.elementSelected = elements.get(position);
                        mService.guestNumber = mService.elementSelected.guestNumber;
                        mService.membersNumber = mService.elementSelected.membersNumber;
                        nextStep(ClubReservationState.ELEMENT_HOUR_SELECTION.toString());
                    }
                }

                @Override
                public void onClickCellButton2(int position) {

                }

                @Override
                public void onClickCellImageParent(int position) {
                    if (elements != null
                            && mService != null
                            && elements.get(position) != null
                            && !TextUtils.isEmpty(elements.get(position).photo)) {
                        // The gallery gets one-element arrays: the photo URL, an empty caption,
                        // and a start index of 0.
                        String[] urls = new String[1];
                        urls[0] = elements.get(position).photo;

                        String[] texts = new String[1];
                        texts[0] = "";

                        Intent intent = new Intent(ClubReservationElementActivity.this, GalleryPagerActivity.class);
                        intent.putExtra("IMAGES_PARAMETER", urls);
                        intent.putExtra("TEXTS_PARAMETER", texts);
                        intent.putExtra("INDEX_PARAMETER", 0);
                        intent.putExtra("TITLE_PARAMETER", getString(R.string.title_detail_element));
                        startActivity(intent);
                    }
                }
            });


        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The true flag asks the executor to interrupt the fetch if it is already running, not
        // only to drop it from the queue.
        BackgroundExecutor.cancelAll("getElements", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The request is also cancelled on stop; coming back to the screen issues it again when
        // no list was loaded.
        BackgroundExecutor.cancelAll("getElements", true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (elements == null && mService != null && !TextUtils.isEmpty(mService.id)) {
            getElements();
        }
    }
}
