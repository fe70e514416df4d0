/*
 * Lets staff type or scan a member's document number and open the access screen for it, or pick a
 * member and open that member's guest group screen. The number reaches the shared field sDocument
 * in one of two ways: from the text box through checkFields, or from a scan result through
 * calculateDocument. sendVerifyDocument then runs goAccessActivity on a background thread, handled
 * by the subclass. goAccessActivity passes sDocument to the next activity and clears the box.
 * Pending verification tasks are cancelled by id when the fragment stops or is destroyed.
 */
package clubs.zerotwo.com.miclubapp.employees.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.qr.ClubQRActivity;
import clubs.zerotwo.com.miclubapp.employees.activities.ClubSimpleMemberFilterActivity_;
import clubs.zerotwo.com.miclubapp.employees.activities.access.ClubDocumentAccessGuestActivity_;
import clubs.zerotwo.com.miclubapp.employees.activities.access.ClubGroupGuestActivity_;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubBaseFragment;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_check_document_access)
public class ClubDocumentAccessFragment extends ClubBaseFragment {

    String sHour;
    String sDocument;

    /**
     * Request codes that onActivityResult uses to tell a scanner result from a member-picker
     * result, so the two values must stay distinct.
     */
    private static final int SHOW_CAMERA = 100;
    private static final int SHOW_FILTER_MEMBER = 200;

    @ViewById RelativeLayout parentLayout;
    @ViewById View mServiceProgressView;
    @ViewById EditText documentUser;
    @ViewById ImageView logoClub;
    @ViewById Button guestButton;

    @Bean
    ClubServiceClient service;

    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.action_set_entry_guest)
    String serverSetEntryGuest;
    @StringRes(R.string.action_set_exit_guest)
    String serverSetExitGuest;

    /**
     * Returns the subclass rather than this class, because the subclass binds the views, attaches
     * the clicks and moves sendVerifyDocument off the main thread; the arguments bundle is empty.
     */
    public static ClubDocumentAccessFragment_ newInstance(){
        ClubDocumentAccessFragment_ fragment=new ClubDocumentAccessFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @AfterViews
    @Override
    protected void init() {
        super.init();
        // Copies this layout's views into the base-class fields, and does so before setupClubInfo
        // is called.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        parentClubLogo = logoClub;
        setupClubInfo();

        // The guest button is shown only when a club context exists and it allows guest
        // invitations; with no context the button stays hidden.
        if(mContext != null)
            guestButton.setVisibility(
                    mContext.isLetGuestInvitation() ? View.VISIBLE : View.GONE);
        else
            guestButton.setVisibility(View.GONE);

    }


    @Click
    public void sendButton()
    {
        // Validation fills sDocument as a side effect, so it must run before sendVerifyDocument,
        // which reads that field.
        if(checkFields())
        {
            sendVerifyDocument();
        }
    }

    @Click
    public void guestButton()
    {
        Intent intent = new Intent(getActivity(), ClubSimpleMemberFilterActivity_.class);
        // The picked member comes back in onActivityResult under SHOW_FILTER_MEMBER.
        startActivityForResult(intent, SHOW_FILTER_MEMBER);
    }

    @Click
    public void takePhoto()
    {
        Intent i = new Intent(getActivity(), ClubQRActivity.class);
        // The scan result comes back in onActivityResult under SHOW_CAMERA.
        startActivityForResult(i, SHOW_CAMERA);
    }


    public boolean checkFields()
    {
        boolean check = true;

        // Clears any earlier error first, so a now-valid entry shows no stale message.
        documentUser.setError(null);
        sDocument = documentUser.getText().toString();

        // Only an empty string fails; a value made of spaces passes and is sent as typed.
        if(TextUtils.isEmpty(sDocument))
        {
            documentUser.setError(getString(R.string.invalid_field));
            documentUser.requestFocus();
            check =false;
        }

        return check;
    }

    /**
     * The id ties this task to the cancelAll calls in onStop and onDestroy.
     */
    @Background(id="sendVerifyDocument")
    public void sendVerifyDocument()
    {
        goAccessActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued verification tasks with this id and interrupts a running one, so a
        // pending verification does not open the access screen after the fragment is gone.
        BackgroundExecutor.cancelAll("sendVerifyDocument", true);
        System.out.print("Destroy");
    }

    @Override
    public void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("sendVerifyDocument", true);
        System.out.print("Stop");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        switch(requestCode)
        {
            case SHOW_CAMERA:
                if(resultCode == Activity.RESULT_OK)
                {
                    // A missing format extra defaults to 0, which calculateDocument treats like
                    // any format other than 2048, so it uses the whole value.
                    int nType                                   = data.getIntExtra("VALUES_FORMAT", 0);
                    String sReponse                             = data.getStringExtra("VALUES_PARAM_DISPLAY_VALUE");
                    calculateDocument(sReponse, nType);
                }
                break;

            case SHOW_FILTER_MEMBER:
                if(resultCode == Activity.RESULT_OK)
                {
                    ClubMember member = data.getParcelableExtra("REQUEST_FIELD_EXTRA");
                    // The group guest screen opens only for a returned member with a non-empty id;
                    // any other result is dropped.
                    if(member != null && !TextUtils.isEmpty(member.idMember))
                    {
                        Intent intent = new Intent(getActivity(), ClubGroupGuestActivity_.class);
                        intent.putExtra("ARG_ACCESS_ID_MEMBER", member.idMember);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

                break;
        }



        super.onActivityResult(requestCode, resultCode, data);
    }

    private void calculateDocument(final String sReponse, int nType)
    {

        // An empty or null scan value is ignored, and sDocument and the text box are left
        // unchanged.
        if(TextUtils.isEmpty(sReponse))
            return;

        // Scans of format 2048 carry the document number at positions 48..58
        if( nType == 2048 )
        {
            // A shorter scan holds no document, so nothing is verified.
            if(sReponse.length() >=58)
            {
                // substring(48,58) takes the ten characters at indexes 48 through 57. A
                // 58-character scan yields its last ten characters; a 57-character scan returns
                // without sending anything.
                String sCalcDoc = sReponse.substring(48,58);
                sDocument  = sCalcDoc;
                documentUser.setText(sDocument);
            }
            else
            {
                return;
            }
        }else
        {
            // For any other format, the full scanned text becomes the document.
            sDocument= sReponse;
            documentUser.setText(sDocument);
        }

        // Scanned values skip checkFields and are sent at once.
        sendVerifyDocument();
    }

    /**
     * Called from the background thread; the progress call is posted to the UI thread by the
     * subclass, and the field is cleared on the UI thread so the next entry starts empty.
     */
    private void goAccessActivity()
    {
        showProgressDialog(false);
        documentUser.post(new Runnable() {
            @Override
            public void run() {
                documentUser.setText("");
            }
        });

        // The document is passed under the key "PARAM DOCUMENT", spelled with a space, so the
        // reader must use that exact key.
        Intent intent = new Intent(getActivity(), ClubDocumentAccessGuestActivity_.class);
        intent.putExtra("PARAM DOCUMENT", sDocument);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
