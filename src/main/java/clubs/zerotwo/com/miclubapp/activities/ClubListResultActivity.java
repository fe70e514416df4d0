/*
 * Lets the user pick one string from a list supplied by the caller and returns it through
 * setResult. init reads the string array, an optional result id, an optional title and a
 * title-visibility flag from the launching intent, then fills the list through setListAdapter. A
 * tap on a non-empty row sends back the chosen string and an id, then closes the screen. The array
 * and the id are saved and restored across state changes; the title settings are read from the
 * intent again.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListElement;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_list_result)
public class ClubListResultActivity  extends ClubesActivity {
    public static final int VALUES_REQUEST = 1;
    /**
     * The same key carries the full array into the screen and the single chosen string back out.
     */
    public static final String VALUES_PARAM = "VALUES_PARAM";
    public static final String PARAM_ID_FOR_RESULT = "PARAM_ID_FOR_RESULT";
    public static final String PARAM_TITLE = "PARAM_TITLE";
    public static final String PARAM_SHOW_TITLE = "PARAM_SHOW_TITLE";
    ClubListAdapter mAdapter;
    String[] fields;
    private String paramIdForResult;
    private String paramTitle;
    boolean showTitle;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ImageView logoClub;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ListView listView;
    @ViewById
    TextViewSFUIDisplayThin textView;

    @AfterViews
    void init(){
        // Hands this layout's views to the inherited fields before setupClubInfo runs, so the
        // shared club styling applies to them.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        fields = getIntent().getStringArrayExtra(VALUES_PARAM);
        paramIdForResult = getIntent().getStringExtra(PARAM_ID_FOR_RESULT);
        paramTitle = getIntent().getStringExtra(PARAM_TITLE);
        showTitle = getIntent().getBooleanExtra(PARAM_SHOW_TITLE, false);
        // The title is hidden unless PARAM_SHOW_TITLE is true, but its text is set either way.
        textView.setVisibility((!showTitle)?View.GONE:View.VISIBLE);
        textView.setText(getString(R.string.reservation_element_mesage));
        if(!TextUtils.isEmpty(paramTitle)){
            textView.setText(paramTitle);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes fields directly, because setListAdapter builds exactly one
                // row per entry in the same order. A tap on an empty entry does nothing and the
                // screen stays open.
                if(fields != null && !TextUtils.isEmpty(fields[position])){
                    // The launching intent is reused as the result, so its other extras go back
                    // too. Example: fields {"A","B"} with no id given, tapping the second row
                    // returns VALUES_PARAM "B" and PARAM_ID_FOR_RESULT "1".
                    Intent data = getIntent();
                    data.putExtra(VALUES_PARAM, fields[position]);
                    if(!TextUtils.isEmpty(paramIdForResult)){
                        data.putExtra(PARAM_ID_FOR_RESULT, paramIdForResult);
                    }else{
                        data.putExtra(PARAM_ID_FOR_RESULT, ""+position);
                    }
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        setListAdapter();
    }


    @UiThread
    public void setListAdapter() {
        // With no array the adapter is cleared, and the list shows nothing.
        if(fields != null) {
            List<ClubListElement> notices = new ArrayList<ClubListElement>();
            for (int i = 0; i < fields.length; i++) {
                ClubListElement aux = new ClubListElement(fields[i]);
                notices.add(aux);
            }
            mAdapter = new ClubListAdapter(this, notices, colorClub, R.layout.simple_item_text_cell);
            listView.setAdapter(mAdapter);
        }else {
            listView.setAdapter(null);
        }
    }

    /**
     * Only the array and the id are saved; the title and its visibility come from the intent again
     * in init.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray(VALUES_PARAM, fields);
        outState.putString(PARAM_ID_FOR_RESULT, paramIdForResult);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart, which is after init has read the intent, so these
        // restored values are the ones later taps use.
        fields = savedInstanceState.getStringArray(VALUES_PARAM);
        paramIdForResult = savedInstanceState.getString(PARAM_ID_FOR_RESULT);
    }

}
