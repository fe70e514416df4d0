/*
 * Lets a member change the main password, a second password or both, and may also ask for an
 * email, then sends the change to the club server. newInstance stores three flags in the
 * arguments, onCreate copies them into fields, and init hides the sections that are turned off and
 * can prefill the current password. changePassword runs only the validators for the visible
 * sections. Each validator saves the field text into the s* fields, and requestChangePassword
 * later builds the POST form from those saved values on a background thread. On success it logs in
 * again with the new main password or records the second-password change, then a one-button dialog
 * returns to ClubMainNavigationActivity.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_club_change_password)
public class ClubChangePasswordFragment extends ClubBaseFragment {

    /**
     * Each view field is bound by its name to the same id in fragment_club_change_password.
     */
    @ViewById
    EditText confirmPassword, newPassword, currentPassword, eSecondPassword, eConfirmSecondPwd;
    @ViewById
    ImageView logoClub;
    @ViewById
    LinearLayout firstPassword, secondPassword, emailPassword;
    @ViewById
    View mServiceProgressView;
    @ViewById
    EditText eEmail;
    @Bean
    ClubServiceClient service;
    @ViewById
    RelativeLayout parentLayout;

    /**
     * These are the argument keys written by newInstance and read back in onCreate.
     */
    private static final String SHOW_OLD_PASSWORD = "SHOW_OLD_PASSWORD";
    private static final String SHOW_FIRST_PASSWORD = "SHOW_FIRST_PASSWORD";
    private static final String SHOW_SECOND_PASSWORD = "SHOW_SECOND_PASSWORD";
    private boolean bShowOldPwd;
    boolean bShowFirstPassword;
    boolean bShowSecondPassword;

    ClubMember mMember;

    /**
     * The validators fill these before requestChangePassword reads them, so a request is valid
     * only after the matching validator has returned true.
     */
    String sCurrentPwd, sEmail;
    String sNewPwd, sConfirmNewPwd;
    String sSndPwd, sSndConfirmPwd;
    boolean bShowEmail;

    public ClubChangePasswordFragment() {
        // Required empty public constructor
    }

    @AfterViews
    protected void init() {
        super.init();
        // The base fragment gets the layout, progress view and logo before setupClubInfo uses
        // them.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        parentClubLogo = logoClub;
        setupClubInfo();

        // The current password is prefilled from storage only in old-password mode and only when
        // member info is found.
        if (bShowOldPwd) {
            mMember = mContext.getMemberInfo(null);
            if (mMember != null)
                currentPassword.setText(mContext.getPwdUser(getActivity()));
        }
        // The email flag is read again here, so the email section shows whatever
        // isEmailRequiredChangePassword returns at the time the views are ready.
        bShowEmail = mContext.isEmailRequiredChangePassword();
        firstPassword.setVisibility(bShowFirstPassword ? View.VISIBLE : View.GONE);
        secondPassword.setVisibility(bShowSecondPassword ? View.VISIBLE : View.GONE);
        emailPassword.setVisibility(bShowEmail ? View.VISIBLE : View.GONE);
    }


    @Click
    public void changePassword() {
        // The email is checked first, and if neither password flag is set nothing is sent. For
        // example, with first=true and second=false, only validateFields runs before the request.
        if (mContext != null && validateEmail()) {
            if (bShowFirstPassword && bShowSecondPassword) {
                // Because && stops early, the second-password fields are not checked or saved when
                // the first section fails.
                if (validateFields() && valideSecondFileds())
                    requestChangePassword();
            } else if (bShowFirstPassword) {
                if (validateFields())
                    requestChangePassword();
            } else if (bShowSecondPassword) {
                if (valideSecondFileds())
                    requestChangePassword();
            }
        }
    }

    /**
     * Fields are checked in screen order, and the first empty one gets an error and focus and
     * stops the check, so only one field is flagged at a time.
     */
    private boolean validateFields() {

        sCurrentPwd = currentPassword.getText().toString();
        if (TextUtils.isEmpty(sCurrentPwd)) {
            currentPassword.setError(getString(R.string.invalid_field));
            currentPassword.requestFocus();
            return false;
        }

        sNewPwd = newPassword.getText().toString();
        if (TextUtils.isEmpty(sNewPwd)) {
            newPassword.setError(getString(R.string.invalid_field));
            newPassword.requestFocus();
            return false;
        }

        sConfirmNewPwd = confirmPassword.getText().toString();
        if (TextUtils.isEmpty(sConfirmNewPwd)) {
            confirmPassword.setError(getString(R.string.invalid_field));
            confirmPassword.requestFocus();
            return false;
        }


        // The entered current password must equal the stored value from getPwdUser; a mismatch
        // shows a dialog rather than a field error.
        if (!sCurrentPwd.equals(mContext.getPwdUser(getActivity()))) {
            showDialogResponse(getString(R.string.fragment_change_password_error_dialog2));
            return false;
        }


        // equals is case-sensitive, so "Abc1" and "abc1" count as a mismatch.
        if (!sNewPwd.equals(sConfirmNewPwd)) {
            showDialogResponse(getString(R.string.fragment_change_password_error_dialog));
            return false;
        }

        return true;
    }

    /**
     * The second-password section follows the same order and error handling, but it has no
     * current-password check.
     */
    private boolean valideSecondFileds() {
        sSndPwd = eSecondPassword.getText().toString();
        if (TextUtils.isEmpty(sSndPwd)) {
            eSecondPassword.setError(getString(R.string.invalid_field));
            eSecondPassword.requestFocus();
            return false;
        }

        sSndConfirmPwd = eConfirmSecondPwd.getText().toString();
        if (TextUtils.isEmpty(sSndConfirmPwd)) {
            eConfirmSecondPwd.setError(getString(R.string.invalid_field));
            eConfirmSecondPwd.requestFocus();
            return false;
        }

        if (!sSndPwd.equals(sSndConfirmPwd)) {
            showDialogResponse(getString(R.string.fragment_change_password_error_second));
            return false;
        }
        return true;
    }

    /**
     * Any earlier error is cleared first. When the email is not required this returns true, so
     * changePassword can always check it first.
     */
    private boolean validateEmail() {
        if (bShowEmail) {
            eEmail.setError(null);
            sEmail = eEmail.getText().toString();
            if (TextUtils.isEmpty(sEmail)) {
                eEmail.setError(getString(R.string.invalid_field));
                eEmail.requestFocus();
                return false;
            }
            return true;
        } else
            return true;
    }

    @Background(id = "requestChangePassword")
    public void requestChangePassword() {
        showProgressDialog(true);
        // When the main password is being changed, the action is the employee variant if the user
        // type equals "Empleado" in any case. The action stays empty only when no flag is set, and
        // changePassword never sends a request in that case.
        String action = "";
        if (bShowFirstPassword && bShowSecondPassword) {
            action = mContext.getUserType().equalsIgnoreCase("Empleado") ? getString(R.string.action_change_employee_password) : getString(R.string.action_change_password);
        } else if (bShowFirstPassword) {
            action = mContext.getUserType().equalsIgnoreCase("Empleado") ? getString(R.string.action_change_employee_password) : getString(R.string.action_change_password);
        } else if (bShowSecondPassword) {
            action = getString(R.string.action_change_second_password);
        }

        MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
        map.add("action", action);
        // This assumes getMemberInfo(null) returns a member, because its idMember is read without
        // a null check.
        map.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);
        // With both flags, Clave holds the new main password and SegundaClave holds the second
        // one. With only the second flag, Clave holds the second password.
        if (bShowFirstPassword && bShowSecondPassword) {
            map.add("Clave", sNewPwd);
            map.add("SegundaClave", sSndPwd);
        } else if (bShowSecondPassword) {
            map.add("Clave", sSndPwd);
        } else if (bShowFirstPassword) {
            map.add("Clave", sNewPwd);
        }
        if (bShowEmail)
            map.add("Correo", sEmail);
        try {
            // Each failure from sendPostAction becomes a dialog: I/O and timeout errors give a
            // connection message, and a server data error shows the exception's own message.
            ClubServerResponse response = service.sendPostAction(getActivity(), map);
            if (response != null) {
                String message = response.message;
                // When the main password was changed, that branch wins and also records the
                // old-password and second-password changes as the flags require.
                if (response.status) {
                    if (bShowFirstPassword) {
                        // Logging in again with the stored email and the new password keeps the
                        // saved credentials the same as the server's.
                        mContext.loginUser(getActivity(), mContext.getEmailUser(getActivity()), sNewPwd, mContext.getCurrentIdClub());
                        if (bShowOldPwd)
                            mContext.setChangedPassword(true);
                        if (bShowSecondPassword)
                            mContext.setChangedSecondPassword(true);

                        showMessageOneButton(message, R.string.dialog_ok,
                                new AlertMessageDialogFragmentListener() {
                                    @Override
                                    public void doButtonPositive() {
                                        goMainActivity();
                                    }

                                    @Override
                                    public void doButtonNegative() {

                                    }
                                });
                    } else if (bShowSecondPassword) {
                        mContext.setChangedSecondPassword(true);
                        showMessageOneButton(message, R.string.dialog_ok,
                                new AlertMessageDialogFragmentListener() {
                                    @Override
                                    public void doButtonPositive() {
                                        goMainActivity();
                                    }

                                    @Override
                                    public void doButtonNegative() {

                                    }
                                });
                    }
                } else {
                    // A response with a false status shows the server's message after the
                    // server_error prefix.
                    showDialogResponse(getString(R.string.server_error) + message);
                }
            } else {
                showDialogResponse(getString(R.string.server_error_response));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // The progress view is hidden after the handled outcomes, but another exception thrown in
        // the try block would skip this line.
        showProgressDialog(false);
    }

    /**
     * CLEAR_TOP with NEW_TASK brings up the main navigation screen, and the current activity is
     * then finished so back does not return here.
     */
    private void goMainActivity() {
        Intent mainActivity = new Intent(getActivity(), ClubMainNavigationActivity.class);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
        getActivity().finish();
    }

    /**
     * Creates the fragment with the given password sections to show.
     */
    public static ClubChangePasswordFragment_ newInstance(boolean param1, boolean param2, boolean param3) {
        // The wrapping subclass is created so that view binding and background threading apply.
        // param1, param2 and param3 become the old, first and second password flags.
        ClubChangePasswordFragment_ fragment = new ClubChangePasswordFragment_();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_OLD_PASSWORD, param1);
        args.putBoolean(SHOW_FIRST_PASSWORD, param2);
        args.putBoolean(SHOW_SECOND_PASSWORD, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three flags stay false, so no password section shows and
        // changePassword sends nothing.
        if (getArguments() != null) {
            bShowOldPwd = getArguments().getBoolean(SHOW_OLD_PASSWORD);
            bShowFirstPassword = getArguments().getBoolean(SHOW_FIRST_PASSWORD);
            bShowSecondPassword = getArguments().getBoolean(SHOW_SECOND_PASSWORD);
        }
        bShowEmail = mContext.isEmailRequiredChangePassword();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
