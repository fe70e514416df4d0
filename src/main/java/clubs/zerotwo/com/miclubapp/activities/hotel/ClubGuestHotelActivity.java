/*
 * Lets the member pick a hotel guest and returns that choice to the caller as the activity result.
 * In normal mode it fetches the member's guests in the background, shows them with
 * ClubListAdapter, and finishes with the guest whose cell was tapped. The header button opens
 * ClubHotelGuestFormActivity_, and a guest returned from there is passed back the same way. In
 * edit mode it forwards the GUEST_EDIT guest straight to that form and, on success, finishes with
 * a null guest. The fetch runs under the id getGuests so that onStop and onDestroy can cancel it.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelGuess;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_guest_hotel)
public class ClubGuestHotelActivity extends ClubesActivity  implements ClubListSectionListener {

    public final static String VALUE_GUEST_PARAM    = "VALUE_GUEST_PARAM";
    public final static String EDIT_MODE            ="EDIT_MODE";
    public final static String GUEST_EDIT           ="GUEST_EDIT";
    /**
     * Request codes for the form. The header flow expects a guest back; the edit flow returns
     * none.
     */
    public final static int REQUEST_HEADER_GUEST_RESERVATION =7;
    public final static int REQUEST_EDIT_GUEST =8;

    @Bean
    ClubServiceClient service;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    List<ClubHotelGuess > mHotelGuest;
    ClubListAdapter mAdapter;
    ClubMember mMember;
    ClubHotelGuess editGuest;
    boolean isInEditMode;


    @AfterViews
    void init(){
        super.parentClubLayout=parentLayout;
        super.mProgressView=mServiceProgressView;

        super.setupClubInfo(true,null);

        // Both extras are read before branching. Edit mode without a GUEST_EDIT guest finishes at
        // once.
        isInEditMode=getIntent().getBooleanExtra(EDIT_MODE,false);
        editGuest=getIntent().getParcelableExtra(GUEST_EDIT);

        if(isInEditMode){
            if(editGuest!=null) {
                Intent intent = new Intent(this, ClubHotelGuestFormActivity_.class);
                intent.putExtra(GUEST_EDIT, editGuest);
                startActivityForResult(intent, REQUEST_EDIT_GUEST);
            }else{
                finish();
            }
        }else{
            // mMember is assigned in onResume and in the two-argument onCreate. If it is still
            // null here, the fetch is left to onResume.
            if(mMember!=null)
                if(!TextUtils.isEmpty(mMember.idMember))
                    getGuests();
        }
        listView.setItemsCanFocus(true);
    }

    @Click(R.id.showMyPreviousGuest)
    public void showMyPreviousGuest(){
        Intent intent = new Intent(this, ClubHotelGuestFormActivity_.class);
        startActivityForResult(intent,REQUEST_HEADER_GUEST_RESERVATION);
    }


    @Background(id="getGuests")
    public void getGuests(){
        showProgressDialog(true);
        try {
            mHotelGuest=service.getGuestHotel(this,mMember.idMember);

            if(mHotelGuest==null)
                showDialogResponse(getString(R.string.server_error));

        } catch (IllegalStateException e1){
            e1.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Also reached after each caught exception, so the progress view is hidden. If an earlier
        // fetch left a list in mHotelGuest, that list is shown again.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        // A null list leaves any existing adapter in place and shows nothing new.
        if(mHotelGuest==null) return;

        mAdapter=new ClubListAdapter(this,mHotelGuest,super.colorClub,R.layout.item_hotel_guest_cell);
        // This activity is the cell listener, so taps come back through onClickCell.
        mAdapter.setListener(this);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    @Override public void onResume(){
        super.onResume();

        // Read again on every resume, so the guest list is fetched again each time the screen
        // returns, including after coming back from the form.
        mMember = super.mContext.getMemberInfo(null);
        if(mMember!=null)
            if(!TextUtils.isEmpty(mMember.idMember))
                getGuests();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState,@Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        mMember = super.mContext.getMemberInfo(null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The second argument lets a fetch that is already running be interrupted.
        BackgroundExecutor.cancelAll("getGuests", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping also cancels the fetch. onResume starts a new one when the screen returns.
        BackgroundExecutor.cancelAll("getGuests",true);
    }

    @Override
    public void onClickCell(int position) {
        // position indexes mHotelGuest, the same list the adapter was built from.
        if(mHotelGuest!=null)
            setReturnHotelGuest(mHotelGuest.get(position));
    }

    @Override
    public void onClickCellImageParent(int position) {

    }

    @Override
    public void onClickCellParent(int position) {

    }

    @Override
    public void onClickCellButton2(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored and this screen stays open.
        if(resultCode==RESULT_OK){
            if(requestCode==REQUEST_HEADER_GUEST_RESERVATION) {
                // The form sends its chosen guest under the same VALUE_GUEST_PARAM key that this
                // activity uses for its own result.
                setReturnHotelGuest((ClubHotelGuess)data.getParcelableExtra(VALUE_GUEST_PARAM));
            }
            if(requestCode==REQUEST_EDIT_GUEST)
                setReturnHotelGuest(null);
        }
    }

    /**
     * Puts the guest on the launching intent and returns that intent as the result. The caller
     * therefore gets back its own extras, such as EDIT_MODE, plus VALUE_GUEST_PARAM.
     */
    public void setReturnHotelGuest(ClubHotelGuess guess){
        Intent intent = getIntent();
        intent.putExtra(VALUE_GUEST_PARAM,guess);
        setResult(RESULT_OK,intent);
        finish();
    }
}
