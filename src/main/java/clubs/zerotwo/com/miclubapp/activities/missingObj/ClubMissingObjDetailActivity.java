/*
 * Shows one lost-object record passed in through the launching intent and lets the user act on it
 * according to the user type. init binds the shared views, reads the record and picks which
 * buttons show, then getConfig loads the module configuration in the background, from the cache in
 * mContext or else from the server. getConfig then calls setInformation, which fills in the title,
 * date, up to five photos and, for "Empleado" users, the list of applicants. Requests and
 * deliveries are sent as POST actions from background methods, and success dialogs close the
 * screen. The delivery form comes back through onActivityResult, which closes this screen as well.
 */
package clubs.zerotwo.com.miclubapp.activities.missingObj;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.Photo;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObj;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObjApplications;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObjConfig;

import com.dingo.activities.GalleryPagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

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

@EActivity(R.layout.activity_club_detail_missing_obj)
public class ClubMissingObjDetailActivity extends ClubesActivity {

    /**
     * Intent extra key for the Parcelable MissingObj. It is also the key used to save and restore
     * that object across instance state.
     */
    public static final String PARAM_OBJ = "PARAM_OBJ";

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    @ViewById
    ImageView image1;
    @ViewById
    ProgressBar progress1;

    @ViewById
    ImageView image2;
    @ViewById
    ProgressBar progress2;

    @ViewById
    ImageView image3;
    @ViewById
    ProgressBar progress3;

    @ViewById
    ImageView image4;
    @ViewById
    ProgressBar progress4;

    @ViewById
    ImageView image5;
    @ViewById
    ProgressBar progress5;

    @ViewById
    Button requestDeliver;
    @ViewById
    Button deliverObject;
    @ViewById
    TextView titleObject;
    @ViewById
    TextView dateText;

    @ViewById
    LinearLayout parentApplicants;
    @ViewById
    LinearLayout parentApplicantsForm;

    /**
     * Built together in setInformation, with one entry per photo. texts holds only empty strings.
     * Both stay null until photos are known, and showPhotos checks for that.
     */
    String []images;
    String []texts;

    /**
     * Shared through mContext, so the server is asked only when no configuration is cached yet.
     */
    MissingObjConfig config;
    MissingObj missingObj;
    ClubMember mMember;

    @StringRes(R.string.action_set_request_missing)
    String serverActionRequestMissingObj;

    @StringRes(R.string.action_set_delivery_missing)
    String serverActionSetDeliveryMissingObj;

    @Bean
    ClubServiceClient service;

    /**
     * Request code for the delivery form. onActivityResult closes this screen only when a
     * RESULT_OK carries this code.
     */
    private int INTENT_DELIVERY_OBJ = 1;

    /**
     * ID utilizado para determinar que se el intent cerrará toda la secuencia
     * en caso de que se inicie para ello
     */
    public static final String ClOSE_INTENT = "ClOSE_INTENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init(){
        // Hands this layout's root and progress view to the fields inherited from ClubesActivity
        // before setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mMember = mContext.getMemberInfo(null);

        // When the extra is missing, finish() is requested but init still continues. The null
        // check at the top of setInformation is what keeps the screen from rendering.
        missingObj = getIntent().getParcelableExtra(PARAM_OBJ);
        if(missingObj == null){
            finish();
        }

        // The comparison ignores case. Every user type other than "Empleado" gets the request
        // button and no applicants form; "Empleado" gets the delivery button and the form.
        if(!mContext.getUserType().equalsIgnoreCase("Empleado")) {
            requestDeliver.setVisibility(View.VISIBLE);
            deliverObject.setVisibility(View.GONE);
            parentApplicantsForm.setVisibility(View.GONE);

        }else {
            requestDeliver.setVisibility(View.GONE);
            deliverObject.setVisibility(View.VISIBLE);
            parentApplicantsForm.setVisibility(View.VISIBLE);
        }

        // Must follow the view setup above, because setInformation, reached from getConfig, relies
        // on the buttons and containers already being shown or hidden.
        getConfig();
    }


    @Background(id = "getConfig")
    public void getConfig(){
        // On a fetch failure the exceptions are swallowed and config stays null. setInformation
        // still runs and keeps the default button label.
        config = mContext.getMissingObjConfig();
        if(config == null){
            showProgressDialog(true);
            try {
                config = service.getMissingObjConfiguration(this, mMember.idMember);
                mContext.setMissingObjConfig(config);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
            } catch (ClubServiceClient.TimeOutException e) {
            } catch (ClubServiceClient.ServerDataException e) {
            }
            showProgressDialog(false);
        }
        // Runs whether or not a configuration was obtained, so the object details always appear.
        setInformation();
    }

    @UiThread
    public void setInformation(){
        if(missingObj == null){
            return;
        }
        // The configured label replaces the layout's text only when it is non-empty.
        if(config != null && !TextUtils.isEmpty(config.labelRequestDelivery)){
            requestDeliver.setText(config.labelRequestDelivery);
        }

        if(missingObj.photos != null){

            // Example: three photos give images of length 3 and texts {"", "", ""}. Slots 4 and 5
            // are then hidden by loadPhotoData because index 3 and 4 are out of range.
            images = new String[missingObj.photos.size()];
            texts = new String[missingObj.photos.size()];

            for (int i = 0; i < missingObj.photos.size(); i++) {
                images[i] = missingObj.photos.get(i).photo;
                texts[i] = "";
            }

            // Only five image slots exist. A sixth or later photo gets no thumbnail but is still
            // in images, which is passed whole to the gallery.
            loadPhotoData(0, image1, progress1);
            loadPhotoData(1, image2, progress2);
            loadPhotoData(2, image3, progress3);
            loadPhotoData(3, image4, progress4);
            loadPhotoData(4, image5, progress5);
        }

        if(!TextUtils.isEmpty(missingObj.name)){
            titleObject.setText(missingObj.name);
        }
        if(!TextUtils.isEmpty(missingObj.initDate)){
            dateText.setText("Fecha de registro:\n" + missingObj.initDate);
        }

        // For employees with at least one application, the rows are drawn and the deliver button
        // is relabelled delivery_other. With none, the applicants form is hidden.
        if(mContext.getUserType().equalsIgnoreCase("Empleado")){
            if(missingObj.applications != null && missingObj.applications.size() > 0){
                paintApplicants();
                deliverObject.setText(getString(R.string.delivery_other));
            }else {
                parentApplicantsForm.setVisibility(View.GONE);
            }
        }
    }

    @UiThread
    public void paintApplicants(){

        // Clears earlier rows so that calling this again does not duplicate applicants.
        parentApplicants.removeAllViews();

        if(missingObj.applications != null) {
            for (int i = 0; i < missingObj.applications.size(); i++) {
                View view = createView(missingObj.applications.get(i));
                if(view != null) {
                    parentApplicants.addView(view);
                }
            }
        }
    }



    /**
     * Inflates one applicant row without a parent and colours it with setColor. Its button asks
     * for confirmation and then delivers the object to that applicant's id through setMissingObj.
     */
    private View createView(final MissingObjApplications missingObjApplications){
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_missing_obj_application, null);
        setColor(view);

        //setear contenido
        ((TextView)view.findViewById(R.id.title1)).setText(missingObjApplications.name);

        view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills confirm_missing_delivery in this order: object name, registration date,
                // getServerDateFormat(""), applicant name, and an empty string.
                String message = String.format(getString(R.string.confirm_missing_delivery),
                        missingObj.name, missingObj.initDate, getServerDateFormat(""), missingObjApplications.name, "");
                showMessageTwoButton(message, R.string.confirm_button, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        setMissingObj(missingObjApplications.id);
                    }

                    @Override
                    public void doButtonNegative() {}
                });
            }
        });

        return view;
    }

    /**
     * Shows the photo at index in the given slot and opens the gallery at that same index when
     * tapped. The slot and its progress bar are hidden when the index is past the end of the list
     * or the photo entry or its URL is empty.
     */
    private void loadPhotoData(final int index, ImageView imageView, ProgressBar progressBar){
        if(missingObj.photos.size()>index){
            Photo photo = missingObj.photos.get(index);
            if(photo != null && !TextUtils.isEmpty(photo.photo)) {
                ImageLoader.getInstance().displayImage(photo.photo, imageView, options, new ClubSimpleImageLoadingListener(progressBar));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClubMissingObjDetailActivity.this.showPhotos(index);
                    }
                });
            }else {
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }else {
            imageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showPhotos(int index){
        // Returns quietly when the photo arrays were never built.
        if(images == null) return;
        Intent intent = new Intent(this, GalleryPagerActivity.class);
        intent.putExtra("IMAGES_PARAMETER", images);
        intent.putExtra("TEXTS_PARAMETER", texts);
        intent.putExtra("TITLE_PARAMETER", getString(R.string.photos));
        intent.putExtra("INDEX_PARAMETER", index);

        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Both save overloads store the current object, so a recreated activity can get it back in
        // onRestoreInstanceState.
        outState.putParcelable(PARAM_OBJ, missingObj);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PARAM_OBJ, missingObj);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, so this value replaces the one init read from the intent. The
        // screen already drawn is not refreshed.
        missingObj = savedInstanceState.getParcelable(PARAM_OBJ);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Click
    public void requestDeliver(){
        // Only "Socio" users get the confirmation dialog. Other non-employees see the button, but
        // tapping it does nothing.
        if(mContext.getUserType().equalsIgnoreCase("Socio")) {
            showMessageTwoButton(getString(R.string.confirm_request), R.string.dialog_ok, R.string.cancel_button, new AlertMessageDialogFragmentListener() {
                @Override
                public void doButtonPositive() {
                    setRequestObj();
                }

                @Override
                public void doButtonNegative() {
                }
            });
        }
    }

    @Background(id = "setRequestObj")
    public void setRequestObj(){
        // Without a member or an object there is nothing to send, so it returns before the
        // progress dialog is shown.
        if(mMember == null){
            return;
        }
        if(missingObj == null){
            return;
        }
        showProgressDialog(true);
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("action", serverActionRequestMissingObj);
            params.add("IDSocio", mMember.idMember);
            params.add("IDObjetoPerdido", missingObj.id);

            ClubServerResponse response = service.sendPostAction(this, params);

            // The success message comes from the server, and its OK button closes the screen. A
            // null response or a false status shows nothing; only the progress dialog is hidden.
            if(response != null && response.status){
                showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        ClubMissingObjDetailActivity.this.finish();
                    }

                    @Override
                    public void doButtonNegative() {
                    }
                });
            }

        } catch (IOException e) {
            // IO errors and timeouts show the generic conection_error text. Server-data errors
            // show the exception's own message.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);

    }


    @Background(id = "setMissingObj")
    public void setMissingObj(String idSocio){
        if(mMember == null){
            return;
        }
        if(TextUtils.isEmpty(idSocio)){
            return;
        }
        showProgressDialog(true);
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("action", serverActionSetDeliveryMissingObj);
            params.add("IDUsuario", mMember.idMember);
            params.add("IDObjetoPerdido", missingObj.id);
            params.add("IDSocio", idSocio);

            ClubServerResponse response = service.sendPostAction(this, params);

            if(response != null && response.status){
                showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        // Returns RESULT_OK with the original intent and no ClOSE_INTENT flag. The
                        // delivery-form path in onActivityResult adds that flag.
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        ClubMissingObjDetailActivity.this.finish();
                    }

                    @Override
                    public void doButtonNegative() {
                    }
                });
            }

        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);

    }

    /**
     * Formulario de entrega del objeto
     */
    @Click
    public void deliverObject(){
        // The form receives the object under "PARAM_MISSING_OBJ", not under PARAM_OBJ.
        if(mContext.getUserType().equalsIgnoreCase("Empleado")) {
            Intent intent = new Intent(this, ClubDeliveryMissingActivity_.class);
            intent.putExtra("PARAM_MISSING_OBJ", missingObj);
            startActivityForResult(intent, INTENT_DELIVERY_OBJ);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the form succeeds, this screen also reports RESULT_OK with ClOSE_INTENT set to true
        // and finishes, passing the close request up to its caller.
        if(resultCode == RESULT_OK && requestCode == INTENT_DELIVERY_OBJ){
            Intent outIntent = getIntent();
            outIntent.putExtra(ClOSE_INTENT, true);
            setResult(RESULT_OK, outIntent);
            ClubMissingObjDetailActivity.this.finish();
        }
    }
}
