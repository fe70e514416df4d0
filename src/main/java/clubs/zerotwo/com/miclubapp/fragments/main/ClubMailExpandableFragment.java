/*
 * Loads the member's mails, then the mail configuration, in background steps, and shows them on
 * the main thread as an expandable list with two groups: items awaiting delivery and delivered
 * items. onCreate starts the chain through getUIMails, getMails ends by calling getMailConfig, and
 * getMailConfig ends in setListAdapter. mailResponse and mailConfig are therefore written on
 * background threads and read later on the main thread. When the arguments carry an element id,
 * that item's detail screen opens as soon as the data arrives.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.mail.ClubDetailActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubExpandableAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListExpandableListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListElement;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMail;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailConfig;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailData;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_expandable_mail)
public class ClubMailExpandableFragment extends ClubBaseFragment {

	@ViewById ExpandableListView listView;
	@ViewById RelativeLayout parentLayout;
	@ViewById View mServiceProgressView;
	@Bean ClubServiceClient service;

	ClubMailResponse mailResponse;
	ClubExpandableAdapter mAdapter;
    ClubMailConfig mailConfig;
	/**
	 * Group header to that group's items; a LinkedHashMap keeps insertion order, which the click
	 * listener relies on to turn a group position back into its key.
	 */
	HashMap<ClubListable, List> mListables;

	/**
	 * Read from the arguments in onCreate; it stays true until the item whose id is idElement has
	 * been found and opened.
	 */
	private boolean showDetail;
	private String idElement;

	@AfterViews @Override protected void init(){
		super.init();
		parentClubLayout = parentLayout;
		mProgressView = mServiceProgressView;
		setupClubInfo();
	}
	
	@Background (id = "getMailConfig")
    public void getMailConfig(){

        if(getActivity()==null)
            return;

        showProgressDialog(true);

        // A failed configuration request is ignored: mailConfig keeps its previous value, null on
        // first load, and the list is still built, just without status icons.
        try {

            mailConfig = service.getMailConfig(getActivity());

        } catch (IOException|ClubServiceClient.TimeOutException|ClubServiceClient.ServerDataException e) {

        }

        showProgressDialog(false);

        setListAdapter();
    }
	
	@Background (id = "getMails")
	public void getMails(){

		if(getActivity()==null)
			return;

		showProgressDialog(true);

		try {

            mailResponse = service.getMails(getActivity(), mContext.getMemberInfo(null).idMember, null);

            if (mailResponse == null) {
                showDialogResponse(getString(R.string.server_not_found));
                return;
            }

		} catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (IOException e) {
			showDialogResponse(getString(R.string.server_not_found));
		}catch (ClubServiceClient.TimeOutException e) {
			showDialogResponse(getString(R.string.conection_error));
		}catch (ClubServiceClient.ServerDataException e){
			showDialogResponse(e.getMessage());
		}

        // Runs only after the mail request has finished, so setListAdapter sees the final
        // mailResponse.
        getMailConfig();
    }

	@UiThread
	public void setListAdapter(){
		
		showProgressDialog(false);
        
		// listView is null after onDestroyView and isAdded is false once detached; both drop a
		// late result, since getString and getResources need an attached fragment.
		if(listView == null)
			return;
		
		if(!isAdded())
			return;

		// The requested detail opens before the list is built; findMailById tolerates a null
		// response. showDetail is cleared only on a match, so an unknown id leaves it set.
		if(showDetail){

            ClubMailData mailData = findMailById(idElement);

            if(mailData!=null){
                showDetail = false;
                goToDetailActivity(mailData);
            }

        }

		// Nothing to list when the mails request failed
		if(mailResponse == null || mailResponse.mails == null)
			return;

		mListables = new LinkedHashMap<>();

		List for_delivery = new ArrayList();
		List delivered = new ArrayList();

		// Example: mail X with [d1 listable, d2 not] and mail Y with [d3 not] give for_delivery
		// [d2, d3] and delivered [d1]. Icons and dates are written onto the response objects
		// themselves.
		for ( ClubMail mail:mailResponse.mails) {

			for (ClubMailData data: mail.mailData) {

				// Listable mails count as delivered, the others wait for delivery. The status icon
				// is only set when the config request succeeded.
				if(data.isListableAvailable()) {
					if(mailConfig != null)
						data.statusImage = mailConfig.mainDeliveryIcon;
					delivered.add(data);
				} else {
					if(mailConfig != null)
						data.statusImage = mailConfig.mailReceiveIcon;
					for_delivery.add(data);
				}

				if(mail.isPublicService())
					data.dateData = data.dateReceiving;
			}
		}

		// Both groups are added even when empty, and insertion order makes group 0 the pending
		// group; expandGroup(0) and the click lookup depend on this order.
		ClubListElement elementPQR = new ClubListElement(getString(R.string.for_delivery));
		mListables.put(elementPQR, for_delivery);

		elementPQR = new ClubListElement(getString(R.string.delivered));
		mListables.put(elementPQR, delivered);

		mAdapter = new ClubExpandableAdapter(getActivity(), mListables, colorClub,
				R.layout.item_mail_cell,
				R.layout.item_pqr_header_cell,
				getResources().getColor(R.color.gray_member),
				getResources().getColor(R.color.white),
				getResources().getColor(R.color.gray_member_text),
				null,
				null) {};

		mAdapter.setListener(new ClubListExpandableListener() {
			@Override
			public void onClickCellParent(int groupPosition, int childPosition) {

                // Copying the key set into a list lets groupPosition index it; with the
                // LinkedHashMap order, position 1 is the delivered header.
                Object key = new ArrayList(mListables.keySet()).get(groupPosition);
                Object item = mListables.get(key).get(childPosition);

                if(item instanceof ClubMailData) {
                    ClubMailData data = (ClubMailData) item;
                    goToDetailActivity(data);
                }

			}
			@Override
			public void onClickCell(int groupPosition, int childPosition) {

			}
		});

		listView.setAdapter(mAdapter);
		listView.expandGroup(0);
    }

	/**
	 * Returns the first item, scanning the mails in order, whose id equals mailId; gives null when
	 * the response or its mail list is missing, or nothing matches.
	 */
	private ClubMailData findMailById(String mailId){

        if(mailResponse==null)
			return null;

        if(mailResponse.mails == null )
            return null;

        for (ClubMail mail: mailResponse.mails) {

            if(mail.mailData!=null) {

                for (ClubMailData mailData:mail.mailData) {

                    if (mailData.id.equals(mailId))
                        return mailData;

                }
            }
        }

        return null;
    }

	private void goToDetailActivity(ClubMailData data){
		String description = String.format(getString(R.string.mail_desc_text) ,
				data.name,
				data.dateDelivery,
				data.deliveryTo,
				data.dateReceiving );

		Intent intent = new Intent(getActivity(), ClubDetailActivity_.class);
		intent.putExtra("PARAM_TEXT", description);
		intent.putExtra("PARAM_PHOTO", data.photo);
		startActivity(intent);
	}

	/**
	 * A null map counts as empty. A non-empty idElement sets showDetail and stores the id; a
	 * missing or empty one gives showDetail false. The value must be a String or the cast throws.
	 */
	public static ClubMailExpandableFragment_ newInstance(HashMap<String, Object> params) {

        ClubMailExpandableFragment_ fragment = new ClubMailExpandableFragment_();

		if (params == null)
			params = new HashMap<>();

		Bundle args = new Bundle();

		boolean showDetail = false;
		String idElement = (String) params.get("idElement");

        if (!TextUtils.isEmpty(idElement)){
            showDetail = true;
            args.putString("idElement", idElement);
        }

		args.putBoolean("showDetail", showDetail);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showDetail = getArguments().getBoolean("showDetail");

		if(showDetail){
			idElement = getArguments().getString("idElement");
		}

        // getUIMails is queued on the main thread and only hands off to the background getMails.
        getUIMails();
    }

    @UiThread
    public void getUIMails(){
        getMails();
    }
    
    @Override
    public void onDestroy() {
	    super.onDestroy();
	}
    
    @Override
    public void onDetach() {
    	super.onDetach();
    }

}
