/*
 * Runs a club member's home screen: a two-column grid of app modules, two rotating ad banners and
 * a chain of one-time prompts. onCreate reads the member and config context, registers with the
 * badge-notification and module-DB managers, then either closes the session or starts a background
 * chain. That chain loads the system parameters (cached or from the server), then the ads. It then
 * posts the ad, header and grid setup to the UI thread, reloads unread notifications and walks the
 * prompt checks: second password, edit profile, diagnosic, score poll, movility, then poll or
 * voting. Each prompt launches at most one screen; when it returns OK, onActivityResult asks the
 * host activity to open the matching module by number. Two CountDownTimers keep re-running the ad
 * setup until onDetach cancels them.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubSplashActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubUserChangePhotoListener;
import clubs.zerotwo.com.miclubapp.activities.changePassword.ChangePasswordActivity;
import clubs.zerotwo.com.miclubapp.activities.polls.ClubPollQuestionActivity_;
import clubs.zerotwo.com.miclubapp.activities.submodules.ClubSubModuleActivity_;
import clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter.RecyclerFilterAdapter;
import clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter.holders.ClubHomeHolder;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.homedbManager.ModulesWriteDBManager;
import clubs.zerotwo.com.miclubapp.localnotifications.LocalNotificationManager;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.notifications.BadgeNotificationManager;
import clubs.zerotwo.com.miclubapp.notifications.fcm.FCMNotificationManager;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubAppModule;
import clubs.zerotwo.com.miclubapp.wrappers.ClubInformation;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.advertising.ClubAdResponse;
import clubs.zerotwo.com.miclubapp.wrappers.advertising.ClubAdv;
import clubs.zerotwo.com.miclubapp.wrappers.diagnosic.ClubDiagnosic;
import clubs.zerotwo.com.miclubapp.wrappers.general.ConfigContext;
import clubs.zerotwo.com.miclubapp.wrappers.movility.ClubMovility;
import clubs.zerotwo.com.miclubapp.wrappers.poll.ClubPoll;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_home_new)
public class ClubHomeFragment extends ClubBaseFragment implements BadgeNotificationManager.OnNotificationInteractionListener, ModulesWriteDBManager.OnModulesWriteDBListener {
    
    /**
     * Request codes for the question screens; each one has its own branch in onActivityResult that
     * picks the module to open.
     */
    private static final int CHECK_POLL_INTENT = 777;
    private static final int CHECK_DIAGNOSIC_INTENT = 778;
    private static final int CHECK_SCORE_POLL_INTENT = 779;
    private static final int CHECK_MOVILITY_INTENT = 780;
    
    /**
     * Grid of module cells, filled by paintModules.
     */
    @ViewById
    RecyclerView newsList;
    @ViewById
    ViewGroup parentLayout;
    @Bean
    ClubServiceClient service;
    @ViewById
    ImageView adImage;
    
    @ViewById
    ViewGroup adImageParent;
    
    @ViewById
    ImageView adHeaderImage;
    
    @ViewById
    ViewGroup adHeaderImageParent;
    
    @ViewById
    ProgressBar progressAdImage;
    
    @ViewById
    ProgressBar progressAdHeaderImage;
    
    @ViewById
    View mServiceProgressView;
    
    /**
     * Rebuilt by every paintModules call that finds modules; while it is still null,
     * setNotificationsCount only stores the count.
     */
    RecyclerFilterAdapter<ClubAppModule, ClubHomeHolder> mAdapter;
    
    /**
     * The same module objects the adapter shows, so writing countNotReaded on them changes what
     * the cells display.
     */
    List<ClubAppModule> sections;
    
    private OnFragmentInteractionListener mListener;
    private ClubUserChangePhotoListener mChangePhotoProfileListener;
    
    /**
     * Stays null when the first ads request fails, which makes both setupAds and setupHeaderAds
     * hide their areas.
     */
    ClubAdResponse adsResponse;
    
    
    /**
     * The ad currently shown in each banner; the click handlers open its URL, and its id is saved
     * so the next rotation can move on from it.
     */
    ClubAdv advCurrent;
    ClubAdv advHeaderCurrent;
    /**
     * Taken from the arguments; when true, checkParametersSystem logs the member out instead of
     * loading the home screen.
     */
    boolean bCloseSession;
    
    /**
     * One timer per banner; each fires the banner's setup method again, which cancels and restarts
     * it.
     */
    CountDownTimer currentcountDownTimer;
    CountDownTimer currentcountHeaderTimer;
    
    ClubInformation clubInformation;
    
    /**
     * Set from the first entry of its list by the check methods and read again in onActivityResult
     * to pass the chosen id on.
     */
    ClubDiagnosic infoDiagnosic;//pending to show
    
    ClubPoll infoPollVoting;//pending to show
    ClubPoll infoScorePollVoting;//pending to show
    ClubMovility infoMovility;//pending to show
    
    int typePollVoting; //0:POLL 1:VOTING
    int countNotReaded; // the last unread count, kept for the grid painted next
    ConfigContext configContext;
    
    /**
     * member is refreshed in setupInfo, while mMember is read once in onCreate and supplies the
     * member id for every server call.
     */
    ClubMember member;
    ClubMember mMember;
    
    /**
     * Passes the close-session flag through the fragment arguments so it survives re-creation;
     * onCreate reads it back.
     */
    public static ClubHomeFragment_ newInstance(boolean bCloseSession) {
        ClubHomeFragment_ fragment = new ClubHomeFragment_();
        Bundle args = new Bundle();
        args.putBoolean("bCloseSession", bCloseSession);
        fragment.setArguments(args);
        return fragment;
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bCloseSession = getArguments().getBoolean("bCloseSession");
        }
        
        // Image options used for both ad banners: loading and empty/failed placeholders, memory
        // and disk caching, and RGB_565 to halve bitmap memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumbail_loading)
                .showImageForEmptyUri(R.drawable.thumbail_photo_empty)
                .showImageOnFail(R.drawable.thumbail_photo_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    
        // Read before checkParametersSystem, which does nothing when there is no member or member
        // id.
        mMember= mContext.getMemberInfo(null);
    
        configContext= mContext.getContextConfig();
    
        // Registers for unread-count callbacks (onFinishedLoadNotifications); removed again in
        // onDestroy.
        BadgeNotificationManager.getInstance().addListener(this);
    
        // Stops Firebase Messaging from generating a token by itself; checkFireBaseToken asks for
        // one explicitly instead.
        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
    
        checkFireBaseToken();
    
        checkParametersSystem();
    
        // Starts the local-notification background work and loads local notifications through the
        // service client.
        LocalNotificationManager.getInstance().doBackgroundTask(getActivity());
    
        LocalNotificationManager.getInstance().getLocalNotifications(service, getActivity(),true);
    
    
        // Registers for module-write callbacks so the grid repaints when modules are stored;
        // removed in onDestroy.
        ModulesWriteDBManager.getInstance().addListener(this);
    }
    
    
    
    /**
     * Order matters: the close-session flag is checked before any home data is loaded, so a logout
     * request never triggers the parameter and ads calls.
     */
    @UiThread
    public void checkParametersSystem(){
        if(mMember ==null || TextUtils.isEmpty(mMember.idMember)){
            return;
        }
    
        if(bCloseSession){
            callCloseSession();
            return;
        }
    
        getSystemParametersHome();
    }
    
    private void checkFireBaseToken() {
        //solo lo leemos si no tenemos nada guardado
        if (TextUtils.isEmpty(mContext.getFireBaseToken())) {
        
            // The instance-id request completes asynchronously; a failed task is only logged and
            // no token is sent, a successful one hands the token to a background method.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                Log.w("CLUB_TAG", "getInstanceId failed", task.getException());
                                return;
                            }
                            
                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            
                            Log.d("CLUB_TAG", "token received");
                            sendServerFireBaseToken(token);
                        }
                    });
        }
    }
    
    /**
     * Runs off the UI thread because FCMNotificationManager receives the service client to
     * register the token.
     */
    @Background
    public void sendServerFireBaseToken(String token) {
        FCMNotificationManager.getInstance().setToken(mContext, getActivity(), token, service);
    }
    
    
    /**
     * Callback from BadgeNotificationManager; forwards the count to the UI-thread method, since
     * the grid may only be touched there.
     */
    @Override
    public void onFinishedLoadNotifications(int countNotReaded) {
        setNotificationsCount(countNotReaded);
    }
    
    
    /**
     * Returns early when the fragment is detached, because the application context and member id
     * come from the host activity; load errors are only printed.
     */
    @Background(id = "readNotifications")
    public void readNotifications() {
        if (getActivity() == null) {
            return;
        }
        
        ClubApplication mApplication = (ClubApplication) getActivity().getApplication();
        if (mApplication == null) {
            return;
        }
        ClubContext mContext = mApplication.getContext();
        try {
            BadgeNotificationManager.getInstance().loadNotifications(getActivity(), service, mContext.getMemberInfo(null).idMember, false);
        } catch (ClubServiceClient.TimeOutException e) {
            e.printStackTrace();
        } catch (ClubServiceClient.ServerDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The same unread count is applied to every module cell, and then the whole grid is redrawn.
     * The count is kept, so a grid painted later (the modules read anew) shows it too.
     */
    @UiThread
    public void setNotificationsCount(int countNotReaded) {
        this.countNotReaded = countNotReaded;
        // Without an adapter the count is just kept; paintModules copies it onto the modules when
        // it builds the grid.
        if (mAdapter != null) {
            if (sections != null && sections.size() != 0) {
                for (ClubAppModule info : sections) {
                    info.countNotReaded = countNotReaded;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    
    
    /**
     * Uses the cached information when the config context marks it as read; otherwise fetches it
     * and caches it, so only the first call after a clean goes to the server.
     */
    @Background(id = "getSystemParametersHome")
    public void getSystemParametersHome() {
        if(configContext!=null && configContext.isInformationReaded()){
            clubInformation = configContext.getInformation();
        }else {
            showProgressDialog(true);
            try {
                clubInformation = service.getSystemParameters(getActivity(), mMember.idMember);
            
                // Only reached when the fetch returns without an exception, so a failure leaves
                // the cache unread and clubInformation unchanged.
                configContext.setInformationReaded(clubInformation);
        
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClubServiceClient.TimeOutException e) {
                e.printStackTrace();
            } catch (ClubServiceClient.ServerDataException e) {
                e.printStackTrace();
            }
        }
        // Called on both paths, even after a failed fetch; the prompt checks later return early
        // while clubInformation is null.
        getAds();
    }
    
    /**
     * Logout sequence: tell the server, delete the Firebase instance id, clear alarms, background
     * work and cached config, log the user out locally, then restart at the splash screen with the
     * login shown.
     */
    @Background(id = "callCloseSession")
    public void callCloseSession() {
        showProgressDialog(true);
        try {
            service.closeSession(getActivity(), mMember.idMember);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Connection errors show a dialog but do not stop the local logout below.
            showDialogResponse(getString(R.string.conection_error_dialog));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error_dialog));
        } catch (ClubServiceClient.ServerDataException e) {
        }
        
        showProgressDialog(false);
    
        try {
            // deleteInstanceId blocks on network I/O, which is allowed here because the method
            // runs on a background thread.
            FirebaseInstanceId.getInstance().deleteInstanceId();
        
            Log.d("CLUB_TAG","Remove Token deleteInstanceId");
        
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        
        LocalNotificationManager.getInstance().removeAllAlarmsAndNotifications(getActivity());
        LocalNotificationManager.getInstance().stopBackgroundTask(getActivity());
    
        if(configContext!=null){
            configContext.cleanAllInfo();
        }
        
        mContext.logoutUser(getActivity());
        
        // NEW_TASK with CLEAR_TOP and PARAM_SHOW_LOGIN open the splash screen on its login view;
        // finishing the host leaves the logged-out screens behind.
        Intent mIntent = new Intent(getActivity(), ClubSplashActivity_.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("PARAM_SHOW_LOGIN", true);
        startActivity(mIntent);
        getActivity().finish();
    }

    /**
     * Fetches the ads, then runs the rest of the load chain; on failure adsResponse keeps its
     * previous value.
     */
    @Background(id = "getAds")
    public void getAds() {
        // Get Ads
        showProgressDialog(true);
    
        try {
            adsResponse = service.getAdsClub(getActivity(),mMember.idMember);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClubServiceClient.TimeOutException e) {
            e.printStackTrace();
        } catch (ClubServiceClient.ServerDataException e) {
            e.printStackTrace();
        }
        
        // These three are @UiThread methods, so they are posted to the main thread in this order
        // while the background thread continues.
        setupAds();
        setupHeaderAds();
        setupInfo();
        // Runs as a separate background task under its own id, so the unread count arrives
        // independently of the prompts.
        readNotifications();
    
    
        // Starts the prompt chain; each step either shows its screen and stops, or calls the next
        // step.
        checkSecondPwdIsNeed();
    }
    
    /**
     * When changeSecondPwdVoting is "S" (any case), the cached config is cleared and only the
     * second-password change screen opens; otherwise the chain goes on to the edit-profile check.
     */
    private void checkSecondPwdIsNeed(){
        if(getActivity()==null){
            return;
        }
        if(clubInformation!=null && !TextUtils.isEmpty(clubInformation.changeSecondPwdVoting) && clubInformation.changeSecondPwdVoting.equalsIgnoreCase("S")){
            mContext.cleanContextConfig();
        
            Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PARAM_CHANGE_FIRST_PWD", false);
            intent.putExtra("PARAM_CHANGE_SECOND_PWD", true);
            startActivity(intent);
        }else{
            checkEditProfileUser();
        }
    }
    
    /**
     * Shows the first diagnosic as a type-2 question screen, then clears the show flag so it is
     * not shown again on the next load; with the flag off or no diagnosic it moves on to
     * checkPollScore.
     */
    private void checkDiagnosic(){
        if(getActivity()==null){
            return;
        }
        if(this.clubInformation==null){
            return;
        }
        if(!mContext.shouldShowDiagnosicDialog()){
            checkPollScore();
            return;
        }
        
        if(clubInformation.diagnosics!=null && clubInformation.diagnosics.size()>0){
            infoDiagnosic = clubInformation.diagnosics.get(0);
        }
        
        if(infoDiagnosic==null){
            checkPollScore();
            return;
        }
        Intent intent = new Intent(getActivity(), ClubPollQuestionActivity_.class);
        intent.putExtra("PARAM_TYPE", 2);
        intent.putExtra("PARAM_IMAGE", infoDiagnosic.image);
        intent.putExtra("PARAM_TEXT_BUTTON", clubInformation.diagnosicLabel);
        startActivityForResult(intent, CHECK_DIAGNOSIC_INTENT);
        mContext.setShowDiagnosicDialog(false);
    }
    
    /**
     * Same pattern for score polls: type 3, first entry of scorePolls, then checkMovility when the
     * flag is off or none exists.
     */
    private void checkPollScore(){
        if(getActivity()==null){
            return;
        }
        if(this.clubInformation==null){
            return;
        }
        if(!mContext.shouldShowScorePollDialog()){
            checkMovility();
            return;
        }
        
        if(clubInformation.scorePolls!=null && clubInformation.scorePolls.size()>0){
            infoScorePollVoting = clubInformation.scorePolls.get(0);
        }
        
        if(infoScorePollVoting==null){
            checkMovility();
            return;
        }
        Intent intent = new Intent(getActivity(), ClubPollQuestionActivity_.class);
        intent.putExtra("PARAM_IMAGE", infoScorePollVoting.pollImage);
        intent.putExtra("PARAM_TYPE", 3);
        intent.putExtra("PARAM_TEXT_BUTTON", clubInformation.pollScoreLabel);
        startActivityForResult(intent, CHECK_SCORE_POLL_INTENT);
        mContext.setShowScorePollDialog(false);
    }
    
    /**
     * Same pattern for movility: type 4, first entry of movilityPoll, then checkPollsAndVotings
     * when the flag is off or none exists.
     */
    private void checkMovility(){
        if(getActivity()==null){
            return;
        }
        if(this.clubInformation==null){
            return;
        }
        if(!mContext.shouldShowMovilityDialog()){
            checkPollsAndVotings();
            return;
        }
        
        if(clubInformation.movilityPoll!=null && clubInformation.movilityPoll.size()>0){
            infoMovility = clubInformation.movilityPoll.get(0);
        }
        
        if(infoMovility==null){
            checkPollsAndVotings();
            return;
        }
        Intent intent = new Intent(getActivity(), ClubPollQuestionActivity_.class);
        intent.putExtra("PARAM_IMAGE", infoMovility.image);
        intent.putExtra("PARAM_TYPE", 4);
        intent.putExtra("PARAM_TEXT_BUTTON", clubInformation.movilityLabel);
        startActivityForResult(intent, CHECK_MOVILITY_INTENT);
        mContext.setShowMovilityDialog(false);
    }
    
    /**
     * Last step: a poll takes precedence over a voting. For example, with no polls and two
     * votings, the first voting is shown with type 1; with neither, nothing opens.
     */
    private void checkPollsAndVotings(){
        if(this.clubInformation==null){
            return;
        }
        if(!mContext.shouldShowPollDialog()){
            return;
        }
        if(clubInformation.polls!=null && clubInformation.polls.size()>0){
            infoPollVoting = clubInformation.polls.get(0);
            typePollVoting = 0;
        }
        if(infoPollVoting==null && clubInformation.votings!=null && clubInformation.votings.size()>0){
            infoPollVoting = clubInformation.votings.get(0);
            typePollVoting = 1;
        }
        
        if(infoPollVoting==null){
            return;
        }
        
        Intent intent = new Intent(getActivity(), ClubPollQuestionActivity_.class);
        intent.putExtra("PARAM_TYPE", typePollVoting);
        intent.putExtra("PARAM_IMAGE", infoPollVoting.pollImage);
        intent.putExtra("PARAM_TEXT_BUTTON", clubInformation.pollLabel);
        startActivityForResult(intent, CHECK_POLL_INTENT);
        mContext.setShowPollDialog(false);
    }
    
    /**
     * A pending edit-profile request shows its dialog and ends the chain there; otherwise the
     * diagnosic check follows.
     */
    private void checkEditProfileUser(){
        if(mContext.isEditProfileRequest()){
            goToEditProfile();
        }else{
            checkDiagnosic();
        }
    }
    
    /**
     * Requires an attached fragment because getString and the dialog need a host; a saved label
     * replaces the default message, and OK asks the host to open module 83.
     */
    private void goToEditProfile() {
        
        if (!isAdded()) {
            return;
        }
    
        String labelEditProfile = getString(R.string.edit_profile_message);
        if(!TextUtils.isEmpty(mContext.getLabelEditProfile())){
            labelEditProfile = mContext.getLabelEditProfile();
        }
    
    
        showMessageOneButton(labelEditProfile, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                if (mListener != null) {
                    mListener.onHomeFragmentItemSelected(83);
                }
            }
        
            @Override
            public void doButtonNegative() {
            
            }
        });
    }

    
    /**
     * Only OK results act. The cached information is cleared first, so the next
     * getSystemParametersHome call fetches fresh data from the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity mActivity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
    
            if(configContext!=null){
                configContext.cleanInformationReaded();
            }
            // The chosen poll or voting id is stored before opening, so the target screen can read
            // it; votings open module 70 and polls module 58.
            if (requestCode == CHECK_POLL_INTENT) {
                if(infoPollVoting!=null && mContext!=null){
                    mContext.setCurrentIdPoll(infoPollVoting.id);
                }
                if(typePollVoting ==1){
                    openFragment(70);
                }else{
                    openFragment(58);
                }
            }
    
            if (requestCode == CHECK_DIAGNOSIC_INTENT) {
                openFragment(99);
            }
    
            if (requestCode == CHECK_MOVILITY_INTENT) {
                openFragment(104);
            }
    
    
            // The score poll works the same way: the id is stored, then module 101 opens.
            if (requestCode == CHECK_SCORE_POLL_INTENT) {
                if(infoScorePollVoting!=null && mContext!=null){
                    mContext.setCurrentIdScorePoll(infoScorePollVoting.id);
                }
                openFragment(101);
            }
        }
    }

    
    @Override
    @AfterViews
    protected void init() {
        // Runs after AndroidAnnotations has injected the views; the layout and progress view are
        // handed to the base-class fields that the progress display uses.
        super.init();
        
        parentClubLayout = parentLayout;
        mProgressView=mServiceProgressView;
        
        
        setupClubInfo();
        
        setupHeightImage();
        
        // two-column vertical grid
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        
        // The grid does not take part in nested scrolling, and its size does not depend on its
        // content.
        newsList.setNestedScrollingEnabled(false);
        newsList.setLayoutManager(mLayoutManager);
        newsList.setHasFixedSize(true);
    }
    
    /**
     * Sizes the header banner to the full screen width at a 0.4087 ratio; for example, 1080 px
     * wide gives (int)(1080 * 0.4087) = 441 px high, and FIT_XY stretches the image to fit. Any
     * error, such as a missing activity, is only logged.
     */
    private void setupHeightImage() {
        try {
            if ((adHeaderImageParent != null) && (adHeaderImage != null)) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;
                
                adHeaderImage.getLayoutParams().width = width;
                adHeaderImage.getLayoutParams().height = (int) (width * 0.4087);
                adHeaderImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        } catch (Exception e) {
            Log.d("CLUB", e.toString());
        }
    }
    
    
    /**
     * Also the timer's onFinish target, so each call shows the next ad and arms the next rotation.
     */
    @UiThread
    public void setupAds() {
        
        if (getActivity() == null) {
            return;
        }
        
        if (this.adsResponse == null) {
            // A missing response, the server's show flag being off, or an empty list all hide the
            // banner and arm no timer, so rotation stops.
            adImageParent.setVisibility(View.GONE);
            return;
        }
        
        
        if (!this.adsResponse.isShowAd()) {
            adImageParent.setVisibility(View.GONE);
            return;
        }
        
        if ((this.adsResponse.adsList == null) || (this.adsResponse.adsList.size() == 0)) {
            adImageParent.setVisibility(View.GONE);
            return;
        }
        
        adImageParent.setVisibility(View.VISIBLE);
        
        
        // The ad rotation interval comes from the server in seconds. An empty or unparsable value,
        // or a value of zero or less keeps the 30-second default; for example, "15" becomes
        // 15 * 1000 = 15000 ms.
        int timeOutDelse = 30;
        try {
            int timeAds = Integer.parseInt(this.adsResponse.time);
            if (timeAds > 0) {
                timeOutDelse = timeAds;
            }
        } catch (Exception e) {
            
        }
        timeOutDelse = timeOutDelse * 1000;
        
        
        // Cancelling the previous timer keeps only one rotation running, even when setupAds is
        // also called from getAds.
        if (currentcountDownTimer != null) {
            currentcountDownTimer.cancel();
            currentcountDownTimer = null;
        }
        
        
        currentcountDownTimer = new CountDownTimer(timeOutDelse, 1000) {
            
            @Override
            public void onTick(long millisUntilFinished) {
            
            }
            
            public void onFinish() {
                setupAds();
            }
            
        }.start();
        
        
        // Rotates from the last saved ad id. For example, with ads [a, b, c], a saved id of b
        // gives c, a saved id of c gives index 3, which wraps to a, and an unknown or empty id
        // gives a.
        String idAdCurrent = mContext.getCurrentIdAd();
        advCurrent = null;
        if (!TextUtils.isEmpty(idAdCurrent)) {
            int indexCurrent = -1;
            for (int i = 0; i < this.adsResponse.adsList.size(); i++) {
                if (this.adsResponse.adsList.get(i).id.equals(idAdCurrent)) {
                    indexCurrent = i;
                    break;
                }
            }
            
            if (indexCurrent != -1) {
                indexCurrent = indexCurrent + 1;
                if (indexCurrent >= this.adsResponse.adsList.size()) {
                    advCurrent = this.adsResponse.adsList.get(0);
                } else {
                    advCurrent = this.adsResponse.adsList.get(indexCurrent);
                }
                
            } else {
                advCurrent = this.adsResponse.adsList.get(0);
            }
            
            
            if (advCurrent == null) {
                advCurrent = this.adsResponse.adsList.get(0);
            }
        } else {
            advCurrent = this.adsResponse.adsList.get(0);
        }
        
        
        if (advCurrent != null) {
            // Saving the id lets the next tick, and a later visit, continue the rotation from this
            // ad.
            mContext.writeCurrentIdAd(advCurrent.id);
            
            if (!TextUtils.isEmpty(advCurrent.photo)) {
                ImageLoader.getInstance().displayImage(advCurrent.photo, adImage, options, new ClubSimpleImageLoadingListener(progressAdImage));
            } else {
                // Without a photo only the spinner is hidden; the image view keeps whatever it
                // showed before.
                progressAdImage.setVisibility(View.GONE);
            }
        }
        
        
    }
    
    
    /**
     * Works like setupAds with three differences: it does not check the show flag, it reads the
     * header list, and it saves its own current id.
     */
    @UiThread
    public void setupHeaderAds() {
        
        if (getActivity() == null) {
            return;
        }
        
        if (this.adsResponse == null) {
            adHeaderImageParent.setVisibility(View.GONE);
            return;
        }
        
        if ((this.adsResponse.adsListHeader == null) || (this.adsResponse.adsListHeader.size() == 0)) {
            adHeaderImageParent.setVisibility(View.GONE);
            return;
        }
        
        
        int timeOutDelse = 30;
        try {
            // The interval comes from the stored header time. For example, "12" gives 12000 ms,
            // "0" gives 5 s, and an unparsable value keeps 30 s.
            int timeHeader = Integer.parseInt(mContext.getTimeHeader());
            timeOutDelse = (timeHeader == 0) ? 5 : timeHeader;
        } catch (Exception e) {
            
        }
        timeOutDelse = timeOutDelse * 1000;
        
        
        if (currentcountHeaderTimer != null) {
            currentcountHeaderTimer.cancel();
            currentcountHeaderTimer = null;
        }
        
        
        currentcountHeaderTimer = new CountDownTimer(timeOutDelse, 1000) {
            
            @Override
            public void onTick(long millisUntilFinished) {
            
            }
            
            public void onFinish() {
                setupHeaderAds();
            }
            
        }.start();
        
        
        String idAdCurrent = mContext.getCurrentIdAdHeader();
        advHeaderCurrent = null;
        if (!TextUtils.isEmpty(idAdCurrent)) {
            int indexCurrent = -1;
            for (int i = 0; i < this.adsResponse.adsListHeader.size(); i++) {
                if (this.adsResponse.adsListHeader.get(i).id.equals(idAdCurrent)) {
                    indexCurrent = i;
                    break;
                }
            }
            
            if (indexCurrent != -1) {
                indexCurrent = indexCurrent + 1;
                if (indexCurrent >= this.adsResponse.adsListHeader.size()) {
                    advHeaderCurrent = this.adsResponse.adsListHeader.get(0);
                } else {
                    advHeaderCurrent = this.adsResponse.adsListHeader.get(indexCurrent);
                }
                
            } else {
                advHeaderCurrent = this.adsResponse.adsListHeader.get(0);
            }
            
            
            if (advHeaderCurrent == null) {
                advHeaderCurrent = this.adsResponse.adsListHeader.get(0);
            }
        } else {
            advHeaderCurrent = this.adsResponse.adsListHeader.get(0);
        }
        
        if (advHeaderCurrent != null) {
            mContext.writeCurrentIdAdHeader(advHeaderCurrent.id);
            
            if (!TextUtils.isEmpty(advHeaderCurrent.photo)) {
                ImageLoader.getInstance().displayImage(advHeaderCurrent.photo, adHeaderImage, options, new ClubSimpleImageLoadingListener(progressAdHeaderImage));
            } else {
                progressAdHeaderImage.setVisibility(View.GONE);
            }
        }
        
        
    }
    
    /**
     * Posted by getAds after the ads: asks the host to refresh its modules, hides the progress
     * view, rereads the member, then redraws the club info and the grid.
     */
    @UiThread
    public void setupInfo() {
        
        if (getActivity() == null) {
            return;
        }
        
        if (mListener != null) {
            mListener.onRefreshModulesApp();
        }
        
        showProgressDialog(false);
        
        member = mContext.getMemberInfo(null);
        
        setupClubInfo();
        
        paintModules();
    }
    
    
    /**
     * Also called when module writes finish. With no context or no modules it returns and leaves
     * any existing grid in place; otherwise it applies the saved unread count and builds a new
     * adapter.
     */
    @UiThread
    public void paintModules() {
        if (mContext != null) {
            sections = mContext.getAppCenterModules();
        } else {
            return;
        }
        if (sections == null || sections.size() == 0) {
            return;
        }
        for (ClubAppModule info : sections) {
            info.countNotReaded = countNotReaded;
        }
    
        mAdapter = new RecyclerFilterAdapter<ClubAppModule, ClubHomeHolder>(sections, R.layout.item_recycler_app_module_cell, ClubHomeHolder.class) {
            @Override
            protected void populateViewHolder(ClubHomeHolder viewHolder, final ClubAppModule info, final int position) {
                
                viewHolder.setData(colorClub, info, new ClubHomeHolder.OnItemListener() {
                    @Override
                    public void onHomeItemSelected(ClubAppModule mInfo) {
                        
                        // Modules with allowSubModules "S" (any case) open the submodule screen by
                        // module id; any other module id must be numeric text, because it is
                        // parsed into the number passed to the host.
                        if(!TextUtils.isEmpty(mInfo.allowSubModules) && mInfo.allowSubModules.equalsIgnoreCase("S")){
                            Intent mIntent = new Intent(getActivity(), ClubSubModuleActivity_.class);
                            mIntent.putExtra("PARAM_ID_MODULE", mInfo.id);
                            startActivity(mIntent);
                        }else {
    
                            openFragment(Integer.parseInt(sections.get(position).id));
                        }
                    }
                });
                
            }
        };
        newsList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    
    
    }
    
    /**
     * Bound by AndroidAnnotations to the view with the same id; opens the URL of the ad shown at
     * the moment of the click, if any.
     */
    @Click
    public void adImageParent() {
        if (advCurrent != null) {
            showURL(advCurrent.url);
        }
    }
    
    @Click
    public void adHeaderImageParent() {
        if (advHeaderCurrent != null) {
            showURL(advHeaderCurrent.url);
        }
    }
    
    
    /**
     * Photo clicks are forwarded to the host activity, which handles the profile photo change.
     */
    @Click
    public void photoImage() {
        if(mChangePhotoProfileListener!=null){
            mChangePhotoProfileListener.onClickChangePhoto();
        }
    }
    
    
    /**
     * Does nothing while no host is attached.
     */
    private void openFragment(int positionItem) {
        if (mListener != null) {
            mListener.onHomeFragmentItemSelected(positionItem);
        }
    }

    
    /**
     * The host must implement both interfaces: without OnFragmentInteractionListener a
     * RuntimeException is thrown, and without ClubUserChangePhotoListener the cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
            mChangePhotoProfileListener = (ClubUserChangePhotoListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    
    /**
     * Cancelling both timers stops ad rotation; otherwise their onFinish would keep calling the
     * setup methods after the host is gone.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        
        if (currentcountDownTimer != null) {
            currentcountDownTimer.cancel();
            currentcountDownTimer = null;
        }
        
        if (currentcountHeaderTimer != null) {
            currentcountHeaderTimer.cancel();
            currentcountHeaderTimer = null;
        }
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from both managers, matching the registrations made in onCreate.
        BadgeNotificationManager.getInstance().removeListener(this);
    
        ModulesWriteDBManager.getInstance().removeListener(this);
    }
    
    /**
     * The host opens a module by its number (for example 58, 70 or 83) and reloads its module list
     * on request.
     */
    public interface OnFragmentInteractionListener {
        void onHomeFragmentItemSelected(int positionModule);
        void onRefreshModulesApp();
    }
    
    /**
     * Read-completion callbacks need no action on this screen.
     */
    @Override
    public void onFinishedNotificationReads(String idsQuery) {
    }
    
    
    /**
     * Repaints the grid from the modules just stored, so changes appear without reloading the
     * screen.
     */
    @Override
    public void onFinishedWriteDBModules() {
        Log.d("CLUBES_SITEOPTION", "home fragment FINISH LISTENER CALL");
        paintModules();
    }
}
