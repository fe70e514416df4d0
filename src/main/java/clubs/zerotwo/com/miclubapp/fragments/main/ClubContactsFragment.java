/*
 * Loads the club's contact directory for one `action` and an optional filter text, then shows it
 * as a list with a letter header before each group of contacts and a side letter index. The first
 * load starts from `init` with an empty filter, and the filter button starts later loads with the
 * typed text. `getUIContacts` hands off to `getContacts`, which calls the service off the main
 * thread and stores the result in `contacts`. `showContacts` then reads that field on the main
 * thread and builds the adapter. `action` comes from the fragment arguments in `onCreate` and goes
 * both to the service and to the contact detail screen.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.directory.ClubDetailContactActivity_;
import clubs.zerotwo.com.miclubapp.adapters.AlphabeticalAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubContactComparator;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.SideSelector;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.directory.ClubContact;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_contacts)
public class ClubContactsFragment extends ClubBaseFragment {

    @ViewById
    EditViewSFUIDisplayThin filterText;

    @ViewById
    SideSelector sideSelector;

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;


    /**
     * Read from the "action" argument in `onCreate` and stays null when the fragment has no
     * arguments.
     */
    String action;


    /**
     * Written by `getContacts` on a background thread and read by `showContacts` on the main
     * thread; it is null until a load returns a list, and null again whenever the service returns
     * null.
     */
    List<ClubContact> contacts;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        // These are set before `setupClubInfo` and the first load, so the inherited progress and
        // layout fields refer to this layout's views.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        // An empty filter string starts the first load.
        getUIContacts("");
    }

    /**
     * Called on the main thread; it only hands off to `getContacts`, which does the network work
     * in the background.
     */
    @UiThread
    public void getUIContacts(String fText) {
        getContacts(fText);
    }


    public void callContact(ClubContact contact) {
        callPhone(contact.phone);
    }

    /**
     * The contact travels whole as an intent extra, together with the same `action` used to load
     * the list.
     */
    private void detailContact(ClubContact contact) {
        Intent intent = new Intent(getActivity(), ClubDetailContactActivity_.class);
        intent.putExtra("PARAM_CONTACT_USER", contact);
        intent.putExtra("PARAM_ACTION_CONTACT", action);
        startActivity(intent);
    }

    /**
     * The id "getContacts" is what `onDestroy` and `onDetach` use to cancel a load that is still
     * pending or running.
     */
    @Background(id = "getContacts")
    public void getContacts(final String fText) {
        // Progress is turned off again only in `showContacts`.
        showProgressDialog(true);
        try {
            contacts = service.getContacts(getActivity(), action, fText);
            // A null result shows the server-error dialog and leaves `contacts` null, so nothing
            // is listed.
            if (contacts==null) {
                showDialogResponse(getString(R.string.server_error));
            } else {
                showContacts();
            }
        } catch (IllegalStateException ex) {
            // Only printed, so the user gets no dialog in this case.
            ex.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException connectException) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException sd) {
            showDialogResponse(sd.getMessage());
        }
    }

    @UiThread
    public void showContacts() {
        showProgressDialog(false);
        if (contacts == null) return;
        // Sorting first decides the section order, because the `LinkedHashMap` below keeps letters
        // in the order their first contact appears.
        Collections.sort(contacts, new ClubContactComparator());
        LinkedHashMap<String, List<ClubContact>> contactAlfbethDict = new LinkedHashMap<>();
        final List<ClubListable> sectionList = new ArrayList<>();
        for (ClubContact contact:contacts){
            // The key is the first character of the name in upper case, so "maria" and "Mario"
            // both fall under "M". A name with no characters makes the array index throw.
            String key = String.valueOf(contact.name.toCharArray()[0]).toUpperCase();
            // The first contact seen for a letter creates that letter's list; later ones are
            // appended to it.
            if (contactAlfbethDict.containsKey(key)) {
                Objects.requireNonNull(contactAlfbethDict.get(key)).add(contact);
            } else {
                contactAlfbethDict.put(key, new ArrayList<ClubContact>());
                Objects.requireNonNull(contactAlfbethDict.get(key)).add(contact);
            }
        }
        // The rows form one flat list, with each letter's header followed by its contacts. For
        // example, Ana, Andrés and Beto give [A, Ana, Andrés, B, Beto].
        for (final String key: contactAlfbethDict.keySet()) {
            // A header row only carries the letter in `getText1` and the HEADER cell type; every
            // other getter returns null or false, and its setters do nothing.
            sectionList.add(new ClubListable() {
                @Override
                public String getText1() {
                    return key;
                }

                @Override
                public String getText2() {
                    return null;
                }

                @Override
                public String getAvalaibleText() {
                    return null;
                }

                @Override
                public String getReservedText() {
                    return null;
                }

                @Override
                public boolean isListableAvailable() {
                    return false;
                }

                @Override
                public void setListableAvailable(boolean available) {

                }

                @Override
                public String getTextButton2Text() {
                    return null;
                }

                @Override
                public boolean isButton2Available() {
                    return false;
                }

                @Override
                public void setButton2Text(String text) {

                }

                @Override
                public String getText3() {
                    return null;
                }

                @Override
                public void setText3(String text3) {

                }

                @Override
                public String getText4() {
                    return null;
                }

                @Override
                public String getImage() {
                    return null;
                }

                @Override
                public int getListCellType() {
                    return ClubListableType.HEADER.getIntValue();
                }

                @Override
                public void setListCellType(int type) {

                }

                @Override
                public String getTag() {
                    return null;
                }
            });
            sectionList.addAll(Objects.requireNonNull(contactAlfbethDict.get(key)));
        }
        // The adapter gets the flat row list, the inherited `colorClub`, and a listener that sends
        // call taps to `callContact` and description taps to `detailContact`.
        AlphabeticalAdapter alphabeticalAdapter = new AlphabeticalAdapter(getActivity(), sectionList, colorClub,
                new AlphabeticalAdapter.CallableListener() {
            @Override
            public void onContactCall(ClubContact contact) {
                callContact(contact);
            }

            @Override
            public void onContactDesc(ClubContact contact) {
                detailContact(contact);
            }
        });
        listView.setAdapter(alphabeticalAdapter);
        // The side index is linked to the list only after the new adapter is set.
        sideSelector.setListView(listView);
    }

    public ClubContactsFragment() {
        // Required empty public constructor
    }

    /**
     * `action` is stored in the arguments so that `onCreate` can read it back, including when the
     * system recreates the fragment.
     */
    public static ClubContactsFragment_ newInstance(String action) {
        ClubContactsFragment_ clubContactsFragment = new ClubContactsFragment_();
        Bundle args = new Bundle();
        args.putString("action", action);
        clubContactsFragment.setArguments(args);
        return clubContactsFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            action = getArguments().getString("action");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // `true` lets a task that is already running be interrupted as well as removing one still
        // queued.
        BackgroundExecutor.cancelAll("getContacts", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelled here too, so a load cannot outlive the fragment's attachment to its activity.
        BackgroundExecutor.cancelAll("getContacts", true);
    }

    @Click
    public void filterButton() {
        // The keyboard is hidden only when some view in the activity has focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Each tap starts a fresh load using the current filter text.
        getUIContacts(filterText.getText().toString());
    }

}
