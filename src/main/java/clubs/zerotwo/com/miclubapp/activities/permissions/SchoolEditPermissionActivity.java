/*
 * Lets the member create, edit or delete a school exit authorization for a student. init reads a
 * student or an existing authorization from the intent extras, fills the form and reveals the
 * buttons that fit. The date pickers, weekday checkboxes and photo picker store their choices in
 * fields (initDateSelected, endDateSelected, days, choosenImage) that the later requests read.
 * Each action goes through askAuthorization, which asks for a second password; verifySecondPwd
 * checks it in the background and then calls setAuthorization (with the create or edit action
 * string) or deleteAuthorization. On success the member confirms a message and is sent back to the
 * main navigation screen.
 */
package clubs.zerotwo.com.miclubapp.activities.permissions;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.permissions.SchoolAuth;
import clubs.zerotwo.com.miclubapp.wrappers.permissions.SchoolStudent;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_school_permissions)
public class SchoolEditPermissionActivity extends ClubesActivity {

    /**
     * Intent extra key for a parcelable SchoolStudent; when present, the screen offers creating a
     * new authorization for that student.
     */
    public static final String PARAM_USER = "PARAM_USER";
    /**
     * Intent extra key for a parcelable SchoolAuth; when present, the screen shows that
     * authorization and offers edit and delete.
     */
    public static final String PARAM_AUTH = "PARAM_AUTH";

    @ViewById
    EditText name, document, setInitDate, setEndDate;
    @ViewById
    CheckBox checkMonday, checkTuesday, checkWednesday, checkThursday, checkFriday;
    @ViewById
    TextView name1, name2, grade;
    @ViewById
    ImageView imageViewPrev;
    @ViewById
    Button changePhoto, sendAuth, deleteAuth, editAuth;
    @ViewById
    ProgressBar progressPhoto, mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    LinearLayout users;

    @StringRes(R.string.server_key)
    String serverKey;

    @StringRes(R.string.action_set_school_auth)
    String serverSetAuth;

    @StringRes(R.string.action_edit_school_auth)
    String serverEditAuth;

    @Bean
    ClubServiceClient service;

    ClubMember mMember;
    SchoolAuth mAuth;
    SchoolStudent mStudent;
    ChosenImage choosenImage;
    /**
     * Authorized persons sent as DatosAutorizado; sendAuth and editAuth clear it and add exactly
     * one entry before each request.
     */
    List<SchoolAuth> auts;
    /**
     * Weekday numbers, 1 for Monday through 5 for Friday, rebuilt from the checkboxes by every
     * checkData call.
     */
    List<Integer> days;

    /**
     * Dates as strings, either from getStringDateFormat or copied from the existing authorization;
     * null or empty means not chosen, which checkData rejects.
     */
    String initDateSelected, endDateSelected;

    /**
     * Action codes carried through askAuthorization into the switch in verifySecondPwd; any other
     * value makes a valid password do nothing.
     */
    private final static int CREATE = 0;
    private final static int DELETE = 1;
    private final static int EDIT = 2;

    @AfterViews
    public void init() {
        // Assigns the inherited parentClubLayout and mProgressView fields to this screen's views
        // before setupClubInfo and the other inherited helpers run.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        // Every action button starts hidden; setValuesStudent and setValuesAuth reveal only those
        // that fit the extras, so with neither extra no action is offered.
        sendAuth.setVisibility(View.GONE);
        deleteAuth.setVisibility(View.GONE);
        editAuth.setVisibility(View.GONE);
        changePhoto.setVisibility(View.GONE);

        mStudent = getIntent().getParcelableExtra(PARAM_USER);
        if (mStudent != null) setValuesStudent();

        // The two extras are read independently, so if both are passed both setters run and send,
        // edit and delete can all be visible.
        mAuth = getIntent().getParcelableExtra(PARAM_AUTH);
        if (mAuth != null) setValuesAuth();

        // Get club and member preferences.
        mMember = mContext.getMemberInfo(null);
        auts = new ArrayList<>();
        days = new ArrayList<>();
        setupClubInfo(true, null);
    }

    private void setValuesStudent() {
        if (!TextUtils.isEmpty(mStudent.name)) name1.setText(mStudent.name);
        if (!TextUtils.isEmpty(mStudent.type)) name2.setText(mStudent.type);
        if (!TextUtils.isEmpty(mStudent.grade)) grade.setText(mStudent.grade);
        sendAuth.setVisibility(View.VISIBLE);
        changePhoto.setVisibility(View.VISIBLE);
    }

    private void setValuesAuth() {
        if (!TextUtils.isEmpty(mAuth.initDate)) {
            initDateSelected = mAuth.initDate;
            setInitDate.setText(mAuth.initDate);
        }
        if (!TextUtils.isEmpty(mAuth.endDate)) {
            endDateSelected = mAuth.endDate;
            setEndDate.setText(mAuth.endDate);
        }
        if (!TextUtils.isEmpty(mAuth.studentName)) name1.setText(mAuth.studentName);
        // Each entry goes through Integer.parseInt, which throws NumberFormatException on
        // non-numeric text; numbers outside 1 to 5 match no case and are ignored. Example:
        // ["1","3"] checks Monday and Wednesday.
        if (mAuth.days != null) {
            for (String item : mAuth.days) {
                int day = Integer.parseInt(item);
                switch (day) {
                    case 1:
                        checkMonday.setChecked(true);
                        break;
                    case 2:
                        checkTuesday.setChecked(true);
                        break;
                    case 3:
                        checkWednesday.setChecked(true);
                        break;
                    case 4:
                        checkThursday.setChecked(true);
                        break;
                    case 5:
                        checkFriday.setChecked(true);
                        break;
                }
            }
        }

        // With a photo URL the loader gets the progress bar through
        // ClubSimpleImageLoadingListener; without one the bar is hidden here, because no load will
        // run.
        if (!TextUtils.isEmpty(mAuth.photo)) {
            ImageLoader.getInstance().displayImage(mAuth.photo, imageViewPrev, options,
                    new ClubSimpleImageLoadingListener(progressPhoto));
        } else progressPhoto.setVisibility(View.GONE);

        // The authorized person is shown as a read-only row and the name and document inputs are
        // hidden, since editAuth reuses mAuth.name and mAuth.document instead of the inputs.
        SchoolAuth student = new SchoolAuth(mAuth.name, mAuth.document);
        View vStudent = getChildView(student);
        if (vStudent != null) users.addView(vStudent);

        name.setVisibility(View.GONE);
        document.setVisibility(View.GONE);
        deleteAuth.setVisibility(View.VISIBLE);
        editAuth.setVisibility(View.VISIBLE);
    }

    @Click(R.id.setInitDate)
    public void setInitDate() {
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Stores the formatted date and shows the same string in the field; a later pick
                // replaces the earlier one.
                initDateSelected = getStringDateFormat(year, month, day);
                setInitDate.setText(initDateSelected);
            }
        });
    }

    @Click(R.id.setEndDate)
    public void setEndDate() {
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                endDateSelected = getStringDateFormat(year, month, day);
                setEndDate.setText(endDateSelected);
            }
        });
    }

    @Click(R.id.sendAuth)
    public void sendAuth() {
        // Checks run in a fixed order (dates and days, then photo, then name, then document), and
        // the first failure shows a message or field error and stops. checkData also rebuilds
        // days, which setAuthorization reads later.
        if(!checkData()) return;

        // A photo is required only when creating; editAuth sends one only if the member picked a
        // new one.
        if(choosenImage == null){
            showDialogResponse(getString(R.string.must_select_picture));
            return;
        }

        // Store values at the time of the send attempt.
        // Reset errors.
        name.setError(null);

        // This local name1 shadows the TextView field of the same name inside this method.
        String name1 = name.getText().toString();
        if (TextUtils.isEmpty(name1)) {
            name.setError(getString(R.string.invalid_field));
            name.requestFocus();
            return;
        }

        document.setError(null);
        String doc = document.getText().toString();
        if (TextUtils.isEmpty(doc)) {
            document.setError(getString(R.string.invalid_field));
            document.requestFocus();
            return;
        }

        // Cleared first so repeated taps, including ones after a failed request, never send more
        // than one authorized person.
        auts.clear();
        SchoolAuth student = new SchoolAuth(name1, doc);
        auts.add(student);
        askAuthorization(CREATE);
    }

    /**
     * Returns false and shows a message on the first missing item, either date or no weekday
     * checked. On success days holds the checked days in Monday-to-Friday order, e.g. Tuesday and
     * Friday checked gives [2, 5].
     */
    private boolean checkData(){
        if(TextUtils.isEmpty(initDateSelected)){
            showDialogResponse(getString(R.string.must_select_init_date));
            return false;
        }

        if(TextUtils.isEmpty(endDateSelected)){
            showDialogResponse(getString(R.string.must_select_end_date));
            return false;
        }

        days.clear();
        if(checkMonday.isChecked()) days.add(1);
        if(checkTuesday.isChecked()) days.add(2);
        if(checkWednesday.isChecked()) days.add(3);
        if(checkThursday.isChecked()) days.add(4);
        if(checkFriday.isChecked()) days.add(5);

        if(days.size() == 0){
            showDialogResponse(getString(R.string.must_select_day));
            return false;
        }

        return true;
    }

    @Click(R.id.deleteAuth)
    public void deleteAuth() {
        // Deleting needs only an existing authorization; dates and days are not checked.
        if (mAuth != null) askAuthorization(DELETE);
    }

    @Click(R.id.editAuth)
    public void editAuth() {
        // Returns quietly when no existing authorization was passed in; the student ids come from
        // mAuth inside setAuthorization.
        if (mAuth == null) return;
        if(!checkData()) return;
        auts.clear();
        SchoolAuth student = new SchoolAuth(mAuth.name, mAuth.document);
        auts.add(student);
        askAuthorization(EDIT);
    }

    /**
     * The action code is captured by the listener and passed on only after the member enters a
     * password; the internal button shows the forgot-password message and runs no action.
     */
    public void askAuthorization(final int action) {
        showInputDialog(getString(R.string.get_second_pwd), "", R.string.accept,
                new AlertInputDialogFragmentListener() {
                    @Override
                    public void doButtonPositive(String input) {
                        verifySecondPwd(input, action);
                        return;
                    }

                    @Override
                    public void doButtonIntern() {
                        // Forget password.
                        showDialogResponse(getString(R.string.forget_second_message));
                    }
                }, getString(R.string.forget_second_password));
    }

    @Background(id = "verifySecondPwd")
    public void verifySecondPwd(String pwd, final int action) {

        showProgressDialog(true);

        try {
            // The server checks the entered password against the current member id; a false status
            // shows the server's message and no action runs.
            ClubServerResponse response = service.validatePwd(this, pwd, mMember.idMember);
            if (response.status) {
                switch (action) {
                    case CREATE:
                        setAuthorization(serverSetAuth);
                        break;
                    case DELETE:
                        deleteAuthorization();
                        break;
                    case EDIT:
                        setAuthorization(serverEditAuth);
                        break;
                }
            } else showDialogResponse(response.message);
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Reached on every path, since no catch block returns, so the progress indicator started
        // above is always hidden.
        showProgressDialog(false);
    }

    @Background(id = "setAuthorization")
    public void setAuthorization(String action) {

        showProgressDialog(true);

        // LinkedMultiValueMap keeps insertion order; createParamFile adds the picked image under
        // the "File" key only when one was chosen.
        final MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        params.add("action", action);
        params.add("IDSocio", mContext.getMemberInfo(null).idMember);
        if(choosenImage != null){
            createParamFile(params, choosenImage, "File");
        }
        // The student id comes from mStudent when present, which wins if both extras were passed;
        // otherwise the existing authorization supplies both the student id and its own id.
        if (mStudent != null) params.add("IDEstudiante", mStudent.id);
        else if(mAuth != null) {
            params.add("IDEstudiante", mAuth.idStudent);
            params.add("IDAutorizacionSalida", mAuth.id);
        }
        params.add("FechaInicio", initDateSelected);
        params.add("FechaFin", endDateSelected);

        // Builds the JSON text by hand with a comma only between items. Example: days [1, 3] gives
        // [{"Dia":1},{"Dia":3}].
        String daysJson = "[";
        for(int i=0; i<days.size(); i++){
            daysJson += "{\"Dia\":" + String.valueOf(days.get(i)) + "}";
            if (i != days.size() - 1) daysJson+=",";
        }
        daysJson+="]";
        params.add("Dias", daysJson);

        // Same joining for the authorized persons, each rendered by getJsonFormat; with the single
        // entry added earlier the result is a one-element array.
        String autsJson = "[";
        for(int i=0; i<auts.size(); i++){
            autsJson += auts.get(i).getJsonFormat();
            if (i != auts.size() - 1) autsJson+=",";
        }
        autsJson+="]";
        params.add("DatosAutorizado", autsJson);

        try {
            ClubServerResponse response = service.sendPostAction(this, params);

            // A null or false-status response shows nothing here; only the progress indicator is
            // hidden below.
            if (response != null && response.status) {
                showMessageOneButton(response.message, R.string.accept,
                        new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                // Return to the school authorizations screen.
                                Intent intent = new Intent(SchoolEditPermissionActivity.this,
                                        ClubMainNavigationActivity.class);
                                // CLEAR_TOP removes any screens above an existing
                                // ClubMainNavigationActivity in the task, and finish closes this
                                // one as well.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY,
                                        ClubMainNavigationActivity.MY_SCHOOL_AUTHS);
                                startActivity(intent);
                                finish();
                            }

                            // Left empty: dismissing with the negative button keeps the member on
                            // this screen.
                            @Override
                            public void doButtonNegative() {
                            }
                        });
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        showProgressDialog(false);
    }

    @Background(id = "deleteAuthorization")
    public void deleteAuthorization() {

        showProgressDialog(true);

        try {
            // Removes the authorization by its id for the current member; mAuth is non-null here
            // because deleteAuth checks it before asking for the password.
            ClubServerResponse response = service.deleteAuth(this, mAuth.id, mMember.idMember);
            if (response != null && response.status) {
                showMessageOneButton(response.message, R.string.accept,
                        new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                // Return to the school authorizations screen.
                                Intent intent = new Intent(SchoolEditPermissionActivity.this,
                                        ClubMainNavigationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY,
                                        ClubMainNavigationActivity.MY_SCHOOL_AUTHS);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void doButtonNegative() {
                            }
                        });
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        showProgressDialog(false);
    }

    /**
     * Inflates one item_student_cell row with no parent, applies setColor, and writes the name
     * into title1 and the document into title2; returns null only for a null argument.
     */
    private View getChildView(SchoolAuth student) {

        if (student == null) return null;

        RelativeLayout myLayout = (RelativeLayout) getLayoutInflater().
                inflate(R.layout.item_student_cell, null);

        setColor(myLayout);

        TextViewSFUIDisplayThin child1 = (TextViewSFUIDisplayThin) myLayout.findViewById(R.id.title1);
        TextViewSFUIDisplayThin child2 = (TextViewSFUIDisplayThin) myLayout.findViewById(R.id.title2);

        child1.setText(student.name);
        child2.setText(student.document);

        return myLayout;
    }

    @Click
    public void changePhoto(){
        takePictureNew(1);
    }

    @Override
    protected void setCurrentPhotoTakePath(ChosenImage chosenImage) {
        // Cancelling the picker passes null, which keeps both the earlier choice and its preview.
        if(chosenImage == null) return;

        // The full ChosenImage is kept for upload in setAuthorization, while the preview below
        // loads only its thumbnail from the local file path through Picasso.
        choosenImage = chosenImage;
        Picasso.with(this)
                .load("file:///" + chosenImage.getThumbnailPath())
                .into(imageViewPrev);
    }

}
