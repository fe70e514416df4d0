/*
 * Hosts ClubMailFragment for one searched tag in the submodule layout, under the club header.
 */
package clubs.zerotwo.com.miclubapp.activities.mail;

import android.os.Bundle;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubMailFragment;

/**
 * The mail desk's search result: the mail of the house or member the staff searched for (PARAM_TAG),
 * shown by ClubMailFragment; mail waiting for delivery opens the delivery form.
 */
public class ClubMailListActivity extends ClubesActivity {

    public static final String PARAM_TAG = "PARAM_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_submodule);
        setupClubInfo(true, null);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it and adding again would stack a second copy.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction()
                    .add(R.id.container, ClubMailFragment.newInstance(getIntent().getStringExtra(PARAM_TAG))).commit();
    }
}
