package clubs.zerotwo.com.miclubapp.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.employees.wrappers.access.ClubAccessResponse;
import clubs.zerotwo.com.miclubapp.employees.wrappers.pqr.ClubPQRState;
import clubs.zerotwo.com.miclubapp.employees.wrappers.schedule.ClubSchedule;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.Classified;
import clubs.zerotwo.com.miclubapp.wrappers.directory.ClubContactComment;
import clubs.zerotwo.com.miclubapp.wrappers.guests.ClubHistoryGuest;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubmodule;
import clubs.zerotwo.com.miclubapp.wrappers.webview.ClubWebView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Android Annotations bean that wraps the generated REST proxy. Each public method runs one server
 * action and unwraps the ClubServerResponse envelope. Every method makes a blocking network call,
 * so it has to run off the UI thread.
 */
@EBean
public class ClubServiceClient
{

    // Proxy for API calls
    @RestService
    ClubServiceRestPort proxy;
    /**
     * When this mapper is null, every method skips parsing and returns its empty result (null)
     * without calling through to a parse or status check.
     */
    private ObjectMapper mMapper;

    @StringRes(R.string.action_get_classifieds)
    String serverActionClassifieds;
    @StringRes(R.string.action_members)
    String serverActionMembers;
    @StringRes(R.string.action_get_pqr_states)
    String serverActionGetPQRStates;
    @StringRes(R.string.action_verify_document_guest)
    String serverActionVerifyDocument;
    @StringRes(R.string.action_get_contractor_history)
    String serverActionHistoryContractors;
    @StringRes(R.string.action_get_guest_v1_history)
    String serverActionHistoryGuestV1;
    @StringRes(R.string.action_schedule)
    String serverActionSchedule;

    @StringRes(R.string.action_get_guest_v2_history)
    String serverActionHistoryGuestV2;

    @StringRes(R.string.action_close_session)
    String serverActionCloseSession;


    /**
     * Inner, non-static class, so an instance of ClubServiceClient is needed to create one. The
     * methods below throw it for any failure that is neither an IOException nor a server-reported
     * error.
     */
    public class TimeOutException extends Exception
    {

    }

    /**
     * Carries the server's own message when the envelope reports failure or, in some methods, when
     * it carries no data. The message may itself be null if the server sent none.
     */
    public class ServerDataException extends Exception
    {
        public ServerDataException(String message)
        {
            super(message);
        }
    }

    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;

    @StringRes(R.string.action_validate_pay_reservation)
    String serverActionValidatePayRes;


    @StringRes(R.string.action_validate_pay_event)
    String serverActionValidatePayEvent;


    @StringRes(R.string.action_validate_pay_hotel)
    String serverActionValidatePayHotel;

    @StringRes(R.string.action_web_module)
    String serverActionWebModule;

    @StringRes(R.string.action_get_submodules)
    String serverGetSubmodules;

    /**
     * Fetches one page of classifieds for the current club. Returns null when the activity is
     * null, the body is empty, the mapper is null, or the JSON cannot be parsed. Throws
     * ServerDataException when the status is false or the data is missing.
     */
    public List<Classified> getClassifieds(Activity mainActivity, String letter,
                                           String currentPage, String filterBy, String page) throws IOException, TimeOutException, ServerDataException
    {
        ClubApplication app;
        ClubContext context;

        List<Classified> ls = null;
        String res;
        String token;
        ClubServerResponse resWrap;

        if (mainActivity != null)
        {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try
            {
                // The token is fetched inside the try block, so a failure here also ends up as
                // TimeOutException through the final catch.
                token = TokenHelper.getToken(this);
                res = proxy.getClassified(serverActionClassifieds, context.getCurrentIdClub(),
                        currentPage, letter, filterBy, page,
                        "30", serverDeviceValue,
                        context.getUserType(), token);

                // An empty or null body is not treated as an error: the method falls through and
                // returns null.
                if (res != null && !TextUtils.isEmpty(res) && mMapper != null)
                {

                    // The anonymous TypeReference keeps the generic element type at runtime.
                    // Without it, Jackson would deserialize data as a list of maps, and the cast
                    // below would hand back the wrong element type.
                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<Classified>>>()
                            {
                            });

                    // A false status is reported before data is looked at, so the server message
                    // wins even when data is present.
                    if (!resWrap.status)
                    {
                        throw new ServerDataException(resWrap.message);
                    }

                    // In this method a successful status with no data is still an error. Callers
                    // never get null back from a parsed, successful response.
                    if (resWrap.data == null)
                    {
                        throw new ServerDataException(resWrap.message);
                    }

                    // The cast is unchecked. It holds only because the TypeReference above fixed
                    // the element type.
                    ls = (List<Classified>) resWrap.data;

                } // end if !null

            }
            catch (JsonProcessingException e)
            {
                // This catch has to come before the IOException catch, because
                // JsonProcessingException is a subclass of it. Malformed JSON is only logged, and
                // the method returns whatever was set so far (null here).
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (ServerDataException e)
            {
                // Rethrown explicitly; otherwise the catch-all below would turn the server's
                // message into a TimeOutException.
                throw e;
            }
            catch (Exception e)
            {
                // Any other exception, including unchecked ones from the proxy or the token
                // helper, is reported as a timeout and the original cause is dropped.
                throw new TimeOutException();
            }

        }

        return ls;
    } // end getClassifieds()

    /**
     * Sends the close-session action for userId, with the logged-in user's key taken from the
     * context. Returns the parsed envelope, or null when nothing was parsed. A false status throws
     * instead of returning.
     */
    public ClubServerResponse closeSession(Activity mainActivity,String userId)
            throws IOException, TimeOutException,
            ServerDataException {
        ClubApplication app;
        ClubContext context;

        String res;
        String token;
        ClubServerResponse resWrap = null;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                res = proxy.getServerMemberUserAction(serverActionCloseSession,
                        context.getCurrentIdClub(),
                        context.getKeyParamWSUserId(),
                        userId,
                        "30",
                        serverDeviceValue, context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    // The raw TypeReference leaves data untyped; callers of this method only need
                    // status and message.
                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse>() {
                            });

                    if (!resWrap.status) {
                        throw new ServerDataException(resWrap.message);
                    }

                }

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return resWrap;
    }


    /**
     * Returns the parsed envelope without checking its status, so the caller must inspect status
     * and message itself. There is no ServerDataException path here. A null result means no
     * request was made, the body was empty, or the JSON was unparseable.
     */
    public ClubServerResponse validatePayReservation(Activity mainActivity, String idCertificado, String idReservation)
            throws IOException, TimeOutException {
        ClubApplication app;
        ClubContext context;

        String res;
        String token;
        ClubServerResponse resWrap = null;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                // The argument order differs from the other validate calls: the reservation id
                // comes first, then the action string.
                res = proxy.validatePayReservation(idReservation, serverActionValidatePayRes, context.getCurrentIdClub(),
                        idCertificado, "30", serverDeviceValue, context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse>() {
                            });

                }

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return resWrap;
    }

    /**
     * Same contract as validatePayReservation: the status is left to the caller. No action string
     * resource is passed in this call.
     */
    public ClubServerResponse validatePayDelivery(Activity mainActivity, String idCertificado, String codeQR, String idContract)
            throws IOException, TimeOutException {
        ClubApplication app;
        ClubContext context;

        String res;
        String token;
        ClubServerResponse resWrap = null;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);

                res = proxy.validatePayDelivery(idContract, idCertificado, context.getCurrentIdClub(),
                        codeQR, "30", serverDeviceValue, context.getUserType(), token);

                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse>() {
                            });

                }

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return resWrap;
    }

    /**
     * Same contract as validatePayReservation, with the event id and the event action string.
     */
    public ClubServerResponse validatePayEvent(Activity mainActivity, String idCertificado, String idEvent)
            throws IOException, TimeOutException {
        ClubApplication app;
        ClubContext context;

        String res;
        String token;
        ClubServerResponse resWrap = null;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);

                res = proxy.validatePayEvent(idEvent, serverActionValidatePayEvent, context.getCurrentIdClub(),
                        idCertificado, "30", serverDeviceValue, context.getUserType(), token);

                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse>() {
                            });

                }

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return resWrap;
    }

    /**
     * Same contract as validatePayReservation, with the room id and the hotel action string.
     */
    public ClubServerResponse validatePayHotel(Activity mainActivity, String idCertificado, String idRoom)
            throws IOException, TimeOutException {
        ClubApplication app;
        ClubContext context;

        String res;
        String token;
        ClubServerResponse resWrap = null;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                res = proxy.validatePayHotel(idRoom, serverActionValidatePayHotel, context.getCurrentIdClub(),
                        idCertificado, "30", serverDeviceValue, context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse>() {
                            });

                }

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return resWrap;
    }

    @StringRes(R.string.action_contact_comments)
    String serverContactComments;

    /**
     * Loads comments for userId with the contact-comments action. Unlike getClassifieds, a
     * successful response with null data returns null rather than throwing.
     */
    public List<ClubContactComment> getContactComments(Activity mainActivity, String userId)
            throws IOException, TimeOutException,
            ServerDataException {
        ClubApplication app;
        ClubContext context;

        List<ClubContactComment> ls = null;
        String res;
        String token;
        ClubServerResponse resWrap;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                res = proxy.getContactComments(userId, serverContactComments,
                        context.getCurrentIdClub(), "30",
                        serverDeviceValue, context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<ClubContactComment>>>() {
                            });

                    if (!resWrap.status) {
                        throw new ServerDataException(resWrap.message);
                    }

                    ls = (List<ClubContactComment>) resWrap.data;
                } // end if !null

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return ls;
    }

    @StringRes(R.string.action_contact_member_comments)
    String serverContactMemberComments;

    /**
     * Shares the proxy call with getContactComments; only the action string differs. Null data on
     * success also yields null here.
     */
    public List<ClubContactComment> getContactMemberComments(Activity mainActivity, String userId)
            throws IOException, TimeOutException,
            ServerDataException {
        ClubApplication app;
        ClubContext context;

        List<ClubContactComment> ls = null;
        String res;
        String token;
        ClubServerResponse resWrap;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                res = proxy.getContactComments(userId, serverContactMemberComments,
                        context.getCurrentIdClub(), "30",
                        serverDeviceValue, context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<ClubContactComment>>>() {
                            });

                    if (!resWrap.status) {
                        throw new ServerDataException(resWrap.message);
                    }

                    ls = (List<ClubContactComment>) resWrap.data;
                } // end if !null

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return ls;
    }

    /**
     * Loads submodules for userId. A successful status with null data returns null.
     */
    public List<ClubSubmodule> getSubModules(Activity mainActivity, String userId)
            throws IOException, TimeOutException,
            ServerDataException {
        ClubApplication app;
        ClubContext context;

        List<ClubSubmodule> ls = null;
        String res;
        String token;
        ClubServerResponse resWrap;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                res = proxy.getSubmodules(userId, serverGetSubmodules,
                        context.getCurrentIdClub(), "30",
                        serverDeviceValue, context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<ClubSubmodule>>>() {
                            });

                    if (!resWrap.status) {
                        throw new ServerDataException(resWrap.message);
                    }

                    ls = (List<ClubSubmodule>) resWrap.data;
                } // end if !null

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return ls;
    }

    /**
     * Returns only the first entry of the list the server sends. It returns null for an empty or
     * missing list, an empty body, or unparseable JSON.
     */
    public ClubWebView getWebViewModuleInfo(Activity mainActivity, String headerId, String moduleId)
            throws IOException, TimeOutException {
        ClubApplication app;
        ClubContext context;

        String res;
        String token;
        ClubServerResponse resWrap = null;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                res = proxy.getModuleMemberInfo(moduleId, serverActionWebModule, headerId, context.getCurrentIdClub(),
                        "30", serverDeviceValue, context.getUserType(), token);

                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {
                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<ClubWebView>>>() {
                            });

                    // The status is never checked here, so a failed response that still carries a
                    // list yields its first item.
                    if ((resWrap.data != null) && (((List) resWrap.data).size() > 0))
                        return (ClubWebView) ((List) resWrap.data).get(0);
                }

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return null;
    }

    /**
     * Guest history for guestIdNumber as seen by idUser. Null data after a successful status
     * throws, the same as a false status.
     */
    public List<ClubHistoryGuest> getHistoryGuestV1(Activity mainActivity, String idUser, String guestIdNumber)
            throws IOException, TimeOutException, ServerDataException {
        ClubApplication app;
        ClubContext context;

        List<ClubHistoryGuest> ls = null;
        String res;
        String token;
        ClubServerResponse resWrap;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                res = proxy.getHistoryGuestv1(guestIdNumber, serverActionHistoryGuestV1, idUser, context.getCurrentIdClub(),
                        "30", serverDeviceValue, context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<ClubHistoryGuest>>>() {
                            });

                    if (!resWrap.status) {
                        throw new ServerDataException(resWrap.message);
                    }

                    if (resWrap.data == null) {
                        throw new ServerDataException(resWrap.message);
                    }

                    ls = (List<ClubHistoryGuest>) resWrap.data;
                } // end if !null

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return ls;
    }

    /**
     * Same contract as getHistoryGuestV1, against the second history action and proxy method.
     */
    public List<ClubHistoryGuest> getHistoryGuestV2(Activity mainActivity, String idUser, String guestIdNumber)
            throws IOException, TimeOutException, ServerDataException {
        ClubApplication app;
        ClubContext context;

        List<ClubHistoryGuest> ls = null;
        String res;
        String token;
        ClubServerResponse resWrap;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                res = proxy.getHistoryGuestv2(guestIdNumber, serverActionHistoryGuestV2, idUser, context.getCurrentIdClub(),
                        "30", serverDeviceValue, context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<ClubHistoryGuest>>>() {
                            });

                    if (!resWrap.status) {
                        throw new ServerDataException(resWrap.message);
                    }

                    if (resWrap.data == null) {
                        throw new ServerDataException(resWrap.message);
                    }

                    ls = (List<ClubHistoryGuest>) resWrap.data;
                } // end if !null

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return ls;
    }

    /**
     * Contractor history keyed by idCar. It uses the same ClubHistoryGuest element type and the
     * same throw-on-null-data rule as the guest history calls.
     */
    public List<ClubHistoryGuest> getHistoryContractor(Activity mainActivity, String idUser, String idCar)
            throws IOException, TimeOutException, ServerDataException {
        ClubApplication app;
        ClubContext context;

        List<ClubHistoryGuest> ls = null;
        String res;
        String token;
        ClubServerResponse resWrap;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                res = proxy.getHistoryContractors(idCar, serverActionHistoryContractors, idUser,
                        context.getCurrentIdClub(), "30",
                        serverDeviceValue, context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<ClubHistoryGuest>>>() {
                            });

                    if (!resWrap.status) {
                        throw new ServerDataException(resWrap.message);
                    }

                    if (resWrap.data == null) {
                        throw new ServerDataException(resWrap.message);
                    }

                    ls = (List<ClubHistoryGuest>) resWrap.data;
                } // end if !null

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return ls;
    }


    /**
     * The data is a single object, not a list. A successful status with null data returns null.
     */
    public ClubAccessResponse verifyDocument(Activity mainActivity, String idGuest)
            throws IOException, TimeOutException, ServerDataException {
        ClubApplication app;
        ClubContext context;

        ClubAccessResponse ls = null;
        String res;
        String token;
        ClubServerResponse resWrap;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                res = proxy.getGuestDocument(serverActionVerifyDocument, idGuest, context.getCurrentIdClub(),
                        "30", serverDeviceValue, context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<ClubAccessResponse>>() {
                            });


                    if (!resWrap.status) {
                        throw new ServerDataException(resWrap.message);
                    }

                    ls = (ClubAccessResponse) resWrap.data;
                } // end if !null

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return ls;
    }


    /**
     * Member search filtered by memberLastName. Null data after a successful status throws
     * ServerDataException.
     */
    public List<ClubMember> getClubAllMembersFilter(Activity mainActivity,
                                                    String memberLastName) throws IOException, TimeOutException, ServerDataException {
        ClubApplication app;
        ClubContext context;

        List<ClubMember> ls = null;
        String res;
        String token;
        ClubServerResponse resWrap;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                res = proxy.getServerQueryAction(serverActionMembers,
                        context.getCurrentIdClub(), memberLastName,
                        "30", serverDeviceValue,
                        context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<ClubMember>>>() {
                            });

                    if (!resWrap.status) {
                        throw new ServerDataException(resWrap.message);
                    }

                    if (resWrap.data == null) {
                        throw new ServerDataException(resWrap.message);
                    }

                    ls = (List<ClubMember>) resWrap.data;

                } // end if !null

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return ls;
    }


    /**
     * Needs only the club from the context. A successful status with null data returns null.
     */
    public List<ClubPQRState> getPQRStates(Activity mainActivity) throws IOException, TimeOutException, ServerDataException {
        ClubApplication app;
        ClubContext context;

        List<ClubPQRState> ls = null;
        String res;
        String token;
        ClubServerResponse resWrap;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                res = proxy.getServerAction(serverActionGetPQRStates,
                        context.getCurrentIdClub(),
                        "30", serverDeviceValue,
                        context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<ClubPQRState>>>() {
                            });

                    if (!resWrap.status) {
                        throw new ServerDataException(resWrap.message);
                    }

                    ls = (List<ClubPQRState>) resWrap.data;

                } // end if !null

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return ls;
    }


    /**
     * Schedule for the logged-in user between dateFrom and dateTo. The strings are passed as
     * given, with no format check here. A successful status with null data returns null.
     */
    public List<ClubSchedule> getSchedule(Activity mainActivity,
                                          String dateFrom, String dateTo) throws IOException, TimeOutException, ServerDataException {
        ClubApplication app;
        ClubContext context;

        List<ClubSchedule> ls = null;
        String res;
        String token;
        ClubServerResponse resWrap;

        if (mainActivity != null) {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try {
                token = TokenHelper.getToken(this);
                res = proxy.getServerDateMemberAction(serverActionSchedule,
                        context.getCurrentIdClub(),
                        context.getKeyParamWSUserId(), dateFrom, dateTo,
                        "30", serverDeviceValue,
                        context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<ClubSchedule>>>() {
                            });

                    if (!resWrap.status) {
                        throw new ServerDataException(resWrap.message);
                    }

                    ls = (List<ClubSchedule>) resWrap.data;

                } // end if !null

            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }

        return ls;
    }
}
