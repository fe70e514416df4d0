/*
 * Reads the two flags from the intent on first creation only and passes them, after true, to
 * ClubChangePasswordFragment, which does the rest.
 */
package clubs.zerotwo.com.miclubapp.activities.changePassword;

import android.os.Bundle;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubChangePasswordFragment;

/**
 * The forced password change. The splash and the login open it when the server asks the member to
 * change the password (PARAM_CHANGE_FIRST_PWD) or the second password (PARAM_CHANGE_SECOND_PWD),
 * the home screen when the club asks for the second password. It hosts ClubChangePasswordFragment,
 * which sends the change and then goes on to the main screen.
 */
public class ChangePasswordActivity extends ClubesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle(R.string.change_password_title);
        setupClubInfo(false, null);

        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            // Missing extras read as false, so an intent without a flag still opens the fragment
            // and passes false for that password.
            boolean changeFirst = getIntent().getBooleanExtra("PARAM_CHANGE_FIRST_PWD", false);
            boolean changeSecond = getIntent().getBooleanExtra("PARAM_CHANGE_SECOND_PWD", false);
            // The member has just signed in, so the current password is the stored one: the
            // fragment fills it in and records the change as done, so the splash and the login
            // stop sending the member here.
            getFragmentManager().beginTransaction()
                    .replace(R.id.changePasswordContainer, ClubChangePasswordFragment.newInstance(true, changeFirst, changeSecond))
                    .commit();
        }
    }
}
