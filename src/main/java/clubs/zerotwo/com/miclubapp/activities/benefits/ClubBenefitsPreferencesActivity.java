/*
 * Shows the member's benefit sections as a list with one header row and lets the member save which
 * sections are enabled. After the views are bound, init loads the member and, if there is one,
 * getUISections starts getSections off the main thread. getSections fetches the sections from the
 * service, reports failures through dialogs and always ends in setListAdapter on the main thread,
 * which builds the header-plus-cells list. A cell tap goes to setPreferences, which runs in the
 * background and posts the ids of the enabled sections back to the service.
 */
package clubs.zerotwo.com.miclubapp.activities.benefits;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListElement;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubSection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_benefits_preferences)
public class ClubBenefitsPreferencesActivity extends ClubesActivity implements ClubListSectionListener {

    @ViewById ListView listView;
    @ViewById View mServiceProgressView;
    @ViewById RelativeLayout parentLayout;

    @Bean
    ClubServiceClient service;
    ClubListSectionsAdapter mAdapter;
    /**
     * Rows handed to the adapter: index 0 is always the header ClubListElement and every later
     * index is a ClubSection, an order that setPreferences depends on when it casts from index 1.
     */
    List mListablesAdapter;
    /**
     * Result of the last fetch; null after a failed fetch, which setListAdapter treats as an empty
     * screen.
     */
    List<ClubSection> sections;
    ClubMember member;


    @AfterViews
    protected void init() {

        // The base class fields are set before setupClubInfo, so styling and the progress
        // indicator use this layout's views.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        // With no member info nothing is fetched and the list gets no adapter, so no cell can be
        // tapped.
        member = mContext.getMemberInfo(null);
        if (member != null) {
            getUISections();
        }
    }

    @UiThread
    public void getUISections() {

        getSections();
    }

    /**
     * Runs on a background thread under the task id getSections. Every outcome, including a null
     * result or any caught exception, falls through to setListAdapter, which also hides the
     * progress indicator shown here.
     */
    @Background(id = "getSections")
    public void getSections() {

        // Cleared first so that a failure below leaves null rather than the previous list.
        sections = null;

        showProgressDialog(true);

        try {
            sections = service.getSectionContent(this, getString(R.string.get_benefits_member), member.idMember);

            if(sections == null ) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IllegalStateException e) {
            // This case is only logged: sections stays null and the list is cleared without any
            // dialog.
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
     * Runs on the main thread because it touches listView.
     */
    @UiThread
    public void setListAdapter() {

        showProgressDialog(false);

        if(sections == null) {
            listView.setAdapter(null);
        } else {

            mListablesAdapter = new ArrayList<>();

            ClubListElement elementHeader = new ClubListElement("Beneficios");
            elementHeader.setListCellType(ClubListableType.HEADER.getIntValue());
            mListablesAdapter.add(elementHeader);

            // Each section is tagged as a CELL row so the adapter renders it with
            // item_preferences_cell, while the header row uses the header layout.
            for (ClubSection section : sections) {
                section.setListCellType(ClubListableType.CELL.getIntValue());
                mListablesAdapter.add(section);
            }

            mAdapter = new ClubListSectionsAdapter(this, mListablesAdapter, colorClub,
                    R.layout.item_my_reservation_header_cell, R.layout.item_preferences_cell,
                    0,0,0, null, null);
            mAdapter.setListener(this);
            listView.setAdapter(mAdapter);
        }
    }

    /**
     * Sends the whole current selection, not just the tapped row. It scans every section from
     * index 1, joins with commas the ids of those whose isListableAvailable() is true, and posts
     * them under SeccionesBeneficio along with the action and member id. For example, sections 3,
     * 7 and 9 with only 3 and 9 enabled send "3,9"; with none enabled an empty string is sent.
     */
    @Background(id = "setPreferences")
    public void setPreferences() {

        showProgressDialog(true);

        // Agregar parámetros personalizados al servicio
        MultiValueMap<String, Object> sendMap = new LinkedMultiValueMap<>();
        sendMap.add("action", getString(R.string.set_benefits_member));
        sendMap.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);
        String idSections = "";
        // Index 0 is the header element
        for (int i = 1; i < mListablesAdapter.size(); i++) {
            ClubSection section = (ClubSection) mListablesAdapter.get(i);
            if(section.isListableAvailable()) {
                if(!TextUtils.isEmpty(idSections))
                    idSections = idSections + ",";
                idSections = idSections + section.id;
            }
        }
        sendMap.add("SeccionesBeneficio", idSections);

        try {
            // A null message shows nothing; otherwise the server text appears in a single-button
            // dialog whose buttons do nothing more.
            String message = service.sendPostAction(this, sendMap).message;
            if(message != null) {
                // Mostrar el mensaje devuelto por el servidor
                showMessageOneButton(message, R.string.dialog_ok,
                        new AlertMessageDialogFragmentListener() {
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

        // Reached after success and after the handled errors, so the progress indicator is hidden
        // in those cases.
        showProgressDialog(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClickCell(int position) {
        // The position is ignored, because setPreferences reads every row's state itself.
        setPreferences();
    }

    @Override
    public void onClickCellParent(int position) {

    }

    @Override
    public void onClickCellButton2(int position) {

    }

    @Override
    public void onClickCellImageParent(int position) {

    }
}
