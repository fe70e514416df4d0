package clubs.zerotwo.com.miclubapp.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubMyEvent;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubMyReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResElementResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResHourResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubGolResHourTeeElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubGolfCourseResElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubResGolfElementResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.MultiValueMap;

/**
 * Thin wrapper over the generated REST proxy: every call attaches club, device, user-type and
 * token fields, parses the JSON envelope and maps failures onto the exception types declared
 * below.
 */
@EBean
public class ClubServiceClient {

	@RestService
	ClubServiceRestPort proxy;
	/**
	 * Each request parses only when this mapper is non-null; when it is null, every method skips
	 * parsing and returns null (or false).
	 */
	private ObjectMapper mMapper;


	/**
	 * Prefix for every ServerDataException message, followed by a space and the server's own
	 * message text.
	 */
	@StringRes(R.string.server_error)
	String serverErrorResponse;

	@StringRes(R.string.server_app_version)
	String serverAppVersion;

	@StringRes(R.string.server_app_device)
	String serverDevice;

	@StringRes(R.string.server_app_device_value)
	String serverDeviceValue;

	@StringRes(R.string.server_app_type_app)
	String serverTypeApp;

	// Action constants
	@StringRes(R.string.action_hours_service)
	String serverActionHoursService;
	@StringRes(R.string.action_hours_elements_service)
	String serverActionElementsHourService;
	@StringRes(R.string.action_elements_hour_service)
	String serverActionHoursElementService;
	@StringRes(R.string.action_hours_without_element_service)
	String serverActionHoursWithoutElementService;
	@StringRes(R.string.action_members)
	String serverActionMembers;
	@StringRes(R.string.action_golf_courses_service)
	String serverActionGolfCourses;
	@StringRes(R.string.action_golf_elements_tee)
	String serverActionGolfTeeService;
	@StringRes(R.string.action_can_be_user_added_in_group)
	String serverActionCanUserBeAdded;
	@StringRes(R.string.action_get_my_events)
	String serverActionMemberEvents;
	@StringRes(R.string.action_member_reservations)
	String serverActionMemberReservations;
	@StringRes(R.string.action_member_in_group_reservations)
	String serverActionInGroupMemberReservations;


	/**
	 * Returns the envelope's data as is, which may be null even when status is true. Returns null
	 * when activity is null, the response is empty or the JSON cannot be parsed.
	 */
	public List<ClubGolfCourseResElement> getGolfCourses(Activity activity, String strDateStart, String strDateEnd)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                // The token is read before the request because it travels as the last query
                // argument. If reading it fails with anything other than an IOException, the
                // catch-all reports a TimeOutException.
                String tokenID = TokenHelper.getToken(this);
                String strResponse = proxy.getServerServiceDateAction(serverActionGolfCourses, context.getCurrentIdClub(), strDateStart, strDateEnd, "30", serverDeviceValue, context.getUserType(), tokenID);
                // The explicit null test is redundant with TextUtils.isEmpty, which already treats
                // null as empty. Either way an empty body falls through to return null instead of
                // throwing.
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubGolfCourseResElement>> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<List<ClubGolfCourseResElement>>>() {
                    });
                    // A false status is treated as a server-side refusal and surfaces as
                    // ServerDataException, not as an empty result.
                    if (!serverResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                    return serverResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException ex) {
                throw ex;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * The response wraps the hour list one level deep; only the first wrapper's inner list is
     * returned.
     */
    public List<ClubResHour> getHoursElementService(Activity activity, String strDateStart, String strDateEnd, String idActivity, String idElement)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
                String strResponse = proxy.getHourElementAction(serverActionHoursElementService, context.getCurrentIdClub(), strDateStart, strDateEnd, idActivity, "30", serverDeviceValue, context.getUserType(), tokenID, context.getKeyParamWSUserId(), idElement);
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubResHourResponse>> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<List<ClubResHourResponse>>>() {
                    });
                    if (!serverResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                    if (serverResponse.data != null) {
                        // Assumes the data list has at least one entry. An empty list throws
                        // IndexOutOfBoundsException here, which the catch-all turns into
                        // TimeOutException.
                        return serverResponse.data.get(0).response;
                    } else
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException ex) {
                throw ex;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Same unwrapping as getHoursElementService. The duration is sent as its decimal string, for
     * example 90 becomes "90".
     */
    public List<ClubResHour> getHoursWithoutElementService(Activity activity, String strDateStart, String strDateEnd, int duration, String idActivity)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
                String strResponse = proxy.getHourWithoutElementAction(serverActionHoursWithoutElementService, context.getCurrentIdClub(), strDateStart, strDateEnd, "" + duration, idActivity, "30", serverDeviceValue, context.getUserType(), tokenID);
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubResHourResponse>> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<List<ClubResHourResponse>>>() {
                    });
                    if (!serverResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                    if (serverResponse.data != null) {
                        // An empty data list ends up as TimeOutException through the catch-all,
                        // not as ServerDataException.
                        return serverResponse.data.get(0).response;
                    } else
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException ex) {
                throw ex;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

	/**
	 * Inner, non-static classes: creating one outside this class requires an enclosing
	 * ClubServiceClient instance.
	 */
	public class ServerDataException extends Exception
	{
		public ServerDataException(String msg) {
			super(msg);
		}
	}
	/**
	 * Carries no message; callers only learn that some unclassified failure occurred.
	 */
	public class TimeOutException extends Exception{}

    /**
     * A successful status with null data is reported as ServerDataException, so callers never
     * receive null from a parsed success.
     */
    public List<ClubMember> getClubMembersFilter(Activity activity, String strUserName, String strUserLastName)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
                String strResponse = proxy.getServerQueryActionUser(serverActionMembers, context.getCurrentIdClub(), strUserName, strUserLastName, "30", serverDeviceValue, context.getUserType(), tokenID);
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubMember>> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<List<ClubMember>>>() {
                    });
                    if (!serverResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                    if (serverResponse.data != null) {
                        return serverResponse.data;
                    } else
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException ex) {
                throw ex;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Hours come back directly as a list here, with no inner response wrapper, unlike the
     * element-based hour calls.
     */
    public List<ClubResHour> getHoursService(Activity activity, String strStartDate, String strEndDate)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
                String strResponse = proxy.getServerServiceDateAction(serverActionHoursService, context.getCurrentIdClub(), strStartDate, strEndDate, "30", serverDeviceValue, context.getUserType(), tokenID);
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubResHour>> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<List<ClubResHour>>>() {
                    });
                    if (!serverResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                    if (serverResponse.data != null) {
                        return serverResponse.data;
                    } else
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException ex) {
                throw ex;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Returns the inner element list of the first data entry; an empty data list becomes
     * TimeOutException.
     */
    public List<ClubResElement> getElementsHourService(Activity activity, String strDateStart, String strDateEnd, String idActivity)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
                String strResponse = proxy.getActionDateHourAction(serverActionElementsHourService, context.getCurrentIdClub(), strDateStart, strDateEnd, idActivity, "30", serverDeviceValue, context.getUserType(), tokenID);
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubResElementResponse>> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<List<ClubResElementResponse>>>() {
                    });
                    if (!serverResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                    if (serverResponse.data != null) {
                        return serverResponse.data.get(0).response;
                    } else
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException ex) {
                throw ex;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Golf tee elements use the same first-entry unwrapping as the other element calls.
     */
    public List<ClubGolResHourTeeElement> getElementsGolfService(Activity activity, String strDateStart, String strDateEnd, String idActivity)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
                String strResponse = proxy.getGolfElements(serverActionGolfTeeService, context.getCurrentIdClub(), strDateStart, strDateEnd, idActivity, "30", serverDeviceValue, context.getUserType(), tokenID);
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubResGolfElementResponse>> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<List<ClubResGolfElementResponse>>>() {
                    });
                    if (!serverResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                    if (serverResponse.data != null) {
                        return serverResponse.data.get(0).response;
                    } else
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException ex) {
                throw ex;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Returns true only on a successful status, because a false status throws before the return.
     * False is returned only when activity is null, the body is empty or the JSON fails to parse.
     */
    public boolean isUserValidableForAdd(Activity activity, String strStartDate, String strEndDate, String idUser)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
                // Both the logged-in user's id from the context and the candidate idUser are sent,
                // so the server can judge the pairing.
                String strResponse = proxy.getServerDateReservationValidateAction(serverActionCanUserBeAdded, context.getCurrentIdClub(), context.getKeyParamWSUserId(), strStartDate, strEndDate, idUser, "30", serverDeviceValue, context.getUserType(), tokenID);
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<Object> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<Object>>() {
                    });
                    if (!serverResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                    return serverResponse.status;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException ex) {
                throw ex;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return false;
    }

    /**
     * Mutates the caller's map by appending the common fields. Reusing the same map for a second
     * call appends the fields again, because MultiValueMap.add keeps earlier values.
     */
    public ClubServerResponse sendPostPayEventAction(Context contextParam, MultiValueMap<String, String> params)
            throws IOException, JsonProcessingException, TimeOutException, ServerDataException {
        try {
            String tokenID = TokenHelper.getToken(this);
            // Uses the application context, so any Context works here, not only an Activity. The
            // cast still assumes the application is a ClubApplication.
            ClubContext context = ((ClubApplication) contextParam.getApplicationContext()).getContext();
            params.add("IDClub", context.getCurrentIdClub());
            // The version, device and app-type keys come from string resources, while IDClub and
            // TokenID are fixed literal keys.
            params.add(serverAppVersion, "30");
            params.add(serverDevice, serverDeviceValue);
            params.add(serverTypeApp, context.getUserType());
            params.add("TokenID", tokenID);
            String strResponse = proxy.setServerPost(params);
            // No null check on the context parameter, unlike the Activity-based calls; a null
            // contextParam fails inside the try and is reported as TimeOutException.
            if (!TextUtils.isEmpty(strResponse) && mMapper != null) {
                // The payment reply is typed as PayResponse, but the method's raw return type
                // leaves callers to cast data themselves.
                ClubServerResponse<PayResponse> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<PayResponse>>() {
                });
                if (!serverResponse.status) {
                    throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                }
                return serverResponse;
            }
        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (ServerDataException ex) {
            throw ex;
        } catch (IOException ex) {
            throw ex;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return null;
    }


    /**
     * Same flow as sendPostPayEventAction, but the data payload is left untyped as Object.
     */
    public ClubServerResponse sendPostAction(Context contextParam, MultiValueMap<String, String> params)
            throws IOException, JsonProcessingException, TimeOutException, ServerDataException {
        try {
            String tokenID = TokenHelper.getToken(this);
            ClubContext context = ((ClubApplication) contextParam.getApplicationContext()).getContext();
            params.add("IDClub", context.getCurrentIdClub());
            params.add(serverAppVersion, "30");
            params.add(serverDevice, serverDeviceValue);
            params.add(serverTypeApp, context.getUserType());
            params.add("TokenID", tokenID);
            String strResponse = proxy.setServerPost(params);
            if (!TextUtils.isEmpty(strResponse) && mMapper != null) {
                ClubServerResponse<Object> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<Object>>() {
                });
                if (!serverResponse.status) {
                    throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                }
                return serverResponse;
            }
        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (ServerDataException ex) {
            throw ex;
        } catch (IOException ex) {
            throw ex;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return null;
    }

    /**
     * Returns the data list as sent, possibly null on success, and null on missing activity, empty
     * body or parse failure.
     */
    public List<ClubMyEvent> getUserEvents(Activity activity, String idMember)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
                String strResponse = proxy.getServerMemberAction(serverActionMemberEvents, context.getCurrentIdClub(), idMember, "30", serverDeviceValue, context.getUserType(), tokenID);
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubMyEvent>> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<List<ClubMyEvent>>>() {
                    });
                    if (!serverResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                    return serverResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException ex) {
                throw ex;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Shares its action resource with getReservationById; only the extra reservation id parameter
     * distinguishes the two requests.
     */
    public List<ClubMyReservation> getReservations(Activity activity, String idMember)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
                String strResponse = proxy.getServerMemberAction(serverActionMemberReservations, context.getCurrentIdClub(), idMember, "30", serverDeviceValue, context.getUserType(), tokenID);
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubMyReservation>> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<List<ClubMyReservation>>>() {
                    });
                    if (!serverResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                    return serverResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException ex) {
                throw ex;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Same member request shape as getReservations, differing only in the action resource.
     */
    public List<ClubMyReservation> getReservationsInGroup(Activity activity, String idMember)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
                String strResponse = proxy.getServerMemberAction(serverActionInGroupMemberReservations, context.getCurrentIdClub(), idMember, "30", serverDeviceValue, context.getUserType(), tokenID);
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubMyReservation>> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<List<ClubMyReservation>>>() {
                    });
                    if (!serverResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                    return serverResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException ex) {
                throw ex;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Even for a single id the result is a list, as parsed from the same envelope type as
     * getReservations.
     */
    public List<ClubMyReservation> getReservationById(Activity activity, String idMember, String reservationId)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
                String strResponse = proxy.getServerMemberActionIdReservation(serverActionMemberReservations, context.getCurrentIdClub(), idMember, reservationId, "30", serverDeviceValue, context.getUserType(), tokenID);
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubMyReservation>> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<List<ClubMyReservation>>>() {
                    });
                    if (!serverResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + serverResponse.message);
                    }
                    return serverResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ex) {
                throw ex;
            } catch (ServerDataException ex) {
                throw ex;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

}
