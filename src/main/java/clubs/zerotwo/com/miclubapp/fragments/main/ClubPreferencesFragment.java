/*
 * Shows the club's content sections, grouped by type, as a checkable list and posts the member's
 * chosen sections back to the club service. Once the views are bound, init sets the labels from
 * LabelManager and, when a member is known, starts a background load. getSections stores the
 * result in the shared sections field and then hands off to setListAdapter on the UI thread, which
 * groups the sections into filterSections and builds header and cell rows. Tapping a cell or the
 * select-all box calls setPreferences, which reads the same filterSections and sends one
 * comma-joined id list per known type. Both background tasks are cancelled by id when the fragment
 * is destroyed or detached.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.managers.LabelManager;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListElement;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubSection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_club_preferences)
public class ClubPreferencesFragment extends ClubBaseFragment implements ClubListSectionListener {

    /**
     * Built by setListAdapter and null until sections load; while it is null, selectAllCheckbox
     * returns without doing anything.
     */
    ClubListSectionsAdapter mAdapter;

    /**
     * Set from the host activity in onAttach.
     */
    OnFragmentInteractionListener mListener;

    @ViewById
    TextView preferencesText;

    @ViewById
    TextView selectText;


    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;

    @Bean
    ClubServiceClient service;

    @ViewById
    View mServiceProgressView;

    /**
     * List from the last load; getSections resets it to null before each request, so a failed load
     * shows an empty list.
     */
    List<ClubSection> sections;
    /**
     * Sections keyed by their type string in a TreeMap, so headers appear in ascending key order.
     * The lists hold the same ClubSection objects passed to the adapter, so select-all can change
     * their flags here and then refresh the adapter.
     */
    Map<String, List<ClubSection>> filterSections;

    @ViewById
    CheckBox selectAllCheckbox;

    /**
     * Read once in init; getSections reads its idMember, and init only starts a load when it is
     * non-null.
     */
    ClubMember member;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        // Points the base class's shared layout and progress fields at this fragment's views
        // before setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo();

        LabelManager manager = LabelManager.getInstance();
        // A label replaces the layout's text only when it is non-empty, so a missing key keeps the
        // default text.
        String preference = manager.getStringKey(getActivity(), "Configuracion", "Intro");

        if (!TextUtils.isEmpty(preference) && preferencesText != null)
            preferencesText.setText(preference);


        String selectAll = manager.getStringKey(getActivity(), "Configuracion", "SeleccionarTodos");

        if (!TextUtils.isEmpty(selectAll) && selectText != null)
            selectText.setText(selectAll);

        // With no member, no request is made and the list stays empty.
        member = mContext.getMemberInfo(null);

        if (member != null) {

            getUISections();
        }

    }

    @UiThread
    public void getUISections() {
        // Runs on the UI thread and only starts the background load.
        getSections();
    }

    @UiThread
    public void setListAdapter() {

        // Hides the progress that getSections showed; this comes first so the progress goes away
        // after both success and failure.
        showProgressDialog(false);

        if (sections == null) {
            // Sections are null after any failed load; clearing the adapter removes rows left from
            // an earlier load.
            listView.setAdapter(null);
        } else {

            List listables = new ArrayList<>();

            // Rebuilt on every call. Example: sections of types Noticia, Evento, Noticia give the
            // keys Evento then Noticia, so the rows are header Evento, one cell, header Noticia,
            // two cells.
            filterSections = new TreeMap<String, List<ClubSection>>();
            for (ClubSection section : sections) {

                if (filterSections.containsKey(section.type)) {
                    filterSections.get(section.type).add(section);
                } else {
                    List<ClubSection> list = new ArrayList<ClubSection>();
                    list.add(section);
                    filterSections.put(section.type, list);
                }
            }

            // Flattens the groups into one row list: a header element named after the type,
            // followed by that type's sections marked as cells.
            for (String key : filterSections.keySet()) {

                ClubListElement element = new ClubListElement(key);
                element.setListCellType(ClubListableType.HEADER.getIntValue());
                listables.add(element);

                for (ClubSection section : filterSections.get(key)) {
                    section.setListCellType(ClubListableType.CELL.getIntValue());
                    listables.add(section);


                }

            }

            mAdapter = new ClubListSectionsAdapter(getActivity(), listables, colorClub, R.layout.item_my_reservation_header_cell, R.layout.item_preferences_cell, 0, 0, 0, null, null);
            // The fragment registers as the listener, so a cell tap reaches onClickCell and saves
            // the selection.
            mAdapter.setListener(this);
            listView.setAdapter(mAdapter);
        }

    }

    /**
     * Runs on the background executor under the id getSections, which the lifecycle methods
     * cancel. Every handled failure leaves sections null; all but IllegalStateException, which is
     * only printed, show a message. After any handled outcome, setListAdapter is queued to the UI
     * thread.
     */
    @Background(id = "getSections")
    public void getSections() {


        // Cleared first so a failed request cannot leave an older list in place.
        sections = null;
        showProgressDialog(true);
        try {
            sections = service.getSectionContent(getActivity(), getString(R.string.action_get_content_section_club), member.idMember);

            // A null result with no exception is reported as server not found.
            if (sections == null)
                showDialogResponse(getString(R.string.server_not_found));

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(getString(R.string.server_not_found));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }


        setListAdapter();


    }

    /**
     * Background task under the id setPreferences that posts the whole current selection. It sends
     * the action, the member id under the key the context supplies, and one entry per recognised
     * type.
     */
    @Background(id = "setPreferences")
    public void setPreferences() {

        showProgressDialog(true);

        MultiValueMap<String, String> parameters = null;
        parameters = new LinkedMultiValueMap<String, String>();

        parameters.add("action", getString(R.string.server_send_preferences));
        parameters.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);


        // For each type, the ids of sections whose flag is set are joined with commas. Example:
        // checked ids 4 and 9 give "4,9"; with none checked the value is empty and is still added.
        for (String key : filterSections.keySet()) {
            String values = "";
            List<ClubSection> section = filterSections.get(key);

            for (int i = 0; i < section.size(); i++) {

                if (section.get(i).isListableAvailable()) {
                    // A comma is added only when values already holds an id, so the result never
                    // starts with a comma.
                    values = TextUtils.isEmpty(values) ? values : (values + ",");
                    values += section.get(i).id;
                }

            }
            // Type keys are matched to server parameter names ignoring case; a type not listed
            // here is not sent.
            if (key.equalsIgnoreCase("Noticia")) {
                parameters.add("SeccionesContenido", values);
            }
            if (key.equalsIgnoreCase("Evento")) {
                parameters.add("SeccionesEvento", values);
            }
            if (key.equalsIgnoreCase("Galeria")) {
                parameters.add("SeccionesGaleria", values);
            }
            if (key.equalsIgnoreCase("Clasificado")) {
                parameters.add("SeccionesClasificado", values);
            }
            if (key.equalsIgnoreCase("Noticia2")) {
                parameters.add("SeccionesContenido2", values);
            }
            if (key.equalsIgnoreCase("Noticia3")) {
                parameters.add("SeccionesContenido3", values);
            }

        }

        try {

            String message = service.sendPostAction(getActivity(), parameters).message;

            // Only a non-null reply message is shown, in a one-button dialog whose button handlers
            // do nothing.
            if (message != null) {
                showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {

                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }


        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Runs after success and after every handled failure.
        showProgressDialog(false);

    }

    /**
     * Sets every section to the checkbox's new state, refreshes the rows, then saves at once.
     * Before the list has loaded, filterSections and mAdapter are both null, so nothing happens.
     */
    @Click
    public void selectAllCheckbox() {

        if (filterSections == null) {
            return;
        }

        if (mAdapter == null) {
            return;
        }

        for (String key : filterSections.keySet()) {

            List<ClubSection> sections = filterSections.get(key);

            for (int i = 0; i < sections.size(); i++) {
                sections.get(i).setListableAvailable(selectAllCheckbox.isChecked());
            }

        }

        mAdapter.notifyDataSetChanged();

        setPreferences();
    }

    /**
     * Returns the subclass instance, which wires the views, clicks and threading, with an empty
     * argument bundle attached.
     */
    public static ClubPreferencesFragment_ newInstance() {
        ClubPreferencesFragment_ fragment = new ClubPreferencesFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a pending load or save by its task id; true allows a task that is already running
        // to be interrupted.
        BackgroundExecutor.cancelAll("getSections", true);
        BackgroundExecutor.cancelAll("setPreferences", true);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener interface, otherwise attaching fails with
        // a RuntimeException.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        BackgroundExecutor.cancelAll("getSections", true);
        BackgroundExecutor.cancelAll("setPreferences", true);
    }

    /**
     * Each cell tap posts the full current selection, not just the tapped row.
     */
    @Override
    public void onClickCell(int position) {

        setPreferences();
    }

    @Override
    public void onClickCellParent(int position) {

    }

    @Override
    public void onClickCellImageParent(int position) {

    }

    @Override
    public void onClickCellButton2(int position) {

    }

    /**
     * Interface the host activity must provide; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {
        void onConfigurationFinished();
    }

}
