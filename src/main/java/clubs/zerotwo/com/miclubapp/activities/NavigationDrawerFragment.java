/*
 * The fragment's own view is the whole menu, so its visibility is the open state. isDrawerOpen
 * reads that state, openDrawer and closeDrawer set it, and onSaveInstanceState stores it under
 * STATE_OPEN for onCreateView to restore. reloadModules runs once the view exists and keeps the
 * list in modules, so selectItem can map a tapped row back to the module the adapter drew. The
 * host activity becomes the callback receiver in onAttach and is dropped in onDetach, so a tap
 * after detaching only closes the menu.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubConstants;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.NavigationDrawerAdapter;
import clubs.zerotwo.com.miclubapp.wrappers.ClubAppModule;

import java.util.List;

/**
 * The main screen's side menu: the member header (row 0) and the club's drawer modules
 * (ClubContext.getAppDrawerModules), drawn by NavigationDrawerAdapter. It lies over the screen and
 * is opened and closed by showing or hiding its view; a tap on the shade beside the list closes it.
 * A tapped row closes the menu and goes to the host's NavigationDrawerCallbacks.
 */
public class NavigationDrawerFragment extends Fragment {

    /** Implemented by the activity that hosts the menu. */
    public interface NavigationDrawerCallbacks {
        /** The member chose a module of the menu; null when the member header was tapped. */
        void onNavigationDrawerItemSelected(ClubAppModule module);
    }

    private static final String STATE_OPEN = "NavigationDrawerFragment.open";

    private NavigationDrawerCallbacks mCallbacks;
    private ListView drawerList;
    private List<ClubAppModule> modules;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time, so the cast below cannot fail later and every selection has a
        // receiver.
        if (!(activity instanceof NavigationDrawerCallbacks)) {
            throw new ClassCastException(activity + " must implement NavigationDrawerCallbacks");
        }
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = (ListView) view.findViewById(R.id.drawerList);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                selectItem(position);
            }
        });
        view.findViewById(R.id.drawerShade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });
        // On first creation there is no saved state and the menu starts closed. After recreation
        // it reopens only if it was open when saved.
        boolean open = savedInstanceState != null && savedInstanceState.getBoolean(STATE_OPEN);
        view.setVisibility(open ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reloadModules();
    }

    /** Reads the club's drawer modules again (the home reads them anew from the server) and redraws the menu. */
    public void reloadModules() {
        // Also called from outside onViewCreated. Before the view exists, or once detached, there
        // is no list or activity to fill, so the call does nothing.
        if (getActivity() == null || drawerList == null) {
            return;
        }
        ClubApplication application = (ClubApplication) getActivity().getApplication();
        // Kept in a field so selectItem maps positions against the same list the adapter draws.
        modules = application.getContext().getAppDrawerModules();
        // The unread badge of the notifications row (module 44) starts at 0.
        drawerList.setAdapter(new NavigationDrawerAdapter(getActivity(), modules, mCallbacks,
                ClubConstants.STYLE_APP, 0));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Taken from the view's visibility, so the saved state is what the member last saw.
        outState.putBoolean(STATE_OPEN, isDrawerOpen());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    public boolean isDrawerOpen() {
        return getView() != null && getView().getVisibility() == View.VISIBLE;
    }

    public void openDrawer() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
            // The menu lies over the screen, so it is raised above sibling views that were added
            // after it.
            getView().bringToFront();
        }
    }

    public void closeDrawer() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    /** Row 0 is the member header; module rows are shifted by one. */
    private void selectItem(int position) {
        // The menu is hidden before the host is told, so the host reacts with the menu already
        // gone.
        closeDrawer();
        if (mCallbacks != null) {
            // With 3 modules, position 0 gives null and positions 1 to 3 give modules 0 to 2. A
            // position past 3, or a list that was never loaded, also gives null rather than
            // throwing.
            mCallbacks.onNavigationDrawerItemSelected(position > 0 && modules != null && position <= modules.size()
                    ? modules.get(position - 1) : null);
        }
    }
}
