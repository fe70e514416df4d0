/*
 * Collects a free-text name and a set of form answers, then hands them back to the activity that
 * started this one. init runs once the views are bound. It points the form base class at this
 * layout's containers, reads the field list from the launching intent under FIELDS_PARAM and draws
 * it. sendButton validates the input and returns RESULT_OK. The field list is saved and restored
 * across recreation under the same key.
 */
package clubs.zerotwo.com.miclubapp.activities.contactRegister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.forms.ClubFormActivity;
import clubs.zerotwo.com.miclubapp.wrappers.contactRegister.ClubFieldAnswerContact;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;


@EActivity(R.layout.activity_contact_register_form)
public class ClubContactRegisterFormActivity extends  ClubFormActivity{

    public static final String PARAM_VALUES_FIELDS = "PARAM_VALUES_FIELDS";
    public static final String PARAM_NAME_EXTERN = "PARAM_NAME_EXTERN";
    public static final String FIELDS_PARAM = "FIELDS_PARAM";
    @ViewById
    LinearLayout parentFieldsLayout;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    EditText externUser;

    @AfterViews
    void init(){
        // The base-class members are assigned here, before any of the base methods below run.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        parentFields = parentFieldsLayout;
        setupClubInfo(true, null);
        fields = getIntent().getParcelableArrayListExtra(FIELDS_PARAM);
        repaintFields();
    }

    @Click
    public void sendButton(){
        externUser.setError( null );
        String externValue = externUser.getText().toString();
        if ( TextUtils.isEmpty( externValue ) ){
            externUser.setError( getString( R.string.empty_field ) );
            externUser.requestFocus();
            return;
        }

        // The result reuses the launching intent, so it still carries FIELDS_PARAM alongside the
        // two result extras added below.
        Intent intent = getIntent();

        // With no fields, only the name is returned and PARAM_VALUES_FIELDS is absent. When
        // checkFields(true) returns false, nothing is returned and the screen stays open.
        if ( fields != null && fields.size() > 0 ){
            boolean ok = checkFields(true);
            if ( !ok ) return;

            ArrayList<ClubFieldAnswerContact> valuesFields = new ArrayList<>(  );
            // One answer per field, in list order, pairing the field id with its selected value;
            // for example, three fields yield a list of three answers.
            for ( int i = 0; i < fields.size(); i++ ){
                ClubField clubField = fields.get(i);
                valuesFields.add(new ClubFieldAnswerContact(clubField.id,clubField.valueSelected));
            }
            intent.putParcelableArrayListExtra( PARAM_VALUES_FIELDS, valuesFields );
        }

        intent.putExtra( PARAM_NAME_EXTERN, externValue );
        setResult( Activity.RESULT_OK, intent );
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList( FIELDS_PARAM,fields );
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the saved list replaces the one init read from the intent.
        fields = savedInstanceState.getParcelableArrayList( FIELDS_PARAM );
    }
}
