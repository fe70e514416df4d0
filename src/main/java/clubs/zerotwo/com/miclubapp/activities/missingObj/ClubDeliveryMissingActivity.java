/*
 * Records the handover of a lost object, received as a MissingObj intent extra, either to a club
 * member chosen by search or to a person identified by name, document type and number, description
 * and two photos. init shows the object's name and registration date, then getConfig loads the
 * configuration from mContext's cache or from the server in the background. Member search results
 * and document-type choices are shown through showIntentList and come back in onActivityResult as
 * indexes into parallel lists. register and registerMember validate and ask for confirmation, then
 * setMissingObj posts multipart parameters, and a successful response ends the activity with
 * RESULT_OK.
 */
package clubs.zerotwo.com.miclubapp.activities.missingObj;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubDocumentType;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.Photo;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObj;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObjConfig;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.HttpEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_delivery_missing)
public class ClubDeliveryMissingActivity extends ClubesActivity {

    /**
     * Extra key used both for the launch intent and for the saved instance state.
     */
    public static final String PARAM_MISSING_OBJ = "PARAM_MISSING_OBJ";

    /**
     * Request codes that let onActivityResult tell the member picker apart from the document-type
     * picker.
     */
    private static final int REQUEST_MEMBERS = 1;
    private static final int REQUEST_DOCUMENT_TYPES = 2;

    /**
     * Null until getConfig finishes; while null, taps on the document-type field are ignored.
     */
    MissingObjConfig config;

    /**
     * Set only from the document-type picker result in onActivityResult.
     */
    ClubDocumentType documentTypeSelected;
    /**
     * Member info from mContext. Its idMember is used for the config fetch and is sent as
     * IDUsuario; while it is null, setMissingObj sends nothing.
     */
    ClubMember mMember;
    MissingObj missingObj;

    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    TextView name, date;
    @ViewById
    Button setMember;
    @ViewById
    EditText setDocumentType;
    @ViewById
    EditText eName, eDocumentNumber, eNumberAction, eDescription;
    @ViewById
    ImageView image1, image2;
    @ViewById
    ProgressBar progress1, progress2;

    String[] claimantList;
    int indexTypeClaimant;

    @StringRes(R.string.action_set_delivery_missing)
    String serverActionSetDeliveryMissingObj;

    @Bean
    ClubServiceClient service;

    /**
     * Filled by verifyData and read later by setMissingObj on the background thread.
     */
    String sName, sDocumentNumber, sDescription;

    /**
     * Once a member is picked, it stays set and makes setMissingObj send only IDSocio, whichever
     * register button started the flow.
     */
    private ClubMember memberSelected;

    /**
     * Index-aligned with the name list shown by showIntentListMember, so the picker's returned
     * index selects from this list.
     */
    List<ClubMember> membersSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses the cached config when present and fetches it only when the cache is empty, storing the
     * fetched result back into mContext. An IllegalStateException is only printed, while network
     * and server errors show a dialog. The progress view is hidden on every path.
     */
    @Background(id = "getConfig")
    public void getConfig() {
        config = mContext.getMissingObjConfig();
        if (config == null) {
            showProgressDialog(true);
            try {
                config = service.getMissingObjConfiguration(this, mMember.idMember);
                mContext.setMissingObjConfig(config);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
        }
        showProgressDialog(false);
    }

    @AfterViews
    void init() {

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        // Without the lost object there is nothing to register, so the activity closes at once.
        missingObj = getIntent().getParcelableExtra(PARAM_MISSING_OBJ);
        if (missingObj == null) {
            finish();
            return;
        }

        // Must run before getConfig, because the background fetch reads mMember.idMember.
        mMember = mContext.getMemberInfo(null);

        indexTypeClaimant = 0;
        claimantList = getResources().getStringArray(R.array.claimants_type);

        name.setText(missingObj.name);
        date.setText(getString(R.string.date_register) + missingObj.initDate);

        getConfig();

    }

    @Click
    public void setMember() {
        // Clears any earlier error first, then blocks the search while the filter text is empty.
        eNumberAction.setError(null);
        String sNumberAction = eNumberAction.getText().toString();
        if (TextUtils.isEmpty(sNumberAction)) {
            eNumberAction.setError(getString(R.string.empty_field));
            eNumberAction.requestFocus();
            return;
        }
        getMembers(sNumberAction);
    }

    /**
     * Searches members by the typed filter on a background thread, then asks the UI thread to show
     * the result list.
     */
    @Background(id = "getMembers")
    public void getMembers(String filter) {
        showProgressDialog(true);
        try {
            membersSearch = service.getClubAllMembersFilter(this, filter);
            // A null list reports server_not_found and returns before the list step.
            if (membersSearch == null) {
                showDialogResponse(getString(R.string.server_not_found));
                return;
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
        showIntentListMember();
    }

    /**
     * Builds an array of names in the same order as membersSearch. A null or empty result shows no
     * picker.
     */
    @UiThread
    public void showIntentListMember() {
        if (membersSearch != null && membersSearch.size() > 0) {
            String[] list = new String[membersSearch.size()];
            for (int i = 0; i < membersSearch.size(); i++) {
                list[i] = membersSearch.get(i).memberName;
            }

            showIntentList(this, list, null, REQUEST_MEMBERS);
        }
    }

    @Click(R.id.setDocumentType)
    public void setDocumentType() {
        // Ignores the tap until the configuration has loaded, since the picker lists
        // config.documentTypes.
        if (config == null) {
            return;
        }
        showDocumentTypes();
    }

    @UiThread
    public void showDocumentTypes() {
        if (config.documentTypes != null && config.documentTypes.size() > 0) {
            String[] list = new String[config.documentTypes.size()];
            for (int i = 0; i < config.documentTypes.size(); i++) {
                list[i] = config.documentTypes.get(i).name;
            }

            showIntentList(this, list, null, REQUEST_DOCUMENT_TYPES);
        }
    }

    @Click(R.id.register)
    public void register() {
        registerData(false);
    }

    @Click(R.id.registerMember)
    public void registerMember() {
        registerData(true);
    }

    /**
     * The member path needs a picked member and confirms with the object's name, initDate, the
     * current server-format date, the member's name and an empty document text. The other path
     * first runs verifyData. In both paths, only the positive button submits.
     */
    private void registerData(boolean member) {
        if (member) {
            if (memberSelected == null) {
                showMessageOneButton(getString(R.string.select_member), R.string.dialog_ok, null);
                return;
            }

            showMessageTwoButton(String.format(getString(R.string.confirm_missing_delivery),
                            missingObj.name, missingObj.initDate, getServerDateFormat(""), memberSelected.memberName, ""), R.string.confirm_button, R.string.edit,
                    new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            setMissingObj();
                        }

                        @Override
                        public void doButtonNegative() {
                        }
                    });
        } else {
            verifyData();
        }
    }

    /**
     * Checks name, document number, document type, description and both photos in that order, and
     * stops at the first failure by flagging or focusing the field or showing a dialog. A photo
     * counts as present when its ImageView carries a tag.
     */
    private void verifyData() {
        eName.setError(null);
        sName = eName.getText().toString();
        if (TextUtils.isEmpty(sName)) {
            eName.setError(getString(R.string.empty_field));
            eName.requestFocus();
            return;
        }
        eDocumentNumber.setError(null);
        sDocumentNumber = eDocumentNumber.getText().toString();
        if (TextUtils.isEmpty(sDocumentNumber)) {
            eDocumentNumber.setError(getString(R.string.empty_field));
            eDocumentNumber.requestFocus();
            return;
        }

        if (documentTypeSelected == null) {
            showDialogResponse(getString(R.string.must_select_doc_type));
            return;
        }
        eDescription.setError(null);
        sDescription = eDescription.getText().toString();
        if (TextUtils.isEmpty(sDescription)) {
            eDescription.setError(getString(R.string.empty_field));
            eDescription.requestFocus();
            return;
        }
        if (image1.getTag() == null) {
            showDialogResponse(getString(R.string.must_take_photo_front));
            return;
        }
        if (image2.getTag() == null) {
            showDialogResponse(getString(R.string.must_take_photo_front));
            return;
        }

        // The document text in the confirmation is the type name and the number joined by a space.
        showMessageTwoButton(String.format(getString(R.string.confirm_missing_delivery),
                        missingObj.name, missingObj.initDate, getServerDateFormat(""), sName, documentTypeSelected.name + " " + sDocumentNumber), R.string.confirm_button, R.string.edit,
                new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        setMissingObj();
                    }

                    @Override
                    public void doButtonNegative() {
                    }
                });
    }

    /**
     * Runs on a background thread under the id "setMissingObj", which onStop and onDestroy cancel.
     */
    @Background(id = "setMissingObj")
    public void setMissingObj() {
        if (mMember == null) {
            return;
        }

        showProgressDialog(true);

        try {
            MultiValueMap<String, Object> parameter = new LinkedMultiValueMap<>();
            parameter.add("action", serverActionSetDeliveryMissingObj);
            parameter.add("IDUsuario", mMember.idMember);
            parameter.add("IDObjetoPerdido", missingObj.id);
            // The member path sends only the member id. Otherwise the typed fields, the document
            // type id and any photos are sent.
            if (memberSelected != null) {
                parameter.add("IDSocio", memberSelected.idMember);
            } else {
                parameter.add("Nombre", sName);
                parameter.add("Observaciones", sDescription);
                parameter.add("DocumentoParticular", sDocumentNumber);
                // Concatenating with the empty string sends the numeric id as text.
                parameter.add("IDTipoDocumentoParticular", "" + documentTypeSelected.id);

                setParamsPhoto(image1, parameter, 1);
                setParamsPhoto(image2, parameter, 2);
            }
            // A null response is reported as server_not_found, and a response with a false status
            // shows the server's message.
            ClubServerResponse response = service.sendPostAction(this, parameter);
            if (response != null) {
                // A response with a true status shows the message and then finishes with
                // RESULT_OK, returning the launching intent as the result data.
                if (response.status) {
                    showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            Intent data = getIntent();
                            setResult(RESULT_OK, data);
                            finish();
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
                } else {
                    showDialogResponse(response.message);
                }
            } else {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Reached after success, failure or exception alike, so the progress view is cleared in
        // each of those cases.
        showProgressDialog(false);
    }

    /**
     * Adds one photo to the request based on its tag. A picked ChosenImage uploads its thumbnail
     * file as "FotoN", while an existing Photo sends its URL as "UrlFotoN"; with numPhoto 2 these
     * keys are "Foto2" and "UrlFoto2". A null tag adds nothing, and a missing thumbnail file is
     * only printed, so that photo is left out.
     */
    private void setParamsPhoto(ImageView imgTypePhoto, MultiValueMap<String, Object> parameter, int numPhoto) {
        if (imgTypePhoto.getTag() != null) {
            if (imgTypePhoto.getTag() instanceof ChosenImage) {
                ChosenImage ci = (ChosenImage) imgTypePhoto.getTag();
                try {
                    HttpEntity<?> photoEntity = getImageEntity(new FileInputStream(new File(ci.getThumbnailPath())),
                            "Foto" + numPhoto, ci.getThumbnailPath());
                    if (photoEntity != null) {
                        parameter.add("Foto" + numPhoto, photoEntity);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (imgTypePhoto.getTag() instanceof Photo) {
                Photo photoImg = (Photo) imgTypePhoto.getTag();
                if (!TextUtils.isEmpty(photoImg.photo)) {
                    parameter.add("UrlFoto" + numPhoto, photoImg.photo);
                }
            }
        }
    }

    @Click(2131362348)
    public void setPhoto1() {
        // Requests a picture for slot 1. setCurrentPhotoTakePath later routes the chosen image by
        // paramPhotoRequested.
        takePictureNew(1);
    }

    @Click(2131362349)
    public void deletePhoto1() {
        // Restores the placeholder and clears the tag, so verifyData treats the photo as missing
        // and setParamsPhoto skips it.
        image1.setImageResource(R.drawable.thumbail_photo_empty);
        image1.setTag(null);
    }

    @Click(2131362350)
    public void setPhoto2() {
        takePictureNew(2);
    }

    @Click(2131362351)
    public void deletePhoto2() {
        image2.setImageResource(R.drawable.thumbail_photo_empty);
        image2.setTag(null);
    }

    @Override
    protected void setCurrentPhotoTakePath(ChosenImage photo) {
        super.setCurrentPhotoTakePath(photo);
        // Slot 1 fills image1 and slot 2 fills image2; any other value only runs the superclass
        // handling. The tag stores the ChosenImage for validation and upload.
        switch (paramPhotoRequested) {
            case 1:
                image1.setTag(photo);
                Picasso.with(ClubDeliveryMissingActivity.this).load("file:///" + photo.getThumbnailPath()).into(image1);
                break;
            case 2:
                image2.setTag(photo);
                Picasso.with(ClubDeliveryMissingActivity.this).load("file:///" + photo.getThumbnailPath()).into(image2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hides the progress view for every result, including cancelled ones.
        showProgressDialog(false);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_MEMBERS) {
                if (membersSearch != null) {
                    // The picker returns the chosen position as a string extra, which is parsed
                    // and used as an index into membersSearch. A member result is ignored when
                    // membersSearch is null.
                    int index = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    memberSelected = membersSearch.get(index);
                    setMember.setText(memberSelected.memberName);
                }
            }
            if (requestCode == REQUEST_DOCUMENT_TYPES) {
                // The same index scheme selects from config.documentTypes, the list that
                // showDocumentTypes displayed.
                int index = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                documentTypeSelected = config.documentTypes.get(index);
                setDocumentType.setText(documentTypeSelected.name);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts a running submission. getConfig and getMembers are not cancelled here.
        BackgroundExecutor.cancelAll("setMissingObj", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("setMissingObj", true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the lost object under the extra key so onRestoreInstanceState can reload it after
        // recreation.
        outState.putParcelable(PARAM_MISSING_OBJ, missingObj);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        missingObj = savedInstanceState.getParcelable(PARAM_MISSING_OBJ);
    }
}
