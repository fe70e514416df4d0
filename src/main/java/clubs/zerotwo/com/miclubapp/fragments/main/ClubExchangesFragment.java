/*
 * Builds the club-exchange request screen: the user picks a partner club from a server list, then
 * a date and a day count from that club's range. The user also fills in the club's own custom
 * fields and ticks which of themselves and their family members take part, then goes on to a
 * confirmation screen. On creation a background login loads the member, and setListAdapter turns
 * that member into a checkbox list; when created with an element id, it first opens the member's
 * exchanges for that id. Pickers started with showIntentList return a chosen index or field value
 * to onActivityResult, which updates the shared selection fields and redraws the custom fields.
 * Each ClubField's valueSelected holds the current answer, and text inputs are copied into it
 * before the form is rebuilt or submitted.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.exchanges.ClubExchangesConfirmActivity_;
import clubs.zerotwo.com.miclubapp.activities.exchanges.ClubExchangesMemberActivity_;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubFieldType;
import clubs.zerotwo.com.miclubapp.wrappers.exchanges.ClubExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_exchanges)
public class ClubExchangesFragment extends ClubBaseFragment {

    /**
     * Request codes passed to showIntentList or startActivityForResult; onActivityResult tells the
     * returning screen apart by these values, so each must stay distinct.
     */
    private int REQUEST_SELECT_CLUB = 2;
    private int REQUEST_SELECT_DAYS = 4;
    private int REQUEST_CONFIRM_EXCHANGE = 5;
    private int REQUEST_FIELD = 901;

	/**
	 * Container that repaintFields empties and refills with one row per custom field of the
	 * selected club.
	 */
	@ViewById
	LinearLayout parentFields;
	@ViewById
	RelativeLayout parentLayout;
	@ViewById
	View mServiceProgressView;
    @ViewById
    EditText setClub;
    @ViewById
    EditText setDays;
    @ViewById
    EditText setDate;
    /**
     * Holds one checkbox row per entry of allMembers, filled by inflateMembers.
     */
    @ViewById
    LinearLayout parentMembers;

	@Bean
	ClubServiceClient service;

    /**
     * Set by the login in getMembersUser; setListAdapter then replaces it with
     * mContext.getMemberInfo(null) before building the member list.
     */
    ClubMember member;

    /**
     * Clubs returned by the server; the position returned by the club picker indexes into this
     * list, so it must not change between showing the list and reading the result.
     */
    List<ClubExchange> clubesExchanges;
    /**
     * Club currently chosen, null until the first selection; its fields carry the user's answers
     * in valueSelected and it is sent whole to the confirmation screen.
     */
    ClubExchange clubSelected;

    /**
     * The member followed by their family members; each entry's isSelected is toggled by its
     * checkbox and read by setChange.
     */
    List<ClubMember> allMembers;

	@AfterViews
	@Override
	protected void init() {
		// The layout and progress view are handed to the base class here, before anything shows or
		// hides progress.
		super.init();
		parentClubLayout = parentLayout;
		mProgressView = mServiceProgressView;
        setupClubInfo();
	}

    /**
     * Runs on a background thread and logs in again with the stored email and password to fetch
     * the member. On a connection or timeout failure a generic message is shown, and on a server
     * data error its own message; member then keeps its previous value and setListAdapter still
     * runs, returning early while member is null. With no stored credentials, setListAdapter is
     * not called.
     */
    @Background(id = "getMembersUser")
    public void getMembersUser() {

        showProgressDialog(true);
        String email = mContext.getEmailUser(getActivity());
        String pwd = mContext.getPwdUser(getActivity());
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd)) {

            try {
                member = service.loginUser(getActivity(), email, pwd);
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            setListAdapter();
        }
    }


	@Background(id = "getClubes")
	public void getClubes() {

		// Progress stays visible until onActivityResult hides it after the list screen returns,
		// or until an error or an empty list hides it here.
		showProgressDialog(true);

		try {
			// A null list is treated as server not found, apart from an empty list, which
			// showClubes handles.
			clubesExchanges = service.getClubesExchanges(getActivity());
            if (clubesExchanges == null) {
                showProgressDialog(false);
                showDialogResponse(getString(R.string.server_not_found));
            } else {

                // Progress is left on here; onActivityResult hides it once the picker returns.
                showClubes();
            }
		} catch (IOException | ClubServiceClient.TimeOutException e) {
			showProgressDialog(false);
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showProgressDialog(false);
			showDialogResponse(e.getMessage());
		}
	}

	@UiThread
	public void showClubes() {

        // With an empty list no picker opens, so the progress has to be hidden here rather than in
        // onActivityResult.
        if (clubesExchanges != null && clubesExchanges.size() > 0) {

            // Names are copied in list order so the position the picker returns maps straight back
            // to clubesExchanges.
            String[] items = new String[clubesExchanges.size()];
            for (int i = 0; i < clubesExchanges.size(); i++) {
                items[i] = clubesExchanges.get(i).name;
            }

            showIntentList(getActivity(), items, null, REQUEST_SELECT_CLUB);
        } else {
            showProgressDialog(false);
        }

	}

    /**
     * Date and day count chosen; both are reset to empty when a new club is picked, and setChange
     * requires both non-empty.
     */
    String dateSelected;
    String daysSelected;

    /**
     * Day options last offered by setDays; the day picker's result is an index into this array.
     */
    String[] valuesDays;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hidden for every result, including a cancel, which closes the progress left open by
        // getClubes.
        showProgressDialog(false);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_SELECT_CLUB) {
                if (clubesExchanges != null) {
                    // The picker returns the chosen position as a string, for example "2" for the
                    // third club, which is parsed into an index.
                    String idClub = data.getStringExtra("PARAM_ID_FOR_RESULT");
                    int index = Integer.parseInt(idClub);

                    clubSelected = clubesExchanges.get(index);
                    // Date and days belong to the previous club's range, so they are cleared
                    // together with their inputs.
                    dateSelected = "";
                    daysSelected = "";

                    setClub.setText(clubSelected.name);
                    setDays.setText("");
                    setDate.setText("");

                    // Rebuilds the custom field rows for the newly chosen club.
                    repaintFields();
                }
            }

            if (requestCode == REQUEST_SELECT_DAYS) {
                if (valuesDays != null) {
                    // Same index scheme as the club picker: with options 1, 3, 5, 7 a returned "2"
                    // selects "5".
                    String idClub = data.getStringExtra("PARAM_ID_FOR_RESULT");
                    int index = Integer.parseInt(idClub);

                    daysSelected = valuesDays[index];
                    setDays.setText(daysSelected);
                }
            }

            if (requestCode == REQUEST_CONFIRM_EXCHANGE) {
                // A confirmed exchange closes this screen by going back through the host activity.
                getActivity().onBackPressed();
            }

            if (requestCode == REQUEST_FIELD) {
                // For select and radio fields the list returns the field id it was opened with and
                // the chosen option text.
                String idField = data.getStringExtra("PARAM_ID_FOR_RESULT");
                String valueSelected = data.getStringExtra("VALUES_PARAM");
                if (TextUtils.isEmpty(idField)) {
                    return;
                }

                if (clubSelected != null && clubSelected.fields != null) {
                    for (int i = 0; i < clubSelected.fields.size(); i++) {
                        ClubField field = clubSelected.fields.get(i);
                        // Every field whose id equals the returned id receives the value.
                        if  (field.id.equals(idField)) {
                            field.valueSelected = valueSelected;
                        }
                    }
                }

                // Redraws so the choice shows; text inputs are rebuilt from valueSelected, which
                // checkFields(false) filled before the list opened.
                repaintFields();
            }
        }
    }

    /**
     * Input views of the current form, tagged with their field id: edit texts for text-like fields
     * and the picker buttons otherwise. Reset to null on each repaint and refilled by createView.
     */
    List<View> mResultViews;

    private void repaintFields() {
        // Old rows are dropped first so that a club change or redraw never leaves stale inputs
        // behind.
        parentFields.removeAllViews();
        mResultViews = null;

        if (clubSelected == null) {
            return;
        }

        if (clubSelected.fields != null) {
            // createView adds each input into this list, so it must exist before the loop runs.
            mResultViews = new ArrayList<>();

            for (int i = 0; i < clubSelected.fields.size(); i++) {
                ClubField field = clubSelected.fields.get(i);
                View view = createView(field);
                // A field whose type matches no branch yields null and is left out of the form.
                if (view != null) {
                    parentFields.addView(view);
                }
            }
        }

        setColor(parentFields);
    }

    /**
     * Builds one row for a field, choosing the layout by comparing the field type, ignoring case,
     * against ClubFieldType names. Text, textarea, number and email get an editable cell tagged
     * with the field id and prefilled from valueSelected. Date, time, select, radio and checkbox
     * get a button row whose label shows the current value. Each input view is added to
     * mResultViews.
     */
    private View createView(final ClubField field) {
        View view = null;
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Without an inflater the method returns null, and repaintFields skips the row.
        if (layoutInflater == null) {
            return view;
        }

        if (field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString())) {
            RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.item_res_text_cell, null);
            setColor(layout);
            EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) layout.findViewById(R.id.editText);
            // The tag is the key getFieldViewById matches when checkFields copies typed values
            // back.
            editText.setTag(field.id);
            TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.textView);
            textView.setText(field.name);

            if (!TextUtils.isEmpty(field.valueSelected)) {
                editText.setText(field.valueSelected);
            }

            view = layout;
            mResultViews.add(editText);
        } else if (field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())) {
            // Same as the text cell but with the multi-line layout.
            RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.item_res_textarea_cell, null);
            setColor(layout);
            EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) layout.findViewById(R.id.editText);
            editText.setTag(field.id);
            TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.textView);
            textView.setText(field.name);

            if (!TextUtils.isEmpty(field.valueSelected)) {
                editText.setText(field.valueSelected);
            }

            view = layout;
            mResultViews.add(editText);
        } else if (field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())) {
            RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.item_res_text_cell, null);
            setColor(layout);
            EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) layout.findViewById(R.id.editText);
            editText.setTag(field.id);
            // The number keyboard also allows a decimal point and a sign.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.textView);
            textView.setText(field.name);

            if (!TextUtils.isEmpty(field.valueSelected)) {
                editText.setText(field.valueSelected);
            }

            view = layout;
            mResultViews.add(editText);
        } else if (field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())) {
            RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.item_res_text_cell, null);
            setColor(layout);
            EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) layout.findViewById(R.id.editText);
            editText.setTag(field.id);
            // Only the email variation flag is set here, with no input class.
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.textView);
            textView.setText(field.name);

            if (!TextUtils.isEmpty(field.valueSelected)) {
                editText.setText(field.valueSelected);
            }

            view = layout;
            mResultViews.add(editText);
        } else if (field.type.equalsIgnoreCase(ClubFieldType.DATE.toString())) {
            RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.item_poll_button, null);
            setColor(layout);
            TextView textView = (TextView) layout.findViewById(R.id.name);
            textView.setText(field.name);
            Button sendButton = (Button) layout.findViewById(R.id.sendButton);
            final TextView text = (TextView) layout.findViewById(R.id.textView);

            if (!TextUtils.isEmpty(field.valueSelected)) {
                // Shows the stored value through the value_selected format string.
                text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
            }

            sendButton.setTag(field.id);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen date goes straight into the field and its label, so no redraw is
                    // needed.
                    showTimePickerDialog(new DateDialogFragmentListener() {
                        @Override
                        public void onDateSelected(int year, int month, int day) {
                            field.valueSelected = getStringDateFormat(year, month, day);
                            text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                        }
                    });
                }
            });
            mResultViews.add(sendButton);
            view = layout;
        } else if (field.type.equalsIgnoreCase(ClubFieldType.TIME.toString())) {
            RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.item_poll_button, null);
            setColor(layout);
            TextView textView = (TextView) layout.findViewById(R.id.name);
            textView.setText(field.name);
            Button sendButton = (Button) layout.findViewById(R.id.sendButton);
            final TextView text = (TextView) layout.findViewById(R.id.textView);

            if (!TextUtils.isEmpty(field.valueSelected)) {
                text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
            }

            sendButton.setTag(field.id);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen time is formatted and stored the same way the date branch stores
                    // its value.
                    showHourPickerDialog(new TimeDialogFragmentListener() {
                        @Override
                        public void onHourSelected(int hour, int minutes) {
                            field.valueSelected = getStringHourFormat(hour, minutes);
                            text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                        }
                    });
                }
            });
            mResultViews.add(sendButton);
            view = layout;
        } else if (field.type.equalsIgnoreCase(ClubFieldType.SELECT.toString())
                || field.type.equalsIgnoreCase(ClubFieldType.RADIO.toString())) {
            RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.item_poll_button, null);
            setColor(layout);
            TextView textView = (TextView) layout.findViewById(R.id.name);
            textView.setText(field.name);
            Button sendButton = (Button) layout.findViewById(R.id.sendButton);
            sendButton.setTag(field.id);

            final TextView text = (TextView) layout.findViewById(R.id.textView);

            if (!TextUtils.isEmpty(field.valueSelected)) {
                text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
            }

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Typed text is saved into its fields before leaving, because the result
                    // arrives in onActivityResult, which rebuilds every row from valueSelected.
                    checkFields(false);
                    // Options are the field's comma-separated values; the field id is sent with
                    // the request and comes back as PARAM_ID_FOR_RESULT.
                    showIntentList(getActivity(), field.values.split(","), field.id, REQUEST_FIELD);
                }
            });
            mResultViews.add(sendButton);
            view = layout;
        } else if (field.type.equalsIgnoreCase(ClubFieldType.CHECKBOX.toString())) {
            RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.item_poll_button, null);
            setColor(layout);
            TextView textView = (TextView) layout.findViewById(R.id.name);
            textView.setText(field.name);
            Button sendButton = (Button) layout.findViewById(R.id.sendButton);
            sendButton.setTag(field.id);
            final TextView textViewSelected = (TextView) layout.findViewById(R.id.textView);

            if (!TextUtils.isEmpty(field.valueSelected)) {
                textViewSelected.setText(String.format(getString(R.string.value_selected), field.valueSelected));
            }

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pre-ticks each option found in the stored comma list, ignoring case: values
                    // "A,B,C" with stored "b" give false, true, false.
                    String[] optionsToChek = field.values.split(",");
                    boolean[] selecteds = new boolean[optionsToChek.length];
                    if (!TextUtils.isEmpty(field.valueSelected)) {
                        String[] optionsCheked = field.valueSelected.split(",");
                        for (int i = 0; i < optionsToChek.length; i++) {
                            selecteds[i] = findOption(optionsToChek[i], optionsCheked);
                        }
                    }

                    showMultiChoiceDialog(optionsToChek, selecteds, field.name,
                            new MultiChoiceDialogFragment.MultiChoiceFragmentListener() {
                                @Override
                                public void onChoicesSelected(ArrayList<String> selectedList) {
                                    // Joins the choices with commas, so choosing A and C stores
                                    // "A,C"; an empty choice list stores an empty string.
                                    if (selectedList != null) {
                                        String values = "";
                                        for (String str : selectedList) {
                                            if (!TextUtils.isEmpty(values)) {
                                                values += ",";
                                            }
                                            values += str;
                                        }
                                        field.valueSelected = values;
                                        textViewSelected.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                                    }
                                }
                            });
                }
            });

            mResultViews.add(sendButton);
            view = layout;
        }

        return view;
    }

    /**
     * Copia el valor de los campos de texto y, si se pide, verifica que los campos obligatorios tengan valor
     */
    private boolean checkFields(boolean checkRequired) {

        if (clubSelected.fields == null) {
            return true;
        }

        if (clubSelected != null) {
            for (ClubField field: clubSelected.fields) {
                if (field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString())
                        || field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())
                        || field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())
                        || field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())) {
                    // The input is looked up by tag among mResultViews, so the form must have been
                    // built from this club's fields.
                    EditViewSFUIDisplayThin view = (EditViewSFUIDisplayThin) getFieldViewById(field.id);
                    view.setError(null);
                    // Values are copied for every text-like field even when checkRequired is
                    // false.
                    field.valueSelected = view.getText().toString();
                }

                // Stops at the first empty required field, in field order, and names it in a
                // toast.
                if (checkRequired) {
                    if (field.isRequired()) {
                        if (TextUtils.isEmpty(field.valueSelected)) {
                            showToastMesagge(getString(R.string.empty_field) + " " + field.name);
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Only edit-text views are matched, so the button rows of picker fields are never returned;
     * the result is null when no form is built or no tag matches.
     */
    public View getFieldViewById(String id) {
        if (mResultViews != null) {

            for (View view : mResultViews) {
                if (view instanceof EditViewSFUIDisplayThin) {
                    if (((EditViewSFUIDisplayThin) view).getTag().equals(id)) {
                        return view;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Exact match ignoring case; a null or empty selection array gives false.
     */
    private boolean findOption(String option, String[] selectedOptions) {
        if (selectedOptions == null || selectedOptions.length == 0) {
            return false;
        }

        for (int i = 0; i < selectedOptions.length; i++) {
            if (selectedOptions[i].equalsIgnoreCase(option)) {
                return true;
            }
        }

        return false;
    }


	/**
	 * UI-thread end of the login path started in onCreate; hides the progress and builds the
	 * member list.
	 */
	@UiThread
	public void setListAdapter() {

        showProgressDialog(false);
        if (member == null) {
            return;
        }

        showProgressDialog(false);

        // The requested exchange opens only once; the flag is cleared so that a later login does
        // not reopen it.
        if (showDetail) {
            showDetail = false;
            goToMyExchanges(idElement);
        }

        // The login result only gates this step; the list is built from the stored member info,
        // and an empty result leaves the list untouched.
        member = mContext.getMemberInfo(null);
        if (member == null) {
            return;
        }

        // The list holds the member first, followed by the family members when family data is
        // present.
        if (member != null) {
            allMembers = new ArrayList<>();
            allMembers.add(member);
            if (member.mFamilyMembers != null) {
                allMembers.addAll(member.mFamilyMembers);
            }
        }

        inflateMembers();
	}

    /**
     * Returns early when the fragment is detached, since the inflater comes from the activity.
     */
    private void inflateMembers() {
        if (getActivity() == null) {
            return;
        }

        parentMembers.removeAllViews();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        for (final ClubMember memberList: allMembers) {
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_exchange_member, null);
            TextView textMemberName = (TextView) layout.findViewById(R.id.title3);
            textMemberName.setText(memberList.memberName);
            TextView textMemberType = (TextView) layout.findViewById(R.id.tag);
            textMemberType.setText(memberList.labelMemberType);
            final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
            // Checkbox state is read from and written to the member object, so setChange reads the
            // selection from allMembers rather than from the views.
            checkBox.setChecked(memberList.isSelected);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    memberList.isSelected = checkBox.isChecked();
                }
            });
            parentMembers.addView(layout);
        }

        setColor(parentMembers);
    }

    private boolean showDetail;
    private String idElement;
    /**
     * Puts the optional idElement from params into the arguments, and a non-empty id also sets
     * showDetail, which setListAdapter uses to open that exchange. A null params map counts as
     * empty and gives showDetail false.
     */
    public static ClubExchangesFragment_ newInstance(final HashMap<String, Object> params) {

        ClubExchangesFragment_ fragment = new ClubExchangesFragment_();
        HashMap<String, Object> list = params != null ? params : new HashMap<String, Object>();
        Bundle args = new Bundle();
        String idElement = (String) list.get("idElement");
        boolean showFriends = !TextUtils.isEmpty(idElement);
        if (!TextUtils.isEmpty(idElement)) {
            args.putString("idElement", idElement);
        }
        args.putBoolean("showDetail", showFriends);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read before the login starts, so showDetail and idElement are set by the
        // time setListAdapter runs.
        if (getArguments() != null) {
            showDetail = getArguments().getBoolean("showDetail");
            if (showDetail) {
                idElement = getArguments().getString("idElement");
            }
        }

        // Starts the login as soon as the fragment is created; the UI-thread method in turn starts
        // the background job.
        getUIMembersUser();
    }

    @UiThread
    public void getUIMembersUser() {
        getMembersUser();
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

    /**
     * Tapping the club input fetches the club list from the server each time.
     */
    @Click
    public void setClub() {
        getClubes();
    }

    public void showErrorSelectClub() {
        showDialogResponse(getString(R.string.select_club_error));
    }

    public void showErrorSelectDate() {
        showDialogResponse(getString(R.string.select_date_error));
    }

    public void showErrorSelectDay() {
        showDialogResponse(getString(R.string.select_day_error));
    }

    public void showErrorSelectUser() {
        showDialogResponse(getString(R.string.select_all_data_error));
    }



    /**
     * Needs a club and a date, then offers day counts from minDay to maxDay in steps of seqDay:
     * min 1, max 7 and seq 2 give 1, 3, 5, 7. Non-numeric values end in the catch, which only
     * logs, and min above max offers nothing.
     */
    @Click
    public void setDays() {
        if (clubSelected == null) {
            showErrorSelectClub();
            return;
        }

        if (TextUtils.isEmpty(dateSelected)) {
            showErrorSelectDate();
            return;
        }


        try {
            int min = Integer.parseInt(clubSelected.minDay);
            int max = Integer.parseInt(clubSelected.maxDay);
            int seq = Integer.parseInt(clubSelected.seqDay);

            if (min > max) {
                return;
            }

            ArrayList<String> dias = new ArrayList<String>();
            for (int i = min; i<=max; i+=seq) {
                dias.add(i+"");
            }

            // Positions in this array match the picker's returned index.
            valuesDays = new String[dias.size()];
            valuesDays = dias.toArray(valuesDays);
            showIntentList(getActivity(), valuesDays, null, REQUEST_SELECT_DAYS);

        } catch (Exception ex) {
            Log.d("tt", ex.getMessage());
        }

    }

    /**
     * Needs only a club; picking a new date leaves any earlier day count as it was.
     */
    @Click
    public void setDate() {
        if (clubSelected == null) {
            showErrorSelectClub();
            return;
        }

        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                dateSelected = getStringDateFormat(year, month, day);
                setDate.setText(dateSelected);
            }
        });
    }

    /**
     * Validates in order club, date, days, at least one selected member and then required custom
     * fields, stopping at the first failure with its message.
     */
    @Click
    public void setChange() {
        if (clubSelected == null) {
            showErrorSelectClub();
            return;
        }

        if (TextUtils.isEmpty(dateSelected)) {
            showErrorSelectDate();
            return;
        }

        if (TextUtils.isEmpty(daysSelected)) {
            showErrorSelectDay();
            return;
        }

        ArrayList<ClubMember> usersSelected = new ArrayList<>();
        for (int i = 0; allMembers != null && i < allMembers.size(); i++) {
            ClubMember member = allMembers.get(i);
            if (member.isSelected) {
                usersSelected.add(member);
            }
        }

        if (usersSelected.size() == 0) {
            showErrorSelectUser();
            return;
        }

        // Also copies the typed text into the fields, so the clubSelected sent next carries the
        // current answers.
        boolean checkFields = checkFields(true);
        if (!checkFields) {
            return;
        }

        Intent intent = new Intent(getActivity(), ClubExchangesConfirmActivity_.class);
        intent.putExtra("PARAM_CLUB_SELECTED", clubSelected);
        intent.putExtra("PARAM_DATE_SELECTED", dateSelected);
        intent.putExtra("PARAM_DAY_SELECTED", daysSelected);
        intent.putExtra("PARAM_MEMBERS_SELECTED", usersSelected);
        // The OK result of this screen is handled in onActivityResult by leaving this screen.
        startActivityForResult(intent, REQUEST_CONFIRM_EXCHANGE);
    }

    @Click
    public void showMyExchanges() {
        goToMyExchanges("");
    }

    /**
     * An empty id opens the member's exchanges without a specific element.
     */
    private void goToMyExchanges(String id) {
        Intent intent = new Intent(getActivity(), ClubExchangesMemberActivity_.class);
        intent.putExtra("PARAM_ID_DETAIL", id);
        startActivity(intent);
    }
}
