/*
 * Hosts ClubMailFragment with no tag in the submodule layout, under the club header.
 */
package clubs.zerotwo.com.miclubapp.activities.mail;

import android.os.Bundle;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubMailFragment;

/**
 * The mail desk's deliveries: all the mail the desk holds, by type (ClubMailFragment with no tag);
 * mail waiting for delivery opens the delivery form.
 */
public class ClubMailNumberActivity extends ClubesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_submodule);
        setupClubInfo(true, null);
        // Guarded so that a recreated activity keeps the restored fragment instead of adding a
        // duplicate.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.container, ClubMailFragment.newInstance()).commit();
    }
}
