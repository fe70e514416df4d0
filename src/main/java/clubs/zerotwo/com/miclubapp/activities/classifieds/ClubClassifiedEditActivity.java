/*
 * Lets a member create or edit a classified ad: it loads the categories in the background, fills
 * the form from a classified passed in the intent if there is one, and posts the form with up to
 * five photos as a multipart map. The category load runs first and only then calls
 * setClassifiedData, so the stored category id can be matched to a loaded category; that same call
 * switches the screen into edit mode. Each of the five ImageViews carries its photo in its tag, a
 * ChosenImage for a new picture or a Photo for an existing one, and setParamsPhoto reads those
 * tags at send time. Category and state picks come back through onActivityResult as list
 * positions.
 */
package clubs.zerotwo.com.miclubapp.activities.classifieds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.Classified;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.ClassifiedCategory;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.ClassifiedConfig;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.Photo;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.nostra13.universalimageloader.core.ImageLoader;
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

@EActivity(R.layout.activity_club_edit_classified)
public class ClubClassifiedEditActivity extends ClubesActivity{

    /**
     * Intent extra key for the classified to edit, reused as the saved-state key so the same value
     * survives recreation.
     */
    public static final String PARAM_CLASSIFIED = "PARAM_CLASSIFIED";
    /**
     * Saved-state key for isInEditMode; it is not read from the intent.
     */
    public static final String PARAM_EDIT_MODE = "PARAM_EDIT_MODE";

    /**
     * Request codes that let onActivityResult tell a category pick from a state pick, since both
     * lists are shown through showIntentList.
     */
    private static final int REQUEST_CATEGORIES = 1;
    private static final int REQUEST_STATES = 2;

    @ViewById
    EditText           eName,eValue,eDescription,ePhone,eEmail;
    @ViewById
    ImageView          image1,image2,image3,image4,image5;
    @ViewById
    ProgressBar        progress1,progress2,progress3,progress4,progress5;
    @ViewById
    RelativeLayout     parentLayout;
    @ViewById
    View               mServiceProgressView;
    @ViewById
    EditText           setCategory,setEndDate,setInitDate,setState;

    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.action_set_classified)
    String serverActionSetClassified;
    @StringRes(R.string.action_set_edit_classified)
    String serverActionEditClassified;
    @Bean
    ClubServiceClient service;

    /**
     * The classified being edited, or null when creating a new one; set from the intent in init
     * and from saved state on restore.
     */
    Classified          mClassified;
    ClubMember          mMember;
    ClassifiedConfig	config;
    /**
     * Categories from the server; null until the background load succeeds, and every category
     * action returns early while it is null.
     */
    List<ClassifiedCategory> categories;


    /**
     * Current choices: categorySelected must be set before sending, while idStateSelected may stay
     * null.
     */
    ClassifiedCategory	categorySelected;
    String 				idStateSelected;
    /**
     * Form values copied out of the fields by verifyData, except the two dates, which are written
     * only by the date pickers or setClassifiedData and never read back from their fields.
     */
    String              sName,sValue,sDescription,sPhone,sEmail,sDateinit,sDateEnd;


    /**
     * True only after setClassifiedData has run for a non-null classified; it selects the edit
     * action and adds IDClasificado when sending.
     */
    private boolean	   isInEditMode=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init(){
        parentClubLayout=parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        // mMember may be null, in which case setClassified returns without sending anything.
        mMember =mContext.getMemberInfo(null);

        mClassified=getIntent().getParcelableExtra(PARAM_CLASSIFIED);
        config=mContext.getClassifiedConfig();

        // Labels are applied now, while the classified's values wait for the categories, which
        // getCategoryClassifieds loads before passing control on to setClassifiedData.
        setLabels();
        getCategoryClassifieds();
    }

    @UiThread
    public void setLabels(){
        // Without a config the layout's own hints stay; likewise each hint below is replaced only
        // by a non-empty label.
        if(config==null)return;

        if(!TextUtils.isEmpty(config.labelIdCategory))
            setCategory.setHint(config.labelIdCategory);

        if(!TextUtils.isEmpty(config.labelName))
            eName.setHint(config.labelName);

        if(!TextUtils.isEmpty(config.labelValue))
            eValue.setHint(config.labelValue);

        if(!TextUtils.isEmpty(config.labelDescription))
            eDescription.setHint(config.labelDescription);

        if(!TextUtils.isEmpty(config.labelInitDate))
            setInitDate.setHint(config.labelInitDate);

        if(!TextUtils.isEmpty(config.labelEndDate))
            setEndDate.setHint(config.labelEndDate);

        if(!TextUtils.isEmpty(config.labelIDState))
            setState.setHint(config.labelIDState);

        if(!TextUtils.isEmpty(config.labelPhone))
            ePhone.setHint(config.labelPhone);

        if(!TextUtils.isEmpty(config.labelEmail))
            eEmail.setHint(config.labelEmail);
    }

    @UiThread
    public void setClassifiedData(){
        // Called at the end of the category load, so it hides that load's progress indicator
        // first, even when there is nothing to fill.
        showProgressDialog(false);
        if(mClassified==null)return;

        isInEditMode=true;

        // Resolves only if the categories loaded; otherwise the category field stays empty and
        // verifyData will ask for one.
        ClassifiedCategory category=findCategoryId(mClassified.idCategory);
        if(category!=null && !TextUtils.isEmpty(category.name)){
            setCategory.setText(category.name);
            categorySelected=category;
        }
        if(!TextUtils.isEmpty(mClassified.name))
            eName.setText(mClassified.name);

        if(!TextUtils.isEmpty(mClassified.value))
            eValue.setText(mClassified.value);

        if(!TextUtils.isEmpty(mClassified.description))
            eDescription.setText(mClassified.description);

        // The dates go into sDateinit and sDateEnd as well as the fields because verifyData and
        // setClassified use those strings, not the field text.
        if(!TextUtils.isEmpty(mClassified.initDate)) {
            sDateinit=mClassified.initDate;
            setInitDate.setText(mClassified.initDate);
        }
        if(!TextUtils.isEmpty(mClassified.endDate)){
            sDateEnd=mClassified.endDate;
            setEndDate.setText(mClassified.endDate);
        }

        // An id other than "1", "2" or "3" is still kept as the selection but leaves the field's
        // text unchanged.
        if(!TextUtils.isEmpty(mClassified.idState)){
            idStateSelected=mClassified.idState;
            if(mClassified.idState.equals("1"))
                setState.setText(getString(R.string.classified_state_1));
            if(mClassified.idState.equals("2"))
                setState.setText(getString(R.string.classified_state_2));
            if(mClassified.idState.equals("3"))
                setState.setText(getString(R.string.classified_state_3));
        }

        if(!TextUtils.isEmpty(mClassified.phone))
            ePhone.setText(mClassified.phone);

        if(!TextUtils.isEmpty(mClassified.email))
            eEmail.setText(mClassified.email);

        // Photos fill the slots in order: with two photos only image1 and image2 are set, and any
        // beyond the fifth are ignored.
        if(mClassified.photos!=null){

            if(mClassified.photos.size()>0)
                setClassifiedPhoto(mClassified.photos.get(0),image1,progress1);

            if(mClassified.photos.size()>1)
                setClassifiedPhoto(mClassified.photos.get(1),image2,progress2);

            if(mClassified.photos.size()>2)
                setClassifiedPhoto(mClassified.photos.get(2),image3,progress3);

            if(mClassified.photos.size()>3)
                setClassifiedPhoto(mClassified.photos.get(3),image4,progress4);

            if(mClassified.photos.size()>4)
                setClassifiedPhoto(mClassified.photos.get(4),image5,progress5);

        }
    }

    /**
     * Only a photo with a URL is put in the view's tag, so an empty one is later sent as nothing;
     * a null photo leaves the slot untouched.
     */
    private void setClassifiedPhoto(Photo photo,ImageView imageView,ProgressBar bar){
        if(photo!=null){
            if(!TextUtils.isEmpty(photo.photo)){
                ImageLoader.getInstance().displayImage(photo.photo, imageView, options, new ClubSimpleImageLoadingListener(bar));
                imageView.setTag(photo);
            }else{
                imageView.setImageResource(R.drawable.thumbail_photo_empty);
                bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Linear search for an exact id match; returns null for an empty id, for categories not yet
     * loaded, or when nothing matches.
     */
    private ClassifiedCategory findCategoryId(String idCategory){
        if(TextUtils.isEmpty(idCategory)) return null;
        if(categories==null)return null;

        for(ClassifiedCategory category:categories){
            if(category.id.equals(idCategory))
                return category;
        }
        return null;
    }

    @Click(R.id.setCategory)
    public void setCategory(){
        // Ignored until the categories have loaded.
        if(categories==null)return;

        showCategories();

    }

    @Click(R.id.setState)
    public void setState(){
        // The three state names are listed in id order, so onActivityResult can turn a position
        // into an id by adding one.
        showIntentList(this,new String[]{getString(R.string.classified_state_1),getString(R.string.classified_state_2),getString(R.string.classified_state_3)},null,REQUEST_STATES);
    }

    @Click(R.id.setInitDate)
    public void setInitDate(){
        // The picked date is kept in sDateinit as well as shown, since that string is what
        // verifyData checks and setClassified sends.
        showTimePickerDialogWithBeforeAllow(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                sDateinit=getStringDateFormat(year,month,day);
                setInitDate.setText(sDateinit);
            }
        });
    }

    @Click(R.id.setEndDate)
    public void setEndDate(){
        // Same as the start date, stored in sDateEnd.
        showTimePickerDialogWithBeforeAllow(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                sDateEnd=getStringDateFormat(year,month,day);
                setEndDate.setText(sDateEnd);
            }
        });
    }

    @Background(id = "getCategoryClassifieds")
    public void getCategoryClassifieds(){
        // Runs off the UI thread under the id "getCategoryClassifieds"; after any handled failure
        // a message is shown and the code still goes on to hide progress and fill the form.
        showProgressDialog(true);
        try {
            // A null result is reported as a server error but categories stays null, so the
            // category actions stay inactive.
            categories=service.getCategoriesClassified(this);
            if(categories==null){
                showDialogResponse(getString(R.string.server_error));
            }

        } catch (IllegalStateException e) {
            // This case is only printed, with no message to the user.
            e.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }
        showProgressDialog(false);

        // The form is filled only after the load, whatever its outcome, so findCategoryId can see
        // the categories if they arrived.
        if(mClassified!=null){
            setClassifiedData();
        }
    }

    @UiThread
    public void showCategories(){
        if(categories==null) return;
        if(categories.size()<=0)return;

        // Names are copied in list order, so the position returned for a pick is also the index
        // into categories: with three categories, choosing the second returns "1" and maps to
        // categories.get(1).
        String[] data=new String[categories.size()];
        for(int i=0;i<categories.size();i++){
            data[i]=categories.get(i).name;
        }
        showIntentList(this,data,null,REQUEST_CATEGORIES);

    }

    @Click(R.id.send)
    public void send(){
        verifyData();
    }


    /**
     * Checks run in form order and stop at the first failure, shown either as a field error or as
     * a dialog; only when all of them pass is setClassified started. Email is the only optional
     * value.
     */
    private void verifyData(){

        if(categorySelected==null){
            showDialogResponse(getString(R.string.select_category));
            return;
        }

        // Clearing the error first removes a mark left by an earlier attempt.
        eName.setError(null);
        sName=eName.getText().toString();
        if(TextUtils.isEmpty(sName)){
            eName.setError(getString(R.string.empty_field));
            return;
        }

        eValue.setError(null);
        sValue=eValue.getText().toString();
        if(TextUtils.isEmpty(sValue)){
            eValue.setError(getString(R.string.empty_field));
            return;
        }

        eDescription.setError(null);
        sDescription=eDescription.getText().toString();
        if(TextUtils.isEmpty(sDescription)){
            eDescription.setError(getString(R.string.empty_field));
            return;
        }

        ePhone.setError(null);
        sPhone=ePhone.getText().toString();
        if(TextUtils.isEmpty(sPhone)){
            ePhone.setError(getString(R.string.empty_field));
            return;
        }

        sEmail=eEmail.getText().toString();

        if(TextUtils.isEmpty(sDateinit)){
            showDialogResponse(getString(R.string.must_select_init_date));
            return;
        }

        if(TextUtils.isEmpty(sDateEnd)){
            showDialogResponse(getString(R.string.must_select_end_date));
            return;
        }

        setClassified();
    }


    @Background(id = "setClassified")
    public void setClassified(){
        // Returns without a message and before any progress is shown when no member is known.
        if(mMember==null) return;
        showProgressDialog(true);
        try{
            MultiValueMap<String, Object> map=new LinkedMultiValueMap<String, Object>();
            // In edit mode the edit action and the classified's id are sent; otherwise only the
            // create action.
            if(isInEditMode){
                map.add("action", serverActionEditClassified);
                map.add("IDClasificado", mClassified.id);
            }else{
                map.add("action", serverActionSetClassified);
            }

            map.add("IDSocio", mMember.idMember);
            map.add("IDCategoria", categorySelected.id);
            map.add("Nombre", sName);
            map.add("Descripcion", sDescription);
            map.add("Valor",sValue);
            map.add("Telefono", sPhone);
            // Sent even when no state was chosen, empty then (a null part would stop the form with
            // its photos from being written).
            map.add("IDEstadoClasificado", idStateSelected != null ? idStateSelected : "");
            // On the path from verifyData both dates are already required; the email is added only
            // when one was typed.
            if(!TextUtils.isEmpty(sDateinit))
                map.add("FechaInicio", sDateinit);
            if(!TextUtils.isEmpty(sDateEnd))
                map.add("FechaFin", sDateEnd);
            if(!TextUtils.isEmpty(sEmail))
                map.add("Email", sEmail);

            // The slot numbers 1 to 5 become the field suffixes, for example Foto3 or UrlFoto3.
            setParamsPhoto(image1,map,1);
            setParamsPhoto(image2,map,2);
            setParamsPhoto(image3,map,3);
            setParamsPhoto(image4,map,4);
            setParamsPhoto(image5,map,5);

            // Sent on this background thread; the dialogs below are shown through the inherited
            // helpers.
            ClubServerResponse response=service.sendPostAction(this,map);

            // A successful response shows a message whose OK button closes the screen. A null
            // response or a false status shows an error message and keeps the screen open.
            if(response!=null){
                if(response.status){
                    showMessageOneButton(response.message,R.string.dialog_ok,new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            ClubClassifiedEditActivity.this.finish();
                        }

                        @Override
                        public void doButtonNegative() {
                        }
                    });
                }else{
                    showDialogResponse(!TextUtils.isEmpty(response.message) ? response.message : getString(R.string.server_error));
                }
            }else{
                showDialogResponse(getString(R.string.server_error));
            }
        } catch (IOException e) {
             showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
             showDialogResponse(e.getMessage());
        } catch (ClubServiceClient.TimeOutException e) {
             showDialogResponse(getString(R.string.conection_error));
        }
        // Reached after success, an error response or any of the caught exceptions, so the
        // indicator is hidden in each of those cases.
        showProgressDialog(false);
    }

    // New pictures are uploaded as files, existing ones are sent back by URL
    private void setParamsPhoto(ImageView view,MultiValueMap<String, Object> map,int correlative){
        // A null tag, left by a delete or by an empty slot, sends nothing for this slot.
        if(view.getTag()!=null){
            if(view.getTag()instanceof ChosenImage){
                ChosenImage image=(ChosenImage)view.getTag();
                try {
                    // The thumbnail file, not the full image, is uploaded; a missing file is only
                    // printed and the slot is left out of the form.
                    HttpEntity entity=getImageEntity(new FileInputStream(new File(image.getThumbnailPath())), "Foto"+correlative,image.getThumbnailPath());
                    if(entity!=null){
                        map.add("Foto"+correlative, entity);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if(view.getTag()instanceof Photo){
                Photo photo=(Photo)view.getTag();
                if(!TextUtils.isEmpty(photo.photo)){
                    map.add("UrlFoto"+correlative, photo.photo);
                }
            }
        }
    }

    /**
     * The slot numbers passed here match the cases in setCurrentPhotoTakePath.
     */
    @Click(R.id.photo1)
    public void setPhoto1(){
        takePictureNew(1);
    }

    @Click(R.id.photo1Delete)
    public void deletePhoto1(){
        // Clearing the tag is what drops the photo from the next send; the placeholder image alone
        // would not.
        image1.setImageResource(R.drawable.thumbail_photo_empty);
        image1.setTag(null);
    }

    @Click(R.id.photo2)
    public void setPhoto2(){
        takePictureNew(2);
    }

    @Click(R.id.photo2Delete)
    public void deletePhoto2(){
        image2.setImageResource(R.drawable.thumbail_photo_empty);
        image2.setTag(null);
    }

    @Click(R.id.photo3)
    public void setPhoto3(){
        takePictureNew(3);
    }

    @Click(R.id.photo3Delete)
    public void deletePhoto3(){
        image3.setImageResource(R.drawable.thumbail_photo_empty);
        image3.setTag(null);
    }

    @Click(R.id.photo4)
    public void setPhoto4(){
        takePictureNew(4);
    }

    @Click(R.id.photo4Delete)
    public void deletePhoto4(){
        image4.setImageResource(R.drawable.thumbail_photo_empty);
        image4.setTag(null);
    }

    @Click(R.id.photo5)
    public void setPhoto5(){
        takePictureNew(5);
    }

    @Click(R.id.photo5Delete)
    public void deletePhoto5(){
        image5.setImageResource(R.drawable.thumbail_photo_empty);
        image5.setTag(null);
    }

    @Override
    protected void setCurrentPhotoTakePath(ChosenImage image) {
        super.setCurrentPhotoTakePath(image);
        // Storing the ChosenImage in the tag marks the slot as a new upload for setParamsPhoto;
        // any other slot number is ignored.
        switch (paramPhotoRequested) {
            case 1:
                image1.setTag(image);
                // The thumbnail is shown from its local path through a file URI.
                Picasso.with(this).load("file:///" + image.getThumbnailPath()).into(image1);
                break;
            case 2:
                image2.setTag(image);
                Picasso.with(this).load("file:///" + image.getThumbnailPath()).into(image2);
                break;
            case 3:
                image3.setTag(image);
                Picasso.with(this).load("file:///" + image.getThumbnailPath()).into(image3);
                break;
            case 4:
                image4.setTag(image);
                Picasso.with(this).load("file:///" + image.getThumbnailPath()).into(image4);
                break;
            case 5:
                image5.setTag(image);
                Picasso.with(this).load("file:///" + image.getThumbnailPath()).into(image5);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Progress is hidden before the result code is checked, so it is also hidden when the pick
        // was cancelled.
        showProgressDialog(false);

        if (resultCode == RESULT_OK) {
            if(requestCode==REQUEST_CATEGORIES){
                if(categories==null)return;
                // The extra holds a list position as a string and indexes directly into the list
                // order built by showCategories.
                int id = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                categorySelected=categories.get(id);
                setCategory.setText(categorySelected.name);
            }
            if(requestCode==REQUEST_STATES){
                // Same position extra, here from the three-entry state list.
                int id = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                // State ids start at 1, list positions at 0
                idStateSelected=""+(id+1);
                switch (id) {
                    case 0:
                        setState.setText(getString(R.string.classified_state_1));
                        break;
                    case 1:
                        setState.setText(getString(R.string.classified_state_2));
                        break;
                    case 2:
                        setState.setText(getString(R.string.classified_state_3));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the send task is cancelled, with interruption; the category load has its own id and
        // is not cancelled here.
        BackgroundExecutor.cancelAll("setClassified",true);
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Leaving the screen, even for a moment, also cancels a send in progress.
        BackgroundExecutor.cancelAll("setClassified",true);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these two values are added to the saved state here.
        outState.putParcelable(PARAM_CLASSIFIED, mClassified);
        outState.putBoolean(PARAM_EDIT_MODE, isInEditMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Android calls this after onCreate, so these values replace what init read from the
            // intent.
            mClassified = savedInstanceState.getParcelable(PARAM_CLASSIFIED);
            isInEditMode = savedInstanceState.getBoolean(PARAM_EDIT_MODE);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


}
