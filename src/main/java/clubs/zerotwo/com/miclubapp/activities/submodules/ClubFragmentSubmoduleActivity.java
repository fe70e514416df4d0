/*
 * Shows one submodule, chosen in the grid of ClubSubModuleActivity, as a fragment in
 * R.id.container. onCreate reads the parcelable "submodule" and the section and element ids from
 * the intent, and puts them into an argument map. It then compares the submodule's typeSubModule,
 * ignoring case, with the text of each ClubSubType constant; the match picks the fragment and any
 * extra map entries. init() runs once the content view exists and defers to the inherited
 * setupClubInfo.
 */
package clubs.zerotwo.com.miclubapp.activities.submodules;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubDocumentsFragment_;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubEventsFragment_;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubGalleriesFragment_;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubNewsFragment_;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubReservationsFragment_;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubType;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubmoduleInfo;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class ClubFragmentSubmoduleActivity extends ClubesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_submodule);

        // These keys must match what ClubSubModuleActivity puts. Opened from its grid, only
        // "submodule" is set, so both ids arrive null and are stored as null map values.
        ClubSubmoduleInfo  submodule    = getIntent().getParcelableExtra("submodule");
        String idSection                = getIntent().getStringExtra(ClubSubModuleActivity.PARAM_ID_SECTION);
        String idElement                = getIntent().getStringExtra(ClubSubModuleActivity.PARAM_ID_ELEMENT);
        Fragment fragment;

        FragmentManager fragmentManager = getFragmentManager();  // For AppCompat use getSupportFragmentManager

        HashMap<String,Object> map = new HashMap<>(); //arguments map
        //adding settings globals
        map.put("idSection",idSection);
        map.put("idElement",idElement);

        map.put("submodule", submodule);
        // The five checks are separate ifs, not an else chain, and a type matching none of them
        // adds no fragment. Only news also gets the two action strings read from resources.
        if(submodule.typeSubModule.equalsIgnoreCase(ClubSubType.NEWS.toString())) {

            //adding extra settings
            map.put("actionSection", getString(R.string.action_get_content_section));
            map.put("actionGetNews", getString(R.string.action_news));

            fragment = ClubNewsFragment_.newInstance(map);
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }

        if(submodule.typeSubModule.equalsIgnoreCase(ClubSubType.EVENT.toString())) {
            fragment = ClubEventsFragment_.newInstance(map);
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }

        if(submodule.typeSubModule.equalsIgnoreCase(ClubSubType.GALLERY.toString())) {
            fragment = ClubGalleriesFragment_.newInstance(map);
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }

        if(submodule.typeSubModule.equalsIgnoreCase(ClubSubType.FILE.toString())) {
            // Files get the submodule and 0 directly, so the ids collected in the map never reach
            // this fragment.
            fragment = ClubDocumentsFragment_.newInstance(submodule, 0);
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }

        if(submodule.typeSubModule.equalsIgnoreCase(ClubSubType.RESERVATION.toString())) {
            // Reservations reuse the map with showDetail false and finishActivity true added;
            // events and galleries get only the ids and the submodule.
            map.put("showDetail", false);
            map.put("finishActivity", true);
            fragment = ClubReservationsFragment_.newInstance(map);
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    /**
     * In ClubFragmentSubmoduleActivity_ this is triggered from the setContentView call in
     * onCreate, so it runs before the fragment transactions there.
     */
    @AfterViews
    public void init(){
        this.setupClubInfo(true, null);
    }
}
