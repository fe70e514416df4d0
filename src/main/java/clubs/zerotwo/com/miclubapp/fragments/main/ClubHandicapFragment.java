/*
 * Lets a member look up a golf handicap player by name or by code. sendButton validates the two
 * inputs, then getUsers queries the service off the UI thread. A code search, or a name search
 * with at most one match, opens the handicap activity for the first user; several name matches are
 * shown in a picker, and the chosen index becomes a new code search. Labels above the inputs come
 * from the club context and are hidden when empty, and pending lookups are cancelled on destroy
 * and on detach.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.fedegolf.ClubFedeGolfHandicapActivity_;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfUser;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * A simple {@link Fragment} subclass.
 */
@EFragment(R.layout.fragment_handicap)
public class ClubHandicapFragment extends ClubBaseFragment {

    @ViewById
    EditText code;

    @ViewById
    TextView labelcode;

    @ViewById
    EditText name;

    @ViewById
    TextView labelname;

    @ViewById
    TextView labelhelp;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ImageView logoClub;

    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;

    /**
     * Inputs read by checkFields and used by getUsers; sCode is also overwritten with the picked
     * player's codePlayer.
     */
    String sName, sCode;
    ClubMember member;
    /**
     * Latest search result, shared by getUsers, showUser, showUsers and onActivityResult, which
     * indexes it by picker position.
     */
    List<ClubFedegolfUser> users;
    ClubFedegolfUser selectedUser;

    /**
     * Request code for the player picker opened by showUsers.
     */
    private int REQUEST_CODE_USER = 2;

    public static ClubHandicapFragment newInstance() {
        ClubHandicapFragment fragment = new ClubHandicapFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @AfterViews
    public void init() {
        super.init();
        // Points the base class's layout, logo and progress fields at this screen's views before
        // setupClubInfo uses them.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        setupClubInfo();
        setupLabels();
    }

    //Show the labels for text_fields
    private void setupLabels(){
        // Without a context, the labels keep their layout defaults; each empty label is set to
        // GONE so it takes up no space.
        if(mContext != null){
            String cod = mContext.getLabelDescHandicapCode();
            String nam = mContext.getLabelDescHandicapName();
            String help = mContext.getLabelDescHandicapHelp();
            if(!TextUtils.isEmpty(cod)){
                labelcode.setText(cod);
            }
            else{
                labelcode.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(nam)){
                labelname.setText(nam);
            }
            else{
                labelname.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(help)){
                labelhelp.setText(help);
            }
            else{
                labelhelp.setVisibility(View.GONE);
            }
        }
    }

    @Click
    public void sendButton() {
        // Name takes priority: when both inputs are filled, the search runs by name.
        if (checkFields()) {
            if (!TextUtils.isEmpty(sName)) {
                getUsers(true);
            } else if (!TextUtils.isEmpty(sCode)) {
                getUsers(false);
            }
        }
    }

    @Background(id = "getUsers")
    public void getUsers(final boolean isName) {
        showProgressDialog(true);
        try {
            if (isName) {
                users = service.getHandicapUserName(getActivity(), sName);
            } else {
                users = service.getHandicapUserCode(getActivity(), sCode);
            }
            if (users != null) {
                if (isName) {
                    // An empty list goes to showUser, which hides the progress indicator and
                    // opens nothing.
                    if (users.size() <= 1) {
                        //there is at most one person
                        showUser();
                    } else {
                        //show a list of users
                        showUsers();
                    }
                } else {
                    // A code search always opens the first match, even when several users come
                    // back.
                    showUser();
                }
            } else {
                // showDialogResponse is dispatched to the UI thread, so calling it here is
                // allowed.
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @UiThread
    public void showUser() {
        // Hides the progress indicator first, so a null list, an empty list or a null first entry
        // ends quietly with nothing opened.
        showProgressDialog(false);
        if (users == null) return;
        if (users.size() == 0) return;
        if (users.get(0) == null) return;

        Intent fedegolfIntent = new Intent(getActivity(), ClubFedeGolfHandicapActivity_.class);
        fedegolfIntent.putExtra("ARG_PAR_FEDEGOLF_USER", users.get(0));
        startActivity(fedegolfIntent);
    }

    @UiThread
    public void showUsers() {
        if (users != null) {
            if (users.size() > 0) {
                // Each entry shows as "name lastName", in list order; onActivityResult reads the
                // chosen position back from PARAM_ID_FOR_RESULT and indexes users with it.
                String[] users_shown = new String[users.size()];
                for (int i = 0; i < users.size(); i++) {
                    users_shown[i] = users.get(i).name + " " + users.get(i).lastName;
                }
                showIntentList(getActivity(), users_shown, null, REQUEST_CODE_USER);
            }
        }
    }

    public boolean checkFields() {
        // Clears any old errors and reads both inputs; validation fails only when both are empty,
        // and then both inputs are marked.
        name.setError(null);
        sName = name.getText().toString();

        code.setError(null);
        sCode = code.getText().toString();

        if (TextUtils.isEmpty(sName) && TextUtils.isEmpty(sCode)) {
            name.setError(getString(R.string.invalid_field));
            name.requestFocus();
            code.setError(getString(R.string.invalid_field));
            code.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the progress indicator on every result, before the result code is checked.
        showProgressDialog(false);
        final Activity activity = getActivity();
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_CODE_USER) {
                    if (users != null) {
                        // For three users where the second is picked, the extra "1" selects
                        // users.get(1); that user's codePlayer then drives a code search that
                        // opens that player.
                        int pos = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                        selectedUser = users.get(pos);
                        if (selectedUser != null) {
                            sCode = selectedUser.codePlayer;
                            getUsers(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending or running lookup, interrupting it if needed; onDetach does the
        // same.
        BackgroundExecutor.cancelAll("getUsers", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getUsers", true);
    }
}
