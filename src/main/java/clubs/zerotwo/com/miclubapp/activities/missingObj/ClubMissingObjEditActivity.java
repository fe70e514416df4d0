/*
 * Collects a report for a club member: a category, name, description, start date, status and up to
 * five photos, which are posted as one multipart form to a server action. Once the views are
 * injected, a background chain loads the categories and then the status configuration; the
 * configuration is cached on mContext and reused on later openings. Category and status are picked
 * through a list screen that returns the chosen position, and the date comes from a picker dialog.
 * Register validates the fields and switches to a read-only summary, Edit switches back, and
 * Confirm posts the form. The form fields and each ImageView's tag carry the state between these
 * steps, and bShowConfirm locks photo changes while the summary is shown.
 */
package clubs.zerotwo.com.miclubapp.activities.missingObj;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.Photo;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObjCategory;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObjConfig;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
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

@EActivity(R.layout.activity_club_edit_missing)
public class ClubMissingObjEditActivity extends ClubesActivity {
    /**
     * Request codes that tell onActivityResult whether a returned list position belongs to the
     * category list or the status list.
     */
    static final private int REQUEST_CATEGORIES= 1;
    static final private int REQUEST_STATES= 2;

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    EditText eName;
    @ViewById
    EditText eDescription;
    @ViewById
    EditText setInitDate;
    @ViewById
    LinearLayout buttonsConfirm;
    @ViewById
    ImageView image1;
    @ViewById
    ImageView image2;
    @ViewById
    ImageView image3;
    @ViewById
    ImageView image4;
    @ViewById
    ImageView image5;
    @ViewById
    EditText setCategory;
    @ViewById
    EditText setState;
    @ViewById
    ViewGroup photo1Delete;
    @ViewById
    ViewGroup photo2Delete;
    @ViewById
    ViewGroup photo3Delete;
    @ViewById
    ViewGroup photo4Delete;
    @ViewById
    ViewGroup photo5Delete;
    @ViewById
    Button register;
    @ViewById
    TextView confirmDesc;
    @ViewById
    LinearLayout form;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ScrollView mainScroll;

    @ViewById
    ProgressBar progress1;
    @ViewById
    ProgressBar progress2;
    @ViewById
    ProgressBar progress3;
    @ViewById
    ProgressBar progress4;
    @ViewById
    ProgressBar progress5;
    @Bean
    ClubServiceClient service;
    /**
     * Stays null until getCategoryClassifieds succeeds, and setCategory ignores clicks until then;
     * its order matches the list shown to the user, so a returned position indexes straight into
     * it.
     */
    List<MissingObjCategory>categories;
    MissingObjCategory categorySelected;
    /**
     * Holds the id of the chosen status from config.statuses, not its display name, which goes to
     * the setState field.
     */
    String idStateSelected;

    ClubMember mMember;
    /**
     * Copied from the fields by verifyData and read later by showConfirm and setMissingObj, so the
     * posted values are the ones that were validated.
     */
    String sName;
    String sDescription;
    /**
     * Set only by the date picker, in the format produced by getStringDateFormat, and also fed
     * back to the picker as its starting date.
     */
    String sDateinit;
    MissingObjConfig config;

    @StringRes(R.string.action_set_missing)
    String serverActionSetMissingObj;


    /**
     * True while the summary is shown; every add and delete photo handler returns early while it
     * is set.
     */
    boolean bShowConfirm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @AfterViews
    void init() {
        // The root layout and progress view go to the inherited fields before setupClubInfo runs.
        // mMember has to be read before getCategoryClassifieds starts, because that method and
        // getConfig both dereference mMember.idMember.
        parentClubLayout = parentLayout;
        mProgressView=mServiceProgressView;
        setupClubInfo(true,null);
        mMember=mContext.getMemberInfo(null);
        getCategoryClassifieds();

    }

    @Click(R.id.setCategory)
    public void setCategory() {

        // Clicks before the categories have loaded, or after their fetch failed, do nothing.
        if(categories==null)
            return;
        showCategories();

    }
    @Click(R.id.setState)
    public void setState() {
        // config stays null if its fetch failed, so the status list cannot be opened.
        if(config==null)
            return;
        showStatus();
    }
    @Click(R.id.setInitDate)
    public void setInitDate() {
        // sDateinit is null until a date is chosen; after that the picker reopens on the last
        // chosen date.
        showTimePickerDialogWithBeforeAllow(new DateDialogFragmentListener(){

            @Override
            public void onDateSelected(int year, int month, int day) {

                sDateinit = getStringDateFormat(year, month, day);
                setInitDate.setText(sDateinit);
            }
        }
        ,getDateFromString(sDateinit));
    }

    /**
     * Runs off the UI thread under the id getCategoryClassifieds. IOException and TimeOutException
     * show a connection error, ServerDataException shows the server's own message, and
     * IllegalStateException is only logged. In all four cases the method still hides the progress
     * view and goes on to getConfig.
     */
    @org.androidannotations.annotations.Background(id = "getCategoryClassifieds")
    public void getCategoryClassifieds() {

        showProgressDialog(true);
        try {
            categories = service.getCategoriesMissingObj(this,mMember.idMember);
            if(categories==null)
                showDialogResponse(getString(R.string.server_error));


        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        }
        catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());

        }
        catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));

        }
        showProgressDialog(false);
        // Calling the annotated getConfig queues it as a separate background task, so the
        // configuration is requested only after the category request has finished.
        getConfig();
    }

    @org.androidannotations.annotations.Background(id = "getConfig")

    public void getConfig() {
        // A configuration already cached on mContext skips the network call. Otherwise the fetched
        // configuration is stored on mContext for later screens.
        config=mContext.getMissingObjConfig();
        if(config==null)
        {
            showProgressDialog(true);
            try {
                config=service.getMissingObjConfiguration(this, mMember.idMember);
                mContext.setMissingObjConfig(config);

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }



        }
        showProgressDialog(false);
    }

    /**
     * Builds the display names in the same order as categories, so the position returned by the
     * list screen can index categories directly; an empty list opens nothing.
     */
    @UiThread
    public void showCategories() {
        if(categories!=null && categories.size()>0)
        {
            String []items= new String[categories.size()];
            for(int i=0;i<categories.size();i++)
                items[i]=categories.get(i).name;

            showIntentList(this, items, null, REQUEST_CATEGORIES);
        }

    }
    @UiThread
    public void showStatus() {
        // This method is reached only through setState, which has already checked that config is
        // not null.
        if(config.statuses!=null && config.statuses.size()>0)
        {
            String []items= new String[config.statuses.size()];
            for(int i=0;i<config.statuses.size();i++)
                items[i]=config.statuses.get(i).name;

            showIntentList(this, items, null, REQUEST_STATES);
        }

    }
    /**
     * Posts the form with the values captured by the last successful verifyData, not with whatever
     * the fields hold now.
     */
    @Click(R.id.confirm)
    public void confirm() {
        setMissingObj();


    }

    @Click(R.id.register)
    public void register() {

        this.verifyData();
    }

    @Click(R.id.edit)
    public void edit() {

        this.showConfirm(false);
    }
    /**
     * Checks run in a fixed order and stop at the first failure: category, name, description,
     * date, status. Name and description errors appear inline on their fields, while the others
     * appear as dialogs. Only when all five pass does the summary appear.
     */
    private void verifyData()
    {
        if(this.categorySelected==null)
        {
            showDialogResponse(getString(R.string.select_category));
            return;
        }

        // Clears any earlier error first, so a field that was fixed no longer shows its old
        // message.
        this.eName.setError(null);
        sName = this.eName.getText().toString();
        if (TextUtils.isEmpty(sName)) {
            this.eName.setError(getString(R.string.empty_field));
            return;
        }
        this.eDescription.setError(null);
        sDescription = this.eDescription.getText().toString();
        if (TextUtils.isEmpty(sDescription)) {
            this.eDescription.setError(getString(R.string.empty_field));
            return;
        }
        if (TextUtils.isEmpty(sDateinit)) {
            showDialogResponse(getString(R.string.must_select_init_date));
            return;
        }
        if (TextUtils.isEmpty(idStateSelected)) {
            showDialogResponse(getString(R.string.must_select_status));
            return;
        }
        showConfirm(true);
    }

    /**
     * Runs under the id setMissingObj, which onStop and onDestroy cancel. Only a response whose
     * status is true shows its message; its OK button returns RESULT_OK with the launching intent
     * and closes the screen. Every exception handled here ends with the progress view hidden.
     */
    @org.androidannotations.annotations.Background(id = "setMissingObj")


    public void setMissingObj() {

        if(mMember==null)
            return;
        showProgressDialog(true);
        try {

            MultiValueMap<String, Object> parts = new LinkedMultiValueMap<String, Object>();
            // The keys and values below form the request contract with the server. The date is
            // optional here, even though verifyData requires one.
            parts.add("action", serverActionSetMissingObj);
            parts.add("IDUsuario", mMember.idMember);
            parts.add("IDCategoriaObjetosPerdidos", categorySelected.id);
            parts.add("Nombre", sName);
            parts.add("Descripcion", sDescription);
            parts.add("IDEstadoObjetosPerdidos", idStateSelected);
            if(!TextUtils.isEmpty(sDateinit)) {
                parts.add("FechaInicio", sDateinit);
            }

            // Each slot adds at most one part, numbered by its slot. For example, a new picture in
            // slot 3 adds Foto3, a server photo in slot 3 adds UrlFoto3, and an empty slot 3 adds
            // nothing.
            setParamsPhoto(image1,parts,1);
            setParamsPhoto(image2,parts,2);
            setParamsPhoto(image3,parts,3);
            setParamsPhoto(image4,parts,4);
            setParamsPhoto(image5,parts,5);

            ClubServerResponse responseAction;
            responseAction=service.sendPostAction(this,parts);
            if(responseAction!=null && responseAction.status) {
                showMessageOneButton(responseAction.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        Intent intent=getIntent();
                        ClubMissingObjEditActivity.this.setResult(RESULT_OK,intent);
                        ClubMissingObjEditActivity.this.finish();

                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }

        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        }
        catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));

        }
        catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());

        }

        showProgressDialog(false);
    }
    /**
     * The view's tag tells a newly picked picture (ChosenImage) from one already on the server
     * (Photo). For a new picture the thumbnail file is sent, and a file that cannot be opened is
     * logged and skipped. For a server photo its non-empty URL is sent back.
     */
    private void setParamsPhoto(ImageView image,MultiValueMap<String, Object> parts,int number)
    {

        if(image.getTag()!=null)
        {

            if(image.getTag() instanceof ChosenImage)
            {
                ChosenImage imageChose=(ChosenImage)image.getTag();
                try {
                    HttpEntity httpEntityPhoto=getImageEntity(new FileInputStream(new File(imageChose.getThumbnailPath())),"Foto"+number,imageChose.getThumbnailPath());

                    if(httpEntityPhoto!=null) {
                        parts.add("Foto"+number,httpEntityPhoto);

                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
            if(image.getTag() instanceof Photo)
            {
                Photo serverPhoto=(Photo)image.getTag();
                if(!TextUtils.isEmpty(serverPhoto.photo)) {
                    parts.add("UrlFoto" +number, serverPhoto.photo);

                }
            }


        }
    }

    /**
     * One switch drives both modes. true hides the form, the Register button and the delete
     * controls, and shows the summary and the confirm buttons. false does the reverse.
     */
    private void showConfirm(boolean bShow) {
        this.form.setVisibility(bShow ? View.GONE : View.VISIBLE);
        this.buttonsConfirm.setVisibility(bShow ? View.VISIBLE : View.GONE);
        this.confirmDesc.setVisibility(bShow ? View.VISIBLE : View.GONE);
        this.register.setVisibility(bShow ? View.GONE: View.VISIBLE);
        this.photo1Delete.setVisibility(bShow ? View.GONE : View.VISIBLE);
        this.photo2Delete.setVisibility(bShow ? View.GONE : View.VISIBLE);
        this.photo3Delete.setVisibility(bShow ? View.GONE : View.VISIBLE);
        this.photo4Delete.setVisibility(bShow ? View.GONE : View.VISIBLE);
        this.photo5Delete.setVisibility(bShow ? View.GONE : View.VISIBLE);
        // Arguments go into the format string in this order: name, category text, description,
        // state text, date. The text is rebuilt even when the summary is being hidden.
        String sDesc=String.format(getString(R.string.confirm_obj_missing),sName,setCategory.getText(),sDescription,setState.getText(),sDateinit);

        this.confirmDesc.setText(sDesc);
        if(bShow)
        {
            // In the summary only slots that hold a photo are shown; a slot's tag is null exactly
            // when it is empty.
            this.image1.setVisibility(image1.getTag()!=null?View.VISIBLE:View.GONE);
            this.image2.setVisibility(image2.getTag()!=null?View.VISIBLE:View.GONE);
            this.image3.setVisibility(image3.getTag()!=null?View.VISIBLE:View.GONE);
            this.image4.setVisibility(image4.getTag()!=null?View.VISIBLE:View.GONE);
            this.image5.setVisibility(image5.getTag()!=null?View.VISIBLE:View.GONE);

        }
        else
        {
            // Back in edit mode all five slots are shown again, and the empty ones keep their
            // placeholder.
            this.image1.setVisibility(View.VISIBLE);
            this.image2.setVisibility(View.VISIBLE);
            this.image3.setVisibility(View.VISIBLE);
            this.image4.setVisibility(View.VISIBLE);
            this.image5.setVisibility(View.VISIBLE);
        }

        // Scrolls back to the top so the start of whichever mode was just shown is visible.
        mainScroll.scrollTo(0, 0);
        bShowConfirm=bShow;
    }

    @Click(R.id.addPhoto1)
    public void setPhoto1()
    {
        if(bShowConfirm)
            return;
        takePictureNew(1);
    }
    @Click(R.id.delete1)
    public void deletePhoto1()
    {
        if(bShowConfirm)
            return;
        // Clearing the tag as well as the image is what drops the photo from both the summary and
        // the upload, since both read only the tag.
        image1.setImageResource(R.drawable.thumbail_photo_empty);
        image1.setTag(null);
    }
    @Click(R.id.addPhoto2)
    public void setPhoto2()
    {
        if(bShowConfirm)
            return;
        takePictureNew(2);
    }
    @Click(R.id.delete2)
    public void deletePhoto2()
    {
        if(bShowConfirm)
            return;
        image2.setImageResource(R.drawable.thumbail_photo_empty);
        image2.setTag(null);
    }
    @Click(R.id.addPhoto3)
    public void setPhoto3()
    {
        if(bShowConfirm)
            return;
        takePictureNew(3);
    }
    @Click(R.id.delete3)
    public void deletePhoto3()
    {
        if(bShowConfirm)
            return;
        image3.setImageResource(R.drawable.thumbail_photo_empty);
        image3.setTag(null);
    }
    @Click(R.id.addPhoto4)
    public void setPhoto4()
    {
        if(bShowConfirm)
            return;
        takePictureNew(4);
    }
    @Click(R.id.delete4)
    public void deletePhoto4()
    {
        if(bShowConfirm)
            return;
        image4.setImageResource(R.drawable.thumbail_photo_empty);
        image4.setTag(null);
    }
    @Click(R.id.addPhoto5)
    public void setPhoto5()
    {
        if(bShowConfirm)
            return;
        takePictureNew(5);
    }
    @Click(R.id.delete5)
    public void deletePhoto5()
    {
        if(bShowConfirm)
            return;
        image5.setImageResource(R.drawable.thumbail_photo_empty);
        image5.setTag(null);
    }
    /**
     * Storing the ChosenImage as the view's tag is how the picture later reaches setParamsPhoto. A
     * paramPhotoRequested value outside 1 to 5 matches no case, so the picture is attached to no
     * slot.
     */
    @Override
    protected void setCurrentPhotoTakePath(ChosenImage image) {
        super.setCurrentPhotoTakePath(image);
        switch (paramPhotoRequested)
        {
            case 1:
                image1.setTag(image);
                Picasso.with(this).load("file:///"+image.getThumbnailPath()).into(image1);
                break;
            case 2:
                image2.setTag(image);
                Picasso.with(this).load("file:///"+image.getThumbnailPath()).into(image2);
                break;
            case 3:
                image3.setTag(image);
                Picasso.with(this).load("file:///"+image.getThumbnailPath()).into(image3);
                break;
            case 4:
                image4.setTag(image);
                Picasso.with(this).load("file:///"+image.getThumbnailPath()).into(image4);
                break;
            case 5:
                image5.setTag(image);
                Picasso.with(this).load("file:///"+image.getThumbnailPath()).into(image5);
                break;


        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress view is hidden for every returned result, including cancelled ones. Only
        // RESULT_OK results change a selection.
        showProgressDialog(false);
        if (resultCode == RESULT_OK) {
            if(requestCode==REQUEST_CATEGORIES)
            {

                if(categories!=null)
                {
                    // The list screen returns the chosen position as a string, which is parsed and
                    // used as an index. For example, "2" selects categories.get(2), the third name
                    // shown.
                    int item=Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    categorySelected=categories.get(item);
                    setCategory.setText(categorySelected.name);
                }

            }
            if(requestCode==REQUEST_STATES)
            {
                // The position is parsed before the null check on config.statuses. Both the status
                // id and its name come from the same entry.
                int item=Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                if(config.statuses!=null)
                {
                    idStateSelected=config.statuses.get(item).id;
                    setState.setText(config.statuses.get(item).name);
                }

            }


        }

    }





    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Only the pending submit task is cancelled here, with interruption; the category and
        // configuration loads are not cancelled by this call.
        BackgroundExecutor.cancelAll("setMissingObj", true);
    }
    @Override
    protected void onStop() {

        super.onStop();
        // Leaving the screen also cancels an unfinished submit, so the success dialog cannot
        // appear after the activity has stopped.
        BackgroundExecutor.cancelAll("setMissingObj", true);
    }

    @Override
    public void onResume() {

        super.onResume();

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

    }
    @Override
    protected void onRestoreInstanceState(Bundle outState) {

        super.onRestoreInstanceState(outState);

    }

}
