package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessGuest;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * A guest of the member's access registers (PARAM_GUEST): its data, and its edit in the access
 * edit form, which is then sent as the update of its access.
 */
@EActivity(R.layout.activity_club_access_detail_guest)
public class ClubAccessDetailGuestActivity extends ClubAccessActivity {

    public static final String PARAM_GUEST = "PARAM_GUEST";
    private static final int REQUEST_EDIT_GUEST = 1;

    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    TextView textGuest;

    ClubAccessGuest mGuest;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mGuest = getIntent().getParcelableExtra(PARAM_GUEST);
        if (mGuest != null) {
            textGuest.setText(getString(R.string.access_detail_guest, mGuest.getText1(), mGuest.documentNum,
                    mGuest.guestType, mGuest.entryDate, mGuest.exitDate));
        }
    }

    @Click
    public void editGuest() {
        if (mAccessContext != null && mGuest != null) {
            mAccessContext.mGuestEdit = mGuest;
            startActivityForResult(new Intent(this, ClubAccessEditFormActivity_.class), REQUEST_EDIT_GUEST);
        }
    }

    /** The edited guest is the access's only guest, sent with its new dates. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_GUEST && resultCode == RESULT_OK && mAccessContext != null) {
            mAccessContext.cleanAccessGuest();
            mAccessContext.sEntryDate = mGuest.entryDate;
            mAccessContext.sExitDate = mGuest.exitDate;
            mAccessContext.checkSecuritySocial = mGuest.isCheckedSocialSecurity;
            mAccessContext.addGuest(mGuest);
            setUpdateAccess(mGuest.idInvitation);
        }
    }
}
