/*
 * Lists valet-parking vehicle requests for an employee and lets the employee mark one as
 * delivered. After the views are bound, init points the base activity at this screen's views,
 * reads the employee member and starts getUIReqVehicles, which runs a background fetch. The fetch
 * stores a successful result in loadedVehicles and always ends with setListAdapter on the UI
 * thread, which publishes that result as reqVehicles and rebuilds the adapter. Tapping a row asks
 * for confirmation and then posts a delivery action in the background, and the filter button
 * reruns the fetch with the typed text.
 */
package clubs.zerotwo.com.miclubapp.employees.activities.valetparking;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.valetParking.ClubReqVehicle;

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

@EActivity(R.layout.activity_club_employee_delivery_vehicle)
public class ClubListValetParkingActivity extends ClubesActivity implements  ClubListSectionListener {


    /**
     * Client used both for the list fetch and for the delivery post.
     */
    @Bean
    ClubServiceClient service;

    /**
     * Action name sent as the "action" parameter of the delivery post.
     */
    @StringRes(R.string.action_set_delivery_vehicle)
    String setDeliveryVehicle;

    @ViewById
    ListView listView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    @ViewById
    EditText filterText;


    /**
     * Rows currently shown; onClickCell indexes into this list, so it must stay the same list the
     * adapter was built from.
     */
    List<ClubReqVehicle> reqVehicles;
    /**
     * Written by the background fetch and read by setListAdapter on the UI thread; volatile so the
     * UI thread sees the latest assignment. It stays null until the first successful fetch.
     */
    volatile List<ClubReqVehicle> loadedVehicles;
    ClubListAdapter mAdapter;


    /**
     * Logged-in employee; supplies IDUsuario for the delivery post, and setVehicle returns at once
     * while it is null.
     */
    ClubMember memberEmployee;


    @AfterViews
    protected void init() {
        // Assigns the bound views to the inherited fields so that those fields refer to this
        // screen's layout and progress view.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        // Read before the first fetch so that setVehicle has the employee id when a row is
        // confirmed.
        memberEmployee = mContext.getMemberInfo(null);
        getUIReqVehicles();
    }

    @UiThread
    public void getUIReqVehicles() {
        // An empty filter requests the unfiltered list.
        getVehicles("");
    }

    /**
     * Runs on the serial "getVehicles" background task; only a successful result is handed to
     * setListAdapter, which updates reqVehicles on the UI thread, so a failed request keeps the last rows.
     */
    @Background(id="getVehicles", serial="getVehicles")
    public void getVehicles(String filter) {
        List<ClubReqVehicle> result = null;
        // Progress is shown from the background thread; setListAdapter hides it again on every
        // path, including failures.
        showProgressDialog(true);
        try {
            result = service.getVehicles(this,filter);

            // A null result without an exception is still reported as server not found;
            // setListAdapter then keeps the last loaded rows on screen.
            if (result == null)
                this.showDialogResponse(getString(R.string.server_not_found));
            else
                loadedVehicles = result;
        } catch (IllegalStateException e) {
            // An IllegalStateException is only logged with no dialog, and the list is still
            // refreshed from the last loadedVehicles.
            e.printStackTrace();
        } catch (IOException e) {
            this.showDialogResponse(getString(R.string.server_not_found));
        } catch (ClubServiceClient.TimeOutException e) {
            this.showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            this.showDialogResponse(e.getMessage());
        }
        // Reached after success and after every caught exception, so the progress indicator is
        // hidden in all those cases.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);

        // Before any successful fetch there is nothing to display; the method returns after hiding
        // the progress view.
        if (loadedVehicles == null)
            return;
        reqVehicles = loadedVehicles;

        // A new adapter is built on each load instead of updating the old one, using the inherited
        // colorClub and the item_set_vehicle row layout.
        mAdapter = new ClubListAdapter(this,reqVehicles, colorClub, R.layout.item_set_vehicle);
        // If listView was not found, the adapter is created but never attached, so no cell clicks
        // reach this listener.
        if (listView != null) {
            listView.setAdapter(mAdapter);
            mAdapter.setListener(this);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the delivery action for one vehicle on a background task; when the server answers, its
     * message is shown and OK closes the activity.
     */
    @Background(id="setVehicle")
    public void setVehicle(ClubReqVehicle vehicle) {
        if (memberEmployee == null)
            return;

        showProgressDialog(true);
        try {
            // Sends the action name, the valet-parking id, the employee id, the member id and the
            // plate under the server's field names.
            MultiValueMap<String, Object> params= new LinkedMultiValueMap<String, Object>();
            params.add("action", setDeliveryVehicle);
            params.add("IDValetParking", vehicle.id);
            params.add("IDUsuario", memberEmployee.idMember);
            params.add("IDSocio", vehicle.memberId);
            params.add("Placa", vehicle.plate);

            ClubServerResponse sr = service.sendPostAction(this, params);
            // A null response shows no message and leaves the screen open.
            if (sr != null) {
                showMessageOneButton(sr.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        // The activity closes after OK without reloading the list.
                        finish();
                    }
                    @Override
                    public void doButtonNegative() {
                    }
                });
            }

        }  catch (IOException | ClubServiceClient.TimeOutException e) {
            // I/O failures and timeouts both report a connection error here, whereas getVehicles
            // reports an IOException as server not found.
            this.showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            this.showDialogResponse(e.getMessage());
        }

        // Runs after success and after the handled errors, hiding the progress shown at the start.
        showProgressDialog(false);
    }

    @Click
    public void filterButton() {
        // The keyboard is hidden only when some view has focus, because the window token comes
        // from that view.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The text is sent as typed; an empty field reloads the full list.
        getVehicles(filterText.getText().toString());
    }

    @Override
    public void onClickCell(int pos) {
        // pos indexes reqVehicles, the list that setListAdapter gave to the current adapter.
        final ClubReqVehicle vehicle = reqVehicles.get(pos);
        if (vehicle != null) {
            showMessageTwoButton(getString(R.string.sure_delivery_vehicle), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                @Override
                public void doButtonPositive() {
                    // The vehicle is captured in a final local, so a reload before confirmation
                    // does not change which vehicle is delivered.
                    setVehicle(vehicle);
                }
                @Override
                public void doButtonNegative() {
                }
            });
        }
    }

    /**
     * The remaining listener callbacks do nothing on this screen.
     */
    @Override
    public void onClickCellButton2(int pos) {

    }

    @Override
    public void onClickCellImageParent(int pos) {

    }

    @Override
    public void onClickCellParent(int pos) {

    }
}
