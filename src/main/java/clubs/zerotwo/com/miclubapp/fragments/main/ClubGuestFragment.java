/*
 * Shows a guest-registration form for the logged-in member. After the views are bound, init loads
 * the member, and if the member has an id, getUIGuests hands off to getFields. getFields fetches
 * the club's dynamic guest fields off the UI thread, then setListAdapter builds a one-row list
 * that holds the whole form. Adapter callbacks store the name, document and date, run a GPS check
 * activity first when the club is geo-referenced, and then addGuest posts the guest to the server
 * and reloads the form. Picker callbacks write each chosen value into the matching ClubField's
 * valueSelected, which getValuesForm joins for the post, and onActivityResult resumes each flow by
 * request code.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubGeoCheckActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubPreviousGuestActivity_;
import clubs.zerotwo.com.miclubapp.activities.guest.ClubGuestMyRegistersActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubListMyGuestAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListElement;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableGuestType;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.gps.ClubGeoInfo;
import clubs.zerotwo.com.miclubapp.wrappers.gps.ClubGeoServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Acts as the adapter's listener, so every form action in the list row comes back to one of the
 * callback methods below.
 */
@EFragment(R.layout.fragment_club_user_guests)
public class ClubGuestFragment extends ClubBaseFragment implements ClubListMyGuestAdapter.ClubAddGuestListener {

    @StringRes(R.string.server_key)
    String serverKey;

    /**
     * Server action name sent as the "action" parameter when a new guest is posted.
     */
    @StringRes(R.string.action_set_guest_member)
    String actionSetGuest;

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;

    /**
     * Guest name, document number and entry date captured by onClickAddGuest; they persist across
     * the GPS check round trip, and addGuest sends nothing unless all three are non-empty.
     */
    String sName,sDoc,sDate;

    ClubListMyGuestAdapter mAdapter;
    ClubMember mMember;

    /**
     * Rows for the list adapter; setListAdapter replaces it with a single FORM row on each
     * rebuild.
     */
    List mListablesFilter;
    /**
     * Request code for the single-choice picker opened by onListSelected; its result carries the
     * field id and the chosen values.
     */
    public static int REQUEST_FIELD = 901;
    /**
     * Dynamic form fields shared with the adapter; picker callbacks change their valueSelected in
     * place and getValuesForm serialises them. It stays null if the first fetch fails.
     */
    public List<ClubField> fields;

    /**
     * Request codes that tell the previous-guest picker apart from the two GPS checks, so
     * onActivityResult can resume the right flow.
     */
    private int REQUEST_ADD_GUEST = 3, REQUEST_GPS_CHECK_ADD_GUEST = 1, REQUEST_GPS_CHECK_OLD_GUEST = 2;

    public static ClubGuestFragment_ newInstance() {
        ClubGuestFragment_ fragment = new ClubGuestFragment_();
        Bundle args = new Bundle();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    @AfterViews
    protected void init() {
        // Points the base class's layout and progress fields at this screen's views, so
        // setupClubInfo and later progress calls act on them.
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo();
        // Lets widgets inside the form row take focus, so its text inputs can be edited within the
        // ListView.
        listView.setItemsCanFocus(true);

        // Guest fields are loaded only for a member with a non-empty idMember; otherwise no
        // adapter is set.
        mMember = mContext.getMemberInfo(null);
        if (mMember != null) {
            if (!TextUtils.isEmpty(mMember.idMember)) {
                getUIGuests();
            }
        }
    }

    /**
     * Runs on the UI thread and only starts getFields; it is also how the form is refreshed after
     * a guest is added or picked.
     */
    @UiThread
    public void getUIGuests() {
        getFields();
    }

    /**
     * Background task that is skipped when the fragment is not attached. If the fetch throws,
     * fields keeps its previous value (null on the first load), and the form is still built
     * through setListAdapter.
     */
    @Background(id = "getFields")
    public void getFields() {
        if (isAdded()) {
            showProgressDialog(true);
            try {
                fields = service.getGuestDynamicFields(getActivity());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
            }
            setListAdapter();
        }
    }

    @Click
    public void showMyGuest() {
        Intent inte = new Intent(getActivity(), ClubGuestMyRegistersActivity_.class);
        startActivity(inte);
    }

    @UiThread
    public void setListAdapter() {
        // Hides the progress indicator started by getFields.
        showProgressDialog(false);

        // A fresh list with one FORM cell; the adapter draws the whole guest form, dynamic fields
        // included, from that single row.
        mListablesFilter = new ArrayList();
        ClubListElement listItemForm = new ClubListElement("form");
        listItemForm.setListCellType(ClubListableGuestType.FORM.getIntValue());
        mListablesFilter.add(listItemForm);

        // The adapter takes the activity as its context, so it is rebuilt only while the fragment
        // is added.
        if (isAdded()) {
            mAdapter = new ClubListMyGuestAdapter(getActivity(), mListablesFilter, colorClub, this,
                    mContext.getLabelGuest(), fields);
            listView.setAdapter(mAdapter);
        }
    }

    /**
     * Background task that re-reads the member at send time; a null member or an empty idMember
     * sends nothing and leaves the progress indicator untouched.
     */
    @Background(id = "addGuest")
    public void addGuest() {
        if (!TextUtils.isEmpty(sName) && !TextUtils.isEmpty(sDoc) && !TextUtils.isEmpty(sDate)) {
            mMember = mContext.getMemberInfo(null);
            if (mMember != null) {
                if (!TextUtils.isEmpty(mMember.idMember)) {
                    showProgressDialog(true);
                    try {
                        MultiValueMap<String, String> tmpValues = new LinkedMultiValueMap<String, String>();
                        tmpValues.add("action", actionSetGuest);
                        tmpValues.add("IDSocio", mContext.getMemberInfo(null).idMember);
                        tmpValues.add("Nombre", sName);
                        tmpValues.add("NumeroDocumento", sDoc);
                        tmpValues.add("FechaIngreso",sDate);
                        // All dynamic field answers travel together as the one string built by
                        // getValuesForm.
                        tmpValues.add("ValoresFormulario", getValuesForm());

                        ClubServerResponse response = service.sendPostAction(getActivity(), tmpValues);
                        // A null response shows no dialog; the exceptions below show either the
                        // generic connection error or the server's own message.
                        if (response != null) {
                            showDialogResponse(response.message);
                        }
                    } catch (IOException | ClubServiceClient.TimeOutException e) {
                        showDialogResponse(getString(R.string.conection_error));
                    } catch (ClubServiceClient.ServerDataException e) {
                        showDialogResponse(e.getMessage());
                    }
                    // Whatever the outcome, the progress indicator is hidden and the fields are
                    // fetched again, which rebuilds the form.
                    showProgressDialog(false);
                    getUIGuests();
                }
            }
        }
    }

    /**
     * Joins each field's getDataGuestPost text into a bracketed, comma-separated list, and returns
     * "[]" when fields is null or empty. For two fields returning A and B, result goes "[" to "[A"
     * to "[A,B" to "[A,B]"; a comma is added only once result differs from "[".
     */
    public String getValuesForm(){
        if(fields == null){
            return "[]";
        }
        String result = "[";
        for(ClubField field : fields){
            if(!result.equals("[")){
                result += ",";
            }
            result += field.getDataGuestPost();
        }
        result += "]";

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClickAddOldGuest() {
        if(mContext != null){
            ClubGeoServer geoObj = mContext.getGeoGeneral();
            if (geoObj != null) {
                if(geoObj.isGeoReferenced()){
                    // The geo settings are copied into a ClubGeoInfo so they can be passed as the
                    // check activity's extra.
                    ClubGeoInfo geoInfo = new ClubGeoInfo(geoObj.latitude, geoObj.longitude, geoObj.range, geoObj.message, geoObj.isGeoReferenced());
                    Intent newIntt = new Intent(getActivity(), ClubGeoCheckActivity_.class);
                    newIntt.putExtra("PARAM_GEO_OBJ", geoInfo);
                    startActivityForResult(newIntt, REQUEST_GPS_CHECK_OLD_GUEST);
                }
                else{
                    addOldGuest();
                }
            }
        }
    }

    /**
     * Opens the previous-guest list; on RESULT_OK, onActivityResult reloads the form.
     */
    private void addOldGuest(){
        startActivityForResult(new Intent(getActivity(), ClubPreviousGuestActivity_.class),REQUEST_ADD_GUEST);
    }

    @Override
    public void onClickAddGuest(String name, String doc, String date) {
        if(mContext != null){
            sName = name;
            sDoc = doc;
            sDate = date;
            ClubGeoServer geoObj = mContext.getGeoGeneral();
            if (geoObj != null) {
                if(geoObj.isGeoReferenced()){
                    ClubGeoInfo geoInfo = new ClubGeoInfo(geoObj.latitude, geoObj.longitude, geoObj.range, geoObj.message, geoObj.isGeoReferenced());
                    Intent newIntt = new Intent(getActivity(), ClubGeoCheckActivity_.class);
                    newIntt.putExtra("PARAM_GEO_OBJ", geoInfo);
                    startActivityForResult(newIntt, REQUEST_GPS_CHECK_ADD_GUEST);
                }
                else{
                    addGuest();
                }
            }
        }
    }

    @Override
    public void onClickSetDate(final EditText dateText) {
        // Writes the picked date, formatted by getStringDateFormat, straight into the given
        // EditText; no ClubField is touched.
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                String date = getStringDateFormat(year,month,day);
                dateText.setText(date);
            }
        });
    }

    @Override
    public void onDateSelected(final ClubField field, final TextView text) {
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                field.valueSelected = getStringDateFormat(year, month, day);
                text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onHourSelected(final ClubField field, final TextView text) {
        // Same flow as date selection, but the value is formatted by getStringHourFormat.
        showHourPickerDialog(new TimeDialogFragmentListener() {
            @Override
            public void onHourSelected(int hours, int minute) {
                field.valueSelected = getStringHourFormat(hours, minute);
                text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onListSelected(final ClubField field) {
        // Options come from the field's comma-separated values string. The picker is tagged with
        // field.id, so onActivityResult under REQUEST_FIELD can find the field again.
        String[] lst = field.values.split(",");
        showIntentList(getActivity(), lst, field.id, REQUEST_FIELD);
    }

    @Override
    public void showErrorMessage(ClubField field) {
        // Shows the empty-field text followed by a space and the field's name.
        showToastMesagge(getString(R.string.empty_field)+" "+field.name);
    }

    @Override
    public void onMultipleOptionSelected(final ClubField field, final TextView text) {
        // Each option's initial checked state comes from mAdapter.findOption against the
        // comma-split current value; with no current value, all options start unchecked.
        final String[] lst = field.values.split(",");
        boolean[] hiddenVals = new boolean[lst.length];

        if(!TextUtils.isEmpty(field.valueSelected)){
            String[] vals = field.valueSelected.split(",");
            for(int i=0; i<lst.length;i++){
                hiddenVals[i] = mAdapter.findOption(lst[i], vals);
            }
        }

        showMultiChoiceDialog(lst, hiddenVals, field.name, new MultiChoiceDialogFragment.MultiChoiceFragmentListener() {
            @Override
            public void onChoicesSelected(ArrayList<String> selectedItems) {
                // A null list leaves the previous value untouched. Otherwise the choices are
                // rejoined with commas, so picking A and C yields "A,C", and picking none yields
                // "".
                if(selectedItems != null) {
                    field.valueSelected = "";
                    for (String item : selectedItems) {
                        if(!TextUtils.isEmpty(field.valueSelected)){
                            field.valueSelected += ",";
                        }
                        field.valueSelected += item;
                    }
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                }
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Activity activity = getActivity();
        switch (resultCode) {
            case Activity.RESULT_OK:
                if(requestCode == REQUEST_GPS_CHECK_OLD_GUEST) {
                    if (data.getBooleanExtra("PARAM_RESULT", false)) {
                        addOldGuest();
                    }
                }
                if(requestCode == REQUEST_GPS_CHECK_ADD_GUEST) {
                    if (data.getBooleanExtra("PARAM_RESULT", false)) {
                        addGuest();
                    }
                }
                if(requestCode == REQUEST_ADD_GUEST) {
                    getUIGuests();
                }
                if(requestCode == REQUEST_FIELD) {
                    // Every field whose id equals the picker's PARAM_ID_FOR_RESULT takes the
                    // returned VALUES_PARAM string as its value; an empty id changes nothing.
                    String id = data.getStringExtra("PARAM_ID_FOR_RESULT");
                    String values = data.getStringExtra("VALUES_PARAM");
                    if(!TextUtils.isEmpty(id)){
                        for(int i=0; i<mAdapter.fields.size(); i++){
                            if(fields.get(i).id.equals(id)){
                                fields.get(i).valueSelected = values;
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }
}
