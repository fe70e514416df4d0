/*
 * Lets a member look up a guest by a typed search term, shows that guest's details, and sends a
 * pre-exit request for the guest to the server. The search button stores the term in sTag and
 * starts getGuestDocument off the main thread. Its result is kept in mResponse, which
 * setDataAdapter renders and which the exit and story buttons read. mResponse is reset to null at
 * the start of each search, so both buttons do nothing until a search returns a guest. init must
 * run first because it loads member, whose id each search sends.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.classifieds.ClubUsersClassifiedsActivity_;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.employees.wrappers.access.ClubAccessResponse;
import clubs.zerotwo.com.miclubapp.employees.wrappers.access.ClubDocumentAccess;
import clubs.zerotwo.com.miclubapp.employees.wrappers.access.ClubLogGuest;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_club_preexit)
public class ClubPreExitFragment extends ClubBaseFragment {

    @ViewById(R.id.parentLayout)
    RelativeLayout parentLayout;

    @ViewById(R.id.mServiceProgressView)
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;

    @ViewById(R.id.textLoading)
    TextView textLoading;

    @ViewById(R.id.exit)
    Button exit;

    @ViewById(R.id.parentData)
    ViewGroup parentData;

    @ViewById(R.id.filterText)
    EditViewSFUIDisplayThin filterText;
    @ViewById(R.id.parentImage)
    ImageView parentImage;
    @ViewById(R.id.progressImage)
    ProgressBar progressImage;

    @ViewById(R.id.photoParent)
    RelativeLayout photoParent;


    @ViewById(R.id.title1)
    TextView title1;

    /**
     * Signed-in member, read once in init; its idMember goes into every search.
     */
    ClubMember member;
    /**
     * Last non-empty search term, set by filterButton just before a search starts.
     */
    String sTag;

    /**
     * Latest search result. It is null before any search, while one runs, and after a failed one;
     * exit, story and setDataAdapter return early when it or its normalGuest is null.
     */
    ClubAccessResponse mResponse;


    /**
     * Action name sent as the first field of the request built by setGuestRegister.
     */
    @StringRes(R.string.action_set_pre_exit_guest)
    String serverSetPreExit;


    /**
     * Points the base class at this layout's root and progress views before anything uses them,
     * then starts in the waiting state with the guest panel hidden.
     */
    @Override @AfterViews
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        member = mContext.getMemberInfo(null);
        setUIpreexit(true);
    }

    /**
     * true shows the waiting text and hides the guest panel; false does the opposite. The text is
     * replaced with the club's pre-exit label only when that label is non-empty; otherwise the
     * layout's own text stays.
     */
    @UiThread
    public void setUIpreexit(boolean state){
        textLoading.setVisibility(state? View.VISIBLE: View.GONE);
        parentData.setVisibility(state? View.GONE: View.VISIBLE);
        if(!TextUtils.isEmpty(mContext.getLabelPreExit()))
            textLoading.setText(mContext.getLabelPreExit());
    }

    /**
     * Runs off the main thread under the id that onDestroy and onDetach cancel. Each failure path
     * shows a one-button message and leaves mResponse null; setDataAdapter is still called
     * afterwards and just returns, so the panel stays hidden.
     */
    @Background(id="getGuestDocument")
    public void getGuestDocument(){
        setUIpreexit(true);
        showProgressDialog(true);
        mResponse = null;
        try{
            mResponse = service.searchGuest(getActivity(),sTag, member.idMember);
            if(mResponse == null)
                showMessageOneButton(getString(R.string.server_not_found), R.string.dialog_ok,null);
        }catch (IOException | ClubServiceClient.TimeOutException ex){
            showMessageOneButton(getString(R.string.conection_error), R.string.dialog_ok,null);
        }catch (ClubServiceClient.ServerDataException se){
            showMessageOneButton(se.getMessage(), R.string.dialog_ok,null);
        }
        setDataAdapter();
        showProgressDialog(false);
    }

    /**
     * Shows the panel only when the search found a normal guest; otherwise the waiting state set
     * by getGuestDocument stays.
     */
    @UiThread
    public void setDataAdapter(){
        if(mResponse == null)
            return;
        if(mResponse.normalGuest == null)
            return;

        setUIpreexit(false);

        final ClubDocumentAccess access = mResponse.normalGuest;
        // With a photo URL, the image loads with the spinner passed to the loading listener, and
        // tapping the photo area hands the URL to startIntentPhotoDetail. Without one, only the
        // spinner is hidden.
        if(!TextUtils.isEmpty(access.photo)) {
            ImageLoader.getInstance().displayImage(access.photo, parentImage, options, new ClubSimpleImageLoadingListener(progressImage));
            photoParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startIntentPhotoDetail(access.photo);
                }
            });
        }else{
            progressImage.setVisibility(View.GONE);
        }

        // Bold labels followed by values, one per line via <br>; the member-type field itself
        // serves as a label. A null field shows as the text null, because string concatenation
        // renders it that way.
        Spanned res = Html.fromHtml("<b>"+access.guestName+"</b>"+"<br>"+"<b>"+access.guestTypeDocument+"</b>"+":"+access.guestDocument+"<br>"+
                "<b>"+access.typeMember+":</b>"+access.name+"<br>"+"<b>Entrada:</b>"+access.entryDate+"\n"+
                "<br>"+"<b>Salida:</b>"+access.exitDate+"\n"+"<br><b>Observaciones:</b>"+access.comments+"\n");
        title1.setText(res);
    }

    /**
     * Creates the subclass instance directly, with no arguments attached.
     */
    public static ClubPreExitFragment_ newInstance(){
        ClubPreExitFragment_ fragment = new ClubPreExitFragment_();
        Bundle args = new Bundle();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any queued or running search task, allowing it to be interrupted.
        BackgroundExecutor.cancelAll("getGuestDocument", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getGuestDocument", true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the keyboard first, then flags an empty term on the field instead of searching.
     */
    @Click(R.id.filterButton)
    public void filterButton(){
        filterText.setError(null);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        sTag = filterText.getText().toString();
        if(TextUtils.isEmpty(sTag)){
            filterText.setError(getString(R.string.empty_field));
            return;
        }
        getGuestDocument();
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

    @Click(R.id.showMyClassifieds)
    public void showMyClassifieds(){
        Intent intent = new Intent(getActivity(), ClubUsersClassifiedsActivity_.class);
        startActivity(intent);
    }


    /**
     * Needs a found guest; without one the tap does nothing.
     */
    @Click(R.id.exit)
    public void exit(){
        if(mResponse == null)
            return;
        if(mResponse.normalGuest == null)
            return;

        setGuestRegister();
    }

    /**
     * Posts the pre-exit request for the last found guest: member id, invitation id and invitation
     * type. A non-null reply message is shown, and confirming it returns the fragment to the
     * waiting state. Network and server errors go to showDialogResponse instead.
     */
    @Background(id="setGuestRegister")
    public void setGuestRegister(){
        showProgressDialog(true);
        MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
        map.add("action", serverSetPreExit);
        map.add("IDSocio", mContext.getMemberInfo(null).idMember);
        map.add("IDInvitacion",mResponse.normalGuest.idGuest);
        map.add("TipoInvitacion", mResponse.normalGuest.typeGuest);
        try {
            String message = service.sendPostAction(getActivity(), map).message;
            if(message != null)
                showMessageOneButton(message, R.string.dialog_ok,new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        setUIpreexit(true);
                    }
                    @Override
                    public void doButtonNegative() {}
                });
        } catch (IOException | ClubServiceClient.TimeOutException ex) {
            showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.ServerDataException se){
            showDialogResponse(se.getMessage());
        }
        showProgressDialog(false);
    }

    /**
     * Shows the guest's entry and exit history, only when a guest with a non-null log is loaded.
     */
    @Click(R.id.story)
    public void story(){
        if(mResponse == null)
            return;
        if(mResponse.normalGuest == null)
            return;

        if(mResponse.normalGuest.logGuest == null)
            return;

        showLogStory(mResponse.normalGuest.logGuest);
    }

    /**
     * Turns each log record into one line. An entry flag of S in either case gives "Entrada : "
     * plus entryDate; any other value gives "Salida : " plus exitDate. For example, entry "s" with
     * entryDate D1 gives "Entrada : D1". The lines are shown as an untitled list.
     */
    public void showLogStory(List<ClubLogGuest> logGuests){
        if(logGuests == null)
            return;

        String[] list = new String[logGuests.size()];
        for(int i=0; i < logGuests.size(); i++) {
            String txt = logGuests.get(i).entry.equalsIgnoreCase("S") ? "Entrada" : "Salida";
            list[i] = txt + " : " + (logGuests.get(i).entry.equalsIgnoreCase("S") ? logGuests.get(i).entryDate : logGuests.get(i).exitDate);
        }
        showIntentListNoTitle(list,null,0,false);
    }

}
