/*
 * Screen logic for sending guest and contractor access requests and for drawing a form of custom
 * fields. Request data comes from an access context held by the application, which init copies
 * into mAccessContext. Each send method runs on a background thread, builds a multi-value form
 * from that context and the signed-in member, and posts it through the injected service client.
 * The custom form is drawn from the fields list into parentFieldsLayout. Each field's
 * valueSelected carries the user's answer across redraws, picker results and validation.
 * parentFieldsLayout and fields must be assigned before repaintFields runs, because the layout is
 * used without a null check.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessContext;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessGuest;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessParameters;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubFieldType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * AndroidAnnotations builds a generated subclass of this activity, which wires the injected
 * resources and bean and runs the annotated methods on their threads.
 */
@EActivity
public class ClubAccessActivity extends ClubesActivity {

    /**
     * Request code that ties the list screen opened for select and radio fields to the matching
     * branch in onActivityResult.
     */
    private static int REQUEST_FIELD = 901;

    /**
     * AndroidAnnotations injects these string resources, and they become the action parameter that
     * tells the server which operation to run.
     */
    @StringRes(R.string.action_set_contractor_accesss)
    public String serverActionContractorAccess;
    @StringRes(R.string.action_cancel_contractor_accesss)
    public String serverActionCancelContractorAccess;

    @StringRes(R.string.action_set_guest_accesss)
    public String serverActionSetGuestsAccess;
    @StringRes(R.string.action_update_guest_accesss)
    public String serverActionUpdateGuestsAccess;
    @StringRes(R.string.action_cancel_guest_accesss)
    public String serverActionCancelGuestsAccess;

    @StringRes(R.string.server_key)
    public String serverKey;

    /**
     * Client injected by AndroidAnnotations; every send method posts its form through
     * sendPostAction on it.
     */
    @Bean
    public ClubServiceClient service;

    /**
     * Shared request state: entry and exit dates, guest list, member id, custom field values and
     * the social-security flag. After a confirmed send it is emptied with cleanAccessGuest.
     */
    public ClubAccessContext mAccessContext;

    /**
     * Custom form definitions. Each element's valueSelected holds the current answer, so views can
     * be rebuilt from these objects without losing input.
     */
    public List<ClubField> fields;

    LinearLayout parentFieldsLayout;
    /**
     * Input views in the order createView made them. getFieldViewById searches them by tag, and
     * only edit texts can match.
     */
    List<View> mResultViews;

    public ClubAccessParameters mAccessParameters;

    /********************************************************************************
     **************************** ACTIVITY ****************************************
     ********************************************************************************/

    @AfterViews
    protected void init() {
        // Without an application, mAccessContext stays null and every send method skips its
        // request and only toggles the progress dialog.
        if (application != null) {
            mAccessContext = application.getAccessContext();
        }
    }


    /**
     * The id lets BackgroundExecutor.cancelAll find this task by name.
     */
    @Background(id = "setContractorGuest")
    public void setContractorGuest() {
        showProgressDialog(true);

        try {

            // The request is built only when guests, both dates and the target member id are all
            // present. Otherwise nothing is posted and no message appears.
            if (mAccessContext != null && mAccessContext.getAccessGuest() != null && !TextUtils.isEmpty(mAccessContext.sEntryDate) && !TextUtils.isEmpty(mAccessContext.sExitDate) && !TextUtils.isEmpty(mAccessContext.idMember)) {
                MultiValueMap<String, String> params = new LinkedMultiValueMap<>();

                // The signed-in member is looked up twice. The web-user id is sent only when that
                // lookup returns a member.
                if (mContext.getMemberInfo(null) != null) {
                    params.add("IDUsuarioWeb", mContext.getMemberInfo(null).idMember);
                }

                // Only the first guest is sent, so the list must hold at least one element; get(0)
                // on an empty list throws an exception that none of the handlers below catch.
                ClubAccessGuest guest = mAccessContext.getAccessGuest().get(0);

                if (guest != null) {

                    params.add("IDSocio", mAccessContext.idMember);
                    params.add("action", serverActionContractorAccess);
                    params.add("FechaIngreso", mAccessContext.sEntryDate);
                    params.add("FechaSalida", mAccessContext.sExitDate);
                    params.add("TipoAutorizacion", guest.guestType);
                    // The numeric document type is turned into a string by concatenating it with
                    // an empty string, since the form takes only strings.
                    params.add("TipoDocumento", guest.iTypeDocument + "");
                    params.add("NumeroDocumento", guest.documentNum);
                    params.add("Nombre", guest.name);
                    params.add("Apellido", guest.lastName);
                    params.add("Email", guest.email);
                    params.add("Placa", guest.car);
                    params.add("ValoresFormulario",mAccessContext.customFieldsParamValue);


                    // The call blocks on this background thread. Its three checked failures map to
                    // the user messages in the catch blocks.
                    ClubServerResponse serverResponse = service.sendPostAction(this, params);

                    if (serverResponse != null) {
                        String message = serverResponse.message;
                        // A confirmation appears only when the server returns a non-empty message.
                        // The shared guest data is cleared and the screen closes only when the
                        // user taps OK, so an empty message leaves both untouched.
                        if(!TextUtils.isEmpty(message)){
                            showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                                @Override
                                public void doButtonPositive() {
                                    if (mAccessContext != null) {
                                        mAccessContext.cleanAccessGuest();
                                    }
                                    finish();
                                }

                                @Override
                                public void doButtonNegative() {

                                }
                            });
                        }

                    }


                }

            }


        } catch (IOException e) {
            // Connection and timeout failures both show the same generic connection string. A
            // server data error shows the server's own text instead.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());

        } catch (ClubServiceClient.TimeOutException e){
            showDialogResponse(getString(R.string.conection_error));
        }

        // This is reached after any of the caught failures, so the progress dialog is hidden in
        // those cases too. Any other exception skips this line.
        showProgressDialog(false);
    }

    /**
     * finishActivity decides whether the screen closes after the user confirms the server message.
     * Passing false keeps it open once the guest data has been cleared.
     */
    @Background(id = "setAccessGuest")
    public void setAccessGuest(final boolean finishActivity) {

        showProgressDialog(true);
        try {

            // Unlike the contractor request, a member id in the context is not required here,
            // because a non-employee sends their own id.
            if (mAccessContext != null && mAccessContext.getAccessGuest() != null && !TextUtils.isEmpty(mAccessContext.sEntryDate) && !TextUtils.isEmpty(mAccessContext.sExitDate)) {
                MultiValueMap<String, String> params = new LinkedMultiValueMap<>();

                // If the signed-in user type equals "Empleado" (case ignored), the user acts for
                // another member: their own id goes in as the web user and the context's member id
                // as the partner. Any other type sends the user's own id as the partner.
                // getUserType and getMemberInfo are used without null checks here.
                if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                    params.add("IDUsuarioWeb", mContext.getMemberInfo(null).idMember);
                    params.add("IDSocio", mAccessContext.idMember);
                }else{
                    params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                }

                params.add("action", serverActionSetGuestsAccess);
                params.add("FechaIngreso", mAccessContext.sEntryDate);
                params.add("FechaSalida", mAccessContext.sExitDate);
                // The whole guest list is sent as one value built by the list's toString, so the
                // server format depends on how ClubAccessGuest renders itself.
                params.add("DatosInvitado", mAccessContext.getAccessGuest().toString());
                params.add("ValoresFormulario",mAccessContext.customFieldsParamValue);

                // The social-security value is added only when the member context allows that
                // check, so otherwise the server never gets the key.
                if (mContext.isAllowSecuritySocialCheck()) {
                    params.add("SeguridadSocial", mAccessContext.checkSecuritySocial);
                }

                ClubServerResponse serverResponse = service.sendPostAction(this, params);

                if (serverResponse != null) {
                    String message = serverResponse.message;
                    if(!TextUtils.isEmpty(message)){
                        showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                if (mAccessContext != null) {
                                    mAccessContext.cleanAccessGuest();
                                }
                                if (finishActivity) {
                                    finish();
                                }
                            }

                            @Override
                            public void doButtonNegative() {

                            }
                        });
                    }

                }


            }

        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());

        }catch (ClubServiceClient.TimeOutException e){
            showDialogResponse(getString(R.string.conection_error));
        }
        showProgressDialog(false);
    }


    /**
     * Same form as setAccessGuest, plus the invitation id of the existing record to change. Here
     * the confirmation always closes the screen.
     */
    @Background(id = "setUpdateAccess")
    public void setUpdateAccess(String idInvitation) {
        showProgressDialog(true);
        try {

            if (mAccessContext != null && mAccessContext.getAccessGuest() != null && !TextUtils.isEmpty(mAccessContext.sEntryDate) && !TextUtils.isEmpty(mAccessContext.sExitDate)) {

                MultiValueMap<String, String> params = new LinkedMultiValueMap<>();

                // Unlike setAccessGuest, there is no employee branch: the partner id is always the
                // signed-in member, and it is left out when no member is found.
                if (mContext.getMemberInfo(null) != null) {
                    params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                }

                params.add("action", serverActionUpdateGuestsAccess);


                params.add("IDInvitacion", idInvitation);

                params.add("FechaIngreso", mAccessContext.sEntryDate);
                params.add("FechaSalida", mAccessContext.sExitDate);
                params.add("DatosInvitado", mAccessContext.getAccessGuest().toString());
                params.add("ValoresFormulario", mAccessContext.customFieldsParamValue);

                if (mContext.isAllowSecuritySocialCheck()) {
                    params.add("SeguridadSocial", mAccessContext.checkSecuritySocial);
                }

                ClubServerResponse serverResponse = service.sendPostAction(this, params);

                if (serverResponse != null) {
                    String message = serverResponse.message;
                    if(!TextUtils.isEmpty(message)){
                        showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                if (mAccessContext != null) {
                                    mAccessContext.cleanAccessGuest();
                                }
                                finish();

                            }

                            @Override
                            public void doButtonNegative() {

                            }
                        });
                    }


                }


            }

        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }catch (ClubServiceClient.TimeOutException e){
            showDialogResponse(getString(R.string.conection_error));
        }
        showProgressDialog(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true to cancelAll also interrupts a task that is already running, not only ones
        // still waiting in the queue.
        BackgroundExecutor.cancelAll("setUpdateAccess", true);
        BackgroundExecutor.cancelAll("setAccessGuest", true);
    }

    @Override
    protected void onStop() {
        // The same cancellation runs on stop, so leaving the screen ends the pending requests
        // before any confirmation dialog can appear.
        super.onStop();
        BackgroundExecutor.cancelAll("setUpdateAccess", true);
        BackgroundExecutor.cancelAll("setAccessGuest", true);
    }

    /********************************************************************************
     **************************** HELPERS ****************************************
     ********************************************************************************/

    @UiThread
    public void repaintFields(boolean isRepaintContext) {
        // Every field view is rebuilt, so values survive only through each field's valueSelected
        // and never through the old views.
        parentFieldsLayout.removeAllViews();

        if(fields != null) {
            // A fresh list is built here because createView appends to mResultViews. If fields is
            // null, the list keeps its previous contents.
            mResultViews = new ArrayList<>();

            for (int x = 0; x < fields.size(); x++) {
                // True starts a blank form by clearing every stored answer. False redraws the
                // current answers, as onActivityResult does after a selection.
                if (isRepaintContext) {
                    ClubField field = fields.get(x);
                    field.valueSelected = "";
                }

                View view = createView(fields.get(x));
                // Views for unknown field types come back null and are skipped, so those fields
                // get no input on screen.
                if (view != null) {
                    parentFieldsLayout.addView(view);
                }
            }
        }

    }

    /**
     * Chooses a layout by matching field.type, case ignored, against the ClubFieldType names. Each
     * branch adds its input view to mResultViews, which must already exist, as repaintFields
     * ensures. It returns null when the inflater is missing or the type matches no branch.
     */
    protected View createView(final ClubField field) {

        LayoutInflater inflater = getLayoutInflater();

        if (inflater != null) {

            if (field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString())) {
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_res_text_cell, null);

                setColor(layout);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) layout.findViewById(R.id.editText);
                editText.setHint(field.name);
                // The field id is used as the tag so that checkCustomFields can later find this
                // edit text through getFieldViewById.
                editText.setTag(field.id);
                TextViewSFUIDisplayThin texView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.textView);
                texView.setText(field.name);

                // An empty valueSelected leaves the edit text blank, so the hint shows the field
                // name.
                if (!TextUtils.isEmpty(field.valueSelected)) {
                    editText.setText(field.valueSelected);
                }

                mResultViews.add(editText);
                return layout;
            }

            if (field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())) {
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_res_textarea_cell, null);

                setColor(layout);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) layout.findViewById(R.id.editText);
                editText.setHint(field.name);
                editText.setTag(field.id);

                TextViewSFUIDisplayThin texView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.textView);
                texView.setText(field.name);
                if (!TextUtils.isEmpty(field.valueSelected)) {
                    editText.setText(field.valueSelected);
                }

                mResultViews.add(editText);
                return layout;
            }

            if (field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())) {
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_res_text_cell, null);
                setColor(layout);

                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) layout.findViewById(R.id.editText);
                editText.setHint(field.name);
                editText.setTag(field.id);
                // The number input accepts decimals and a leading sign, for example -12.5.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

                TextViewSFUIDisplayThin texView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.textView);
                texView.setText(field.name);
                if (!TextUtils.isEmpty(field.valueSelected)) {
                    editText.setText(field.valueSelected);
                }

                mResultViews.add(editText);
                return layout;
            }

            if (field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())) {
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_res_text_cell, null);
                setColor(layout);

                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) layout.findViewById(R.id.editText);
                editText.setHint(field.name);
                editText.setTag(field.id);
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                TextViewSFUIDisplayThin texView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.textView);
                texView.setText(field.name);

                if (!TextUtils.isEmpty(field.valueSelected)) {
                    editText.setText(field.valueSelected);
                }

                mResultViews.add(editText);
                return layout;
            }

            if (field.type.equalsIgnoreCase(ClubFieldType.DATE.toString())) {
                // Date, time, select, radio and checkbox fields all use a button layout. The
                // chosen value is shown in the text view beside it, and no edit text is created.
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_res_button, null);
                setColor(layout);

                Button button = (Button) layout.findViewById(R.id.sendButton);
                final TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.textView);
                if (!TextUtils.isEmpty(field.valueSelected)) {
                    textView.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                }
                button.setTag(field.id);
                button.setText(field.name);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener receives a year, month and day. getStringDateFormat formats
                        // them into valueSelected, and the label is updated at once without a full
                        // redraw.
                        showTimePickerDialog(new DateDialogFragmentListener() {
                            @Override
                            public void onDateSelected(int year, int month, int day) {
                                field.valueSelected = getStringDateFormat(year, month, day);
                                textView.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                            }
                        });
                    }
                });

                mResultViews.add(button);
                return layout;
            }
            if (field.type.equalsIgnoreCase(ClubFieldType.TIME.toString())) {
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_res_button, null);
                setColor(layout);

                Button button = (Button) layout.findViewById(R.id.sendButton);
                final TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.textView);

                if (!TextUtils.isEmpty(field.valueSelected)) {
                    textView.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                }
                button.setTag(field.id);
                button.setText(field.name);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showHourPickerDialog(new TimeDialogFragmentListener() {
                            @Override
                            public void onHourSelected(int hour, int minute) {
                                // The hour and minute are formatted by getStringHourFormat. The
                                // result is stored on the field, which final captures for this
                                // listener.
                                field.valueSelected = getStringHourFormat(hour, minute);
                                textView.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                            }
                        });
                    }
                });

                mResultViews.add(button);
                return layout;
            }

            if (field.type.equalsIgnoreCase(ClubFieldType.SELECT.toString()) || field.type.equalsIgnoreCase(ClubFieldType.RADIO.toString())) {
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_res_button, null);
                setColor(layout);

                Button button = (Button) layout.findViewById(R.id.sendButton);
                button.setTag(field.id);
                button.setText(field.name);

                final TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.textView);
                if (!TextUtils.isEmpty(field.valueSelected)) {
                    textView.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Typed text is copied into the fields before leaving for the list screen.
                        // The result then triggers repaintFields(false), which rebuilds the views
                        // only from valueSelected, so text not saved here would be lost. Passing
                        // false skips the required-field check.
                        checkCustomFields(false);
                        // The options are field.values split on commas with no trimming. The field
                        // id goes along so that onActivityResult can tell which field the
                        // selection belongs to.
                        showIntentList(ClubAccessActivity.this, field.values.split(","), field.id, REQUEST_FIELD);
                    }
                });

                mResultViews.add(button);

                return layout;
            }
            if (field.type.equalsIgnoreCase(ClubFieldType.CHECKBOX.toString())) {
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_res_button, null);
                setColor(layout);

                Button button = (Button) layout.findViewById(R.id.sendButton);
                button.setTag(field.id);
                button.setText(field.name);
                final TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.textView);
                if (!TextUtils.isEmpty(field.valueSelected)) {
                    textView.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The option list is split again on every click, so changes to
                        // field.values show up the next time the dialog opens.
                        final String[] items = field.values.split(",");


                        boolean[] itemsChecked = new boolean[items.length];

                        // Options are pre-checked when they appear in the current answer, ignoring
                        // case. For example, values "A,B,C" with valueSelected "b,C" give checked
                        // flags false, true, true.
                        if (!TextUtils.isEmpty(field.valueSelected)) {
                            String[] optionsSelected = field.valueSelected.split(",");
                            for (int x = 0; x < items.length; x++) {
                                itemsChecked[x] = findOption(items[x], optionsSelected);
                            }

                        }

                        showMultiChoiceDialog(items, itemsChecked, field.name, new MultiChoiceDialogFragment.MultiChoiceFragmentListener() {
                            @Override
                            public void onChoicesSelected(ArrayList<String> selectedChoices) {
                                if (selectedChoices != null) {
                                    // The chosen options are joined with commas and no spaces, so
                                    // ["A","C"] becomes "A,C". An empty selection stores "", and a
                                    // null selection keeps the old answer.
                                    String values = "";
                                    for (String choice : selectedChoices) {
                                        if (!TextUtils.isEmpty(values)) {
                                            values += ",";
                                        }
                                        values += choice;
                                    }

                                    field.valueSelected = values;
                                    textView.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                                }
                            }
                        });

                    }
                });

                mResultViews.add(button);

                return layout;
            }

        }


        return null;
    }


    /**
     * Runs through the fields in order. For each text-like field it clears the error and copies
     * the edit text into valueSelected. With required true, it stops at the first required field
     * whose answer is empty, shows a toast with that field's name and returns false. Picker-based
     * fields are only validated, since their values are already stored. A null fields list counts
     * as valid.
     */
    protected boolean checkCustomFields(boolean required) {


        if (fields == null) {
            return true;
        }

        for (ClubField field :
                this.fields) {

            if (field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString()) || field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())) {

                // Each text-like field must have a matching edit text from the latest repaint. A
                // missing view returns null, and setError would then throw.
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) getFieldViewById(field.id);
                editText.setError(null);
                field.valueSelected = editText.getText().toString();
            }

            // A field is checked only after its own text has been copied, so a value typed into a
            // required field counts even if it was never saved before.
            if (required) {
                if (field.isRequired()) {
                    if (TextUtils.isEmpty(field.valueSelected)) {
                        showToastMesagge(getString(R.string.empty_field) + " " + field.name);
                        return false;

                    }
                }
            }

        }


        return true;
    }

    /**
     * Returns the first edit text whose tag equals the given field id. Buttons share the same tags
     * but are skipped, so this returns null for picker fields or when no views exist.
     */
    public View getFieldViewById(String tag) {
        if (mResultViews != null) {
            for (View view :
                    mResultViews) {
                if (view instanceof EditViewSFUIDisplayThin) {

                    EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) view;

                    if (editText.getTag().equals(tag)) {
                        return view;
                    }
                }
            }
        }


        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_FIELD is handled. Cancelling the list screen leaves
        // the field's previous answer in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FIELD) {
                String idPArameter = data.getStringExtra("PARAM_ID_FOR_RESULT");
                String valuesParamResult = data.getStringExtra("VALUES_PARAM");
                // With no field id in the result, the method returns before redrawing, and no
                // field changes.
                if (TextUtils.isEmpty(idPArameter)) return;
                for (int x = 0; x < fields.size(); x++) {
                    ClubField field = fields.get(x);
                    // Every field with the matching id gets the value, so duplicate ids are all
                    // updated together.
                    if (field.id.equals(idPArameter)) {
                        field.valueSelected = valuesParamResult;
                    }

                }
                // False keeps all stored answers, including text saved by checkCustomFields before
                // the list screen opened, and shows the new selection.
                repaintFields(false);
            }

        }
    }

    /**
     * Returns true when option equals any selected entry, ignoring case. Entries are not trimmed,
     * so a stored " B" does not match "B". A null or empty array returns false.
     */
    private boolean findOption(String option, String[] optionsSelected) {
        if (optionsSelected == null) return false;
        if (optionsSelected.length == 0) return false;

        for (int x = 0; x < optionsSelected.length; x++) {
            String optionSelected = optionsSelected[x];
            if (optionSelected.equalsIgnoreCase(option)) {
                return true;
            }

        }

        return false;
    }
}
