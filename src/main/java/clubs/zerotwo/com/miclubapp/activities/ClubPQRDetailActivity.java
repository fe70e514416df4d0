/*
 * Shows one PQR with its answers and lets the user reply, pick a new state for it, or rate it.
 * init reads the PQR id and type from the launching Intent, picks the save and load action names
 * from the type and the user type, then starts background loads of the PQR and of the state list.
 * getPQR stores its result in mPQR and hands off to fillListPQRInfo on the UI thread, which builds
 * the adapter. The adapter calls back through onClickAnswerCell, onClickRatingCell and
 * onClickSelectType, which lead to setPQR, setRating or the state picker. mStates, stateSelected
 * and mAdapter are shared between the background methods, the picker result and the adapter.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubPQRAnswersAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.employees.wrappers.pqr.ClubPQRState;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.pqrs.ClubPQR;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_generic_list)
public class ClubPQRDetailActivity extends ClubesActivity implements ClubPQRAnswersAdapter.ClubPQRSendAnswerListener{
	
	/**
	 * Intent extra key for the PQR id, also reused as the key in onSaveInstanceState.
	 */
	public static final String PQR_DETAIL_PARAM = "PQR_DETAIL_PARAM";
	/**
	 * Intent extra key for the type read in init; a missing extra gives 0.
	 */
	public static final String PQR_TYPE_PARAM = "PQR_TYPE_PARAM";

	/**
	 * Expected to be 0, 1 or 2. It selects the action names in init and is copied onto
	 * mPQR.typePqr for the adapter, and any nonzero value lets setPQR send the chosen state.
	 */
	int type;

	//PARAMS
	String mIdPQR;
	
	/**
	 * Stored member whose idMember is sent as the user id by getPQR.
	 */
	ClubMember mMember; 
	
	/**
	 * Null until getPQR gets a reply; onRestart takes null to mean the PQR still has to be loaded.
	 */
	ClubPQR mPQR;
	
	@ViewById
	ListView listView;

	@Bean
	ClubServiceClient service;
	
	@ViewById
	View mServiceProgressView;
		
	/**
	 * Picker entries follow this list's order, so the picker's result is an index into it.
	 */
	List<ClubPQRState> mStates;
	
	/**
	 * Sent with an answer only when type is not 0 and a state has been picked.
	 */
	ClubPQRState stateSelected;

	@StringRes(R.string.action_rating_pqr)
	String ratingPQRAction;

	@StringRes(R.string.action_rating_pqr)
	String ratingPQREmployeeAction;
	@StringRes(R.string.server_key)
	String serverKey;
	
	//ADAPTER
	ClubPQRAnswersAdapter mAdapter;

	@ViewById
	RelativeLayout parentLayout;
	
	/**
	 * Request code that matches the state picker's result in onActivityResult.
	 */
	private static final int REQUEST_STATES_TYPE = 777;
	
	/**
	 * Action name used to post an answer; set in init from the type.
	 */
	String actionSave;
	
	/**
	 * Action name passed to getPQRById; set in init from the type.
	 */
	String actionGet;
	
	@AfterViews
	void init(){
		// These fields are not declared here and so are inherited; assigning them points the
		// inherited layout and progress helpers at this screen's views.
		parentClubLayout = parentLayout;
		mProgressView = mServiceProgressView;
		setupClubInfo(true, null);
		// Lets focusable widgets inside list rows take focus instead of the row itself.
		listView.setItemsCanFocus(true);
		mIdPQR = getIntent().getStringExtra(PQR_DETAIL_PARAM);
		type = getIntent().getIntExtra(PQR_TYPE_PARAM, 0);
		// For example, type 0 for a user whose type is "Empleado" (in any case) ends with the
		// employee save and my-PQRs actions, while types 1 and 2 ignore the user type. Any other
		// value leaves both actions null.
		switch (type) {
			case 0:
				actionSave = getString(R.string.action_save_answer_pqr);
				actionGet = getString(R.string.action_member_pqrs);
				if (mContext.getUserType().equalsIgnoreCase("Empleado")){
					actionSave = getString(R.string.action_save_employee_answer_pqr);
					actionGet = getString(R.string.action_employee_my_pqrs);
				}
				break;
			case 1:
				actionSave = getString(R.string.action_save_member_answer_pqr);
				actionGet= getString(R.string.action_members_pqrs);
				break;
			case 2:
				actionSave = getString(R.string.action_save_other_employee_answer_pqr);
				actionGet= getString(R.string.action_employees_pqrs);
				break;
		}
		// The PQR is loaded only when an id was passed and a stored member has an id; otherwise
		// the list stays empty. States are fetched in every case.
		if(!TextUtils.isEmpty(mIdPQR)){
			mMember = mContext.getMemberInfo(null);
			if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
				getPQR();
			}
		}
		getStates();
	}
	
	/**
	 * Errors are swallowed, so mStates stays null and the state picker never opens. This call
	 * clears the progress indicator when it finishes.
	 */
	@Background(id = "getStates")
	public void getStates(){
		showProgressDialog(true);
		try {
			mStates = service.getPQRStates(this);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}catch ( IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
		}
		showProgressDialog(false);
	}
	
	@Background(id = "getPQR")
	public void getPQR(){
		// fillListPQRInfo runs after every outcome, including errors, and it clears this
		// indicator.
		showProgressDialog(true);
		try {
			mPQR = service.getPQRById(this, mMember.idMember, mIdPQR, actionGet);
			// A null reply with no exception is reported as a server error, and fillListPQRInfo
			// then returns early.
			if (mPQR == null) {
				showDialogResponse(getString(R.string.server_error));
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}catch ( IOException | ClubServiceClient.TimeOutException e) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showDialogResponse(e.getMessage());
		}
		fillListPQRInfo();
	}

	/**
	 * A tap that comes before getStates has filled mStates does nothing.
	 */
	public void setType(){
		if (mStates != null){
			showStates();
        }
    }
	
	@UiThread
	public void showStates(){
		// An empty list opens nothing. Names are copied in list order, so a position returned by
		// the picker matches mStates.
		if (mStates != null && mStates.size() > 0){
			String[] statesNames = new String[mStates.size()];
			for (int i = 0; i < mStates.size(); i++){
				statesNames[i] = mStates.get(i).name;
			}
			showIntentList(this, statesNames, null, REQUEST_STATES_TYPE );
        }
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clears the progress indicator on every result, including a cancelled one.
		showProgressDialog(false);
		if(resultCode == Activity.RESULT_OK){
			if (requestCode == REQUEST_STATES_TYPE) {
				if(mStates != null){
					// The picker returns the chosen position as a string extra. For example, "2"
					// selects mStates.get(2), which is then passed to the adapter and the list is
					// redrawn.
					int id = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
					stateSelected = mStates.get(id);
					mAdapter.setStateSelected(stateSelected);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Background(id = "setPQR")
	public void setPQR(String message){
		// Returns without showing progress when no member is stored.
		if (mContext == null || mContext.getMemberInfo(null) == null) {
			return;
		}
		showProgressDialog(true);
		try {
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("action", actionSave);
			params.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);
			params.add("IDPqr", mIdPQR);
			params.add("Comentario", message);
			// For type 0 no state is sent; for types 1 and 2 the state is added only if one has
			// been picked.
			if (type != 0) {
				if (stateSelected != null) {
					params.add("IDPqrEstado", stateSelected.idStatus);
				}
			}
			// If the reply message is null, no dialog appears and the PQR is not reloaded. Only
			// pressing OK on the message dialog triggers getPQR.
			String result = service.sendPostAction(this, params).message;
			if (result != null) {
				showMessageOneButton(result, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
					@Override
					public void doButtonPositive() {
						getPQR();
					}
					
					@Override
					public void doButtonNegative() {}
				});
			}
		} catch (IOException| ClubServiceClient.TimeOutException e) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showDialogResponse(e.getMessage());
		}
		showProgressDialog(false);
	}

	@Background(id = "setRating")
	public void setRating(int rating, String message){
		if(mContext == null || mContext.getMemberInfo(null) == null)
			return;
		showProgressDialog(true);
		try {
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			// Unlike setPQR, the action name is fixed and the member id always goes under the key
			// "IDSocio", whatever the type.
			params.add("action", ratingPQRAction);
			params.add("IDSocio", mContext.getMemberInfo(null).idMember);
			params.add("IDPqr", mIdPQR);
			params.add("Comentario", message);
			// The rating is sent as decimal text, so 4 becomes "4".
			params.add("Calificacion", rating+"");
			String result = service.sendPostAction(this, params).message;
			if (result != null) {
				showMessageOneButton(result, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
					
					@Override
					public void doButtonPositive() {
						// The screen closes once the user confirms the server's message.
						finish();
					}
					
					@Override
					public void doButtonNegative() {}
				});
			}
		} catch (IOException| ClubServiceClient.TimeOutException e) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showDialogResponse(e.getMessage());
		}
		showProgressDialog(false);
	}
	
	@UiThread
	public void fillListPQRInfo(){
		// Clears progress before the early returns, so the indicator is turned off even when
		// nothing is shown.
		showProgressDialog(false);
		if(listView == null){
			return;
		}
		if(mPQR == null){
			return;
		}
		// Each reload builds a fresh adapter around the new mPQR, with the type it should display.
		mPQR.typePqr = type; 
		mAdapter = new ClubPQRAnswersAdapter(this, colorClub, mPQR);
		listView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the PQR id is kept across recreation, not the loaded PQR or the states.
		outState.putString(PQR_DETAIL_PARAM, mIdPQR);		
	}
	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mIdPQR = savedInstanceState.getString(PQR_DETAIL_PARAM);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels tasks by the ids given in their @Background annotations; true also interrupts
		// tasks already running.
		BackgroundExecutor.cancelAll("getPQR", true);
		BackgroundExecutor.cancelAll("setPQR", true);
		BackgroundExecutor.cancelAll("setRating", true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any pending load or send is dropped when the screen stops. After the user returns,
		// onRestart reloads the PQR if it was not loaded.
		BackgroundExecutor.cancelAll("getPQR", true);
		BackgroundExecutor.cancelAll("setPQR", true);
		BackgroundExecutor.cancelAll("setRating", true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only when mPQR was never set, for example after onStop cancelled a load, and
		// only when the same id and member checks as in init pass.
		if (mPQR == null && !TextUtils.isEmpty(mIdPQR) && mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
			getPQR();
		}
	}
	
	@Override
	public void onClickAnswerCell(String message) {
		setPQR(message);
	}
	
	@Override
	public void onClickRatingCell(final float rating, final String message) {
		// Ratings below 1, including 0, are refused with a message and nothing is sent.
		if(rating < 1){
			showMessageOneButton(getString(R.string.rating_zero_error), R.string.dialog_ok, null);
			return;
		}
		// The rating is truncated, so 3.5 is shown and sent as 3.
		showMessageTwoButton(String.format(getString(R.string.sure_rating), ((int)rating)+""), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
			
			@Override
			public void doButtonPositive() {
				setRating((int)rating, message);				
			}
			
			@Override
			public void doButtonNegative() {}
		});
	}
	
	@Override
	public void onClickSelectType() {
		setType();
	}

	@Override
	public void onOpenFile(String url) {
		try{
			// Null or empty URLs are ignored. Any failure to open the URL, such as
			// ActivityNotFoundException when no app handles it, is caught and dropped.
			if (!TextUtils.isEmpty(url)) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(url)));
			}
		} catch (Exception e){}
	}
	
}
