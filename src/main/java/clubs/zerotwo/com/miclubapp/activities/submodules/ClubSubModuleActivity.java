/*
 * Lists the submodules of one club module in a grid and opens the chosen one in
 * ClubFragmentSubmoduleActivity_. init reads the ids from the intent and starts getSubModules,
 * which fetches on a background thread and then hands over to fillSubModules on the main thread.
 * fillSubModules flattens the first server entry into the submodules list, which both the adapter
 * and the click handler index. It also opens at once any entry whose idModule equals the requested
 * submodule id.
 */
package clubs.zerotwo.com.miclubapp.activities.submodules;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationsMemberActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubGridAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubType;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubmodule;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubmoduleInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_submodules)
public class ClubSubModuleActivity extends ClubesActivity  {

    public static final String PARAM_ID_MODULE      = "PARAM_ID_MODULE";
    public static final String PARAM_ID_SECTION     = "PARAM_ID_SECTION";
    public static final String PARAM_ID_ELEMENT     = "PARAM_ID_ELEMENT";
    public static final String PARAM_ID_SUBMODULE   = "PARAM_ID_SUBMODULE";


    @Bean
    ClubServiceClient      service;
    @ViewById
    GridView               gridView;
    @ViewById
    ViewGroup              parentLayout;
    @ViewById
    View                   mServiceProgressView;

    /**
     * submodulesServer is written on the background thread and read by fillSubModules on the main
     * thread. The positions of submodules match the grid cells one to one.
     */
    List<ClubSubmodule>         submodulesServer;
    List<ClubSubmoduleInfo>     submodules;
    ClubGridAdapter             mAdapter;

    String  idModule, idSection, idElement, idSubModule;

    @AfterViews
    public void init() {
        // These must be read before getSubModules, because the background task returns early when
        // idModule is null or empty.
        idModule        = getIntent().getStringExtra(PARAM_ID_MODULE);
        idSection       = getIntent().getStringExtra(PARAM_ID_SECTION);
        idElement       = getIntent().getStringExtra(PARAM_ID_ELEMENT);
        idSubModule     = getIntent().getStringExtra(PARAM_ID_SUBMODULE);

        parentClubLayout    = parentLayout;
        mProgressView       = mServiceProgressView;

        this.setupClubInfo(true, null);

        this.getSubModules();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes submodules directly because the same list was handed to the
                // adapter. Only "submodule" is sent here, so the opened activity gets null section
                // and element ids, unlike the automatic selection in fillSubModules.
                ClubSubmoduleInfo submodule = submodules.get(position);
                if(submodule != null) {
                    Intent intent = new Intent(ClubSubModuleActivity.this, ClubFragmentSubmoduleActivity_.class);
                    intent.putExtra("submodule", submodule);
                    startActivity(intent);
                }
            }
        });
    }

    @Background(id = "getSubModules")
    public void getSubModules() {

        // With no module id, nothing is fetched, the progress view is never shown and the grid
        // never gets an adapter.
        if (TextUtils.isEmpty(idModule)) return;

        showProgressDialog(true);
        // On any caught failure submodulesServer keeps its earlier value, which is null on the
        // first run, so fillSubModules just hides the progress and returns. An
        // IllegalStateException is only logged. I/O and timeout errors show the connection
        // message, and server data errors show their own text.
        try{
            this.submodulesServer = service.getSubModules(this,idModule);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Runs after success and after each caught error alike, so the progress view is hidden
        // again in both cases.
        fillSubModules();
    }

    @UiThread
    public void fillSubModules(){
        showProgressDialog(false);

        if (this.submodulesServer == null || this.submodulesServer.size() == 0) {
            //TODO: show menssage to user
            return;
        }

        // Get Modules
       this.submodules = new ArrayList<>();
        // Only the first server entry is read, and from each of news, galleries, events and files
        // only its first item; an empty inner list is skipped.
        ClubSubmodule submodule = this.submodulesServer.get(0);
        if(submodule!=null) {
            if(submodule.news!=null && !submodule.news.isEmpty() && submodule.news.get(0)!=null) {
                ClubSubmoduleInfo ninfo = submodule.news.get(0);
                // ClubFragmentSubmoduleActivity later matches this tag to pick a fragment. The
                // server object itself is modified, since ninfo is the same reference.
                ninfo.typeSubModule = ClubSubType.NEWS;
                this.submodules.add(ninfo);
            }
            if(submodule.galleries!=null && !submodule.galleries.isEmpty() && submodule.galleries.get(0)!=null) {
                ClubSubmoduleInfo ninfo = submodule.galleries.get(0);
                ninfo.typeSubModule = ClubSubType.GALLERY;
                this.submodules.add(ninfo);
            }
            if(submodule.events!=null && !submodule.events.isEmpty() && submodule.events.get(0)!=null) {
                ClubSubmoduleInfo ninfo = submodule.events.get(0);
                ninfo.typeSubModule = ClubSubType.EVENT;
                this.submodules.add(ninfo);
            }
            if(submodule.files!=null && !submodule.files.isEmpty() && submodule.files.get(0)!=null) {
                ClubSubmoduleInfo ninfo = submodule.files.get(0);
                ninfo.typeSubModule = ClubSubType.FILE;
                this.submodules.add(ninfo);
            }
            // Each reservation becomes its own cell, built from its service name and icon, after
            // the single news, gallery, event and file cells. Example: an entry with three news
            // items, no galleries, events or files, and two reservations yields three cells: news
            // item 0, then both reservations in server order.
            if(submodule.reservations!=null) {
                for (ClubSubReservation reservation : submodule.reservations) {
                    ClubSubmoduleInfo ninfo = new ClubSubmoduleInfo(
                            reservation.nameService,
                            reservation.iconService
                    );
                    ninfo.typeSubModule = ClubSubType.RESERVATION;
                    this.submodules.add(ninfo);
                    ninfo.reservation = reservation;
                }
            }
            /* Seleccionar submodulo */
            if (!TextUtils.isEmpty(idSubModule) && this.submodules != null){
                // Every matching entry starts an activity, so two entries with the same idModule
                // open two screens. The grid below is still built either way.
                for (ClubSubmoduleInfo sm : this.submodules) {
                    if (sm != null) {
                        if (!TextUtils.isEmpty(sm.idModule) && sm.idModule.equals(idSubModule)) {
                            Intent intent = new Intent(ClubSubModuleActivity.this, ClubFragmentSubmoduleActivity_.class);
                            intent.putExtra("submodule", sm);
                            intent.putExtra(PARAM_ID_SECTION, idSection);
                            intent.putExtra(PARAM_ID_ELEMENT, idElement);
                            startActivity(intent);
                        }
                    }
                }
            }
        }

        // Grid with module

        int width = getSizeColumn(0.5f);
        gridView.setColumnWidth(width);
        
        // The adapter holds the same list the click listener indexes, along with the inherited
        // colorClub and the submodule cell layout.
        mAdapter = new ClubGridAdapter(this,this.submodules,colorClub,0,R.layout.item_grid_app_submodule_cell);
        gridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * ClubSubModuleActivity_ attaches this to the view with id showMyReservations when the layout
     * contains one.
     */
    @Click
    public void showMyReservations() {
        startActivity(new Intent(this,ClubReservationsMemberActivity_.class));
    }
  

}
