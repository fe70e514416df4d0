/*
 * Shows one directory contact's comments in a list and lets the member send a rating and comment
 * for that contact. init reads the contact and an action string from the launching intent, hands
 * the views to the base class and starts getComments in the background. getComments picks a
 * service call by comparing action with two string resources, stores the result on the contact,
 * then asks fillListComments to build the adapter on the UI thread. The adapter calls back through
 * the listener methods, and a rating goes to setRating, which posts form values to the service and
 * closes the screen once the user confirms the returned message.
 */
package clubs.zerotwo.com.miclubapp.activities.directory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubContactsAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.directory.ClubContact;
import clubs.zerotwo.com.miclubapp.wrappers.directory.ClubContactComment;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_detail_contact)
public class ClubDetailContactActivity extends ClubesActivity
        implements ClubContactsAdapter.ClubSendRatingListener {

    /**
     * Intent extra key for the Parcelable ClubContact read in init.
     */
    public final static String PARAM_CONTACT_USER = "PARAM_CONTACT_USER";
    /**
     * Intent extra key for the action string, which must equal R.string.action_contacts or
     * R.string.action_contacts_member for comments to load and for a rating to carry a directory
     * id.
     */
    public final static String PARAM_ACTION_CONTACT = "PARAM_ACTION_CONTACT";

    @ViewById
    ListView listView;

    ClubContactsAdapter mAdapter;

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    @StringRes(R.string.action_rating_contact)
    String ratingContactAction;
    @StringRes(R.string.action_rating_contact_member)
    String ratingContactMemberAction;
    @StringRes(R.string.server_key)
    String serverKey;
    @Bean
    ClubServiceClient service;

    ClubContact contact;
    String action;

    @SuppressWarnings("unused")
    @AfterViews
    public void init() {

        contact = getIntent().getParcelableExtra(PARAM_CONTACT_USER);
        action = getIntent().getStringExtra(PARAM_ACTION_CONTACT);

        // The base class receives these views before setupClubInfo and the first
        // showProgressDialog call, so its progress and club-layout handling act on this screen's
        // layout.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        getComments();
    }

    @SuppressWarnings("unused")
    @Background(id="getComments")
    public void getComments() {

        // An empty or missing action ends the load before any progress is shown, leaving the list
        // without an adapter.
        if (TextUtils.isEmpty(action))
            return;

        showProgressDialog(true);
        List<ClubContactComment> comments = null;

        try {
            // If action matches neither resource, comments stays null and that null is stored on
            // the contact.
            if (action.equals(getString(R.string.action_contacts)))
                comments = service.getContactComments(this, contact.id);
            else if (action.equals(getString(R.string.action_contacts_member)))
                comments = service.getContactMemberComments(this, contact.idMember);

            contact.comments = comments;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch ( IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached after success and after every caught failure, so the progress view is hidden and
        // the list reflects whatever contact.comments now holds.
        fillListComments();
    }

    @UiThread
    public void fillListComments() {
        showProgressDialog(false);
        if (listView == null) {
            listView.setAdapter(null);
            return;
        }


        // A new adapter is built on each call, from the whole contact plus texts and a
        // mandatory-comment flag taken from mContext.
        if (contact != null) {
            String ratingText = mContext.getRatingText();
            String dirCommenText = mContext.getDirCommenText();
            boolean isMandatoryDirComment = mContext.isMandatoryDirComment();
            mAdapter = new ClubContactsAdapter(this, colorClub, contact, ratingText, dirCommenText, isMandatoryDirComment);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickRatingCell(float rating, String commet, ClubContact contact){
        // The cast truncates the rating, so 4.7 becomes 4.
        setRating((int)rating, commet, contact);
    }

    @Override
    public void onClickCall(String phone) {
        callPhone(phone);
    }

    @Override
    public void onClickEmail(String email) {
        if (TextUtils.isEmpty(email))
            return;

        setEmailIntent(getString(R.string.email_subject), getString(R.string.email_message), email);
    }

    @SuppressWarnings("unused")
    @Background(id="setRating")
    public void setRating(int ratingResult, String comment, ClubContact contact){
        // Without member info the method returns before showing progress, and nothing is sent.
        if(mContext == null || mContext.getMemberInfo(null) == null)
            return;

        showProgressDialog(true);

        try {
            MultiValueMap<String, String> values = new LinkedMultiValueMap<>();

            // This local hides the field of the same name; it stays empty, and no directory id key
            // is added, when the field matches neither action resource.
            String action = "";
            if (this.action.equals(getString(R.string.action_contacts))) {
                action = ratingContactAction;
                values.add("IDDirectorio", contact.id);
            } else if (this.action.equals(getString(R.string.action_contacts_member))) {
                action = ratingContactMemberAction;
                values.add("IDDirectorioSocio", contact.idMember);
            }

            values.add("action", action);
            values.add("IDSocio", mContext.getMemberInfo(null).idMember);
            values.add("Comentario", comment);
            // The rating is sent as a decimal string, so 4 becomes "4".
            values.add("Calificacion", "" + ratingResult);

            // A null message means no dialog is shown and the activity stays open.
            String message = service.sendPostAction(this, values).message;

            if(message != null){
                showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {
                    }
                });
            }

        } catch ( IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Runs after success and after handled failures alike, while any message dialog shown
        // above stays up.
        showProgressDialog(false);
    }
}
