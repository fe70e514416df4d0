/*
 * Lets the user pick an image and upload it as the security photo of the member whose id arrives
 * in the launching intent. init points the inherited layout and progress fields at this screen's
 * views and reads that id. changePhoto opens the picker, and the chosen image comes back through
 * setCurrentPhotoTakePath, which stores it and shows its thumbnail. send starts setPhoto, which
 * posts a multipart request and on success offers a button that returns to the main navigation on
 * the member card.
 */
package clubs.zerotwo.com.miclubapp.activities.securityCard;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_school_security_card)
public class EditSecurityCardActivity extends ClubesActivity {

    /**
     * Intent extra key that carries the member id read in init.
     */
    public static final String PARAM_ID_MEMBER = "PARAM_ID_MEMBER";

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ProgressBar mServiceProgressView;
    @ViewById
    Button changePhoto;
    @ViewById
    ImageView imageViewPrev;
    @ViewById
    ProgressBar progressPhoto;

    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.action_set_security_photo)
    String serverSetSecurityPhoto;
    
    @Bean
    ClubServiceClient service;

    ChosenImage choosenImage;

    String idMemberPhoto;

    @AfterViews
    public void init(){
        // The inherited fields are assigned before setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        // Null when the extra is absent; setPhoto then does nothing.
        idMemberPhoto = getIntent().getStringExtra(PARAM_ID_MEMBER);
        setupClubInfo(true,null);
    }

    @Click(R.id.send)
    public void send(){
        setPhoto();
    }

    @Background(id = "setPhoto")
    public void setPhoto() {
        // An empty or null member id returns without any dialog or progress indicator.
        if(TextUtils.isEmpty(idMemberPhoto))
            return;
        if(choosenImage == null){
            showDialogResponse(getString(R.string.must_select_picture));
            return;
        }
        // The indicator shown here is hidden at the end, after success, an unsuccessful status or
        // one of the caught exceptions.
        showProgressDialog(true);
        // Sends the action name, the member id as "IDSocio" and the image under the "File" key.
        MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
        params.add("action", serverSetSecurityPhoto);
        params.add("IDSocio",idMemberPhoto);
        if(choosenImage != null){
            createParamFile(params,choosenImage,"File");
        }
        try {
            ClubServerResponse clubServerResponse= service.sendPostAction(EditSecurityCardActivity.this, params);
            // A null response or a false status shows no message; only the progress indicator is
            // hidden.
            if(clubServerResponse!=null && clubServerResponse.status){
                showMessageOneButton(clubServerResponse.message,R.string.accept, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        Intent intent = new Intent(EditSecurityCardActivity.this, ClubMainNavigationActivity.class);
                        // CLEAR_TOP with NEW_TASK brings the main navigation to the front and
                        // removes the activities above it; finish() also closes this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.MEMBER_CARD);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) { showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.ServerDataException e){
            // The server's own error text is shown as is, whereas I/O failures and timeouts show
            // the generic connection error string.
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @Click
    public void changePhoto(){
        takePictureNew(1);
    }

    @Override
    protected void setCurrentPhotoTakePath(ChosenImage path) {
        // A null result is ignored, so any earlier chosen image stays selected.
        if(path ==null)
            return;
        this.choosenImage = path;
        Picasso.with(this).load("file:///" +path.getThumbnailPath()).into(imageViewPrev);
    }


}
