/*
 * Shows the member's mails as one flat sectioned list: each mail is a header followed by its
 * items, optionally filtered by a tag that also appears above the list. onCreate reads the tag and
 * starts getMails in the background. getMails chains to getMailConfig, and that ends in
 * setListAdapter on the main thread. Tapping an item with status 1 opens a delivery form for a
 * result, and a successful result reloads the list; any other item opens a detail screen.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.mail.ClubDetailActivity_;
import clubs.zerotwo.com.miclubapp.activities.mail.ClubMailDeliveryFormActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMail;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailConfig;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailData;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_mail)
public class ClubMailFragment extends ClubBaseFragment
        implements ClubListSectionListener{

	@ViewById ListView listView;
    @ViewById RelativeLayout parentLayout;

	@ViewById View mServiceProgressView;
    @ViewById
    TextView textView;
    @ViewById
    ViewGroup parentNumber;

	@Bean ClubServiceClient service;

	ClubMailResponse mailResponse;
	ClubListSectionsAdapter mAdapter;
    ClubMailConfig mailConfig;
	/**
	 * Flat list backing the adapter, mixing ClubMail headers and ClubMailData items; click
	 * positions index into it directly.
	 */
	List mListablesAdapter;

    /**
     * Request code for the delivery form, checked again in onActivityResult.
     */
    private int PARAM_TAG = 200;

    /**
     * Read from the arguments in onCreate; it is sent with the mail request, shown in textView,
     * and passed to the delivery form as PARAM_HOUSE_NAME.
     */
    String tag;

	@AfterViews @Override protected void init(){
		super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        // tag is set in onCreate, before the views are bound, so it is available here; a null or
        // empty tag hides the row.
        parentNumber.setVisibility(TextUtils.isEmpty(tag)?View.GONE:View.VISIBLE);
        textView.setText(tag);
    }
	
	@Background (id = "getMailConfig")
    public void getMailConfig(){

        if(getActivity()==null)
            return;

        showProgressDialog(true);

        try {

            mailConfig = service.getMailConfig(getActivity());

        } catch (IOException|ClubServiceClient.TimeOutException|ClubServiceClient.ServerDataException e) {

        }

        showProgressDialog(false);

        setListAdapter();
    }
	
	@Background (id = "getMails")
	public void getMails(final String tag){

        if(getActivity() == null)
            return;

		showProgressDialog(true);

        try {

            mailResponse = service.getMails(getActivity(), mContext.getMemberInfo(null).idMember, tag);

			// A null response returns before the configuration step, so setListAdapter is not
			// reached.
			if(mailResponse == null) {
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

        getMailConfig();
    }

	@UiThread
	public void setListAdapter(){

		showProgressDialog(false);

        // A result that arrives after onDestroyView is dropped. A failed mail request clears the
        // list.
        if(listView == null)
            return;

        if(mailResponse == null) {
            listView.setAdapter(null);
            return;
        }

        mListablesAdapter = new ArrayList();

        if(mailResponse.mails!=null) {

			// Example: mail A with items a1, a2 and mail B with b1 give [A, a1, a2, B, b1];
			// position 3 is header B.
			for ( ClubMail mail:mailResponse.mails) {

				String section = mail.id;

				mListablesAdapter.add(mail);

				for (ClubMailData data: mail.mailData) {

					if(data.isListableAvailable()) {
						// The status icon is only set when the config request succeeded.
						if(mailConfig != null)
							data.statusImage = mailConfig.mainDeliveryIcon;
					} else if(mailConfig != null) {
						data.statusImage = mailConfig.mailReceiveIcon;
					}

					if(mail.isPublicService())
						data.dateData = data.dateReceiving;

					mListablesAdapter.add(data);
				}
			}
		}

		mAdapter = new ClubListSectionsAdapter(getActivity(), mListablesAdapter, colorClub,
				R.layout.item_hotel_header_cell,
				R.layout.item_mail_cell,
				getResources().getColor(R.color.white),
				getResources().getColor(R.color.white),
				getResources().getColor(R.color.red),
				null,
				null);

        mAdapter.setListener(this);

		listView.setAdapter(mAdapter);

    }

    /**
     * Without a tag the bundle is empty, so onCreate reads a null tag and requests mails with it.
     */
    public static ClubMailFragment_ newInstance() {

        ClubMailFragment_ fragment = new ClubMailFragment_();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

	public static ClubMailFragment_ newInstance(final String tag) {

		ClubMailFragment_ fragment = new ClubMailFragment_();

		Bundle bundle = new Bundle();

		bundle.putString("tag", tag);
		fragment.setArguments(bundle);

		return fragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading starts only when arguments exist; both newInstance methods set them.
        if(getArguments()!=null){
            tag = getArguments().getString("tag");
            getMails(tag);
        }
    }
    
    @Override
    public void onDestroy() {
	    super.onDestroy();
	    // Cancels queued or running getMails tasks, interrupting a running one; tasks with the
	    // getMailConfig id are not affected.
	    BackgroundExecutor.cancelAll("getMails", true);
	}
    
    @Override
    public void onDetach() {
    	super.onDetach();
    	BackgroundExecutor.cancelAll("getMails", true);
    }

    @Override
    public void onClickCell(int idx) {

    }

    /**
     * idx is a position in mListablesAdapter; ClubMail headers fail the type check, so only item
     * rows open anything.
     */
    @Override
    public void onClickCellParent(int idx) {

        if (mListablesAdapter==null)
            return;

        Object item = mListablesAdapter.get(idx);

        if(!(item instanceof ClubMailData))
            return;

        ClubMailData data = (ClubMailData) item;
        openIntentData(data);
    }

    @Override
    public void onClickCellImageParent(int idx) {

    }

    @Override
    public void onClickCellButton2(int idx) {

    }

    protected void openIntentData(ClubMailData data){

        String description = String.format(getString(R.string.mail_desc_text) ,
                                    data.name,
                                    data.dateDelivery,
                                    data.deliveryTo,
                                    data.dateReceiving );

        // Status "1" opens the delivery form with the item, the tag and the response's member id,
        // waiting for a result under PARAM_TAG; any other status opens the detail screen with the
        // formatted text and the photo.
        if(data.idStatus.equals("1")){

            Intent intent = new Intent(getActivity(), ClubMailDeliveryFormActivity_.class);
            intent.putExtra("PARAM_MAIL", data);
            intent.putExtra("PARAM_HOUSE_NAME", tag);
            intent.putExtra("PARAM_ID_MEMBER", mailResponse.idMember);
            startActivityForResult(intent, PARAM_TAG);

        }else {

            Intent intent = new Intent(getActivity(), ClubDetailActivity_.class);
            intent.putExtra("PARAM_TEXT", description);
            intent.putExtra("PARAM_PHOTO", data.photo);
            startActivity(intent);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the delivery form reloads the mails with the same tag, so
        // the list is fetched again.
        if (resultCode == Activity.RESULT_OK) {

            if(requestCode == PARAM_TAG)
                getMails(tag);

        }
    }
}
