package clubs.zerotwo.com.miclubapp.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessContractor;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessGuest;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessParameters;
import clubs.zerotwo.com.miclubapp.wrappers.billing.ClubBilling;
import clubs.zerotwo.com.miclubapp.wrappers.billing.ClubBillingResponse;
import clubs.zerotwo.com.miclubapp.wrappers.pqrs.ClubArea;
import clubs.zerotwo.com.miclubapp.wrappers.pqrs.ClubPQR;
import clubs.zerotwo.com.miclubapp.wrappers.pqrs.ClubPQRSType;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubMyReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.assistant.ClubReservationAssistant;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.assistant.ClubReservationAssistantResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries.ClubReservationMember;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.modes.ClubReservationMode;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * AndroidAnnotations generates a subclass that injects the proxy and the string resources, so
 * obtain this bean through the generated class rather than with new. Otherwise every annotated
 * field stays null.
 */
@EBean
public class ClubServiceClient {

    /**
     * This is injected by the rest-spring extension. Every method below sends its single request
     * through it.
     */
    @RestService
    ClubServiceRestPort proxy;
    /**
     * Every method skips parsing and returns null when this is null, even if the server answered.
     * It has to be set before any call can return data.
     */
    private ObjectMapper mMapper;
    /**
     * Each action string below is read from resources and passed as the first argument of the
     * proxy call. Together they select which server operation runs.
     */
    @StringRes(R.string.action_associated_reservations)
    String serverActionAssociatedReservations;
    @StringRes(R.string.action_pqr_type)
    String serverActionGetPQRTypes;
    @StringRes(R.string.action_pqr_type_employee)
    String serverActionGetPQREmployeeTypes;
    @StringRes(R.string.action_club_areas)
    String serverActionClubAreas;
    @StringRes(R.string.action_club_areas_employee)
    String serverActionClubEmployeeAreas;
    @StringRes(R.string.action_is_photo_user_changed)
    String serverActionIsUserChangedPhoto;
    @StringRes(R.string.action_is_photo_employee_changed)
    String serverActionIsEmployeeChangedPhoto;
    @StringRes(R.string.action_get_assistants)
    String serverActionAssistants;
    @StringRes(R.string.action_get_modes)
    String serverActionModes;
    @StringRes(R.string.action_access_parameters)
    String serverActionAccessParameters;
    @StringRes(R.string.action_access_employee_parameters)
    String serverActionAccessEmployeeParameters;
    @StringRes(R.string.action_beneficiaries)
    String serverActionBeneficiaries;
    @StringRes(R.string.action_get_billings)
    String serverActionBillings;
    @StringRes(R.string.action_get_billing_detail)
    String serverActionBillingDetail;

    /**
     * This is the prefix of every ServerDataException message built from a response with status
     * false. The server's own message follows it after a space.
     */
    @StringRes(R.string.server_error)
    String serverErrorResponse;
    /**
     * This goes to the server as the device value on every request.
     */
    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;
    /**
     * This message is used only when access parameters report success but carry no data.
     */
    @StringRes(R.string.server_error_response)
    String serverErrorData;

    /**
     * This is an inner, non-static class, so it can only be created with an instance of the
     * client. It marks a response the server itself flagged as failed, or one that lacks required
     * data.
     */
    public class ServerDataException extends Exception {
        public ServerDataException(String message) {
            super(message);
        }
    }

    /**
     * Despite its name, this wraps any unexpected exception from the request or from unpacking the
     * response, not just timeouts. Examples are runtime errors from the proxy, a null user type,
     * or an empty result list. It carries no message or cause.
     */
    public class TimeOutException extends Exception {
    }

    /**
     * This returns null when activity is null, when the response is null or empty, or when the
     * JSON can't be parsed. The third case is logged and not thrown.
     */
    public List<ClubMyReservation> getAssociatedReservations(Activity activity, String userId, String memberKey) throws IOException, TimeOutException, ServerDataException {
        List<ClubMyReservation> lstClubMyReservation = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToke = TokenHelper.getToken(this);
                // Like every call in this class, this passes the literal "30" in the same position
                // ahead of the device value. Keep it consistent across methods.
                String serverResponse = proxy.getServerServiceAssociateReservationsAction(serverActionAssociatedReservations, clubContext.getCurrentIdClub(),  memberKey, userId, "30", serverDeviceValue, clubContext.getUserType(), wsToke);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<List<ClubMyReservation>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubMyReservation>>>() {
                    });
                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    lstClubMyReservation = m.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }
        return lstClubMyReservation;
    }

    /**
     * Users whose type equals "Empleado", ignoring case, get the employee action. Everyone else
     * gets the member action.
     */
    public List<ClubPQRSType> getPQRsTypes(Activity activity) throws IOException, TimeOutException, ServerDataException {
        List<ClubPQRSType> listPqrTypes = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                String serverAction = serverActionGetPQRTypes;
                // A null user type throws a NullPointerException here, and the caller sees it as a
                // TimeOutException.
                if (clubContext.getUserType().equalsIgnoreCase("Empleado")) {
                    serverAction = serverActionGetPQREmployeeTypes;
                }
                String serverResponse = proxy.getServerAction(serverAction, clubContext.getCurrentIdClub(), "30", serverDeviceValue, clubContext.getUserType(), wsToken);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<List<ClubPQRSType>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubPQRSType>>>() {
                    });

                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    listPqrTypes = m.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {


                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }
        return listPqrTypes;
    }

    /**
     * The caller supplies the action name, so one method serves several PQR list operations.
     */
    public List<ClubPQR> getPQRs(Activity activity, String userId, String serverAction) throws IOException, TimeOutException, ServerDataException {
        List<ClubPQR> listPQR = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String token = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerMemberUserAction(serverAction, clubContext.getCurrentIdClub(), clubContext.getKeyParamWSUserId(), userId, "30", serverDeviceValue, clubContext.getUserType(), token);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<List<ClubPQR>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubPQR>>>() {
                    });
                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    listPQR = m.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {


                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }
        return listPQR;
    }

    /**
     * Only the first element of the returned list is used. An empty list or null data causes an
     * exception that reaches the caller as a TimeOutException.
     */
    public ClubPQR getPQRById(Activity activity, String pqrId, String packageId, String serverAction) throws IOException, TimeOutException, ServerDataException {
        ClubPQR clubPQR = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wstoken = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerPQRAction(serverAction, clubContext.getCurrentIdClub(), clubContext.getKeyParamWSUserId(), pqrId, packageId, "30", serverDeviceValue, clubContext.getUserType(), wstoken);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<List<ClubPQR>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubPQR>>>() {
                    });
                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }

                    List<ClubPQR> listPQR = m.data;
                    // A server list with more than one PQR is silently reduced to its first entry.
                    clubPQR = listPQR.get(0);
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {


                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }

        return clubPQR;
    }

    /**
     * The action is chosen by user type exactly as in getPQRsTypes.
     */
    public List<ClubArea> getClubAreas(Activity activity) throws IOException, TimeOutException, ServerDataException {
        List<ClubArea> lstClubAreas = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                String serverAction = serverActionClubAreas;
                if (clubContext.getUserType().equalsIgnoreCase("Empleado")) {
                    serverAction = serverActionClubEmployeeAreas;
                }
                String serverResponse = proxy.getServerAction(serverAction, clubContext.getCurrentIdClub(), "30", serverDeviceValue, clubContext.getUserType(), wsToken);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<List<ClubArea>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubArea>>>() {
                    });
                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    lstClubAreas = m.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {


                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }
        return lstClubAreas;
    }

    /**
     * A status of false throws instead of returning false. So this returns true whenever a
     * response parses, and false only when there was no response, no mapper, or a parse error. The
     * list payload is ignored.
     */
    public boolean isUserChangedPhoto(Activity activity, String URL) throws IOException, TimeOutException, ServerDataException {
        boolean isChanged = false;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                String serverAction = serverActionIsUserChangedPhoto;
                if (clubContext.getUserType().equalsIgnoreCase("Empleado")) {
                    serverAction = serverActionIsEmployeeChangedPhoto;
                }
                String serverResponse = proxy.getServerMemberUserAction(serverAction, clubContext.getCurrentIdClub(), clubContext.getKeyParamWSUserId(), URL, "30", serverDeviceValue, clubContext.getUserType(), wsToken);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<List> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List>>() {
                    });
                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    // Status is always true at this point, so this assignment always stores true.
                    isChanged = m.status;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {


                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }
        return isChanged;
    }

    /**
     * The placeholder flag is sent as "S" when true and "N" when false.
     */
    public List<ClubReservationAssistant> getAssistantsService(Activity activity, String date, String hour, String idElement, boolean isUsingPlaceHolder) throws IOException, TimeOutException, ServerDataException {
        List<ClubReservationAssistant> lstAssistants = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                String usingPlaceHolder = "N";
                if (isUsingPlaceHolder) {
                    usingPlaceHolder = "S";
                }
                String serverResponse = proxy.getActionDateHourActionWL(serverActionAssistants, clubContext.getCurrentIdClub(), date, hour, idElement, "30", serverDeviceValue, clubContext.getUserType(), wsToken, usingPlaceHolder);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<List<ClubReservationAssistantResponse>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubReservationAssistantResponse>>>() {
                    });
                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }

                    // A successful status with null data counts as a server data error here. Other
                    // list methods instead return null data to the caller as it is.
                    if (m.data == null) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    List<ClubReservationAssistantResponse> clubRA_R = m.data;
                    // Only the first wrapper's response list is returned. An empty data list
                    // reaches the caller as a TimeOutException.
                    ClubReservationAssistantResponse clubReservationAssistantResponse = clubRA_R.get(0);
                    lstAssistants = clubReservationAssistantResponse.response;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {


                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }
        return lstAssistants;
    }

    /**
     * The modes are fetched for the single element given by idElement.
     */
    public List<ClubReservationMode> getModes(Activity activity, String idElement) throws IOException, TimeOutException, ServerDataException {
        List<ClubReservationMode> modes = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerActionIDElement(serverActionModes, clubContext.getCurrentIdClub(), idElement, "30", serverDeviceValue, clubContext.getUserType(), wsToken);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<List<ClubReservationMode>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubReservationMode>>>() {
                    });
                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    modes = m.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {


                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }

        return modes;
    }

    /**
     * This uses the employee action when the user type equals "Empleado", ignoring case.
     */
    public ClubAccessParameters getAccessParameters(Activity activity) throws IOException, TimeOutException, ServerDataException {
        ClubAccessParameters parameters = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                String serverAction = serverActionAccessParameters;
                if (clubContext.getUserType().equalsIgnoreCase("Empleado")) {
                    serverAction = serverActionAccessEmployeeParameters;
                }
                String serverResponse = proxy.getServerAction(serverAction, clubContext.getCurrentIdClub(), "30", serverDeviceValue, clubContext.getUserType(), wsToken);
                // TextUtils.isEmpty covers both null and "", which matches the explicit checks in
                // the other methods.
                if (!TextUtils.isEmpty(serverResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubAccessParameters>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubAccessParameters>>>() {
                    });
                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    // Null data gets the dedicated data-error message without the server's
                    // message. A false status, by contrast, includes it.
                    if (m.data == null) {
                        throw new ServerDataException(serverErrorData);
                    }
                    List<ClubAccessParameters> lstParameters = m.data;
                    // Only the first parameter set is used. An empty list surfaces as a
                    // TimeOutException.
                    parameters = lstParameters.get(0);
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }
        return parameters;
    }

    /**
     * The service name is chosen by the caller, and the same query shape is shared with
     * getContractorAccessForMember. Only the parsed element type differs.
     */
    public List<ClubAccessGuest> getGuestAccessForMember(Activity activity, String userKey, String serviceName, String sapCode) throws IOException, TimeOutException, ServerDataException {
        List<ClubAccessGuest> lstAccessGuests = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerQueryActionUser(serviceName, clubContext.getCurrentIdClub(), sapCode, userKey, "30", serverDeviceValue, clubContext.getUserType(), wsToken);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<List<ClubAccessGuest>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubAccessGuest>>>() {
                    });
                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    lstAccessGuests = m.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }
        return lstAccessGuests;
    }

    /**
     * This mirrors getGuestAccessForMember but deserializes contractor entries.
     */
    public List<ClubAccessContractor> getContractorAccessForMember(Activity activity, String userKey, String serviceName, String sapCode) throws IOException, TimeOutException, ServerDataException {
        List<ClubAccessContractor> lstAccessContractor = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerQueryActionUser(serviceName, clubContext.getCurrentIdClub(), sapCode, userKey, "30", serverDeviceValue, clubContext.getUserType(), wsToken);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<List<ClubAccessContractor>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubAccessContractor>>>() {
                    });
                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    lstAccessContractor = m.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }
        return lstAccessContractor;
    }

    /**
     * Unlike most methods here, data is a single object rather than a list.
     */
    public ClubReservationMember getBeneficiaries(Activity activity, String idMember, String memberCode, String typeId, String id) throws IOException, TimeOutException, ServerDataException {
        ClubReservationMember clubReservationMember = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                // The argument order differs from the other proxy calls: member code, type and id
                // come before the club id.
                String serverResponse = proxy.getBeneficiaries(serverActionBeneficiaries, memberCode, typeId, id, clubContext.getCurrentIdClub(), idMember, "30", serverDeviceValue, clubContext.getUserType(), wsToken);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<ClubReservationMember> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<ClubReservationMember>>() {
                    });

                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    clubReservationMember = m.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }
        return clubReservationMember;
    }

    /**
     * Null data returns null without an error. A null first element is treated as a server data
     * error, while an empty list ends in a TimeOutException.
     */
    public ClubBillingResponse getUserBillings(Activity activity, String initDate, String endDate, String idMember) throws IOException, TimeOutException, ServerDataException {
        ClubBillingResponse clubBillingResponse = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                String serverResponse = proxy.getDateInitEndMemberAction(serverActionBillings, clubContext.getCurrentIdClub(), initDate, endDate, idMember, "30", serverDeviceValue, clubContext.getUserType(), wsToken);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<List<ClubBillingResponse>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubBillingResponse>>>() {
                    });

                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    // This guards against null data before taking the first billing response.
                    if (m.data != null) {
                        clubBillingResponse = m.data.get(0);
                        if (clubBillingResponse == null) {
                            throw new ServerDataException(serverErrorResponse + " " + m.message);
                        }
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }
        return clubBillingResponse;
    }

    /**
     * Null data yields null. An empty list yields a TimeOutException from get(0).
     */
    public ClubBilling getBillingDetail(Activity activity, String userId, String billingNumber, String userKey) throws IOException, TimeOutException, ServerDataException {
        ClubBilling clubBilling = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerBillingDetailAction(serverActionBillingDetail, clubContext.getCurrentIdClub(), userId, billingNumber, userKey, "30", serverDeviceValue, clubContext.getUserType(), wsToken);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<List<ClubBilling>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubBilling>>>() {
                    });

                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    if (m.data != null) {
                        List<ClubBilling> lstClubBilling = m.data;
                        clubBilling = lstClubBilling.get(0);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception e) {
                TimeOutException timeOutException = new TimeOutException();
                throw timeOutException;
            }
        }
        return clubBilling;
    }

}
