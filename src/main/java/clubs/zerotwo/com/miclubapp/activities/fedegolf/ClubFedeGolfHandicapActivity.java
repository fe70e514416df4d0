/*
 * Shows a golf federation user's data taken from the launching intent, then guides a three-step
 * choice of club, then field of that club, then brand of that field, before asking the service for
 * a handicap. Each list is fetched from ClubServiceClient off the main thread and shown through
 * showIntentList under its own request code. onActivityResult stores the picked item by index, and
 * refreshUI resets everything below the step that changed, so a field or brand is never paired
 * with a previous club. After a brand is chosen, the calculate button sends the brand's
 * curvePattern and the user's index to the service and shows the integer result. The club, field
 * and brand fetches are cancelled by id in onStop and onDestroy.
 */
package clubs.zerotwo.com.miclubapp.activities.fedegolf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfBrand;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfClub;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfField;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfUser;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * ClubFedeGolfHandicapActivity_ carries out these annotations, so that subclass is the one to
 * launch.
 */
@EActivity(R.layout.activity_club_fedegolf_handicap)
public class ClubFedeGolfHandicapActivity extends ClubesActivity {

    @Bean
    ClubServiceClient service;
    /**
     * Last result of getHandicap; refreshUI resets it to 0 whenever a selection changes.
     */
    int ihandicap;

    @ViewById
    ImageView logoClub, barCodeImage;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ProgressBar progressBarCode;
    @ViewById
    EditViewSFUIDisplayThin club, field, brand;
    @ViewById
    Button calculateHandicap;
    @ViewById
    TextView handicap, userData;

    /**
     * Read from the intent in init; when it is null the screen stays in its default layout state.
     */
    ClubFedegolfUser mUser;
    /**
     * Current selections, each taken from the matching list by the index the picker returns.
     */
    ClubFedegolfClub mClubSelected;
    ClubFedegolfField mFieldSelected;
    ClubFedegolfBrand mBrandSelected;

    /**
     * Last fetched lists. A picker's returned index refers to these, so refreshUI sets the lists
     * below a changed step to null.
     */
    List<ClubFedegolfClub> mClubs;
    List<ClubFedegolfField> mFields;
    List<ClubFedegolfBrand> mBrands;

    /**
     * onActivityResult uses these three codes to tell which picker returned, so they must stay
     * distinct.
     */
    private int REQUEST_CODE_CLUBES = 0x02;
    private int REQUEST_CODE_FIELDS = 0x03;
    private int REQUEST_CODE_BRANDS = 0x04;

    public static final String ARG_PAR_FEDEGOLF_USER = "ARG_PAR_FEDEGOLF_USER";

    @AfterViews
    void init() {
        // The base class helpers such as setupClubInfo and showProgressDialog work on these
        // fields, so they must be set before those helpers are called.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        mUser = getIntent().getParcelableExtra(ARG_PAR_FEDEGOLF_USER);
        if (mUser == null)
            return;
        setupUserData();
        // Only the club selector starts visible; refreshUI reveals the next selector after each
        // pick.
        field.setVisibility(View.GONE);
        brand.setVisibility(View.GONE);
        calculateHandicap.setVisibility(View.GONE);
        setupClubInfo(true,null);
    }

    private void setupUserData() {
        // The format string receives five arguments: full name, level, club name, index and code.
        // trim is called on name and lastName, so both must be non-null.
        userData.setText(String.format(getString(R.string.activity_handicap_text),
                mUser.name.trim() + " " + mUser.lastName.trim(),
                mUser.level,
                mUser.clubName,
                "Index " + mUser.index,
                "Código " + mUser.clubcode));

        if (!TextUtils.isEmpty(mUser.barCodeUrl)) {
            ImageLoader.getInstance().displayImage(mUser.barCodeUrl, barCodeImage, options, new ClubSimpleImageLoadingListener(progressBarCode));
        } else {
            // With no barcode URL no image load runs, so the spinner is hidden here.
            progressBarCode.setVisibility(View.GONE);
        }
    }

    @Click(R.id.club)
    public void club() {
        getClubes();
    }

    @Click(R.id.field)
    public void field() {
        // The field selector is hidden until a club is picked; this check also covers a tap that
        // arrives first.
        if (mClubSelected == null)
            return;
        getFields();
    }

    @Click(R.id.brand)
    public void brand() {
        if (mClubSelected == null || mFieldSelected == null)
            return;
        getBrands();
    }

    @Click(R.id.calculateHandicap)
    public void calculateHandicap() {
        getHandicap();
    }

    /**
     * Runs on a background thread through the subclass. The progress dialog is hidden after the
     * try block for a null list, an I/O error, a timeout or a server data error, each of which
     * shows its own message.
     */
    @Background(id = "getClubes")
    public void getClubes() {
        showProgressDialog(true);
        try {
            mClubs = service.getFedegolfClub(this);
            // A null list is reported as server not found, while an empty list shows nothing at
            // all.
            if (mClubs == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                showClubes();
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @Background(id = "getFields")
    public void getFields() {

        // Returns before the progress dialog is shown, so a missing club or empty club id does
        // nothing visible.
        if (mClubSelected == null)
            return;
        if (TextUtils.isEmpty(mClubSelected.id))
            return;

        showProgressDialog(true);

        try {
            mFields = service.getFedegolfField(this, mClubSelected.id);
            if (mFields == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                showFields();
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);

    }

    @Background(id = "getHandicap")
    public void getHandicap() {

        // Returns silently without a chosen brand or user; the result is a plain int, so there is
        // no null case to report.
        if (mBrandSelected == null || mUser == null)
            return;

        showProgressDialog(true);

        try {
            ihandicap = service.getHandicap(this, mBrandSelected.curvePattern, mUser.index);
            showHandicap();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @Background(id = "getBrands")
    public void getBrands() {

        if (mClubSelected == null || mFieldSelected == null)
            return;

        // The service needs both ids; an empty id stops the request before any progress is shown.
        if (TextUtils.isEmpty(mClubSelected.id) ||
                TextUtils.isEmpty(mFieldSelected.id))
            return;

        showProgressDialog(true);

        try {
            mBrands = service.getFedegolfBrand(this, mClubSelected.id, mFieldSelected.id);
            if (mBrands == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                showBrands();
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);

    }

    /**
     * Names are copied in list order, so the index the picker returns equals the position in
     * mClubs. For example, picking the third name gives position 2.
     */
    @UiThread
    public void showClubes() {
        if (mClubs != null && mClubs.size() > 0) {
            String[] options = new String[mClubs.size()];
            for (int index = 0; index < mClubs.size(); index++) {
                options[index] = mClubs.get(index).name;
            }
            showIntentList(this, options, null, REQUEST_CODE_CLUBES);
        }
    }

    @UiThread
    public void showFields() {
        if (mFields != null && mFields.size() > 0) {
            String[] options = new String[mFields.size()];
            for (int index = 0; index < mFields.size(); index++) {
                options[index] = mFields.get(index).name;
            }
            showIntentList(this, options, null, REQUEST_CODE_FIELDS);
        }
    }

    @UiThread
    public void showBrands() {
        if (mBrands != null && mBrands.size() > 0) {
            String[] options = new String[mBrands.size()];
            for (int index = 0; index < mBrands.size(); index++) {
                options[index] = mBrands.get(index).name;
            }
            showIntentList(this, options, null, REQUEST_CODE_BRANDS);
        }
    }

    @UiThread
    public void showHandicap() {
        // getHandicap also hides the dialog after this call is queued; hiding it twice is
        // harmless.
        showProgressDialog(false);
        // Concatenation turns the int into text, for example 12 becomes "12".
        handicap.setText(ihandicap + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hidden on every result, including a cancelled picker, which returns here and keeps the
        // old selections.
        showProgressDialog(false);
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == REQUEST_CODE_CLUBES) {
            if (mClubs == null)
                return;

            // The picker returns the chosen position as a string extra, for example "1" selects
            // mClubs.get(1).
            int position = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
            mClubSelected = mClubs.get(position);
            // The item is stored even when its name is empty; only the label and the refresh are
            // skipped then.
            if (mClubSelected != null && !TextUtils.isEmpty(mClubSelected.name)) {
                club.setText(mClubSelected.name);
                refreshUI(0);
            }
        }
        if (requestCode == REQUEST_CODE_FIELDS) {
            if (mFields == null)
                return;

            int position = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
            mFieldSelected = mFields.get(position);
            if (mFieldSelected != null && !TextUtils.isEmpty(mFieldSelected.name)) {
                field.setText(mFieldSelected.name);
                refreshUI(1);
            }

        }
        if (requestCode == REQUEST_CODE_BRANDS) {
            if (mBrands == null)
                return;

            int position = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
            mBrandSelected = mBrands.get(position);
            if (mBrandSelected != null && !TextUtils.isEmpty(mBrandSelected.name)) {
                brand.setText(mBrandSelected.name);
                refreshUI(2);
            }

        }
    }

    /**
     * type 0 follows a club pick, 1 a field pick and 2 a brand pick. Each case clears the
     * selections, lists, labels and result below that step. For example, a new club empties the
     * field and brand, hides the brand selector and the button, and clears the handicap.
     */
    private void refreshUI(int type) {

        switch (type) {
            case 0://club
                field.setText("");
                field.setVisibility(View.VISIBLE);
                brand.setVisibility(View.GONE);
                brand.setText("");
                calculateHandicap.setVisibility(View.GONE);
                mFieldSelected = null;
                mBrandSelected = null;
                mFields = null;
                mBrands = null;
                ihandicap = 0;
                handicap.setText("");
                break;
            case 1://field
                brand.setText("");
                brand.setVisibility(View.VISIBLE);
                calculateHandicap.setVisibility(View.GONE);
                mBrandSelected = null;
                mBrands = null;
                ihandicap = 0;
                handicap.setText("");
                break;
            case 2://handicap
                calculateHandicap.setVisibility(View.VISIBLE);
                ihandicap = 0;
                handicap.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // true lets a running fetch be interrupted as well as dropping queued ones.
        BackgroundExecutor.cancelAll("getClubes", true);
        BackgroundExecutor.cancelAll("getFields", true);
        BackgroundExecutor.cancelAll("getBrands", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen mid-fetch drops the request, so the user must tap again after
        // returning.
        BackgroundExecutor.cancelAll("getClubes", true);
        BackgroundExecutor.cancelAll("getFields", true);
        BackgroundExecutor.cancelAll("getBrands", true);
    }

    @Click(R.id.detailHandicap)
    public void detailHandicap() {
        if (mUser == null)
            return;
        // The handicap list screen is opened only with a non-empty player code, which it receives
        // as PARAM_USER_CODE_FEDEGOLF.
        if (TextUtils.isEmpty(mUser.codePlayer))
            return;

        Intent intent = new Intent(this, ClubFedegolfListHandicapActivity_.class);
        intent.putExtra("PARAM_USER_CODE_FEDEGOLF", mUser.codePlayer);
        startActivity(intent);

    }

}
