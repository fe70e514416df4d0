/*
 * Lets the user search club members by a typed filter and returns the tapped member to the caller
 * in the activity result. The title and hint come from the launching intent's extras and are also
 * saved across recreation. Each search runs getMembers on a serial background queue, which stores
 * the service result in the volatile members field. It then has setListAdapter rebuild the list on
 * the UI thread from one read of that field. Queued and running searches are cancelled in onStop
 * and onDestroy.
 */
package clubs.zerotwo.com.miclubapp.employees.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Actividad para filtrar los miembros y devolver el miembro seleccionado
 */
@EActivity(R.layout.activity_club_simple_member_filter)
public class ClubSimpleMemberFilterActivity extends ClubesActivity {
    /**
     * Extra keys: the title and filter hint are read from the launching intent, and
     * REQUEST_FIELD_EXTRA carries the picked ClubMember back in the result intent.
     */
    public static final String TITLE_EXTRA = "TITLE_EXTRA";
    public static final String REQUEST_FIELD_EXTRA = "REQUEST_FIELD_EXTRA";
    public static final String FILTER_EXTRA = "FILTER_EXTRA";

    @ViewById
    EditViewSFUIDisplayThin filterText;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    TextView textView;
    @ViewById
    ListView listView;

    @Bean
    ClubServiceClient service;

    ClubListAdapter mAdapter;
    /**
     * Written by the background search and read on the UI thread, hence volatile; shownMembers is
     * the list reference the adapter and the click handler share.
     */
    volatile List<ClubMember> members;
    List<ClubMember> shownMembers;
    String titleExtra;
    String sfilterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleExtra = getIntent().getStringExtra(TITLE_EXTRA);
        sfilterText = getIntent().getStringExtra(FILTER_EXTRA);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TITLE_EXTRA, titleExtra);
        outState.putString(FILTER_EXTRA, sfilterText);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        titleExtra = savedInstanceState.getString(TITLE_EXTRA);
        sfilterText = savedInstanceState.getString(FILTER_EXTRA);

    }

    @AfterViews
    protected void init() {
        // Points the inherited layout and progress fields at this screen's views before
        // setupClubInfo is called.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Guards against taps before any search has loaded. The position indexes shownMembers
                // directly, which matches the adapter built from the same list.
                if (!(shownMembers == null || shownMembers.get(position) == null)) {
                    // Reuses the launching intent, so the caller's own extras come back alongside
                    // the picked member.
                    Intent mIntent = getIntent();
                    mIntent.putExtra(REQUEST_FIELD_EXTRA, shownMembers.get(position));
                    setResult(Activity.RESULT_OK, mIntent);
                    finish();
                }
            }
        });

        if (!TextUtils.isEmpty(titleExtra)) {
            textView.setText(titleExtra);
        }

        if (!TextUtils.isEmpty(sfilterText)) {
            filterText.setHint(sfilterText);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Click
    public void filterButton() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        String filter = filterText.getText().toString();
        // An empty filter starts no search and leaves the current list as it is.
        if (!TextUtils.isEmpty(filter)) {
            getMembers(filter);
        }
    }

    @Background(id = "getMembers", serial = "getMembers")
    public void getMembers(String filter) {
        // Runs off the UI thread; the progress and dialog calls made here are posted to the UI
        // thread by the subclass.
        showProgressDialog(true);
        try {
            members = service.getClubAllMembersFilter(this, filter);
            // A null result shows the server-not-found message. After a caught exception, members
            // keeps the previous search's list, which setListAdapter shows again. setListAdapter
            // runs after every caught outcome, so the progress view gets hidden.
            if (members == null)
                showDialogResponse(getString(R.string.server_not_found));

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        setListAdapter();
    }

    /**
     * Crea el adaptador de la lista
     */
    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        // Reads the volatile field once so the null check and the adapter use the same list.
        List<ClubMember> current = members;
        shownMembers = current;
        if (current == null) {
            // A null list clears the view instead of leaving earlier rows.
            listView.setAdapter(null);
        } else {
            mAdapter = new ClubListAdapter(this, current, colorClub, R.layout.item_simple_member_cell);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued searches and interrupts a running one, so searches do not continue with
        // the screen gone.
        BackgroundExecutor.cancelAll("getMembers", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getMembers", true);
    }


}
