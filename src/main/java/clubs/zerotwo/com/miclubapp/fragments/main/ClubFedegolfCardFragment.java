/*
 * Shows a member's golf federation card and lets them work out a playing handicap. onCreate starts
 * a background load of the card for the current member, and setupMemberInfo fills in the photo,
 * bar code, level, name and index, preferring values saved by an earlier calculation. The
 * calculation is a chain of three picks: a club, then a field for that club, then a brand for that
 * club and field. Each list is fetched in the background, shown on a list screen, and its result
 * comes back through onActivityResult. refreshUI reveals the next step and drops every later pick
 * when an earlier one changes, and once a handicap is shown and saved the form returns to its
 * first step.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.fedegolf.ClubFedegolfListHandicapActivity_;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_fedegolf_card)
public class ClubFedegolfCardFragment extends ClubBaseFragment {


    @ViewById
    ImageView barCodeImage;

    @ViewById
    EditViewSFUIDisplayThin brand;

    @ViewById
    Button calculateHandicap;

    @ViewById
    EditViewSFUIDisplayThin club;

    @ViewById
    EditViewSFUIDisplayThin field;

    /**
     * Holds the last value returned by getHandicap. refreshUI sets it back to 0 whenever a pick
     * changes or the form resets.
     */
    int ihandicap;

    @ViewById
    ImageView levelImage;

    @ViewById
    ImageView logoClub;

    /**
     * A pick is only meaningful for the picks before it, because the brand request uses both the
     * club id and the field id. That is why refreshUI nulls every later pick when an earlier one
     * is made.
     */
    ClubFedegolfBrand mBrandSelected;

    /**
     * The position returned by the list screen is used as an index into this list. The list must
     * therefore still be the one that was shown when the result arrives.
     */
    List<ClubFedegolfBrand> mBrands;

    ClubFedegolfClub mClubSelected;

    List<ClubFedegolfClub> mClubs;

    ClubFedegolfField mFieldSelected;

    List<ClubFedegolfField> mFields;

    @ViewById
    ProgressBar mServiceProgressView;

    @ViewById
    TextView memberBrand;

    @ViewById
    TextView memberClub;

    @ViewById
    TextView memberField;

    @ViewById
    TextView memberHandicap;

    @ViewById
    TextView memberIndex;

    @ViewById
    TextView memberName;

    @ViewById
    TextView memberType;

    @ViewById
    ViewGroup parentLayout;

    @ViewById
    ImageView photoImage;

    @ViewById
    ProgressBar progressBarCode;

    @ViewById
    ProgressBar progressLevel;

    @ViewById
    ProgressBar progressPhoto;

    @Bean
    ClubServiceClient service;

    /**
     * Filled by getFedegolfCard in the background. Until it arrives, getHandicap returns without a
     * request because it needs the member's index.
     */
    ClubFedegolfUser userFedegolf;

    /**
     * These codes let onActivityResult tell which of the three lists a returned position belongs
     * to, so they must all differ.
     */
    private int REQUEST_CODE_CLUBES = 2;
    private int REQUEST_CODE_FIELDS = 3;
    private int REQUEST_CODE_BRANDS = 4;

    public static ClubFedegolfCardFragment newInstance() {
        // The instance is the AndroidAnnotations subclass with the trailing underscore. View
        // binding, click wiring and thread dispatch happen in that subclass, so a plain new
        // ClubFedegolfCardFragment() would have none of them.
        ClubFedegolfCardFragment_ fragment = new ClubFedegolfCardFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card request starts before the views are bound. Its result reaches the views later
        // through setupMemberInfo, which is posted to the UI thread.
        getFedegolfUser();
    }

    @AfterViews
    public void init() {
        super.init();
        // The inherited layout, logo and progress fields are pointed at this fragment's views
        // before setupClubInfo runs, so that call works on this screen's views.
        this.parentClubLayout = this.parentLayout;
        this.parentClubLogo = this.logoClub;
        this.mProgressView = this.mServiceProgressView;
        setupClubInfo();
        // Only the club picker is visible at first. Field, brand and the calculate button appear
        // step by step through refreshUI.
        this.field.setVisibility(View.GONE);
        this.brand.setVisibility(View.GONE);
        this.calculateHandicap.setVisibility(View.GONE);
    }

    @Click
    public void club() {
        getClubes();
    }

    @Click
    public void field() {
        // Fields can only be fetched for a chosen club, so a tap here does nothing until a club
        // has been picked.
        if (this.mClubSelected != null) {
            getFields();
        }
    }

    @Click
    public void brand() {
        // Brands need both a club and a field, so both must be chosen before the list is fetched.
        if (this.mClubSelected != null) {
            if ( this.mFieldSelected != null) {
                getBrands();
            }
        }
    }

    @Click
    public void calculateHandicap() {
        getHandicap();
    }

    /**
     * The id names this task so that onDestroy can cancel it with BackgroundExecutor.cancelAll.
     */
    @Background(id = "getClubes")
    public void getClubes() {
        showProgressDialog(true);
        try {
            this.mClubs = this.service.getFedegolfClub(getActivity());
            // A null list means the server gave nothing back, which is reported differently from
            // connection failures and timeouts. Server data errors show the server's own message.
            if (this.mClubs == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                showClubes();
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e2) {
            showDialogResponse(e2.getMessage());
        }
        // This is reached after a success and after each caught error, so the progress indicator
        // is hidden in all those cases.
        showProgressDialog(false);
    }

    @Background(id = "getFields")
    public void getFields() {
        if (this.mClubSelected == null) {
            return;
        }
        // An empty club id skips both the request and the progress indicator.
        if (!TextUtils.isEmpty(this.mClubSelected.id)) {
            showProgressDialog(true);
            try {
                this.mFields = this.service.getFedegolfField(getActivity(), this.mClubSelected.id);
                if (this.mFields == null) {
                    showDialogResponse(getString(R.string.server_not_found));
                } else {
                    showFields();
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e2) {
                showDialogResponse(e2.getMessage());
            }
            showProgressDialog(false);
        }
    }

    @Background(id = "getHandicap")
    public void getHandicap() {
        if (this.mBrandSelected == null || this.userFedegolf == null) {
            return;
        }
        showProgressDialog(true);
        try {
            // The handicap comes from the chosen brand's curvePattern together with the member's
            // index from the card.
            this.ihandicap = this.service.getHandicap(getActivity(), this.mBrandSelected.curvePattern, this.userFedegolf.index);
            // showHandicap is called only when the request succeeds. On an error the previous
            // display stays and a dialog is shown instead.
            showHandicap();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e2) {
            showDialogResponse(e2.getMessage());
        }
        showProgressDialog(false);
    }

    @Background(id = "getBrands")
    public void getBrands() {
        if (this.mClubSelected == null || this.mFieldSelected == null) {
            return;
        }
        if ((!TextUtils.isEmpty(this.mClubSelected.id)) && (!TextUtils.isEmpty(this.mFieldSelected.id))) {
            showProgressDialog(true);
            try {
                this.mBrands = this.service.getFedegolfBrand(getActivity(), this.mClubSelected.id, this.mFieldSelected.id);
                if (this.mBrands == null) {
                    showDialogResponse(getString(R.string.server_not_found));
                } else {
                    showBrands();
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e2) {
                showDialogResponse(e2.getMessage());
            }
            showProgressDialog(false);
        }
    }

    @UiThread
    public void showClubes() {
        if (this.mClubs != null) {
            // An empty result opens no list, so the user sees nothing happen and the picks stay as
            // they were.
            if (this.mClubs.size() > 0) {
                String[] items = new String[this.mClubs.size()];
                for (int i = 0; i < this.mClubs.size(); i++) {
                    // Names are copied in list order. Position i on the list screen is then the
                    // same as index i in mClubs when the result is read back.
                    items[i] = this.mClubs.get(i).name;
                }
                showIntentList(getActivity(), items, null, this.REQUEST_CODE_CLUBES);
            }
        }
    }

    @UiThread
    public void showFields() {
        if (this.mFields != null) {
            if (this.mFields.size() > 0) {
                String[] items = new String[this.mFields.size()];
                for (int i = 0; i < this.mFields.size(); i++) {
                    items[i] = this.mFields.get(i).name;
                }
                showIntentList(getActivity(), items, null, this.REQUEST_CODE_FIELDS);
            }
        }
    }

    @UiThread
    public void showBrands() {
        if (this.mBrands != null) {
            if (this.mBrands.size() > 0) {
                String[] items = new String[this.mBrands.size()];
                for (int i = 0; i < this.mBrands.size(); i++) {
                    items[i] = this.mBrands.get(i).name;
                }
                showIntentList(getActivity(), items, null, this.REQUEST_CODE_BRANDS);
            }
        }
    }

    /**
     * Runs on the UI thread after getHandicap succeeds. It returns without changes when an earlier
     * result has already cleared the club, field and tee selections. The values are written through mContext before
     * refreshUI(3) nulls the selections, so that order must be kept.
     */
    @UiThread
    public void showHandicap() {
        showProgressDialog(false);
        if (this.mClubSelected == null || this.mFieldSelected == null || this.mBrandSelected == null) {
            return;
        }
        // The int is turned into text by concatenation, so a returned 12 is shown as "12".
        this.memberHandicap.setText("" + this.ihandicap);
        this.memberHandicap.setVisibility(View.VISIBLE);
        this.memberClub.setText(this.mClubSelected.name.trim());
        this.memberClub.setVisibility(View.VISIBLE);
        this.memberBrand.setText(this.mBrandSelected.name.trim());
        this.memberBrand.setVisibility(View.VISIBLE);
        this.memberField.setText(this.mFieldSelected.name.trim());
        this.memberField.setVisibility(View.VISIBLE);
        if (this.mContext != null) {
            this.mContext.writeFedolfDefaultValues(this.mClubSelected, this.mBrandSelected, this.mFieldSelected, "" + this.ihandicap);
        }
        refreshUI(3);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);
        getActivity();
        // A result code of -1 is Activity.RESULT_OK. If the list screen was cancelled, every pick
        // is left unchanged.
        if (resultCode == -1) {
            if (requestCode == this.REQUEST_CODE_CLUBES && this.mClubs != null) {
                // The list screen returns the chosen row as a string position. For example,
                // tapping the third club returns "2", which selects mClubs.get(2).
                int position = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                this.mClubSelected = this.mClubs.get(position);
                // A pick with an empty name is still stored, but the label is not updated and the
                // form does not move on to the next step.
                if (!(this.mClubSelected == null || TextUtils.isEmpty(this.mClubSelected.name))) {
                    this.club.setText(this.mClubSelected.name);
                    refreshUI(0);
                }
            }
            if (requestCode == this.REQUEST_CODE_FIELDS && this.mFields != null) {
                int position = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                this.mFieldSelected = this.mFields.get(position);
                if (!(this.mFieldSelected == null || TextUtils.isEmpty(this.mFieldSelected.name))) {
                    this.field.setText(this.mFieldSelected.name);
                    refreshUI(1);
                }
            }
            if (requestCode == this.REQUEST_CODE_BRANDS && this.mBrands != null) {
                int position = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                this.mBrandSelected = this.mBrands.get(position);
                if (!(this.mBrandSelected == null || TextUtils.isEmpty(this.mBrandSelected.name))) {
                    this.brand.setText(this.mBrandSelected.name);
                    refreshUI(2);
                }
            }
        }
    }

    // 0: club chosen, 1: field chosen, 2: brand chosen, 3: handicap calculated (reset the form)
    private void refreshUI(int operation) {
        // Each case hides the steps after the one just completed and clears their picks, lists and
        // any handicap shown. Later requests therefore never combine an old field or brand with a
        // new club.
        switch (operation) {
            case 0:
                // After a new club, the field label is emptied and shown for picking. Brand and
                // calculate are hidden because their earlier values belonged to the previous club.
                this.field.setText("");
                this.field.setVisibility(View.VISIBLE);
                this.brand.setVisibility(View.GONE);
                this.brand.setText("");
                this.calculateHandicap.setVisibility(View.GONE);
                this.mFieldSelected = null;
                this.mBrandSelected = null;
                this.mFields = null;
                this.mBrands = null;
                this.ihandicap = 0;
                this.memberHandicap.setText("");
                return;
            case 1:
                this.brand.setText("");
                this.brand.setVisibility(View.VISIBLE);
                this.calculateHandicap.setVisibility(View.GONE);
                this.mBrandSelected = null;
                this.mBrands = null;
                this.ihandicap = 0;
                this.memberHandicap.setText("");
                return;
            case 2:
                // All three picks are now set, so the calculate button appears. Any handicap from
                // an earlier combination is blanked.
                this.calculateHandicap.setVisibility(View.VISIBLE);
                this.ihandicap = 0;
                this.memberHandicap.setText("");
                return;
            case 3:
                // This case runs after a result has been shown and saved. memberHandicap is left
                // alone so the new value stays on screen, while everything else returns to the
                // initial club-only state.
                this.field.setText("");
                this.field.setVisibility(View.GONE);
                this.brand.setVisibility(View.GONE);
                this.brand.setText("");
                // The club label is put back to its hint text, because there is no longer a
                // selected club.
                this.club.setText(getString(R.string.activity_handicap_club_hint));
                this.calculateHandicap.setVisibility(View.GONE);
                this.mClubSelected = null;
                this.mFieldSelected = null;
                this.mBrandSelected = null;
                this.mClubs = null;
                this.mFields = null;
                this.mBrands = null;
                this.ihandicap = 0;
                return;
            default:
                return;
        }
    }

    /**
     * The id lets both onDestroy and onDetach cancel this load.
     */
    @Background(id = "getFedegolfUser")
    public void getFedegolfUser() {
        showProgressDialog(true);
        // The current member comes from the inherited context. Without a member, or when the
        // member has an empty id, no card request is made.
        ClubMember member = this.mContext.getMemberInfo(null);
        if (member == null) {
            return;
        }
        if (!TextUtils.isEmpty(member.idMember)) {
            try {
                this.userFedegolf = this.service.getFedegolfCard(getActivity(), member.idMember);
                if (this.userFedegolf != null) {
                    setupMemberInfo();
                } else {
                    showDialogResponse(getString(R.string.conection_error));
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e2) {
                showDialogResponse(e2.getMessage());
            }
            showProgressDialog(false);
        }
    }

    @UiThread
    public void setupMemberInfo() {
        // The result can arrive after the fragment has left its activity. Touching views or
        // resources at that point would act on a fragment that is no longer shown.
        if (isAdded()) {
            if (this.userFedegolf != null) {
                if (!TextUtils.isEmpty(this.userFedegolf.photoUrl)) {
                    // The listener is given the photo's progress bar. When there is no URL the bar
                    // is simply hidden, because no load will ever end it.
                    ImageLoader.getInstance().displayImage(this.userFedegolf.photoUrl, this.photoImage, this.options, new ClubSimpleImageLoadingListener(this.progressPhoto));
                } else {
                    this.progressPhoto.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(this.userFedegolf.barCodeUrl)) {
                    ImageLoader.getInstance().displayImage(this.userFedegolf.barCodeUrl, this.barCodeImage, this.options, new ClubSimpleImageLoadingListener(this.progressBarCode));
                } else {
                    this.progressBarCode.setVisibility(View.GONE);
                }
                // The level image is hidden when there is no logo, and only shown again when a
                // logo URL exists.
                if (!TextUtils.isEmpty(this.userFedegolf.levelLogo)) {
                    this.levelImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(this.userFedegolf.levelLogo, this.levelImage, this.options, new ClubSimpleImageLoadingListener(this.progressLevel));
                } else {
                    this.progressLevel.setVisibility(View.GONE);
                    this.levelImage.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(this.userFedegolf.name)) {
                    // The name being non-empty is checked; a missing lastName is shown as empty.
                    this.memberName.setText(this.userFedegolf.name.trim() + " " + (this.userFedegolf.lastName != null ? this.userFedegolf.lastName.trim() : ""));
                } else {
                    this.memberName.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(this.userFedegolf.level)) {
                    this.memberType.setText(this.userFedegolf.level.trim());
                } else {
                    this.memberType.setVisibility(View.GONE);
                }
                // A value saved by showHandicap through writeFedolfDefaultValues comes before the
                // card's own value. For example, after a calculation at another club, that club is
                // shown instead of the card's clubName. The label is hidden only when neither
                // value exists.
                if (!TextUtils.isEmpty(this.mContext.getFedegolfClub())) {
                    this.memberClub.setText(this.mContext.getFedegolfClub().trim());
                } else if (TextUtils.isEmpty(this.userFedegolf.clubName)) {
                    this.memberClub.setVisibility(View.GONE);
                } else {
                    this.memberClub.setText(this.userFedegolf.clubName.trim());
                }
                if (!TextUtils.isEmpty(this.userFedegolf.index)) {
                    // The index is shown as given, after an "Index:" prefix with no space and no
                    // trimming.
                    this.memberIndex.setText("Index:" + this.userFedegolf.index);
                } else {
                    this.memberIndex.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(this.mContext.getFedegolfField())) {
                    this.memberField.setText(this.mContext.getFedegolfField().trim());
                } else if (TextUtils.isEmpty(this.userFedegolf.fieldGolf)) {
                    this.memberField.setVisibility(View.GONE);
                } else {
                    this.memberField.setText(this.userFedegolf.fieldGolf.trim());
                }
                if (!TextUtils.isEmpty(this.mContext.getFedegolfBrand())) {
                    this.memberBrand.setText(this.mContext.getFedegolfBrand().trim());
                } else if (TextUtils.isEmpty(this.userFedegolf.brand)) {
                    this.memberBrand.setVisibility(View.GONE);
                } else {
                    this.memberBrand.setText(this.userFedegolf.brand.trim());
                }
                // The saved handicap string written by showHandicap comes first. The card's
                // handicap is the fallback, and the label is hidden when both are empty.
                if (!TextUtils.isEmpty(this.mContext.getHandicap())) {
                    this.memberHandicap.setText(this.mContext.getHandicap().trim());
                } else if (TextUtils.isEmpty(this.userFedegolf.handicap)) {
                    this.memberHandicap.setVisibility(View.GONE);
                } else {
                    this.memberHandicap.setText(this.userFedegolf.handicap.trim());
                }
            }
        }
    }

    @Click({R.id.btn_ver_detalle})
    public void detailHandicap() {
        // Opens the handicap detail screen. It does not depend on any pick made in this form.
        startActivity(new Intent(getActivity(), ClubFedegolfListHandicapActivity_.class));
    }

    /**
     * The card load and the club, field, tee and handicap tasks are cancelled when the fragment
     * goes away.
     */
    public void onDestroy() {
        super.onDestroy();
        // Each id matches one @Background method, so every request this fragment may have started
        // is cancelled, interrupting if it is running.
        BackgroundExecutor.cancelAll("getFedegolfUser", true);
        BackgroundExecutor.cancelAll("getClubes", true);
        BackgroundExecutor.cancelAll("getFields", true);
        BackgroundExecutor.cancelAll("getBrands", true);
        BackgroundExecutor.cancelAll("getHandicap", true);
    }

    public void onDetach() {
        super.onDetach();
        // Only the card load is cancelled on detach. The list and handicap tasks are cancelled in
        // onDestroy.
        BackgroundExecutor.cancelAll("getFedegolfUser", true);
    }
}
