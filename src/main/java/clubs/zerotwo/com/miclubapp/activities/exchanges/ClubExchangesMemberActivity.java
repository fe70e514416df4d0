/*
 * Shows the logged-in member's exchanges in a list, opens a detail screen when one is tapped, and
 * can open one exchange straight away when an id arrives in the PARAM_ID_DETAIL extra.
 * getExchanges loads into mExchanges off the main thread and always ends with setListAdapter,
 * which builds the adapter on the UI thread from the same list the click handler indexes. Loading
 * starts in onCreate and again in each onResume, and onStop and onDestroy cancel it by its id.
 */
package clubs.zerotwo.com.miclubapp.activities.exchanges;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.exchanges.ClubExchangeStory;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_exchanges_member)
public class ClubExchangesMemberActivity extends ClubesActivity {

    public static final String PARAM_ID_DETAIL = "PARAM_ID_DETAIL";
    @ViewById
    ListView listView;
    @ViewById
    TextView noReservationText;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;

    List<ClubExchangeStory> mExchanges;
    ClubMember mMember;

    boolean showDetail;
    String idElementDetail;

    ClubListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no member or an empty idMember, nothing is ever loaded and the list stays empty.
        mMember = mContext.getMemberInfo(null);
        idElementDetail = getIntent().getStringExtra(PARAM_ID_DETAIL);
        // A non-empty id asks for that exchange's detail to open automatically after the first
        // successful load.
        showDetail = !TextUtils.isEmpty(idElementDetail);

        // onResume follows onCreate, so a first launch asks for the list twice.
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember))
            getExchanges();
    }

    @AfterViews
    void init() {
        // Gives the layout and progress view to the base-class fields before setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mExchanges directly; this matches the rows because the
                // adapter is built from this same list.
                if (mExchanges != null) {
                    ClubExchangeStory exchangeStory = mExchanges.get(position);
                    if (exchangeStory != null)
                        showDetailExchange(exchangeStory);
                }
            }
        });
    }

    private void showDetailExchange(ClubExchangeStory exchangeStory) {
        Intent detailExchange = new Intent(ClubExchangesMemberActivity.this,
                ClubExchangeDetailActivity_.class);
        detailExchange.putExtra("PARAM_EXCHANGE", exchangeStory);
        startActivity(detailExchange);
    }

    /**
     * The id "getExchanges" must match the cancelAll calls in onStop and onDestroy.
     */
    @Background(id = "getExchanges")
    public void getExchanges() {
        showProgressDialog(true);
        try {
            // If the call throws, mExchanges keeps its previous value, so a failed refresh from
            // onResume leaves the old list on screen.
            mExchanges = service.getExchangesMember(ClubExchangesMemberActivity.this, mMember.idMember);
            // A null or empty result shows the not-found message, but execution still falls
            // through to setListAdapter.
            if (mExchanges == null || mExchanges.size() == 0)
                showDialogResponse(this.getString(R.string.server_not_found));

        } catch (IOException e) {
            showDialogResponse(this.getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(this.getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached on success and on each caught error, so the progress indicator is always hidden.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);

        // Only null shows the no-results text; an empty list hides it and shows an empty adapter.
        if (mExchanges == null) {
            noReservationText.setVisibility(View.VISIBLE);
            listView.setAdapter(null);
            return;
        } else
            noReservationText.setVisibility(View.GONE);

        mAdapter = new ClubListAdapter(this, mExchanges, colorClub, R.layout.item_exchanges_cell);
        listView.setAdapter(mAdapter);

        // showDetail is cleared only when the id is found, so later reloads do not reopen the
        // detail; if it is not found, every later load tries again.
        if (showDetail) {
            ClubExchangeStory exchangeStory = findMyExchange(idElementDetail);
            if (exchangeStory != null) {
                showDetail = false;
                showDetailExchange(exchangeStory);
            }
        }

    }

    private ClubExchangeStory findMyExchange(String idElementDetail) {
        if (mExchanges != null) {
            for (ClubExchangeStory story : mExchanges) {
                // Ids are compared with String.equals; for example "12" matches only an exchange
                // whose id is exactly "12".
                if (story.id.equals(idElementDetail))
                    return story;
            }
        }
        return  null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also allows a running load to be interrupted.
        BackgroundExecutor.cancelAll("getExchanges", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the screen cancels the load; onResume starts a fresh one when the screen
        // returns.
        BackgroundExecutor.cancelAll("getExchanges", true);
    }

 @Override
    public void onResume() {
        super.onResume();
     if (mMember != null && !TextUtils.isEmpty(mMember.idMember))
         getExchanges();
    }
}
