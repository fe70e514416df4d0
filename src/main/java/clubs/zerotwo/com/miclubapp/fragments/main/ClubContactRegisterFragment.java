/*
 * Lets a logged-in member record a contact event: a place, a date and time, a list of club members
 * and external people, and extra form fields loaded from a server configuration. On view setup,
 * init fills in defaults and starts getLabelsConfig in the background, whose setLabels step paints
 * the configured fields. Picked members and form-entered external contacts arrive through
 * onActivityResult and are merged into one list that the adapter shows. Sending validates the
 * input and opens a location check, and only that check's result triggers setInfoServer, which
 * posts everything and clears the lists once the user confirms.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubFavoriteMemberFilterActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubGeoCheckActivity_;
import clubs.zerotwo.com.miclubapp.activities.contactRegister.ClubContactRegisterFormActivity_;
import clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter.RecyclerFilterAdapter;
import clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter.holders.ClubContactRegHolder;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.localnotifications.LocalNotificationManager;
import clubs.zerotwo.com.miclubapp.managers.LabelManager;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.contactRegister.ClubContactRegConfig;
import clubs.zerotwo.com.miclubapp.wrappers.contactRegister.ClubRegisterContactMember;
import clubs.zerotwo.com.miclubapp.wrappers.contactRegister.GuestRegisterParam;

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
 * Registry contact Fragment.
 */
@EFragment(R.layout.fragment_club_contact_register)
public class ClubContactRegisterFragment extends ClubFormFragment {

    /**
     * The three request codes are distinct so onActivityResult can tell apart the location check,
     * the member picker and the external-contact form.
     */
    private static final int REQUEST_GPS_CHECK = 77778;
    private static final int SHOW_FILTER_MEMBER = 77779;
    private static final int SHOW_FORM_CONTACT = 77780;
    @Bean
    ClubServiceClient service;
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    LinearLayout parentFieldsLayout;
    @ViewById
    Button dateHour;
    @ViewById
    EditText place;
    @ViewById
    TextView textLabel;
    @ViewById
    RecyclerView newsList;
    @StringRes(R.string.action_set_contact_register)
    String serverActionContactRegister;
    /**
     * Coordinates are filled only by the location-check result and read by setInfoServer; they are
     * 0.0 when no data came back.
     */
    double latitude;
    double longitude;
    /**
     * Members chosen in the picker; each non-empty picker result replaces the whole list, and it
     * stays null until the first one.
     */
    public ArrayList<ClubMember> memberList;
    /**
     * External contacts from the form activity; the list is created on the first form result.
     */
    public ArrayList<ClubRegisterContactMember> externList;
    /**
     * The list instance the adapter was built on; it must be refilled in place, never reassigned,
     * or the adapter would keep showing the old list.
     */
    public ArrayList<ClubMember> memberAdapterList;
    /**
     * Date and time sent as FechaHora; it starts as the server-format value from init and is
     * replaced by the picker as "date time".
     */
    String sDate;
    String sMessageErrorContactMember;
    String sMessageErrorPlace;
    /**
     * Has no built-in default, so it stays null unless the label manager returns a text.
     */
    String sMessageUbication;
    /**
     * Server configuration; it stays null until a fetch succeeds, and it gates addExternButton and
     * the form-field parameter.
     */
    ClubContactRegConfig config;
    RecyclerFilterAdapter<ClubMember, ClubContactRegHolder> mAdapter;
    ClubMember member;
    /**
     * Place text captured by checkFields for setInfoServer to send.
     */
    String sLocation;


    /**
     * Create ClubContactRegisterFragment instance.
     *
     * @return new fragment
     */
    public static ClubContactRegisterFragment_ newInstance() {
        ClubContactRegisterFragment_ fragment = new ClubContactRegisterFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @UiThread
    public void getUILabelConfigs() {
        getLabelsConfig();
    }

    @Background(id = "getLabelsConfig")
    public void getLabelsConfig() {

        // Returns silently when detached or when init found no member, so no progress indicator is
        // shown in that case.
        if (getActivity() == null) return;
        if (member == null) return;

        showProgressDialog(true);

        // On any caught failure config keeps its previous value, so setLabels below still runs and
        // either repaints with the old config or does nothing if none was ever loaded.
        // IllegalStateException is only printed, without a dialog.
        try {
            config = service.getConfigContactRegister(getActivity(), member.idMember);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException exception) {
            this.showDialogResponse(this.getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException exception) {
            this.showDialogResponse(exception.getMessage());
        }

        showProgressDialog(false);

        setLabels();
    }

    @UiThread
    public void setLabels() {

        if (config == null) return;

        // read the configurations.
        if (textLabel != null && !TextUtils.isEmpty(config.registerLabel))
            textLabel.setText(config.registerLabel);

        // The inherited form fields are pointed at the configured list before repainting, so the
        // form reflects this configuration.
        fields = (ArrayList) config.fieldsForm;

        repaintFields();

    }

    @UiThread
    public void setAdapter() {

        // Does nothing before setupAdapter has created the adapter.
        if (mAdapter != null) {

            if (memberAdapterList != null)
                memberAdapterList.clear();

            // Members are copied first and external contacts after, so the shown order is members,
            // then externals. Example: two members and one external give three rows, with the
            // external last.
            if (memberList != null)
                memberAdapterList.addAll(memberList);

            if (externList != null)
                memberAdapterList.addAll(externList);

            mAdapter.notifyDataSetChanged();
        }
    }

    @UiThread
    public void setupAdapter() {
        if (getActivity() != null) {
            // The adapter is bound to memberAdapterList itself, which is why setAdapter refills
            // that list instead of creating a new one.
            mAdapter = new RecyclerFilterAdapter<ClubMember, ClubContactRegHolder>(memberAdapterList, R.layout.item_contact_register_cell, ClubContactRegHolder.class) {
                @Override
                protected void populateViewHolder(ClubContactRegHolder holder, ClubMember club, int position) {
                    holder.setData(colorClub, club, new ClubContactRegHolder.OnItemListener() {
                        @Override
                        public void onDeleteMember(ClubMember item) {
                            // The row's delete action removes the item from its source list and
                            // rebuilds the shown list.
                            removeMemberAdapter(item);
                        }
                    });
                }
            };

            newsList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void removeMemberAdapter(Object item) {

        // External contacts are ClubRegisterContactMember instances (they are added to the
        // ClubMember list, so they extend ClubMember); every other row is a picked member.
        if (item instanceof ClubRegisterContactMember)
            externList.remove(item);
        else memberList.remove(item);

        setAdapter();
    }

    @AfterViews
    protected void init() {

        // Base setup runs first; the base-class view fields are then assigned from this layout's
        // views before setupClubInfo is called.
        super.init();

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        parentFields = parentFieldsLayout;

        setupClubInfo();

        // Built-in messages are set first and replaced only by non-empty texts from the label
        // manager.
        sMessageErrorContactMember = getString(R.string.contacts_not_set);
        sMessageErrorPlace = getString(R.string.empty_field);

        LabelManager labelManager = LabelManager.getInstance();
        String sMessageErrorTemp = labelManager.getStringKey(getActivity(), "RegistroContacto", "AgregaAlMenosUnContactoMessage");
        String sMessageEmptyPlaceTemp = labelManager.getStringKey(getActivity(), "RegistroContacto", "LugarObligatorioMessage");
        String sMessageMapTemp = labelManager.getStringKey(getActivity(), "RegistroContacto", "SinPermisosUbicacionMessage");

        if (!TextUtils.isEmpty(sMessageErrorTemp)) sMessageErrorContactMember = sMessageErrorTemp;
        if (!TextUtils.isEmpty(sMessageEmptyPlaceTemp))
            sMessageErrorPlace = sMessageEmptyPlaceTemp;
        if (!TextUtils.isEmpty(sMessageMapTemp)) sMessageUbication = sMessageMapTemp;

        // Must be read before getUILabelConfigs, because getLabelsConfig returns early when member
        // is null.
        member = mContext.getMemberInfo(null);

        // A one-column vertical grid lays the rows out as a plain list, and nested scrolling is
        // turned off for it.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1, 1, false);
        newsList.setNestedScrollingEnabled(false);
        newsList.setLayoutManager(mLayoutManager);
        newsList.setHasFixedSize(true);

        // Created before setupAdapter, which hands this instance to the adapter.
        memberAdapterList = new ArrayList<>();

        sDate = getServerDateHourFormat();
        dateHour.setText(sDate);

        setupAdapter();
        getUILabelConfigs();
    }

    private boolean checkFields() {

        // Besides validating, this stores the place in sLocation for setInfoServer.
        sLocation = place.getText().toString();
        if (TextUtils.isEmpty(sLocation)) {
            place.setError(sMessageErrorPlace);
            return false;
        }

        // The picker always writes a non-empty value, so this fails only if
        // getServerDateHourFormat gave an empty one.
        if (TextUtils.isEmpty(sDate)) {
            this.showDialogResponse(this.getString(R.string.date_not_set));
            return false;
        }

        return true;
    }

    @Click
    public void sendButton() {

        // Checks run in order: place and date, then the configured form fields, then at least one
        // contact in either list; the first failure stops the send.
        if (!checkFields()) return;

        if (!checkFieldsForm(true)) return;

        // Passes if either list has an entry; a null list counts as empty.
        if (memberList == null || memberList.size() == 0)
            if (externList == null || externList.size() == 0) {
                this.showDialogResponse(sMessageErrorContactMember);
                return;
            }

        // get the GPS position before sending the register
        checkGPSPosition();
    }

    /**
     * Runs in the background with the coordinates from the GPS step. Lists and form values are
     * cleared only after the user dismisses the success dialog. A refusal (ServerDataException)
     * shows the server's message.
     */
    @Background(id = "setInfoServer")
    public void setInfoServer() {

        // Returns without sending when init found no member.
        if (member == null) return;

        this.showProgressDialog(true);

        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("action", serverActionContactRegister);
            params.add(mContext.getKeyParamWSUserId(), member.idMember);
            params.add("FechaHora", sDate);
            params.add("Lugar", sLocation);
            // Coordinates go out as decimal text through string concatenation, so 4.6 becomes
            // "4.6", and they are 0.0 when no position came back.
            params.add("Latitud", latitude + "");
            params.add("Longitud", longitude + "");

            setGuestInfo(params);

            // Form values are sent only once a configuration with form fields has loaded.
            if (config != null && config.fieldsForm != null) {
                params.add("CamposFormulario", config.getValuesForm());
            }

            ClubServerResponse response = service.sendPostAction(getActivity(), params);
            // On a false status nothing is shown apart from hiding the progress indicator; on
            // success, local notifications are refreshed before the confirmation dialog.
            if (response != null && response.status) {
                LocalNotificationManager.getInstance().getLocalNotifications(service, getActivity(), false);
                showMessageAndclean(response.message);
            }

        } catch (IOException | ClubServiceClient.TimeOutException exception) {
            this.showDialogResponse(this.getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException exception) {
            this.showDialogResponse(exception.getMessage());
        }

        showProgressDialog(false);
    }

    private void showMessageAndclean(String message) {
        this.showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {

                // sDate is not reset, so the next registration reuses the last chosen date and
                // time.
                if (memberList != null)
                    memberList.clear();

                if (externList != null)
                    externList.clear();

                place.setText("");
                setAdapter();

            }

            @Override
            public void doButtonNegative() {
            }
        });
    }


    /**
     * Builds one entry per contact: external contacts first, with an empty id and their form
     * values, then picked members, with their id and no form values. Example: one external and two
     * members give three entries, the external first. The list is sent as its toString text, or as
     * "[]" when both lists are empty.
     */
    public void setGuestInfo(MultiValueMap<String, Object> params) {

        List<GuestRegisterParam> contactList = new ArrayList<>();

        if (externList != null) {

            for (int i = 0; i < externList.size(); i++) {
                String externName = externList.get(i).memberName;
                GuestRegisterParam externMember = new GuestRegisterParam("", externName, externList.get(i).formParams);
                contactList.add(externMember);
            }
        }

        if (memberList != null) {

            for (int i = 0; i < memberList.size(); i++) {
                ClubMember clubMember = memberList.get(i);
                GuestRegisterParam reg = new GuestRegisterParam(clubMember.idMember, clubMember.memberName, null);
                contactList.add(reg);
            }
        }

        //check the arrays values.

        if (contactList.size() > 0)
            params.add("Contactos", contactList.toString());
        else params.add("Contactos", "[]");
    }

    @Click
    public void addExternButton() {
        Activity activity = getActivity();

        // Does nothing until config has loaded.
        if (config == null) return;

        Intent intent = new Intent(activity, ClubContactRegisterFormActivity_.class);
        // The form activity receives the configured contact fields, and its result comes back
        // under SHOW_FORM_CONTACT.
        intent.putParcelableArrayListExtra("FIELDS_PARAM", (ArrayList<? extends Parcelable>) config.fieldsContacts);
        startActivityForResult(intent, SHOW_FORM_CONTACT);
    }

    @Click
    public void dateHour() {

        // Date first, then time: the time picker opens only from the date callback, and sDate is
        // written only when both are chosen, so leaving the time step without a choice keeps the
        // old value.
        this.showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                //The entry time is assigned according to the year, month and day.
                final String sEntryDate = getStringDateFormat(year, monthOfYear, dayOfMonth);

                //Get the time when called on a date.
                showHourPickerDialog(new TimeDialogFragmentListener() {
                    @Override
                    public void onHourSelected(int hour, int min) {

                        //Build the string with the output time and the date.
                        String timeEntry = getStringHourFormat(hour, min);
                        // Date and time are joined with one space, and this same text is shown on
                        // the button and sent as FechaHora.
                        sDate = sEntryDate + " " + timeEntry;
                        dateHour.setText(sDate);

                    }
                });
            }
        });

    }

    @Click
    public void addGuessButton() {
        final Activity activity = getActivity();

        Intent intent = new Intent(activity, ClubFavoriteMemberFilterActivity_.class);
        if (config != null)
            intent.putExtra("TITLE_EXTRA", config.searchLabel);
        // The current picks are passed to the picker as PARAM_LIST_INPUT, and its result replaces
        // memberList.
        intent.putExtra("FILTER_EXTRA", "");
        intent.putParcelableArrayListExtra("PARAM_LIST_INPUT", memberList);
        startActivityForResult(intent, SHOW_FILTER_MEMBER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Activity activity = getActivity();

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == SHOW_FILTER_MEMBER) {

                if (data != null) {
                    ArrayList<ClubMember> listTemp = data.getParcelableArrayListExtra("PARAM_LIST_MEMBERS");
                    if (listTemp != null) {
                        // An empty returned list is ignored, leaving the previous memberList in
                        // place.
                        if (listTemp.size() > 0) {
                            memberList = listTemp;
                            setAdapter();
                        }
                    }
                }
            }

            if (requestCode == SHOW_FORM_CONTACT) {

                // Each form result appends one external contact with the entered name and field
                // values.
                if (externList == null)
                    externList = new ArrayList<>();

                ArrayList values = data.getParcelableArrayListExtra("PARAM_VALUES_FIELDS");
                String memberName = data.getStringExtra("PARAM_NAME_EXTERN");

                externList.add(new ClubRegisterContactMember(memberName, values));
                setAdapter();
            }
        }

        // This sits outside the RESULT_OK check, so the send goes ahead even when the location
        // step is cancelled; without data, the position is sent as 0.0, 0.0.
        if (requestCode == REQUEST_GPS_CHECK) {

            if (data != null) {
                latitude = data.getDoubleExtra("PARAM_LATITUDE", 0.0);
                longitude = data.getDoubleExtra("PARAM_LONGITUDE", 0.0);
            } else {
                latitude = 0.0;
                longitude = 0.0;
            }

            setInfoServer();
        }
    }

    public void checkGPSPosition() {
        Activity activity = getActivity();

        Intent intent = new Intent(activity, ClubGeoCheckActivity_.class);
        // The permission message may be null when the label manager had none.
        intent.putExtra("PARAM_MESSAGE_PERMISSONS", sMessageUbication);
        startActivityForResult(intent, REQUEST_GPS_CHECK);

    }
}
