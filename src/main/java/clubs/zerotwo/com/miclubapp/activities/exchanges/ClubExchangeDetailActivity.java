/*
 * Shows the details of one exchange record passed in the launching intent: a summary line, the
 * number of exchanges and a list of beneficiaries. init runs once the views are bound. It hands
 * the layout, logo and progress view to the ClubesActivity fields, sets up the club header, then
 * reads the parcelable and fills the texts and list.
 */
package clubs.zerotwo.com.miclubapp.activities.exchanges;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.wrappers.exchanges.ClubExchangeStory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_exchange_detail)
public class ClubExchangeDetailActivity extends ClubesActivity {

    /**
     * This intent extra key carries the ClubExchangeStory parcelable.
     */
    public final static String PARAM_EXCHANGE = "PARAM_EXCHANGE";

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    TextView textResume, textNumber;
    @ViewById
    ListView listView;
    @ViewById
    ImageView logoClub;

    ClubExchangeStory mExchange;
    ClubListAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @AfterViews
    void init() {
        // The base class styles and uses these shared fields, so they must be assigned before
        // setupClubInfo.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        setupClubInfo(true,null);

        // If the extra is absent, setupInfo is skipped and the texts stay as in the layout.
        mExchange = getIntent().getParcelableExtra(PARAM_EXCHANGE);
        if(mExchange!=null) {
            setupInfo();
        }
    }


    /**
     * Missing or empty fields become "", so the format strings never show "null". For example, a
     * record with an empty endDate prints an empty slot for the end date.
     */
    private void setupInfo() {
        String nameClub = "";
        String startDate = "";
        String endDate = "";
        String numberExchanges = "";

        if(mExchange!=null) {
            if(!TextUtils.isEmpty(mExchange.clubName)) {
                nameClub = mExchange.clubName;
            }
            if(!TextUtils.isEmpty(mExchange.startDate)) {
                startDate = mExchange.startDate;
            }
            if(!TextUtils.isEmpty(mExchange.endDate)) {
                endDate = mExchange.endDate;
            }
            if(!TextUtils.isEmpty(mExchange.number)) {
                numberExchanges = mExchange.number;
            }

        }

        // The format string takes the club name, start date and end date in that order.
        String mResumeText = String.format(getString(R.string.exchanges_resume_text),nameClub,startDate,endDate);
        textResume.setText(mResumeText);

        String mNumberText = String.format(getString(R.string.exchanges_number_text),numberExchanges);
        textNumber.setText(mNumberText);



        // The adapter is created only when there is at least one beneficiary; otherwise the list
        // keeps no adapter.
        if(mExchange.mBeneficiaries!=null && mExchange.mBeneficiaries.size()>0){
            mAdapter = new ClubListAdapter(ClubExchangeDetailActivity.this,mExchange.mBeneficiaries,colorClub, R.layout.item_member_exchange);

            listView.setAdapter(mAdapter);
        }


    }



    /**
     * Cancels, with interruption, any background task registered under the id "getHours".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getHours", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The same cancellation on stop means no such task outlives the visible screen.
        BackgroundExecutor.cancelAll("getHours", true);
    }
}
