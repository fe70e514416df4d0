/*
 * Looks up a guest by document number and lets staff register that guest's entry or exit. After
 * the layout is bound, init hands the views to the base activity and starts verifyDocument on a
 * background thread. verifyDocument stores the server's answer in mResponse and then has setData
 * redraw the screen on the main thread. The entry and exit buttons both go through
 * setGuestRegister, differing only in the action string sent. Each registration ends by calling
 * verifyDocument again, so the screen shows the refreshed log.
 */
package clubs.zerotwo.com.miclubapp.employees.activities.access;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.employees.wrappers.access.ClubAccessResponse;
import clubs.zerotwo.com.miclubapp.employees.wrappers.access.ClubDocumentAccess;
import clubs.zerotwo.com.miclubapp.employees.wrappers.access.ClubLogGuest;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The access of the guest whose document the staff typed or scanned ("PARAM DOCUMENT"): the server
 * verifies the document and answers the guest's invitation and entry log; the staff registers the
 * guest's entry or exit.
 */
@EActivity(R.layout.activity_club_document_access_guest)
public class ClubDocumentAccessGuestActivity extends ClubesActivity {

    /**
     * Intent extra holding the document text, sent unchanged to the verify request.
     */
    public static final String PARAM_DOCUMENT = "PARAM DOCUMENT";

    @ViewById RelativeLayout parentLayout;
    @ViewById View mServiceProgressView;
    @ViewById TextView title1;
    @ViewById Button entry, exit;

    @Bean ClubServiceClient service;

    @StringRes(R.string.action_set_entry_guest) String serverSetEntryGuest;
    @StringRes(R.string.action_set_exit_guest) String serverSetExitGuest;

    /**
     * Last answer from the verify request, written on a background thread and read by setData and
     * setGuestRegister; a failed request leaves the previous answer in place.
     */
    ClubAccessResponse mResponse;

    @AfterViews
    protected void init() {
        // Fills the inherited layout and progress fields before setupClubInfo and the first
        // request run.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        verifyDocument();
    }

    @Background(id = "verifyDocument")
    public void verifyDocument() {
        showProgressDialog(true);
        try {
            mResponse = service.verifyDocument(this, getIntent().getStringExtra(PARAM_DOCUMENT));
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // On any failure the assignment above never happened, so setData below still runs and
            // shows the last good guest, or hides the buttons if there was none.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
        setData();
    }

    /** The guest, its invitation and its log; the buttons show only once a guest was found. */
    @UiThread
    public void setData() {
        boolean found = mResponse != null && mResponse.normalGuest != null;
        entry.setVisibility(found ? View.VISIBLE : View.GONE);
        exit.setVisibility(found ? View.VISIBLE : View.GONE);
        if (!found)
            return;
        ClubDocumentAccess access = mResponse.normalGuest;
        StringBuilder log = new StringBuilder();
        // Each log item becomes one line: entry flag "S" in any case gives "Entrada: " with the
        // entry date, and anything else, null included, gives "Salida: " with the exit date; items
        // S then N give "<br>Entrada: d1<br>Salida: d2".
        if (access.logGuest != null)
            for (ClubLogGuest item : access.logGuest)
                log.append("<br>").append("S".equalsIgnoreCase(item.entry) ? "Entrada: " + item.entryDate : "Salida: " + item.exitDate);
        // Fields that are null print as the text null, since they are joined by plain string
        // concatenation.
        title1.setText(Html.fromHtml("<b>" + access.guestName + "</b><br><b>" + access.guestTypeDocument + "</b>:" + access.guestDocument
                + "<br><b>" + access.typeMember + ":</b>" + access.name + "<br><b>Entrada:</b>" + access.entryDate
                + "<br><b>Salida:</b>" + access.exitDate + "<br><b>Observaciones:</b>" + access.comments + log));
    }

    @Click
    public void entry() {
        setGuestRegister(serverSetEntryGuest);
    }

    @Click
    public void exit() {
        setGuestRegister(serverSetExitGuest);
    }

    @Background(id = "setGuestRegister")
    public void setGuestRegister(String action) {
        // With no guest loaded there is nothing to register, so the click does nothing.
        if (mResponse == null || mResponse.normalGuest == null)
            return;
        showProgressDialog(true);
        MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
        map.add("action", action);
        // The user id sent is the signed-in member's id, not the guest's.
        map.add("IDUsuario", mContext.getMemberInfo(null).idMember);
        map.add("IDInvitacion", mResponse.normalGuest.idGuest);
        map.add("TipoInvitacion", mResponse.normalGuest.typeGuest);
        try {
            String message = service.sendPostAction(this, map).message;
            if (!TextUtils.isEmpty(message))
                showDialogResponse(message);
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
        // Refreshes the guest so the new entry or exit shows in the log; this runs even after a
        // failed post.
        verifyDocument();
    }
}
