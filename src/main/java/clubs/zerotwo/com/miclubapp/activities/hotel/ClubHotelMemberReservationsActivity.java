/*
 * Loads a member's hotel reservations from the club service and either lists them or, when the
 * intent asks for one reservation, jumps straight to its detail screen. onCreate reads the member
 * and the requested id and, if the member has an id, starts getReservations on a background
 * thread. That method stores the result in mReservations and hands off to setListAdapter, which
 * runs on the main thread. mLoadPending tracks an unfinished load so that onStop can cancel it and
 * onRestart can start it again. Tapping a listed row opens the detail screen for that reservation.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelMemReservation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_hotel_member_reservations)
public class ClubHotelMemberReservationsActivity extends ClubesActivity {
  /**
   * Intent extra key read in onCreate; a non-empty value turns this screen into a redirect to that
   * reservation's detail.
   */
  public static final String PARAM_ID_RESERVATION = "PARAM_ID_RESERVATION";
  String idReservation;

  @ViewById
  RelativeLayout parentLayout;
  @ViewById
  View mServiceProgressView;
  @ViewById
  ListView listView;
  ClubMember mMember;
  // Set before onCreate starts the load, which may answer before init runs.
  List<ClubHotelMemReservation> mReservations = new ArrayList<>();
  /**
   * Set when a load starts and cleared by the empty-result return or by setListAdapter; volatile
   * because the background task and the main thread both write it.
   */
  volatile boolean mLoadPending;
  /**
   * Snapshot of mLoadPending taken in onStop; onRestart uses it once and then resets it.
   */
  boolean mRestartLoad;
  ClubListAdapter adapter;
  @Bean
  ClubServiceClient service;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mMember = mContext.getMemberInfo(null);
    idReservation = getIntent().getStringExtra(PARAM_ID_RESERVATION);
    // Without a member id there is nothing to query, so no load starts and the list stays empty.
    if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
      mLoadPending = true;
      getReservations(idReservation);
    }
  }

  @AfterViews
  void init() {
    parentClubLayout = parentLayout;
    mProgressView = mServiceProgressView;
    setupClubInfo(true, null);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Null entries in the list are ignored instead of opening a detail screen.
        if (mReservations.get(position) != null) {
          goToDetailReservation(mReservations.get(position));
        }
      }
    });
  }

  private void goToDetailReservation(ClubHotelMemReservation reservation) {
    Intent resIntent = new Intent(this, ClubHotelMemberResDetailActivity_.class);
    // The detail screen receives only the reservation id, under the "PARAM_RES_HOTEL" key, not the
    // whole object.
    resIntent.putExtra("PARAM_RES_HOTEL", reservation.id);
    startActivity(resIntent);
  }

  @Background(id = "getReservations")
  public void getReservations(String idReservation) {
    showProgressDialog(true);
    try {
      // Runs on a background thread through the generated subclass; the result replaces the empty
      // list the field starts with.
      mReservations = service
          .getHotelMemberReservations(this, mMember.idMember, idReservation);
      // A null or empty result shows the not-found message and returns early, so setListAdapter is
      // never called and the progress view is hidden here.
      if (mReservations == null || mReservations.size() == 0) {
        mLoadPending = false;
        showProgressDialog(false);
        showDialogResponse(getString(R.string.server_not_found));
        return;
      }
    } catch (IOException | ClubServiceClient.TimeOutException e) {
      // If the call throws, mReservations keeps its previous value (the empty starting list on a
      // first load), and control still falls through to setListAdapter, which clears the pending
      // flag and hides the progress view.
      showDialogResponse(getString(R.string.conection_error));
    } catch (ClubServiceClient.ServerDataException e) {
      showDialogResponse(e.getMessage());
    }
    // Reached after a non-empty result or after an exception; the generated subclass routes this
    // call to the main thread.
    setListAdapter();
  }

  @UiThread
  public void setListAdapter() {
    mLoadPending = false;
    showProgressDialog(false);
    // With a requested id only the first element is used, even if several come back, and finish()
    // removes this screen so Back goes past it; an empty list after a failed call leaves the
    // screen open with no adapter set.
    if (!TextUtils.isEmpty(idReservation)) {
      // A single requested reservation opens its detail directly
      ClubHotelMemReservation reservation = mReservations.isEmpty() ? null : mReservations.get(0);
      if (reservation != null) {
        goToDetailReservation(reservation);
        finish();
      }
    } else {
      // The adapter is rebuilt over the current list on every load, so a load repeated after a
      // restart shows the fresh data.
      adapter = new ClubListAdapter(this, mReservations, colorClub, R.layout.item_hotel_res_cell);
      listView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels by the same task id the generated background task uses; true allows a running task
    // to be interrupted.
    BackgroundExecutor.cancelAll("getReservations", true);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Also cancels on stop, so a load started in onCreate is dropped if the screen is left before
    // it returns; it is started again on restart.
    mRestartLoad = mLoadPending;
    BackgroundExecutor.cancelAll("getReservations", true);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    if (mRestartLoad) {
      mRestartLoad = false;
      mLoadPending = true;
      // Reuses the id read in onCreate, so a restarted load behaves like the first one.
      getReservations(idReservation);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
