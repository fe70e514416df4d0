/*
 * Shows the staff mail screen. It loads the club's mail configuration, displays two icons from it,
 * and opens the receive form, ClubMailNumberActivity, or a mail list filtered by tag. On init,
 * getUIMailConfig is queued on the main thread and starts getMailConfig in the background. That
 * call fills the shared mailConfig field and asks setImages to draw on the main thread. The
 * receive action reads the same field, so it sees whatever the last successful fetch stored.
 */
package clubs.zerotwo.com.miclubapp.employees.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.mail.ClubMailListActivity;
import clubs.zerotwo.com.miclubapp.activities.mail.ClubMailNumberActivity;
import clubs.zerotwo.com.miclubapp.activities.mail.ClubMailReceiveFormActivity_;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubBaseFragment;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailConfig;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_employee_club_mail)
public class ClubMailEmployeeFragment extends ClubBaseFragment {


    @ViewById ViewGroup parentLayout;
    @ViewById View mServiceProgressView;
    @ViewById LinearLayout parentAuths;
    @ViewById EditText searchText;
    @ViewById ImageView receiveImage, deliveryImage;
    @ViewById ProgressBar receiveProgress, deliveryProgress;



    @Bean
    ClubServiceClient service;

    /**
     * Stays null until a fetch succeeds.
     */
    ClubMailConfig mailConfig;


    @AfterViews
    @Override
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        getUIMailConfig();
    }

    @UiThread
    public void getUIMailConfig()
    {

        // Starts the background fetch and returns at once.
        getMailConfig();
    }

    @Background(id="getMailConfig")
    public void getMailConfig()
    {
        // The subclass posts this call to the main thread, so it can be made here from the
        // background.
        showProgressDialog(true);
        try
        {
            mailConfig = service.getMailConfig(getActivity());
        }catch(IOException e) {
            // errors are ignored; the previous config is kept
        }catch (ClubServiceClient.TimeOutException e)
        {
        }
        catch(ClubServiceClient.ServerDataException e)
        {
        }


        // Reached after a success or after any of the three caught failures, so in those cases the
        // progress view shown above is hidden again.
        setImages();
    }

    @UiThread
    public  void setImages()
    {
        showProgressDialog(false);

        // Returns when no config is loaded or when the view is gone, since
        // ClubMailEmployeeFragment_ nulls the image fields in onDestroyView.
        if(mailConfig == null || receiveImage == null || deliveryImage == null)
            return;

        // Each icon is loaded only when its URL string is non-empty.
        if(!TextUtils.isEmpty(mailConfig.receiveIcon))
            ImageLoader.getInstance().displayImage(mailConfig.receiveIcon, deliveryImage, options, new ClubSimpleImageLoadingListener(deliveryProgress));


        if(!TextUtils.isEmpty(mailConfig.deliveryIcon))
            ImageLoader.getInstance().displayImage(mailConfig.deliveryIcon, receiveImage, options, new ClubSimpleImageLoadingListener(receiveProgress));

    }

    @Click(R.id.receiveAction)
    public void receiveAction()
    {
        Intent intent = new Intent(getActivity(), ClubMailReceiveFormActivity_.class);
        // Passes mailConfig as it stands, which is null if no fetch has succeeded.
        intent.putExtra("PARAM_EXTRA_MAIL_CONFIG", mailConfig);
        startActivity(intent);
    }

    @Click(R.id.deliveryAction)
    public void deliveryAction()
    {
        Intent intent = new Intent(getActivity(), ClubMailNumberActivity.class);
        startActivity(intent);
    }

    @Click(R.id.filterButton)
    public void filterButton()
    {
        searchText.setError(null);
        String sTag = searchText.getText().toString();
        // An empty tag only shows the error and opens nothing.
        if(TextUtils.isEmpty(sTag))
            searchText.setError(getString(R.string.empty_field));
        else
        {
            Intent intent = new Intent(getActivity(), ClubMailListActivity.class);
            intent.putExtra(ClubMailListActivity.PARAM_TAG, sTag);
            startActivity(intent);
        }
    }

    /**
     * Returns the subclass, which binds the views and moves the annotated methods onto their
     * threads; the arguments bundle is empty.
     */
    public static ClubMailEmployeeFragment_ newInstance()
    {
        ClubMailEmployeeFragment_ fragment                  = new ClubMailEmployeeFragment_();
        Bundle args                                         = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle                                       = getArguments();

    }


}
