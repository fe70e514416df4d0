/*
 * Lets a member pick a route, see the people assigned to it, and send a per-person action to the
 * server. Routes come either from a picker dialog (showSingleRoutes, getRoutes, setInfoListShow)
 * or from a text search (filterButton, getSingleRoute). Either way the chosen route id goes to
 * getPersonsRoute, whose reply replaces routeSelected and rebuilds the list through setupAdapter.
 * Network calls are @Background methods that hand results to @UiThread methods, and they share
 * state through routeSelected, mRoutes and mPersons. Tapping add on a row posts that person with
 * the selected route through setInfoServer.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubPersonComparator;
import clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter.RecyclerFilterAdapter;
import clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter.holders.ClubRoutePersonHolder;
import clubs.zerotwo.com.miclubapp.dialogs.SingleChoiceDialogFragment;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.routes.ClubRoute;
import clubs.zerotwo.com.miclubapp.wrappers.routes.ClubRoutePerson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_club_routes)
public class ClubRoutesFragment extends ClubBaseFragment {

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    EditText filterText;

    @ViewById
    Button showSingleRoutes;

    @ViewById
    TextView textPersons;

    @ViewById
    RecyclerView newsList;

    @StringRes(R.string.action_set_route_person)
    String serverActionSetPersonRoute;

    /**
     * Null when no member info is available, and then every server method returns early without
     * sending a request.
     */
    ClubMember member;

    /**
     * Last full route list from getRoutes. A later failed request leaves it unchanged, so the
     * picker reopens with the old list.
     */
    public List<ClubRoute> mRoutes;

    /**
     * Rows shown in the list. Once a route is loaded this is the same list object as
     * routeSelected.persons, sorted in place.
     */
    public ArrayList<ClubRoutePerson> mPersons;

    /**
     * Route whose people are shown. The picker choice or a single search hit sets it, and then the
     * first route in the people reply replaces it.
     */
    ClubRoute routeSelected;

    String sTag;

    RecyclerFilterAdapter<ClubRoutePerson, ClubRoutePersonHolder> mAdapter;

    @Bean
    ClubServiceClient service;


    @AfterViews
    @Override
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        member = mContext.getMemberInfo(null);

        // A span count of 1 gives a single-column vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        newsList.setNestedScrollingEnabled(false);
        newsList.setLayoutManager(mLayoutManager);
        newsList.setHasFixedSize(true);

        mPersons = new ArrayList<>();

        setupAdapter();


    }

    @UiThread
    public void getUIRoutes() {
        getRoutes();
    }

    @Background(id = "getRoutes")
    public void getRoutes() {
        if (getActivity() == null) {
            return;
        }

        if (member == null) {
            return;
        }

        showProgressDialog(true);

        try {

            // The empty tag requests routes with no search term, unlike getSingleRoute, which
            // passes the typed text. On any caught error mRoutes keeps its previous value.
            mRoutes = service.getRoutes(getActivity(), member.idMember, "");

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());

        }

        showProgressDialog(false);

        // This runs even after a failure, so the picker still opens with the previous list. If no
        // list was ever loaded, setInfoListShow returns without showing anything.
        setInfoListShow();


    }

    @UiThread
    public void setInfoListShow() {

        if (mRoutes == null) {
            return;
        }

        String[] list = new String[mRoutes.size()];
        boolean[] slist = new boolean[list.length];

        // Preselects the previous choice by id. For example, routes with ids A, B, C and
        // routeSelected B give selected 1. With no match or no prior choice the first item is
        // preselected.
        int selected = 0;

        for (int i = 0; i < mRoutes.size(); i++) {
            list[i] = mRoutes.get(i).name;

            if (routeSelected != null) {
                if (routeSelected.id.equals(mRoutes.get(i).id)) {
                    selected = i;
                }
            }
        }

        showListChoiceDialog(list, selected, getString(R.string.select_route), new SingleChoiceDialogFragment.SingleChoiceFragmentListener() {
            @Override
            public void onChoicesSelected(String choice, int which) {

                // which indexes mRoutes directly because list was filled in the same order.
                // Clearing the filter and labelling the button with the route name make both
                // controls match the picked route before its people are fetched.
                routeSelected = mRoutes.get(which);
                filterText.setText("");
                showSingleRoutes.setText(routeSelected.name);
                getPersonsRoute(routeSelected.id);


            }
        });

    }


    @Background(id = "getSingleRoute")
    public void getSingleRoute(String tag) {

        if (getActivity() == null) {
            return;
        }

        if (member == null) {
            return;
        }

        showProgressDialog(true);
        try {

            List<ClubRoute> routes = service.getRoutes(getActivity(), member.idMember, tag);
            if (routes != null) {

                // Only an unambiguous search selects a route. Zero or several matches leave
                // routeSelected and the list untouched, and the button keeps the select_route
                // label set by filterButton.
                if (routes.size() == 1) {
                    routeSelected = routes.get(0);
                    getPersonsRoute(routeSelected.id);

                }

            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());

        }

        showProgressDialog(false);


    }

    @Background(id = "getPersonsRoute")
    public void getPersonsRoute(String id) {

        if (getActivity() == null) {
            return;
        }

        if (member == null) {
            return;
        }

        showProgressDialog(true);
        try {

            // The reply is a route list whose first entry carries the people and becomes
            // routeSelected, replacing the object chosen earlier. A null or empty reply keeps the
            // current list on screen.
            List<ClubRoute> routes = service.getPersonsRoute(getActivity(), member.idMember, id);
            if (routes != null) {

                if (routes.size() > 0) {
                    routeSelected = routes.get(0);
                    setupAdapter();

                }

            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());

        }

        showProgressDialog(false);


    }

    @UiThread
    public void setupAdapter() {

        // Stops a posted call that runs after the fragment has left its activity.
        if (getActivity() == null) return;

        if (routeSelected != null) {
            if (mPersons != null) {
                // Empties the previous route's people list before mPersons points at the new one.
                // That list is the same object as the old route's persons field.
                mPersons.clear();
            }
            // The cast requires persons to be an ArrayList at runtime. Sorting then reorders
            // routeSelected.persons itself.
            mPersons = (ArrayList<ClubRoutePerson>) routeSelected.persons;
            if (mPersons != null) {
                Collections.sort(mPersons, new ClubPersonComparator());
            }

            textPersons.setVisibility(View.VISIBLE);
            textPersons.setText(String.format(getString(R.string.persons_routes), routeSelected.name));

        }


        // Every call builds a new adapter, so each reply replaces the previous adapter instead of
        // updating it. A row's add action starts setInfoServer for that person.
        mAdapter = new RecyclerFilterAdapter<ClubRoutePerson, ClubRoutePersonHolder>(mPersons, R.layout.item_person_route, ClubRoutePersonHolder.class) {

            @Override
            protected void populateViewHolder(ClubRoutePersonHolder viewHolder, ClubRoutePerson model, final int position) {

                viewHolder.setData(colorClub, model, new ClubRoutePersonHolder.OnItemListener() {
                    @Override
                    public void onAddMember(ClubRoutePerson person) {
                        setInfoServer(person);
                    }
                });


            }
        };

        newsList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    @Click
    public void showSingleRoutes() {
        getUIRoutes();
    }

    @Click
    public void filterButton() {

        // Hides the soft keyboard from whichever view has focus before searching.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        String sComplete = filterText.getText().toString();

        // An empty query does nothing, so the current route and list stay as they are.
        if (TextUtils.isEmpty(sComplete)) {
            return;
        }

        // Resets the button label because the search result may differ from the route picked
        // earlier.
        showSingleRoutes.setText(getString(R.string.select_route));

        getSingleRoute(sComplete);

    }

    @Background(id = "setInfoServer")
    public void setInfoServer(ClubRoutePerson person) {
        if (member == null) {
            return;
        }

        showProgressDialog(true);
        // Unlike the other fetches, this method does not catch IllegalStateException, so it
        // reaches the background task's handler.
        try {
            // Post fields are the action name from resources, the member id under the key supplied
            // by mContext, then the route id, person id and person type. routeSelected is set here
            // because rows exist only after a route has loaded.
            MultiValueMap<String, String> values = new LinkedMultiValueMap<>();
            values.add("action", serverActionSetPersonRoute);
            values.add(mContext.getKeyParamWSUserId(), member.idMember);
            values.add("IDRuta",routeSelected.id);
            values.add("IDPersona", person.id);
            values.add("Tipo", person.type);

            ClubServerResponse serverResponse = service.sendPostAction(getActivity(), values);
            if (serverResponse != null) {

                // Only a true status shows the server message. A false status or a null reply
                // shows nothing.
                if (serverResponse.status) {
                    showDialogResponse(serverResponse.message);
                }

            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        showProgressDialog(false);

    }

    /**
     * Returns the underscore subclass, which wires views and threads. The bundle is empty because
     * the fragment reads no arguments.
     */
    public static ClubRoutesFragment_ newInstance() {
        ClubRoutesFragment_ cityListFragment = new ClubRoutesFragment_();

        Bundle args = new Bundle();
        cityListFragment.setArguments(args);
        return cityListFragment;
    }
}
