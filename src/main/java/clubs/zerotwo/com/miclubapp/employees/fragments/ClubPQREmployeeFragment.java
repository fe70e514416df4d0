/*
 * Shows an employee three expandable groups of PQRs: the club members' PQRs, the employees' PQRs
 * and the employee's own PQRs. A single chain fetches them. init or onResume calls
 * getUIMembersPQRs, which hops to the UI thread, then getMembersPQRs, getEmployeesPQRs and
 * getMyPQRs run on background threads one after another, and setListAdapter builds the list back
 * on the UI thread. Each fetch stores its list in a shared field and tags every item with a type
 * number (1, 2 or 0) that goes to the detail screen. When the arguments carry an element id, the
 * matching PQR opens once. A PQR created in another activity triggers a full reload.
 */
package clubs.zerotwo.com.miclubapp.employees.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubCreatePQRActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubPQRDetailActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubExpandableAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListExpandableListener;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubBaseFragment;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListElement;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.pqrs.ClubPQR;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.fragment_club_employee_pqrs)
public class ClubPQREmployeeFragment extends ClubBaseFragment {

	
	@ViewById
	ExpandableListView listView;
	
	@Bean
	ClubServiceClient service;
	 
	@StringRes(R.string.action_members_pqrs)
	String serverActionMemberPQRS;
	
	@StringRes(R.string.action_employees_pqrs)
	String serverActionEmployeesPQRS;
		
	@StringRes(R.string.action_employee_my_pqrs)
	String serverActionEmployeeMyPQRs;
	
	
	@ViewById
	View mServiceProgressView;
	@ViewById
	RelativeLayout parentLayout;

	ClubMember mMember;
	
	
	
	/**
	 * Matched in onActivityResult so that only the create screen's result triggers a reload.
	 */
	private int REQUEST_CODE_CREATE_PQR = 2;
	/**
	 * Keys are section headers and values are their rows. Section indices from the adapter are
	 * resolved by this map's iteration order.
	 */
	HashMap<ClubListable, List> mListables;
	
	String mTitle;
	/**
	 * Comes from the arguments and is cleared only after the requested PQR has been found and
	 * opened, so later reloads do not open it again.
	 */
	private boolean showDetail;
	private String idElement;
	
	
	/**
	 * Written by the background chain and read by setListAdapter. If a fetch throws, its field
	 * keeps its previous value, which is null on the first load.
	 */
	List<ClubPQR> memberPQRs;
	List<ClubPQR> myPQRs;
	List<ClubPQR> employeesPQRs;
	
	@AfterViews
	protected void init() {
		super.init();
		// Passes this layout's views to the base class fields before setupClubInfo runs.
		this.parentClubLayout = parentLayout;		
		mProgressView = mServiceProgressView;
		setupClubInfo();

		this.mMember = mContext.getMemberInfo(null);		
		
		// Nothing loads for a member without an id, so the lists stay empty.
		if(mMember!=null&&!TextUtils.isEmpty(mMember.idMember)){
			getUIMembersPQRs();
		}
	}

	@UiThread
	public void getUIMembersPQRs() {
		getMembersPQRs();
	}
	
	
	@Background(id = "getMembersPQRs")
	public void getMembersPQRs() {
		
		// Every step shows progress. Only setListAdapter hides it, at the end of the chain.
		showProgressDialog(true);		

		try {
			// mMember must be set before this runs. init and onResume check it for null, while
			// onActivityResult starts the chain without checking.
			memberPQRs = this.service.getPQRs(getActivity(), mMember.idMember,serverActionMemberPQRS);
			// Type 1 marks member PQRs. goToPQR forwards this tag as PQR_TYPE_PARAM.
			setType(memberPQRs, 1);

		} catch (IllegalStateException e) {		
			// This exception only prints a trace and shows no dialog to the user.
			e.printStackTrace();
		} catch (IOException e) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showDialogResponse(e.getMessage());
		} catch (ClubServiceClient.TimeOutException e) {
			showDialogResponse(getString(R.string.conection_error));
		}

		// Runs whether or not the fetch failed, so the chain always reaches setListAdapter.
		getEmployeesPQRs();		
	}
	

	@Background(id = "getEmployeesPQRs")
	public void getEmployeesPQRs() {
		
		showProgressDialog(true);		

		try {
			employeesPQRs = this.service.getPQRs(getActivity(), mMember.idMember,serverActionEmployeesPQRS);
			setType(employeesPQRs, 2);
		} catch (IllegalStateException e) {		
			e.printStackTrace();
		} catch (IOException e) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showDialogResponse(e.getMessage());
		} catch (ClubServiceClient.TimeOutException e) {
			showDialogResponse(getString(R.string.conection_error));
		}

		getMyPQRs();		
	}
	
	
	
	@Background(id = "getMyPQRs")
	public void getMyPQRs() {
		
		showProgressDialog(true);		

		try {
			myPQRs = this.service.getPQRs(getActivity(), mMember.idMember,serverActionEmployeeMyPQRs);
			setType(myPQRs, 0);
		
		} catch (IllegalStateException e) {		
			e.printStackTrace();
		} catch (IOException e) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showDialogResponse(e.getMessage());
		} catch (ClubServiceClient.TimeOutException e) {
			showDialogResponse(getString(R.string.conection_error));
		}
		  
		setListAdapter();
	}


	/**
	 * Mutates the PQR objects in place. A null or empty list is left alone.
	 */
	public void setType(List<ClubPQR> list,int type) {
		if(list==null) return;
		if(list.size()==0) return;
		for (ClubPQR pqr : list) { 
			pqr.typePqr = type;
			
		}
		
	}
	
	ClubExpandableAdapter mAdapter;
	
	
	@UiThread
	public void setListAdapter() {
		
		showProgressDialog(false);
	    	    
	    // Once the view is destroyed, listView is null, so only the progress indicator is hidden.
	    if(listView==null) return;
		
		if(isAdded()){
			
			
	    	if(showDetail){
	    		
	    		// If the id is in none of the lists, showDetail stays true and the next reload
	    		// tries again.
	    		ClubPQR detail = findPQRById(idElement);
	    		if(detail!=null) {
	    			showDetail = false;
	    			goToPQR(detail);	    		
	    			
	    		} 	    		
	    		 
	    	}
	    	
			
	    // Rebuilt on every load. Insertion order gives members section 0, employees section 1 and
	    // own PQRs section 2.
	    this.mListables = new LinkedHashMap<ClubListable, List>();
	   
	    // Each header inserts the title passed in the arguments into a resource format string.
	    String txtmemberPqrsTitle  = String.format(getString(R.string.members_pqrs), mTitle);
	    ClubListElement memberPqrs = new ClubListElement(txtmemberPqrsTitle);	    
	    mListables.put(memberPqrs,memberPQRs);
	    
	    String txtEmployeesPqrsTitle  = String.format(getString(R.string.employees_pqrs), mTitle);
	    ClubListElement  employeePqrs = new ClubListElement(txtEmployeesPqrsTitle);	    
	    mListables.put(employeePqrs,employeesPQRs);
	    
	    
	    String txtMyPqrs  = String.format(getString(R.string.my_pqrs), mTitle);
	    ClubListElement  myPqrs = new ClubListElement(txtMyPqrs);	    
	    mListables.put(myPqrs,myPQRs);
	    
	    
		this.mAdapter = new ClubExpandableAdapter(getActivity(), mListables, this.colorClub, R.layout.item_pqr_cell, R.layout.item_pqr_header_cell, getResources().getColor(R.color.gray_member), getResources().getColor(R.color.white), getResources().getColor(R.color.gray_member_text), null, null) {
				
		};

	mAdapter.setListener(new ClubListExpandableListener() {
		
		@Override
		public void onClickCellParent(int section, int position) {
			
			List<ClubListable> keys = new ArrayList<ClubListable>(mListables.keySet());
			
			// For example, section 1 with position 3 selects the fourth PQR of employeesPQRs.
			ClubListable clubParent = keys.get(section);
			Object elementAtIndex = mListables.get(clubParent).get(position);			
			if(elementAtIndex instanceof ClubPQR){
				
				ClubPQR clubPQR = (ClubPQR) elementAtIndex;
				
				goToPQR(clubPQR);
				
			}
		}
		
		@Override
		public void onClickCell(int section, int position) {
		}
	});

	listView.setAdapter(this.mAdapter);
		}
	    
	}


	

	/**
	 * Searches members, then employees, then own PQRs and returns the first match. An id that
	 * appears in two lists resolves to the earlier one and carries that list's type tag.
	 */
	private ClubPQR findPQRById(String idPQR){
		
		if(this.memberPQRs!=null){
			for (ClubPQR pqr : memberPQRs) {
				if(pqr.idPQR.equals(idPQR)) return pqr;
			}
		}		
		
		if(this.employeesPQRs!=null){
			for (ClubPQR pqr : employeesPQRs) {
				if(pqr.idPQR.equals(idPQR)) return pqr;
			}
		}		
		
		if(this.myPQRs!=null){
			for (ClubPQR pqr : myPQRs) {
				if(pqr.idPQR.equals(idPQR)) return pqr;
			}
		}
		
		return null;
		
	}
	
	
	/**
	 * The detail activity gets only the id and the type tag, under these two extra keys.
	 */
	private void goToPQR(ClubPQR clubPQR) {
		
		Intent intent = new Intent(getActivity(),ClubPQRDetailActivity_.class);
		intent.putExtra("PQR_DETAIL_PARAM", clubPQR.idPQR);
		intent.putExtra("PQR_TYPE_PARAM", clubPQR.typePqr);
		startActivity(intent);
	}


	/**
	 * A null map counts as empty. showDetail is true only for a non-empty idElement; for example,
	 * {"title": "X"} gives showDetail false and no idElement key.
	 */
	public static ClubPQREmployeeFragment_ newInstance(HashMap<String, Object> params) {
    	ClubPQREmployeeFragment_ fragment = new ClubPQREmployeeFragment_();

    	if(params==null) params = new HashMap<>();
    	    	
        Bundle args = new Bundle();
        
        args.putString("title", (String)params.get("title"));
        
        
        
      String idElement = (String)params.get("idElement");    
      boolean showDetail = !TextUtils.isEmpty(idElement); 
       
       
       args.putBoolean("showDetail", showDetail);
       if(showDetail) args.putString("idElement", idElement);
        
        fragment.setArguments(args);
        return fragment;
    }
	
	public ClubPQREmployeeFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the arguments in onCreate, before the views exist and before init runs.
		if (getArguments() != null) {
			mTitle = getArguments().getString("title");
			showDetail = getArguments().getBoolean("showDetail");
			if(showDetail)	idElement = getArguments().getString("idElement");
			
		}
		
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
	public void onResume() {
		super.onResume();
		
		// Reloads on each resume, for example when coming back from the detail screen, provided
		// init has already set mMember.
		if(mMember!=null&&!TextUtils.isEmpty(mMember.idMember)){
			getUIMembersPQRs();
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	@Click
	public void createPQR() {
		startActivityForResult(new Intent(getActivity(),ClubCreatePQRActivity_.class),
				REQUEST_CODE_CREATE_PQR);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
			this.getActivity();
			if(resultCode == Activity.RESULT_OK){
	    		// con esto se fuerza a recargar las Pqrs a partir
	    		// que el Usuario generó un Nuevo PQr desde 
	    		// ClubCreatePQRActivity
				if(requestCode == REQUEST_CODE_CREATE_PQR) {
					// Reloads all three groups, because the new PQR can appear in any of them.
					getMembersPQRs();
				}
	    	}
	}

}
