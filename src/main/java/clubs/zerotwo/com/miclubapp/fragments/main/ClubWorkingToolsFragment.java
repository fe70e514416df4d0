/*
 * Shows the member's working tools as a list of names and opens a tool's form on tap. onCreateView
 * binds the views, points the base class at the layout and progress view, and starts getTools,
 * which fetches on a background task and fills the list on the UI thread. A form that comes back
 * with RESULT_OK triggers a new fetch.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.workingTools.ClubWorkingToolFormActivity;
import clubs.zerotwo.com.miclubapp.activities.workingTools.ClubWorkingToolFormActivity_;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.wrappers.workingTools.ClubWorkingToolResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * The working tools module (the code has the form, ClubWorkingToolFormActivity, and the client's
 * getWorkingTools, but no screen that lists them): the member's working tools by name; a tap opens
 * the tool's form, and its list is read again when the form was sent.
 */
public class ClubWorkingToolsFragment extends ClubBaseFragment {

    /**
     * Request code for the tool form; only this code with RESULT_OK reloads the list.
     */
    private static final int REQUEST_FORM = 998;

    ListView listView;
    /**
     * Last list loaded, in adapter order; null until loaded or after a failed load.
     */
    List<ClubWorkingToolResponse> tools;

    public static ClubWorkingToolsFragment newInstance() {
        return new ClubWorkingToolsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_working_tools_score_poll, container, false);
        // The base class's layout and progress view are set before any progress is shown.
        parentClubLayout = (ViewGroup) view.findViewById(R.id.parentLayout);
        mProgressView = view.findViewById(R.id.mServiceProgressView);
        listView = (ListView) view.findViewById(R.id.listView);
        // The tapped position indexes tools directly, which holds because the adapter names are
        // built from tools in the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                Intent intent = new Intent(getActivity(), ClubWorkingToolFormActivity_.class);
                intent.putExtra(ClubWorkingToolFormActivity.WORKING_DETAIL_PARAM, tools.get(position));
                startActivityForResult(intent, REQUEST_FORM);
            }
        });
        // Club setup happens before the first load starts.
        init();
        setupClubInfo();
        getTools();
        return view;
    }

    /** The member's working tools, off the UI thread. */
    void getTools() {
        showProgressDialog(true);
        // The activity is read once on the calling thread and both the task and the UI post use
        // it.
        final Activity activity = getActivity();
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getWorkingTools", 0, "") {
            @Override
            public void execute() {
                List<ClubWorkingToolResponse> read = null;
                try {
                    // A connection or server error leaves read null, so the list is shown empty
                    // after the message.
                    read = ClubServiceClient_.getInstance_(activity).getWorkingTools(activity, mContext.getMemberInfo(null).idMember);
                } catch (IOException | ClubServiceClient.TimeOutException e) {
                    showDialogResponse(activity.getString(R.string.conection_error));
                } catch (ClubServiceClient.ServerDataException e) {
                    showDialogResponse(e.getMessage());
                }
                final List<ClubWorkingToolResponse> list = read;
                // The adapter and tools are replaced on the UI thread, where the list view may be
                // changed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(false);
                        // tools is replaced even by null; the adapter is then empty, so no tap can
                        // index it.
                        tools = list;
                        List<String> names = new ArrayList<>();
                        if (tools != null) {
                            for (ClubWorkingToolResponse tool : tools) {
                                names.add(tool.name);
                            }
                        }
                        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FORM && resultCode == Activity.RESULT_OK) {
            getTools();
        }
    }
}
