/*
 * Shows a club's photo galleries as a list under a strip of section buttons, and opens a gallery's
 * detail screen when a row is tapped. Loading is a chain that alternates threads. onCreate calls
 * getUISections, which starts getConfig in the background; that calls getSections, which hands off
 * to showAppSections on the main thread. showAppSections starts getGalleries in the background,
 * which ends in setListAdapter on the main thread. A section button reruns only the last two
 * steps. When a submodule is passed in, the strip is hidden, button clicks are ignored and the
 * list is cut down to the submodule's sections.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubDetailGalleryActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.SectionScrollButtonClickListener;
import clubs.zerotwo.com.miclubapp.view.SectionScrollView;
import clubs.zerotwo.com.miclubapp.wrappers.ClubGallery;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubSection;
import clubs.zerotwo.com.miclubapp.wrappers.news.ClubNewsConfig;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubSec;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubmoduleInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_galleries)
public class ClubGalleriesFragment
        extends ClubBaseFragment implements SectionScrollButtonClickListener {

    @ViewById
    SectionScrollView sectionScrollView;

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;

    ClubListAdapter mAdapter;

    /**
     * Set from the arguments when both a section and a gallery id were given; setListAdapter
     * clears it after it has opened that gallery once.
     */
    private boolean showDetail;

    /**
     * galleries holds the latest load, after any submodule filtering; shownGalleries is the list
     * the current adapter was built with, and the row click handler indexes into it.
     */
    List<ClubGallery> galleries;
    private List<ClubGallery> shownGalleries;

    private String idSection;
    private String idElement;

    /**
     * The section whose galleries are loaded; while it is null, getGalleries passes no section id
     * to the service.
     */
    ClubSection section;
    List<ClubSection> sections;
    ClubMember member;
    ClubNewsConfig newsConfig;

    /**
     * Null unless the caller passed one to newInstance; when set, it limits the list and hides the
     * section strip.
     */
    ClubSubmoduleInfo submoduleInfo;


    @AfterViews
    @Override
    protected void init() {
        super.init();

        // The inherited layout and progress fields are pointed at this fragment's views before
        // setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override

            public void onItemClick (AdapterView<?> parent, View view, int position, long id){
                // The position indexes shownGalleries, the list the adapter shows, which a reload
                // only replaces together with the adapter.
                if (shownGalleries != null && position < shownGalleries.size()) {
                    ClubGallery gallery = shownGalleries.get(position);
                    // Galleries without a photo list are not opened.
                    if (gallery != null && gallery.photos != null) {
                        // Analytics gets an empty section name when no section is selected or it
                        // has no name.
                        String nameSession = (section != null && !TextUtils.isEmpty(section.name) ? section.name : "");
                        setAnalyticsViewItem(gallery.idGallery, gallery.name, nameSession, "galleries", "select_content");
                        Intent intent = new Intent(getActivity(), ClubDetailGalleryActivity_.class);
                        intent.putExtra("GALLERY_DETAIL_PARAM", gallery);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Background(id = "getConfig")
    public void getConfig() {
        if (getActivity() == null) return;

        // A news config already cached in the context skips the network call. Otherwise one is
        // fetched, and any failure leaves newsConfig null, so the user's section keeps its default
        // title.
        newsConfig = mContext.getNewsConfig();

        if (newsConfig == null) {
            showProgressDialog(true);
            try {
                newsConfig = service.getConfigNews(getActivity(), member.idMember);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
            }
        }
        // Reached whether or not the config loaded, so the section load follows unless there was
        // no activity.
        getSections();
    }

    @Background(id = "getSections")
    public void getSections() {
        showProgressDialog(true);
        try {
            sections = service.getSectionContent(getActivity(), getString(R.string.action_get_gallery_section), member.idMember);

            if (sections == null) {
                showDialogResponse(getString(R.string.server_error));
            } else {
                String sectionUser =  getString(R.string.section_content_galleries);
                // The config's myGalleries text, when non-empty, replaces the default title of the
                // leading user section.
                if (newsConfig != null && !TextUtils.isEmpty(newsConfig.myGalleries)) {
                    sectionUser = newsConfig.myGalleries;
                }

                // Leading entry for the member's own galleries
                sections.add(0, new ClubSection("SECTION_USER_ID", sectionUser, null));
                showAppSections();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e){
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e){
            showDialogResponse(e.getMessage());
        }
    }

    /**
     * galleries is cleared first so a failed load does not leave the previous section's galleries
     * in place.
     */
    @Background(id = "getGalleries", serial = "getGalleries")
    public void getGalleries() {
        if (getActivity() == null) return;

        galleries = null;
        showProgressDialog(true);

        try {
            ClubMember memberInfo = ((ClubApplication) getActivity().getApplicationContext()).getContext().getMemberInfo(null);
            // A missing member ends the load through the IllegalStateException handler below.
            if (memberInfo == null) throw new IllegalStateException("No member available");
            // A section with an empty id is treated the same as no section.
            if (section != null && !TextUtils.isEmpty(section.id)) {
                galleries = service.getGalleries(getActivity(), memberInfo.idMember, section.id);
            } else {
                galleries = service.getGalleries(getActivity(), memberInfo.idMember, null);
            }

            // For the user's own section, each returned gallery is labelled with the name of the
            // section it belongs to.
            if (section != null && section.id.equals("SECTION_USER_ID")) {
                setTag();
            }

            if (galleries == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(getString(R.string.server_not_found));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.server_error_response));
        }  catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Runs after every handled outcome, success or failure, so the progress dialog is hidden
        // and the list rebuilt even when galleries is null.
        setListAdapter();
    }

    /**
     * Galleries with no section id, or with an id not found in sections, keep their current
     * tagName.
     */
    private void setTag() {
        if (galleries != null) {
            for (ClubGallery gallery: galleries) {
                if (!TextUtils.isEmpty(gallery.idSection)) {
                    ClubSection section = findSectionById(gallery.idSection);
                    if (section != null) {
                        gallery.tagName = section.name;
                    }
                }
            }
        }
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);

        showSectionScroll();

        // The deep-linked gallery is looked up in the unfiltered load. The flag is cleared so
        // later reloads from section clicks do not reopen it. If this load lacks the gallery, the
        // flag stays set and a later load may still open it.
        if (showDetail && findGalleryById(idElement) != null) {
            showDetail = false;
            Intent intent = new Intent(getActivity(), ClubDetailGalleryActivity_.class);
            intent.putExtra("GALLERY_DETAIL_PARAM", findGalleryById(idElement));
            startActivity(intent);
        }

        // Keep only the galleries belonging to the submodule's sections
        if (submoduleInfo != null && submoduleInfo.secGallery != null && galleries != null) {
            List<ClubGallery> filters = new ArrayList<>();
            for (ClubSubSec sec: submoduleInfo.secGallery) {
                for (ClubGallery gallery: galleries) {
                    if (gallery.idSection != null && gallery.idSection.equals(sec.idGallerySection)) {
                        filters.add(gallery);
                    }
                }
            }
            galleries = filters;
        }

        // A fresh adapter is built on every load. When the view has been destroyed, listView is
        // null and only the adapter is replaced.
        shownGalleries = galleries;
        mAdapter = new ClubListAdapter(getActivity(), shownGalleries, colorClub, R.layout.item_cell);
        if (listView != null) {
            listView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first gallery whose id matches, or null for a null or empty list or an empty id.
     */
    private ClubGallery findGalleryById(String idGallery) {
        if (galleries == null || galleries.size() == 0 || TextUtils.isEmpty(idGallery)) return null;

        for(ClubGallery gallery : galleries) {
            if(gallery.idGallery.equals(idGallery)) {
                return gallery;
            }
        }
        return null;
    }


    /**
     * A linear search that returns the first section with that id, or null when sections are not
     * loaded yet or nothing matches.
     */
    public ClubSection findSectionById(String idSection) {
        if(sections == null) return null;

        for(ClubSection section : sections) {
            if(section.id.equals(idSection)) {
                return section;
            }
        }
        return null;
    }

    private void showSectionScroll() {
        if (sectionScrollView != null) {
            // The strip shows only when no submodule restricts the list.
            sectionScrollView.setVisibility(submoduleInfo == null ? View.VISIBLE: View.GONE);
        }
    }

    @UiThread
    public void showAppSections() {
        showProgressDialog(false);
        if (sections != null && sectionScrollView != null) {
            // The fragment itself receives the button clicks, through onSectionButtonClicked.
            sectionScrollView.inflateScrollView(sections, getActivity(), this);
        }

        showSectionScroll();
        getGalleries();
    }


    /**
     * Builds the fragment from a loose parameter map: submodule must be a ClubSubmoduleInfo and
     * idSection and idElement must be Strings, or the casts fail. A null map counts as empty.
     * Detail mode is set only when both ids are non-empty; {idSection: "4", idElement: ""} stores
     * showDetail false and neither id.
     */
    public static ClubGalleriesFragment_ newInstance(HashMap<String, Object> params) {
        ClubGalleriesFragment_ fragment = new ClubGalleriesFragment_();

        if (params == null) params = new HashMap<>();

        Bundle bundle = new Bundle();
        bundle.putParcelable("submodule", (ClubSubmoduleInfo) params.get("submodule"));

        String idSection = (String) params.get("idSection");
        String idElement = (String) params.get("idElement");

        boolean showDetail = false;
        if (!TextUtils.isEmpty(idSection) && !TextUtils.isEmpty(idElement)) {
            showDetail = true;
            bundle.putString("idSection", idSection);
            bundle.putString("idElement", idElement);
        }

        bundle.putBoolean("showDetail", showDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments in the form newInstance writes them; showDetail reads false when
        // absent.
        showDetail = getArguments().getBoolean("showDetail");
        submoduleInfo = (ClubSubmoduleInfo) getArguments().getParcelable("submodule");

        if (showDetail) {
            idSection = getArguments().getString("idSection");
            idElement = getArguments().getString("idElement");

            // In detail mode the first gallery load is scoped to a section that carries only this
            // id.
            section = new ClubSection(idSection);
        }

        // member must be set before the load chain starts, since getConfig and getSections read
        // member.idMember.
        member = mContext.getMemberInfo(null);
        getUISections();
    }

    @UiThread
    public void getUISections() {
        getConfig();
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
    public void onSectionButtonClicked(int idx) {
        // With a submodule the strip is hidden and clicks change nothing.
        if (submoduleInfo != null) return;

        // idx counts the leading user section as 0.
        section = sections.get(idx);
        getGalleries();
    }
}
