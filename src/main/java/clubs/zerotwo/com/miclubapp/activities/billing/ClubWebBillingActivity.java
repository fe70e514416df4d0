/*
 * Takes the bill from the intent and, on first creation only, puts the billing variant of the web
 * fragment into the container. The fragment then loads the page and closes the screen.
 */
package clubs.zerotwo.com.miclubapp.activities.billing;

import android.os.Bundle;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubWebViewFragment;
import clubs.zerotwo.com.miclubapp.wrappers.billing.ClubBilling;

/**
 * A bill paid on the web (its TipoPago "WebView"): the bill's page in the web module's screen
 * (ClubWebViewFragment's billing variant), whose pay code closes this screen with RESULT_OK.
 */
public class ClubWebBillingActivity extends ClubesActivity {

    /** Intent extra: the bill (ClubBilling) to pay. */
    public static final String PARAM_BILLING = "PARAM_BILLING";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_submodule);
        setupClubInfo(true, null);
        ClubBilling billing = getIntent().getParcelableExtra(PARAM_BILLING);
        // Without a bill there is no page to show, so the screen closes at once instead of hosting
        // an empty fragment.
        if (billing == null) {
            finish();
            return;
        }
        // On recreation the fragment manager restores the existing fragment, and a second replace
        // would build a fresh copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.container, ClubWebViewFragment.newInstance(billing)).commit();
        }
    }
}
