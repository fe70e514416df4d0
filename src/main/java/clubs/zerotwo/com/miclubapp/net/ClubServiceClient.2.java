package clubs.zerotwo.com.miclubapp.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubGallery;
import clubs.zerotwo.com.miclubapp.wrappers.ClubGuestMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubRestaurant;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.directory.ClubContact;
import clubs.zerotwo.com.miclubapp.wrappers.documents.ClubFile;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubEvents;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResDate;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResDateElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Client for the club's remote service: calls the server actions for restaurants, events,
 * galleries, contacts, guests, services, documents and reservation dates, and maps the
 * replies to wrapper objects.
 */
@EBean
public class ClubServiceClient {

    /**
     * The REST proxy is injected by AndroidAnnotations. Every request in this class goes through
     * it.
     */
    @RestService
    ClubServiceRestPort proxy;
    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;
    @StringRes(R.string.server_error)
    String serverErrorResponse;

    @StringRes(R.string.action_restaurant)
    String serverActionRestaurants;

    @StringRes(R.string.action_events)
    String serverActionEvents;

    @StringRes(R.string.action_galleries)
    String serverActionGalleries;

    @StringRes(R.string.action_events_employee)
    String serverActionEmployeeEvents;
    @StringRes(R.string.action_galleries_employee)
    String serverActionEmployeeGalleries;

    @StringRes(R.string.action_get_guests_member)
    String serverActionGuestMember;

    @StringRes(R.string.action_previous_guest_member)
    String serverActionPreviousGuestMember;

    @StringRes(R.string.action_services)
    String serverActionServices;

    @StringRes(R.string.action_type_documents)
    String serverActionTypeDocuments;
    @StringRes(R.string.action_type_documents_1)
    String serverActionTypeDocuments1;
    @StringRes(R.string.action_type_documents_2)
    String serverActionTypeDocuments2;

    @StringRes(R.string.action_type_documents_employee)
    String serverActionEmployeeTypeDocuments;
    @StringRes(R.string.action_type_documents_employee_1)
    String serverActionEmployeeTypeDocuments1;
    @StringRes(R.string.action_type_documents_employee_2)
    String serverActionEmployeeTypeDocuments2;

    @StringRes(R.string.action_elements_service)
    String serverActionElementsService;

    @StringRes(R.string.action_dates_service)
    String serverActionDatesService;

    @StringRes(R.string.action_date_elements_service)
    String serverActionElementsDateService;

    /**
     * Every parse checks for a null mapper, and when it is null each call returns null without
     * parsing.
     */
    private ObjectMapper mMapper;

    public List<ClubRestaurant> getRestaurants(Activity activity) throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            // The cast assumes the host Application is ClubApplication. Any other type fails with
            // ClassCastException, which is not caught here because this runs before the try block.
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                // A token is fetched fresh for every call. A failure while fetching it is caught
                // below and reported as a TimeOutException.
                String token = TokenHelper.getToken(ClubServiceClient.this);
                // The literal "30" is sent in the same argument position by every call in this
                // class. Changing it here alone would make this request differ from the others.
                String result = proxy.getServerAction(serverActionRestaurants, context.getCurrentIdClub(), "30", serverDeviceValue, context.getUserType(), token);
                // A null or empty reply, or a null mapper, skips parsing and ends in the final
                // return null. Callers must therefore handle null as well as the three checked
                // exceptions.
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse<List<ClubRestaurant>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubRestaurant>>>() {
                    });
                    // A false status becomes a ServerDataException whose message is the localized
                    // error prefix, a space and the server's message. A null server message shows
                    // up as the text "null".
                    if (serverResponse.status) {
                        return serverResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                }
            } catch (JsonProcessingException jsonEx) {
                Log.d("json_Error", jsonEx.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        // Reached when the activity is null, the reply is blank, the mapper is null or the JSON
        // could not be parsed. In all of these cases null is returned rather than an empty list.
        return null;
    }

    /* *********************************************************************************************
     *************************************************** EVENTOS *********************************
     ***********************************************************************************************
     */
    public List<ClubEvents> getEvents(Activity activity, String sectionId, String eventId, String pageIndex) throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                // The placeholder value "SECTION_USER_ID" is sent as an empty string, so the
                // server receives no specific id. Any other value, including null, is passed
                // through unchanged.
                if (!TextUtils.isEmpty(eventId) && eventId.equals("SECTION_USER_ID")) {
                    eventId = "";
                }
                String serverMethod = serverActionEvents;
                // The user type is compared without regard to case. A null user type throws here
                // and surfaces as a TimeOutException.
                if (context.getUserType().equalsIgnoreCase("Empleado")) {
                    serverMethod = serverActionEmployeeEvents;
                }

                // pageIndex is passed straight through, so paging is driven entirely by the
                // caller.
                String result = proxy.getServerSectionDateAction(serverMethod, context.getCurrentIdClub(), context.getKeyParamWSUserId(), sectionId, eventId, "30", serverDeviceValue, context.getUserType(), token, pageIndex);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse<List<ClubEvents>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubEvents>>>() {
                    });
                    if (serverResponse.status) {
                        return serverResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                }
            } catch (JsonProcessingException jsonEx) {
                Log.d("json_Error", jsonEx.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /* *********************************************************************************************
     *************************************************** GALERIAS *********************************
     ***********************************************************************************************
     */
    public List<ClubGallery> getGalleries(Activity activity, String sectionId, String userId) throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                // This does the same placeholder replacement as in getEvents: "SECTION_USER_ID" is
                // sent as an empty id.
                if (!TextUtils.isEmpty(userId) && userId.equals("SECTION_USER_ID")) {
                    userId = "";
                }
                // El método correspondiente depende si el usuario es empleado o no
                String serverMethod = serverActionGalleries;
                if (context.getUserType().equalsIgnoreCase("Empleado")) {
                    serverMethod = serverActionEmployeeGalleries;
                }
                String result = proxy.getServerSectionAction(serverMethod, context.getCurrentIdClub(),
                        context.getKeyParamWSUserId(), sectionId, userId,
                        "30", serverDeviceValue, context.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse<List<ClubGallery>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubGallery>>>() {
                    });
                    if (serverResponse.status) {
                        return serverResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                }
            } catch (JsonProcessingException jsonEx) {
                Log.d("json_Error", jsonEx.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /* *********************************************************************************************
     *************************************************** DIRECTORIOS *****************************
     ***********************************************************************************************
     */
    public List<ClubContact> getContacts(Activity activity, String url, String query) throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                // The action comes from the caller's url argument and not from a string resource,
                // so the caller chooses which directory endpoint is queried.
                String result = proxy.getServerQueryAction(url, context.getCurrentIdClub(), query, "30", serverDeviceValue, context.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse<List<ClubContact>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubContact>>>() {
                    });
                    if (serverResponse.status) {
                        return serverResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                }
            } catch (JsonProcessingException jsonEx) {
                Log.d("json_Error", jsonEx.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /* *********************************************************************************************
     *************************************************** INVITADOS *******************************
     ***********************************************************************************************
     */
    public List<ClubGuestMember> getMemberGuests(Activity activity, String memberId)
            throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                String result = proxy.getServerMemberAction(serverActionGuestMember, context.getCurrentIdClub(), memberId, "30", serverDeviceValue, context.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse<List<ClubGuestMember>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubGuestMember>>>() {
                    });
                    if (serverResponse.status) {
                        return serverResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                }
            } catch (JsonProcessingException jsonEx) {
                Log.d("json_Error", jsonEx.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /* *********************************************************************************************
     *************************************************** Invitados anteriores *********************
     ***********************************************************************************************
     */
    public List<ClubGuestMember> getPreviousGuestMember(Activity activity, String memberId)
            throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                String result = proxy.getServerMemberAction(serverActionPreviousGuestMember,
                        context.getCurrentIdClub(), memberId, "30", serverDeviceValue,
                        context.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse<List<ClubGuestMember>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubGuestMember>>>() {
                    });
                    if (serverResponse.status) {
                        return serverResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                }
            }
            } catch (JsonProcessingException jsonEx) {
                Log.d("json_Error", jsonEx.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /* *********************************************************************************************
     *************************************************** Invitaciones *****************************
     ***********************************************************************************************
     */
    public ClubServerResponse cancelGuestInvitation(Activity activity, String invitationId,
                                                    String memberId, String urlPath)
            throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                // urlPath picks the server action. On success the whole response is returned, not
                // its data, because the caller only needs the status and the message.
                String result = proxy.cancelGuestInvitationAction(urlPath, context.getCurrentIdClub(), invitationId, memberId, "30", serverDeviceValue, context.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    // The raw ClubServerResponse type is used because no data payload is expected
                    // from a cancellation.
                    ClubServerResponse serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse>() {
                    });
                    if (serverResponse.status) {
                        return serverResponse;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                }
            } catch (JsonProcessingException jsonEx) {
                Log.d("json_Error", jsonEx.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /* *********************************************************************************************
     *************************************************** Autorizaciones **************************
     ***********************************************************************************************
     */
    public ClubServerResponse cancelAutorization(Activity activity, String autorizationId, String memberId, String urlPath)
            throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                // This works the same way as cancelGuestInvitation: the caller supplies the action
                // path and receives the full response on success.
                String result = proxy.cancelAutorizationAction(urlPath, context.getCurrentIdClub(), autorizationId, memberId, "30", serverDeviceValue, context.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse>() {
                    });
                    if (serverResponse.status) {
                        return serverResponse;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                        }
            } catch (JsonProcessingException jsonEx) {
                Log.d("json_Error", jsonEx.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /* *********************************************************************************************
     *************************************************** RESERVAS ********************************
     ***********************************************************************************************
     */
    public List<ClubResService> getServices(Activity activity, String memberId) throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                // Besides the member id, the logged-in user's key parameter is sent, so the reply
                // can depend on both the member and the user.
                String result = proxy.getServerMemberUserAction(serverActionServices, context.getCurrentIdClub(), context.getKeyParamWSUserId(), memberId, "30", serverDeviceValue, context.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse<List<ClubResService>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubResService>>>() {
                    });
                    if (serverResponse.status) {
                        return serverResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                }
            } catch (JsonProcessingException jsonEx) {
                Log.d("json_Error", jsonEx.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /* *********************************************************************************************
     *************************************************** DOCUMENTOS *****************************
     ***********************************************************************************************
     */
    public List<ClubFile> getTypeDocuments(Activity activity, String sectionId, String subModule, int type) throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                // This default is used for any type other than 0, 1 or 2, so an unknown type falls
                // back to the non-employee type-0 action.
                String serverMethod = serverActionTypeDocuments;
                // type picks one of three document actions. Each one has an employee variant that
                // is chosen when the user type equals "Empleado", ignoring case.
                switch (type) {
                    case 0:
                        serverMethod = serverActionTypeDocuments;
                        if (context.getUserType().equalsIgnoreCase("Empleado")) {
                            serverMethod = serverActionEmployeeTypeDocuments;
                        }
                        break;
                    case 1:
                        serverMethod = serverActionTypeDocuments1;
                        if (context.getUserType().equalsIgnoreCase("Empleado")) {
                            serverMethod = serverActionEmployeeTypeDocuments1;
                        }
                        break;
                    case 2:
                        serverMethod = serverActionTypeDocuments2;
                        if (context.getUserType().equalsIgnoreCase("Empleado")) {
                            serverMethod = serverActionEmployeeTypeDocuments2;
                        }
                        break;
                }
                // The non-static inner exception types below need an enclosing ClubServiceClient
                // instance. They can only be created inside this class or through an instance of
                // it.
                String result = proxy.getServerMemberUserSubModuleAction(serverMethod, context.getCurrentIdClub(), context.getKeyParamWSUserId(), sectionId, subModule, "30", serverDeviceValue, context.getUserType(), token);

                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse<List<ClubFile>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubFile>>>() {
                    });
                    if (serverResponse.status) {
                        return serverResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                }
            } catch (JsonProcessingException jsonEx) {
                Log.d("json_Error", jsonEx.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /* *********************************************************************************************
     *************************************************** ELEMENTOS ********************************
     ***********************************************************************************************
     */
    public List<ClubResElement> getElements(Activity activity, String serviceId) throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                String result = proxy.getServerServiceAction(serverActionElementsService, context.getCurrentIdClub(), serviceId, "30", serverDeviceValue, context.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse<List<ClubResElement>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubResElement>>>() {
                    });
                    if (serverResponse.status) {
                        return serverResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                }
            } catch (JsonProcessingException jsonEx) {
                Log.d("json_Error", jsonEx.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /* *********************************************************************************************
     *************************************************** FECHAS **********************************
     ***********************************************************************************************
     */
    public List<ClubResDate> getDates(Activity activity, String serviceId, String day, String memberId, String urlPath) throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                // The argument order differs from the other proxy calls here: day comes before the
                // club id, and the user key and urlPath come after the token. It must match the
                // parameter order of ClubServiceRestPort.
                String result = proxy.getServerDateServiceAction(serverActionDatesService, day, context.getCurrentIdClub(), serviceId, memberId, "30", serverDeviceValue, context.getUserType(), token, context.getKeyParamWSUserId(), urlPath);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    // The dates reply is parsed as a list of services, and only the dates of the
                    // first one are used.
                    ClubServerResponse<List<ClubResService>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubResService>>>() {
                    });
                    if (serverResponse.status) {
                        // get(0) throws on an empty data list instead of yielding null, so an
                        // empty reply reaches the generic catch and surfaces as TimeOutException.
                        // Only a null first entry takes the ServerDataException branch.
                        if (serverResponse.data.get(0) != null) {
                            // A null dates field is returned as null, the same value callers get
                            // for a blank reply.
                            return serverResponse.data.get(0).dates;
                        } else {
                            throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                        }
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                }
            } catch (JsonProcessingException jsonEx) {
                Log.d("json_Error", jsonEx.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;

    }

    /* *********************************************************************************************
     *************************************************** FECHAS-ELEMENTOS *************************
     ***********************************************************************************************
     */
    public List<ClubResDateElement> getElementsDate(Activity activity, String serviceId, String day, int turn, String memberId, String urlPath, String extraParam) throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                // turn is converted to its decimal string, so a turn of 3 is sent as "3". The
                // argument order has to match getServerServiceDateTurnsAction.
                String result = proxy.getServerServiceDateTurnsAction(serverActionElementsDateService, context.getCurrentIdClub(), serviceId, day, turn + "", memberId, urlPath, context.getKeyParamWSUserId(), extraParam, "30", serverDeviceValue, context.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    // The reply is parsed as a list of services, and only the first date-element
                    // group of the first service is used.
                    ClubServerResponse<List<ClubResService>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubResService>>>() {
                    });
                    if (serverResponse.status) {
                        if (serverResponse.data.get(0) != null) {
                            // The first service's first date-element list is returned. An empty
                            // data or dateElements list, or a null dateElements, throws a runtime
                            // exception that the generic catch below turns into TimeOutException,
                            // not ServerDataException.
                            return serverResponse.data.get(0).dateElements.get(0);
                        } else {
                            throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                        }
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                }
            } catch (JsonProcessingException jsonEx) {
                Log.d("json_Error", jsonEx.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }



    /**
     * This is thrown for any unexpected failure during a request, not only timeouts. It has no
     * message.
     */
    public class TimeOutException extends Exception {
    }

    /**
     * This carries the server's rejection message, prefixed with the localized error text, so the
     * message can be shown to the user.
     */
    public class ServerDataException extends Exception {
        public ServerDataException(String message) {
            super(message);
        }
    }
}
