/*
 * Lists a member's previous contractors and lets the user filter them, pick entry and exit dates,
 * check exactly one entry and register it again as a new contractor access. init loads the
 * unfiltered list in the background, and setListAdapter then shows it on the UI thread. bSend
 * checks both dates and asks for confirmation. setFields then picks the single checked row, may
 * ask for a comment, and setContractorGuest posts the request. The adapter's row callbacks uncheck
 * the other rows, open a contractor's history, or remove a record and reload the list.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.guests.ClubHistoryGuestActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubAccessPreviousContractorAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessContractor;
import clubs.zerotwo.com.miclubapp.wrappers.guests.ClubHistoryGuest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_access_previous_guest)
public class ClubContractorPreviousActivity extends ClubAccessActivity implements ClubAccessPreviousContractorAdapter.ClubContractorPreviousGuestAdapterListener {

    @ViewById
    ListView listView;

    @ViewById
    EditViewSFUIDisplayThin setSearch;

    @ViewById
    EditViewSFUIDisplayThin setEntryDate;
    @ViewById
    EditViewSFUIDisplayThin setExitDate;

    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;

    /**
     * A new adapter is built in setListAdapter each time a load returns a list.
     */
    ClubAccessPreviousContractorAdapter mAdapter;

    @StringRes(R.string.action_access_previous_contractor_member)
    String serverActionMemberPreviousContractorsAccess;
    @StringRes(R.string.action_set_contractor_accesss)
    String serverActionSetContractorAccess;
    @StringRes(R.string.action_remove_previous_contractor_member)
    String actionRemoveHistoryContractor;

    /**
     * Holds the latest load result and is replaced by each successful call. It is null before the
     * first result or when the server returns none; a failed call keeps the old list. The checked
     * flags live on these items, and setFields reads them.
     */
    List<ClubAccessContractor> mGuestPrevious;

    /**
     * Set only by the date pickers, in getStringDateFormat's format. checkFields requires both
     * values, and setContractorGuest sends them as FechaIngreso and FechaSalida.
     */
    String sEntryDate;
    String sExitDate;

    /**
     * Last search text. Only a non-empty value triggers a filtered load.
     */
    String sTag;

    /**
     * Comment typed in the input dialog. It is sent as Observaciones only when the club allows
     * comments on contracts.
     */
    String sComment;

    /**
     * Member read once in init and used by getHistoryGuest; the other requests call getMemberInfo
     * again each time.
     */
    ClubMember mMember;

    /**
     * The single checked contractor chosen in setFields. setContractorGuest reads it later on a
     * worker thread, since it takes no arguments.
     */
    ClubAccessContractor mGuest;


    @Override
    @AfterViews
    protected void init() {
        super.init();
        // Hands this screen's root layout and progress view to the parent class, so its layout and
        // progress helpers act on these views.
        parentClubLayout = parentLayout;

        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        mMember = mContext.getMemberInfo(null);

        // Lets focusable views inside each row take focus instead of the row as a whole.
        listView.setItemsCanFocus(true);

        // An empty filter loads the full list on first display.
        getPreviousGuestFilter("");
    }

    @Click
    public void setEntryDate() {
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // The string field, not the text box, is what checkFields and the request use.
                sEntryDate = getStringDateFormat(year, month, day);
                setEntryDate.setText(sEntryDate);
            }
        });
    }

    @Click
    public void setExitDate() {
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                sExitDate = getStringDateFormat(year, month, day);
                setExitDate.setText(sExitDate);
            }
        });
    }

    @Click
    public void bSearch() {
        sTag = setSearch.getText().toString();

        // An empty search is ignored, so clearing the box keeps the current results instead of
        // reloading the full list.
        if (!TextUtils.isEmpty(sTag)) {
            getPreviousGuestFilter(sTag);
        }
    }

    @Click
    public void bSend() {
        if (checkFields()) {
            // The prompt is the acceptance text followed by the club's social security label. Only
            // OK moves on to setFields.
            showMessageTwoButton(getString(R.string.accept_field) + mContext.getLabelSecuritySocial(), R.string.dialog_ok_continue, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                @Override
                public void doButtonPositive() {
                    setFields();
                }

                @Override
                public void doButtonNegative() {

                }
            });
        }
    }

    /**
     * Requires exactly one checked contractor. With none or more than one checked, a message is
     * shown and nothing is sent; for example, two checked rows give a size of 2 and the "more"
     * message. If mGuestPrevious is null, nothing happens.
     */
    private void setFields() {
        if (mGuestPrevious != null) {
            List<ClubAccessContractor> mGuessAccess = new ArrayList<>();
            for (ClubAccessContractor mGuest : mGuestPrevious) {
                if (mGuest.isChecked) {
                    mGuessAccess.add(mGuest);
                }
            }

            if (mGuessAccess.isEmpty()) {
                showMessageOneButton(getString(R.string.contractor_not_guest_added), R.string.dialog_ok, null);
            } else if (mGuessAccess.size() == 1) {
                mGuest = mGuessAccess.get(0);

                if (mContext.isAllowCommentsContracts()) {
                    showInputDialog(getString(R.string.register_comment), "", R.string.dialog_ok, new AlertInputDialogFragmentListener() {
                        @Override
                        public void doButtonPositive(String iComment) {
                            sComment = iComment;
                            // When comments are enabled an empty comment blocks the send. The user
                            // has to press Send again, because mGuest stays set but no request is
                            // made.
                            if (TextUtils.isEmpty(sComment)) {
                                showMessageOneButton(getString(R.string.comment_required), R.string.dialog_ok, null);
                            } else {
                                setContractorGuest();
                            }
                        }

                        @Override
                        public void doButtonIntern() {

                        }


                    }, null);
                } else {
                    setContractorGuest();
                }

            } else {
                showMessageOneButton(getString(R.string.contractor_more_guest_added), R.string.dialog_ok, null);
            }
        }
    }

    @Override
    @Background(id = "setContractorGuest")
    public void setContractorGuest() {

        // Runs on a worker thread; the subclass posts showProgressDialog and showDialogResponse to
        // the UI thread.
        showProgressDialog(true);

        try {
            if (mGuest != null) {

                // LinkedMultiValueMap keeps the form fields in the order they are added.
                MultiValueMap<String, String> item = new LinkedMultiValueMap<>();
                if (mContext.getMemberInfo(null) != null) {
                    item.add("IDSocio", mContext.getMemberInfo(null).idMember);
                }
                item.add("action", serverActionSetContractorAccess);

                item.add("FechaIngreso", sEntryDate);
                item.add("FechaSalida", sExitDate);
                item.add("TipoAutorizacion", mGuest.guestAccess);

                // Only the first document type's id is sent, and only when the list exists and its
                // first entry is non-null; otherwise TipoDocumento is left out.
                if (mGuest.documentType != null && !mGuest.documentType.isEmpty() && mGuest.documentType.get(0) != null) {
                    item.add("TipoDocumento", "" + mGuest.documentType.get(0).id);
                }

                item.add("NumeroDocumento", mGuest.documentNum);
                item.add("Nombre", mGuest.name);
                item.add("Apellido", mGuest.lastName);
                item.add("Email", mGuest.email);
                item.add("Placa", mGuest.car);

                if (mContext.isAllowCommentsContracts()) {
                    item.add("Observaciones", sComment);
                }

                if (mContext.isAllowSecuritySocialCheck()) {
                    // Sent as S whenever the club enables the social security check; otherwise the
                    // field is left out.
                    item.add("SeguridadSocial", "S");
                }


                ClubServerResponse result = service.sendPostAction(this, item);


                // A null result or an empty message shows nothing and the screen stays open. Only
                // a non-empty message, confirmed with OK, closes it through finish().
                if (result != null) {
                    final String sMesagge = result.message;
                    if (!TextUtils.isEmpty(sMesagge)) {
                        showMessageOneButton(sMesagge, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                finish();
                            }

                            @Override
                            public void doButtonNegative() {

                            }
                        });
                    }
                }

            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Network and timeout failures share one generic message, while a ServerDataException
            // shows the server's own text.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Hides the progress view after success and after the handled exceptions alike.
        showProgressDialog(false);
    }

    /**
     * Fetches the member's previous contractors that match iFilter, then hands off to
     * setListAdapter, which also hides the progress view. A null result shows a server-not-found
     * message and leaves the list view as it was.
     */
    @Background(id = "getPreviousGuestFilter")
    public void getPreviousGuestFilter(String iFilter) {
        showProgressDialog(true);
        try {
            mGuestPrevious = service.getContractorAccessForMember(this, mContext.getMemberInfo(null).idMember, serverActionMemberPreviousContractorsAccess, iFilter);
            if (mGuestPrevious == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Called after errors as well, so the progress view is cleared. After an exception the old
        // mGuestPrevious is kept and shown again.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {

        showProgressDialog(false);

        // listView is null until views are bound; returning early still leaves the progress view
        // hidden.
        if (listView == null) {
            return;
        }

        if (mGuestPrevious != null) {
            mAdapter = new ClubAccessPreviousContractorAdapter(this, colorClub, mGuestPrevious, R.layout.item_access_previous_guest_cell);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears each field's old error before testing it and stops at the first missing date,
     * focusing that field. The entry date is checked before the exit date.
     */
    public boolean checkFields() {
        setEntryDate.setError(null);
        if (TextUtils.isEmpty(sEntryDate)) {
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
            return false;
        }

        setExitDate.setError(null);
        if (TextUtils.isEmpty(sExitDate)) {
            setExitDate.setError(getString(R.string.invalid_field));
            setExitDate.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy state
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the list load is cancelled; the send, history and remove tasks are left running.
        BackgroundExecutor.cancelAll("getPreviousGuestFilter", true);
    }

    @Override
    public void onCheckGuest(ClubAccessContractor mGuest, String serverActionUpdate, String iFirstAndLastName) {
        // Unchecks every other non-null row, so at most one stays checked. The row passed in keeps
        // whatever flag the adapter gave it, and the adapter is refreshed to show the change.
        if (mGuestPrevious != null) {
            for (ClubAccessContractor mG : mGuestPrevious) {
                if (mG != null && mG != mGuest) {
                    mG.isChecked = false;
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRemoveGuest(final ClubAccessContractor mGuest) {
        // The confirmation text is formatted with the contractor's name, and OK removes the record
        // by its idInvitation.
        showMessageTwoButton(String.format(getString(R.string.confirm_history_member), mGuest.name), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                removeGuest(mGuest.idInvitation);
            }

            @Override
            public void doButtonNegative() {

            }
        });
    }

    @Override
    public void onHistoyrGuest(ClubAccessContractor mGuest) {
        getHistoryGuest(mGuest);
    }


    /**
     * Opens the history screen only when the server returns at least one entry. A null or empty
     * list shows a no-results message and hides the progress view before returning early.
     */
    @Background(id = "getHistoryGuest")
    public void getHistoryGuest(ClubAccessContractor mGuestPrevious) {

        showProgressDialog(true);

        try {
            List<ClubHistoryGuest> guests = service.getHistoryContractor(this, mMember.idMember, mGuestPrevious.idInvitation);
            if (guests != null && guests.size() != 0) {
                Intent i = new Intent(this, ClubHistoryGuestActivity_.class);
                // The raw cast requires the service to return an ArrayList; another List type
                // would throw ClassCastException here.
                i.putParcelableArrayListExtra("PARAM_HISTORY_GUESTS", (ArrayList) guests);
                startActivity(i);
            } else {
                showDialogResponse(getString(R.string.not_results));
                showProgressDialog(false);
                return;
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

    /**
     * Posts the removal with the member id and the authorization id, then shows the server's
     * message when one comes back.
     */
    @Background(id = "removeGuest")
    public void removeGuest(String iId) {

        showProgressDialog(true);

        try {
            MultiValueMap<String, String> item = new LinkedMultiValueMap<>();
            item.add("action", actionRemoveHistoryContractor);
            item.add("IDSocio", mContext.getMemberInfo(null).idMember);
            item.add("IDAutorizacion", iId);

            ClubServerResponse result = service.sendPostAction(this, item);
            if (result != null) {
                showDialogResponse(result.message);
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        showProgressDialog(false);
        // Runs after errors too, so the full list is always reloaded. Any search text is not
        // applied again.
        getPreviousGuestFilter("");
    }


}
