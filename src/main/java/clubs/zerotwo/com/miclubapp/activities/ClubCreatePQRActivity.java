/*
 * Collects a PQR entry (area, type, title, comment and an optional image) and posts it to the club
 * server. Area and type lists are fetched in background tasks on first tap, cached, and offered
 * through a list picker. The picked position comes back in onActivityResult and is stored as the
 * selection. sendButton checks the fields and starts setPQR, which builds a form map, posts it,
 * and on a non-empty reply message shows a dialog whose OK button finishes with RESULT_OK. The
 * getAreas and setPQR tasks are cancelled on stop and destroy.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.pqrs.ClubArea;
import clubs.zerotwo.com.miclubapp.wrappers.pqrs.ClubPQRSType;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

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
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_create_pqr)
public class ClubCreatePQRActivity extends ClubesActivity {

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    Button setFile;

    @ViewById
    ImageView imageViewPrev;

    @StringRes(R.string.server_key)
    String serverKey;

    @StringRes(R.string.action_save_pqr)
    String savePQRAction;

    @StringRes(R.string.action_save_pqr_employee)
    String savePQREmployeeAction;

    @ViewById
    EditViewSFUIDisplayThin setType;

    @ViewById
    EditViewSFUIDisplayThin setArea;

    @ViewById
    EditViewSFUIDisplayThin setTitle;

    @ViewById
    EditViewSFUIDisplayThin setComment;

    @Bean
    ClubServiceClient service;

    /**
     * Set by setCurrentPhotoTakePath; while null, setPQR sends no file part.
     */
    ChosenImage choosenImage;

    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private int REQUEST_CODE_AREAS = 2;
    private int REQUEST_CODE_PQR_TYPES = 3;


    /**
     * Null until fetched; a failed fetch leaves them null, so the next tap fetches again.
     * Selections stay null until a picker result sets them, and sendButton refuses to send while
     * either is null.
     */
    List<ClubPQRSType> mTypes;
    List<ClubArea> mAreas;
    ClubArea mAreaSelected;
    ClubPQRSType typeSelected;

    @AfterViews
    void init() {

        // Copies the bound views into the base-class fields parentClubLayout and mProgressView.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

    }


    /**
     * Kept in fields because setPQR reads them later on a background thread instead of reading the
     * views.
     */
    String sComment;
    String sTitle;
    @Click
    public void sendButton() {


        // Clears errors left from an earlier attempt before checking again.
        setType.setError(null);
        setTitle.setError(null);
        setComment.setError(null);
        setArea.setError(null);

        sComment = setComment.getText().toString();
        sTitle = setTitle.getText().toString();

        // Checks stop at the first failure in the order comment, title, area, type, so at most one
        // error shows. For example, with both title and comment empty only the comment field is
        // flagged.
        if(TextUtils.isEmpty(sComment))
        {
            setComment.setError(getString(R.string.empty_field));
            return;
        }
        if(TextUtils.isEmpty(sTitle))
        {
            setTitle.setError(getString(R.string.empty_field));
            return;
        }
        if(mAreaSelected==null)
        {
            setArea.setError(getString(R.string.empty_field));
            return;
        }
        if(typeSelected==null)
        {
            setType.setError(getString(R.string.empty_field));
            return;
        }

        // setPQR repeats this member check on its own thread before doing any work.
        if(mContext.getMemberInfo(null)!=null)
            setPQR();
    }

    @Background(id="getPQRTypes")
    public void getPQRTypes()
    {
        // Because neither catch returns, the progress view is hidden at the end whether the fetch
        // succeeded, returned null or failed.
        showProgressDialog(true);
        try {
            mTypes = service.getPQRsTypes(this);
            if (mTypes == null)
                showDialogResponse(getString(R.string.server_not_found));

            else
                showPQRTypes();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @Background(id="setPQR")
    public void setPQR()
    {
        if(mContext!=null && mContext.getMemberInfo(null)!=null)
        {
            showProgressDialog(true);
            try {
                MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
                // Uses the employee action when the user type equals "Empleado" ignoring case,
                // otherwise the member action; the user-id key name also comes from mContext.
                map.add("action", mContext.getUserType().equalsIgnoreCase("Empleado") ? savePQREmployeeAction : savePQRAction);
                map.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);

                map.add("IDArea",mAreaSelected.idArea);
                map.add("IDTipoPqr",typeSelected.id);
                map.add("Asunto",sTitle);
                map.add("Comentario",sComment);
                // The file part is named "Archivo" and is added only when an image was picked.
                if(choosenImage!=null)
                    createParamFile(map,choosenImage,"Archivo");


                ClubServerResponse response = service.sendPostAction(this, map);
                // A null response or an empty message shows nothing and leaves the screen open;
                // the progress view is still hidden below.
                if (response != null)
                {
                    if (!TextUtils.isEmpty(response.message))
                    {
                        showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                // Returns the launching intent with RESULT_OK, then closes; the
                                // negative button does nothing.
                                Intent intent = getIntent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void doButtonNegative() {

                            }
                        });
                    }
                }

            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            showProgressDialog(false);
        }
    }

    @Click
    public void setArea()
    {
        // The first tap fetches in the background, and getAreas opens the picker itself on
        // success; later taps reuse the cached list.
        if(mAreas==null)
            getAreas();
        else
            showAreas();
    }

    @Click
    public void setType()
    {
        if(mTypes==null)
            getPQRTypes();
        else
            showPQRTypes();
    }

    @Click
    public void setFile()
    {
        takePictureNew(1);
    }

    @Override
    protected void setCurrentPhotoTakePath(ChosenImage chosenImage) {
        // A null pick keeps any image chosen earlier.
        if (chosenImage == null) {
            return;
        }

        choosenImage=chosenImage;

        Picasso picasso = Picasso.with(this);
        // The preview uses the thumbnail path, while the full ChosenImage is kept for upload.
        picasso.load("file:///" + chosenImage.getThumbnailPath()).into(imageViewPrev);
    }


    @Background(id="getAreas")
    public void getAreas()
    {
        showProgressDialog(true);
        try {
            mAreas = service.getClubAreas(this);
            if (mAreas == null)
                showDialogResponse(getString(R.string.server_not_found));

            else
                showAreas();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }


    @UiThread
    public void showAreas() {

        // Runs on the main thread so getAreas can call it from its worker. An empty list opens
        // nothing. Names are copied in list order, so the picker's position indexes straight back
        // into mAreas.
        if (mAreas != null && mAreas.size() > 0)
        {
            String[] areas = new String[mAreas.size()];

            for (int x = 0; x < mAreas.size(); x++)
                areas[x] = mAreas.get(x).name;

            showIntentList(this, areas, null, REQUEST_CODE_AREAS);
        }
    }

    @UiThread
    public void showPQRTypes() {

        if (mTypes != null && mTypes.size() > 0)
        {
            // Despite its name, this array holds type names, indexed like mTypes.
            String[] areas = new String[mTypes.size()];

            for (int x = 0; x < mTypes.size(); x++)
                areas[x] = mTypes.get(x).name;

            showIntentList(this, areas, null, REQUEST_CODE_PQR_TYPES);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hides progress for every result, including a cancelled picker.
        showProgressDialog(false);

        if (resultCode == RESULT_OK) {
            // The list picker returns the chosen position as a string
            if (requestCode == REQUEST_CODE_AREAS && mAreas!=null) {

                // The picker returns the position as text. For example, with areas ["North",
                // "South"], picking the second returns "1", parseInt gives 1, and mAreas.get(1) is
                // "South".
                int areaPosition = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                mAreaSelected =mAreas.get(areaPosition);
                setArea.setText(mAreaSelected.name);
            }
            if (requestCode == REQUEST_CODE_PQR_TYPES && mTypes!=null) {

                int typeSelectedPosition = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                typeSelected =mTypes.get(typeSelectedPosition);
                setType.setText(typeSelected.name);
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by task id with interruption allowed, so a worker blocked in a call is
        // interrupted.
        BackgroundExecutor.cancelAll("getAreas", true);
        BackgroundExecutor.cancelAll("setPQR", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the cancellation in onStop, so a send still running when the activity leaves the
        // foreground is interrupted.
        BackgroundExecutor.cancelAll("getAreas", true);
        BackgroundExecutor.cancelAll("setPQR", true);
    }

}
