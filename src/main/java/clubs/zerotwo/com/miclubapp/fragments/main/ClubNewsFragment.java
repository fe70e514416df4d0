/*
 * Shows club news as a list, with a horizontal strip of section buttons used to filter it.
 * onCreate reads the arguments that newInstance built and starts a chain. getUISections calls
 * getConfig, which loads or fetches the news config in the background and then calls
 * setupImageType and getSections. getSections fetches the sections, inserts a "my news" entry
 * first and calls showAppSections, which fills the strip on the UI thread and calls getNews.
 * getNews loads in the background and ends in setListAdapter, which filters the list by submodule
 * and binds it. Section clicks reload the news, and row clicks open the detail screen. When the
 * arguments name both a section and an element, the first adapter pass opens that element
 * directly.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubNewsDetailActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.SectionScrollButtonClickListener;
import clubs.zerotwo.com.miclubapp.view.SectionScrollView;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubNews;
import clubs.zerotwo.com.miclubapp.wrappers.ClubSection;
import clubs.zerotwo.com.miclubapp.wrappers.news.ClubNewsConfig;
import clubs.zerotwo.com.miclubapp.wrappers.news.NewModuleContext;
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

@EFragment(R.layout.fragment_club_news)
public class ClubNewsFragment extends ClubBaseFragment
        implements  SectionScrollButtonClickListener {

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
    /**
     * Rebuilt from scratch on every setListAdapter call rather than updated in place.
     */
    ClubListAdapter mAdapter;

    ClubMember member;
    ClubSubmoduleInfo submoduleInfo;
    /**
     * Server sections, with the synthetic "SECTION_USER_ID" entry at index 0;
     * onSectionButtonClicked uses its position argument directly as an index into this list.
     */
    List<ClubSection> sections;
    /**
     * Replaced, never edited in place, by getNews and by the submodule filter; the row click
     * handler and setIntentNews index into whatever list is current.
     */
    List<ClubNews> news;
    /**
     * Currently selected section; null means news is requested without a section id. When
     * showDetail is set, onCreate builds it from idSection so that the first load targets the
     * deep-linked section.
     */
    private ClubSection section;

    String actionSection;
    String actionGetNews;
    /**
     * "Ajustada" (compared ignoring case) selects the collapsed row layout; any other value,
     * including the default "Expandida", uses item_cell.
     */
    String typeImage;

    private String idSection;
    private String idElement;
    /**
     * True only when the arguments carried both ids; setListAdapter clears it once the detail
     * screen has been opened.
     */
    private boolean showDetail;

    ClubNewsConfig newsConfig;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        // The inherited fields receive this layout's concrete container and progress views.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(news != null){
                    // The position comes from the adapter built on the current news list, so it
                    // indexes that list directly, including after the submodule filter has
                    // replaced it.
                    ClubNews clubNews = news.get(position);
                    if(clubNews != null){
                        // Falls back to an empty string when no section is selected or it has no
                        // name, so the analytics call never receives null.
                        String sectionName = "";
                        if(section != null && !TextUtils.isEmpty(section.name)){
                            sectionName = section.name;
                        }
                        setAnalyticsViewItem(clubNews.idNews,clubNews.title,sectionName,"news","select_content");
                        setIntentNews(position);
                    }
                }
            }
        });
    }

    private void setIntentNews(int position){
        Intent intent = new Intent(getActivity(),ClubNewsDetailActivity_.class);
        // The list itself travels through the NewModuleContext singleton and only the index goes
        // in the intent, so the list must be stored before startActivity.
        NewModuleContext.getInstance().setNewsList(news);
        intent.putExtra("NEW_DETAIL_PARAM_INDEX",position);
        startActivity(intent);
    }

    @Background(id = "getConfig")
    public void getConfig(){
        // Skips the work if the fragment has been detached, because the service calls below need
        // the activity.
        if(getActivity() == null || !isAdded())return;
        member = mContext.getMemberInfo(null);
        newsConfig = mContext.getNewsConfig();
        // A cached config avoids the network call. On IOException, a timeout or a server data
        // error, the exception is ignored and newsConfig stays null, so both steps below fall back
        // to their defaults.
        if(newsConfig == null) {
            showProgressDialog(true);
            try {
                newsConfig = service.getConfigNews(getActivity(),member.idMember);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
            }
        }
        setupImageType();
        getSections();
    }

    private void setupImageType(){
        // Default layout type; a config value replaces it only when its own action string matches
        // actionGetNews and the value is non-empty. For example, actionGetNews equal to
        // action_news2 with a non-empty imageType2 gives imageType2.
        typeImage = "Expandida";
        if(newsConfig != null){
            if (actionGetNews.equals(getString(R.string.action_news)) && !TextUtils.isEmpty(newsConfig.imageType)) {
                typeImage = newsConfig.imageType;
            }
            if (actionGetNews.equals(getString(R.string.action_news2)) && !TextUtils.isEmpty(newsConfig.imageType2)) {
                typeImage = newsConfig.imageType2;
            }
            if (actionGetNews.equals(getString(R.string.action_news3)) && !TextUtils.isEmpty(newsConfig.imageType3)) {
                typeImage = newsConfig.imageType3;
            }
        }
    }

    @Background(id = "getSections")
    public void getSections(){
        if(getActivity() == null || !isAdded())return;
        // Cleared first, so that after a failed fetch findSectionById returns null instead of
        // using stale sections.
        sections = null;
        showProgressDialog(true);
        try{
            List<ClubSection> data = service.getSectionContent(getActivity(),actionSection,member.idMember);
            sections=data;
            if(sections == null){
                showDialogResponse(getString(R.string.server_not_found));
            }else{
                String myNews = getString(R.string.section_content_mynews);
                if(newsConfig!=null) {
                    if (actionGetNews.equals(getString(R.string.action_news)) && !TextUtils.isEmpty(newsConfig.myNeWS)) {
                        myNews = newsConfig.myNeWS;
                    }
                    if (actionGetNews.equals(getString(R.string.action_news2)) && !TextUtils.isEmpty(newsConfig.myNeWS2)) {
                        myNews = newsConfig.myNeWS2;
                    }

                    if (actionGetNews.equals(getString(R.string.action_news3)) && !TextUtils.isEmpty(newsConfig.myNeWS3)) {
                        myNews = newsConfig.myNeWS3;
                    }
                }
                // The "my news" entry is always placed first. Its label is the config field that
                // matches actionGetNews, or section_content_mynews when there is no config or that
                // field is empty; getNews recognises the entry by its id.
                sections.add(0,new ClubSection("SECTION_USER_ID",myNews,null));
                // Reached only on success, so any error path ends here without starting a news
                // load.
                showAppSections();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(getString(R.string.server_not_found));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.ServerDataException e){
            showDialogResponse(e.getMessage());
        }
    }

    /**
     * The serial "getNews" makes successive loads run one after another, so repeated section taps
     * are queued instead of overlapping.
     */
    @Background(id = "getNews", serial = "getNews")
    public void getNews(){
        news=null;
        showProgressDialog(true);

        try {
            // A missing section or an empty id requests news with a null section, meaning
            // unfiltered.
            if(section != null && !TextUtils.isEmpty(section.id)) {
                news = service.getNews(getActivity(), actionGetNews, member.idMember, section.id);
            }else{
                news = service.getNews(getActivity(), actionGetNews, member.idMember, null);
            }
            // For the "my news" entry, each item is tagged with the name of its own section.
            if(section != null && section.id.equals("SECTION_USER_ID")){
                setTagNewsUser();
            }
            if(news == null){
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(getString(R.string.server_not_found));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.server_error_response));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Runs after success and after every handled error, so the progress indicator is hidden
        // and the adapter is rebuilt, possibly from a null list, in all of those cases.
        setListAdapter();
    }

    private void setTagNewsUser(){
        if(news != null){
            // The loop variable hides the field; items with no idSection, or whose section is not
            // in sections, keep their existing tagName.
            for(ClubNews news: news){
                if(!TextUtils.isEmpty(news.idSection)) {
                    ClubSection section = findSectionById(news.idSection);
                    if (section != null) {
                        news.tagName = section.name;
                    }
                }
            }
        }
    }

    private void showSectionScroll(){
        if(sectionScrollView != null) {
            // The strip is shown only without a submodule, because submodule mode filters by its
            // own section list and onSectionButtonClicked ignores clicks.
            sectionScrollView.setVisibility(submoduleInfo == null ? View.VISIBLE : View.GONE);
        }
    }

    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        showSectionScroll();
        // The deep link opens only if idElement is in the unfiltered list just loaded. Clearing
        // the flag first stops later reloads from reopening it, and the index matches the list
        // that setIntentNews stores.
        if(showDetail && findNewById(idElement) != null){
            showDetail = false;
            setIntentNews(findNewPositionById(idElement));
        }
            // Keeps the items whose idSection equals some secNews idNewSection, ordered by secNews
            // and then by load order. For example, secNews [B, A] with news [a1 in A, b1 in B]
            // gives [b1, a1]; an item is added twice if two entries share an id.
            if (submoduleInfo != null && submoduleInfo.secNews != null && news != null) {
                List<ClubNews> newsFilter = new ArrayList<ClubNews>();
                for (ClubSubSec sec : submoduleInfo.secNews) {
                    for (ClubNews news : news) {
                        if (news.idSection != null && news.idSection.equals(sec.idNewSection)) {
                            newsFilter.add(news);
                        }
                    }
                }
                news = newsFilter;
            }
            int layout = R.layout.item_cell;
            if(!TextUtils.isEmpty(typeImage) && typeImage.equalsIgnoreCase("Ajustada")){
                layout = R.layout.item_cell_news_collapsed;
            }
            // colorClub is inherited. The adapter is built even when listView is null, which
            // happens after the view has been destroyed.
            mAdapter = new ClubListAdapter(getActivity(), news, colorClub, layout);
            if (listView != null) {
                listView.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
    }

    private int findNewPositionById(String idElement){
        // Falls back to 0 when nothing matches; the only caller first checks findNewById, so a
        // missing id does not reach here.
        if(news == null || news.size() == 0 || TextUtils.isEmpty(idElement))return 0;
        for(int i = 0; i < news.size(); i++){
            ClubNews clubNews = news.get(i);
            if(clubNews.idNews.equals(idElement)){
                return i;
            }
        }
        return 0;
    }

    private ClubNews findNewById(String idNew){
        // Linear search by idNews; with duplicate ids the first match wins.
        if(news == null || news.size() == 0 || TextUtils.isEmpty(idNew))return null;

        for(ClubNews clubNews : news){
            if(clubNews.idNews.equals(idNew)){
               return clubNews;
            }
        }
        return null;
    }

    public ClubSection findSectionById(String sectionId){
        // Returns the first section whose id equals sectionId, or null when none matches or
        // nothing is loaded.
        if(sections == null)return null;
        for(ClubSection section:sections){
            if(section.id.equals(sectionId)){
                return section;
            }
        }
        return null;
    }
    @UiThread
    public void showAppSections(){
        showProgressDialog(false);
        // sectionScrollView is null when no view exists, in which case only the news load
        // proceeds.
        if(sections != null &&  sectionScrollView!= null) {
            sectionScrollView.inflateScrollView(sections, getActivity(),this);
        }
        showSectionScroll();
        // News is loaded after sections, so setTagNewsUser can resolve section names.
        getNews();
    }

    public static ClubNewsFragment_ newInstance(HashMap<String,Object> params) {
        ClubNewsFragment_ fragment = new ClubNewsFragment_();
        // A null map is treated as empty, so every argument is null and showDetail is false.
        params = params == null ? new HashMap<String,Object>() : params;

        Bundle args = new Bundle();
        args.putString("actionSection",(String) params.get("actionSection"));
        args.putString("actionGetNews",(String) params.get("actionGetNews"));
        args.putParcelable("submodule",(ClubSubmoduleInfo) params.get("submodule"));
        String idSection = (String) params.get("idSection");
        String idElement = (String) params.get("idElement");
        // Both ids must be non-empty. For example, idSection "5" with idElement "" gives false,
        // and neither id is stored.
        boolean showDetail = !(TextUtils.isEmpty(idSection) || TextUtils.isEmpty(idElement));
        if(showDetail){
            args.putString("idSection",idSection);
            args.putString("idElement",idElement);
        }
        args.putBoolean("showDetail", showDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            actionGetNews = getArguments().getString("actionGetNews");
            actionSection = getArguments().getString("actionSection");
            showDetail = getArguments().getBoolean("showDetail");
            submoduleInfo = getArguments().getParcelable("submodule");
            if(this.showDetail){
                idSection = getArguments().getString("idSection");
                idElement = getArguments().getString("idElement");
                // A placeholder built from the id alone, so that the first getNews can filter by
                // it before sections arrive.
                section = new ClubSection(idSection);
            }
            member = mContext.getMemberInfo(null);
            // Loading starts in onCreate, before the view exists, and only when arguments are
            // present; the views are checked for null where they are used later.
            getUISections();
        }
    }

    @UiThread
    public void getUISections(){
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
    public void onSectionButtonClicked(int position) {
        // Submodule mode ignores section taps. Otherwise position indexes sections as built in
        // getSections, so 0 is the "my news" entry.
        if(submoduleInfo != null) return;
        section = sections.get(position);
        getNews();
    }
}
