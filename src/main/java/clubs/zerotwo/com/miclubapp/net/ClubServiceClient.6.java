package clubs.zerotwo.com.miclubapp.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.ClassifiedCategory;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DelConfig;
import clubs.zerotwo.com.miclubapp.wrappers.exchanges.ClubExchangeStory;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelConfiguration;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelGuess;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelMemReservation;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelReservation;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelResponse;
import clubs.zerotwo.com.miclubapp.wrappers.notifications.ClubNotification;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayReservationRes;
import clubs.zerotwo.com.miclubapp.wrappers.permissions.SchoolAuth;
import clubs.zerotwo.com.miclubapp.wrappers.permissions.SchoolStudent;
import clubs.zerotwo.com.miclubapp.wrappers.permissions.SchoolStudentResponse;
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
 * Client methods that call the club server for exchanges, school students and
 * authorisations, delivery settings, hotel rooms, reservations, notifications,
 * payments and classified categories. Each method reads the JSON reply into a
 * typed server response and maps server failures and timeouts to exceptions.
 */
@EBean
public class ClubServiceClient {

    @RestService
    ClubServiceRestPort                         proxy;
    private ObjectMapper                        mMapper;

    @StringRes(R.string.server_app_version)
    String serverAppVersion;
    @StringRes(R.string.server_app_device)
    String serverDevice;
    @StringRes(R.string.server_app_type_app)
    String serverTypeApp;
    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;
    @StringRes(R.string.server_error)
    String serverErrorResponse;

    // School
    @StringRes(R.string.action_get_auth)
    String serverActionAuthsMember;
    @StringRes(R.string.action_students_member)
    String serverActionSchoolStudents;
    @StringRes(R.string.action_school_validate)
    String serverActionSchoolValidate;
    @StringRes(R.string.action_cancel_school_auth)
    String serverActionSchoolDelete;

    // EXCHANGES
    @StringRes(R.string.action_exchanges_member)
    String serverActionExchangeMember;
    // HOTEL
    @StringRes(R.string.action_get_hotel_config)
    String serverActionConfHotel;
    @StringRes(R.string.action_get_dates_validation)
    String serverActionRoomsHotel;
    @StringRes(R.string.action_get_hotel_guest)
    String serverActionGuestHotel;
    @StringRes(R.string.action_get_hotel_reservation)
    String serverActionHotelResMember;
    // MEMBER NOTIFICATIONS
    @StringRes(R.string.action_get_notifications)
    String serverActionMemberNotification;
    // CLASSIFIEDS
    @StringRes(R.string.action_get_classifieds_categories)
    String serverActionCategoryClassifieds;


    /**
     * Thrown for any failure that is not a JSON parse error, an IOException or a server-reported
     * error. Despite its name, it also covers runtime exceptions raised by the REST proxy or by
     * reading the reply.
     */
    public class TimeOutException extends Exception {
    }

    /**
     * Signals that the server answered and parsed correctly but reported a failure (status false)
     * or returned no usable data. The message carries the server's own text.
     */
    public class ServerDataException extends Exception {
        public ServerDataException (String message) {
            super(message);
        }
    }


    /**
     * Returns the member's exchange stories for the current club. Returns null when the activity
     * is null, the reply is empty, the mapper is absent or the JSON cannot be parsed. A parse
     * failure is only logged, so callers cannot tell it apart from an empty reply.
     */
    public List<ClubExchangeStory> getExchangesMember(Activity mActivity, String userId) throws IOException, TimeOutException, ServerDataException {
        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                // The token is fetched before the request so that every call carries the current
                // token alongside club, device and user type.
                String tokenId = TokenHelper.getToken(this);
                // The literal "30" is the same value that the POST methods send under the
                // app-version key, so all requests agree.
                String exchanges = proxy.getServerMemberAction(serverActionExchangeMember, clubContext.getCurrentIdClub(), userId,
                                "30", serverDeviceValue, clubContext.getUserType(), tokenId);


                // TextUtils.isEmpty already treats null as empty, so the null test adds nothing
                // but does no harm. A missing mapper skips parsing and falls through to return
                // null.
                if (exchanges != null && !TextUtils.isEmpty(exchanges) && mMapper != null) {
                    // The anonymous TypeReference keeps the generic list element type at runtime.
                    // Without it, Jackson would build maps instead of ClubExchangeStory objects.
                    ClubServerResponse<List<ClubExchangeStory>> wc = mMapper.readValue(exchanges, new TypeReference<ClubServerResponse<List<ClubExchangeStory>>>() {});
                    // Status is checked before data is read, so a failed reply never returns
                    // partial data.
                    if (!wc.status) {
                        throw new ServerDataException(serverErrorResponse + " " + wc.message);
                    }
                    return wc.data;

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch(ServerDataException sde) {
                throw sde;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }
        return null;
    }

    /**
     * Returns the school students for the member, read from the students field inside the response
     * data.
     */
    public List<SchoolStudent> getStudents(Activity mActivity, String userId) throws IOException, TimeOutException, ServerDataException {
        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                String students = proxy.getServerMemberAction(serverActionSchoolStudents, clubContext.getCurrentIdClub(), userId,
                                "30", serverDeviceValue, clubContext.getUserType(), tokenId);

                if (students != null && !TextUtils.isEmpty(students) && mMapper != null) {
                    ClubServerResponse<SchoolStudentResponse> wc = mMapper.readValue(students, new TypeReference<ClubServerResponse<SchoolStudentResponse>>() {});
                    if (!wc.status) {
                        throw new ServerDataException(serverErrorResponse + " " + wc.message);
                    }
                    // If the server sends status true with no data object, this dereference
                    // throws. The catch-all then reports that as a TimeOutException, not as a
                    // server error.
                    return wc.data.students;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch(ServerDataException sde) {
                throw sde;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }
        return null;
    }

    /**
     * Validates a school password for the user. The whole response is returned because the caller
     * only needs the status and message. Raw TypeReference means data stays as generic JSON
     * structures.
     */
    public ClubServerResponse validatePwd(Activity mActivity, String userId, String pwd) throws IOException, TimeOutException, ServerDataException {
        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                // The parameter order differs from the member-action calls: the key parameter
                // comes from the context, then the password, the user, and only then the club.
                String result = proxy.schoolValidatePwd(serverActionSchoolValidate, clubContext.getKeyParamWSUserId(), pwd, userId,
                                clubContext.getCurrentIdClub(), "30", serverDeviceValue, clubContext.getUserType(), tokenId);

                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse wc = mMapper.readValue(result, new TypeReference<ClubServerResponse>() {});
                    if (!wc.status) {
                        throw new ServerDataException(serverErrorResponse + " " + wc.message);
                    }
                    return wc;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch(ServerDataException sde) {
                throw sde;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }
        return null;
    }

    /**
     * Returns the school authorisations recorded for the member. A null data field is passed
     * through as null.
     */
    public List<SchoolAuth> getAuthsSchoolMember(Activity mActivity, String userId) throws IOException, TimeOutException, ServerDataException {

        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                String auths = proxy.getServerMemberAction(serverActionAuthsMember, clubContext.getCurrentIdClub(), userId,
                                "30", serverDeviceValue, clubContext.getUserType(), tokenId);

                if (auths != null && !TextUtils.isEmpty(auths) && mMapper != null) {
                    ClubServerResponse<List<SchoolAuth>> wc = mMapper.readValue(auths, new TypeReference<ClubServerResponse<List<SchoolAuth>>>() {});
                    if (!wc.status) {
                        throw new ServerDataException(serverErrorResponse + " " + wc.message);
                    }
                    return wc.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch(ServerDataException sde) {
                throw sde;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;

    }

    /**
     * Cancels one school authorisation by its id. The server's status decides between returning
     * the response and throwing ServerDataException.
     */
    public ClubServerResponse deleteAuth(Activity mActivity, String userId, String idAuth) throws IOException, TimeOutException, ServerDataException {

        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                String result = proxy.schoolDeletePwd(serverActionSchoolDelete, idAuth, userId, clubContext.getCurrentIdClub(),
                        "30", serverDeviceValue, clubContext.getUserType(), tokenId);

                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse wc = mMapper.readValue(result, new TypeReference<ClubServerResponse>() {});
                    if (!wc.status) {
                        throw new ServerDataException(serverErrorResponse + " " + wc.message);
                    }
                    return wc;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch(ServerDataException sde) {
                throw sde;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }


    /**
     * Unlike the other getters, the action path is supplied by the caller. This lets one method
     * serve different delivery configuration endpoints.
     */
    public DelConfig getDeliveryConfig(Activity mActivity, String urlAction, String userId) throws IOException, TimeOutException, ServerDataException {

        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                String configDel = proxy.getServerMemberAction(urlAction, clubContext.getCurrentIdClub(), userId,
                        "30", serverDeviceValue, clubContext.getUserType(), tokenId);

                if (configDel != null && !TextUtils.isEmpty(configDel) && mMapper != null) {
                    // The server wraps the single configuration in a list.
                    ClubServerResponse<List<DelConfig>> wc = mMapper.readValue(configDel, new TypeReference<ClubServerResponse<List<DelConfig>>>() {});
                    if (!wc.status) {
                        throw new ServerDataException(serverErrorResponse + " " + wc.message);
                    }
                    // Only the first element is used. An empty or missing list falls through to
                    // return null and does not throw.
                    if (wc.data != null && wc.data.size() > 0) return wc.data.get(0);
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch(ServerDataException sde) {
                throw sde;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Deletes a delivery story on behalf of the acting member. The proxy call has a fixed action,
     * so no action string is passed.
     */
    public ClubServerResponse deleteDelivery(Activity mActivity, String userId, String idMemberActor, String idDeliveryStory) throws IOException, TimeOutException, ServerDataException {

        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {

                String tokenId = TokenHelper.getToken(this);
                String result = proxy.deleteDelivery(userId, idMemberActor, idDeliveryStory, clubContext.getCurrentIdClub(),
                        "30", serverDeviceValue, clubContext.getUserType(), tokenId);

                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse wc = mMapper.readValue(result, new TypeReference<ClubServerResponse>() {});
                    if (!wc.status) {
                        throw new ServerDataException(serverErrorResponse + " " + wc.message);
                    }
                    return wc;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch(ServerDataException sde) {
                throw sde;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Returns the club's hotel configuration. Unlike the other methods, the server message is used
     * as the whole exception text, without the generic error prefix.
     */
    public ClubHotelConfiguration getConfigHotel(Activity mActivity) throws IOException, TimeOutException, ServerDataException {
        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                String responseJson = proxy.getServerAction(serverActionConfHotel, clubContext.getCurrentIdClub(),
                        "30", serverDeviceValue, clubContext.getUserType(), tokenId);

                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper != null) {
                    // The configuration arrives as a list, and only its first element is used.
                    ClubServerResponse<List<ClubHotelConfiguration>> wc = mMapper.readValue(responseJson, new TypeReference<ClubServerResponse<List<ClubHotelConfiguration>>>() {});
                    if (!wc.status) {
                        throw new ServerDataException(wc.message);
                    }
                    if (wc.data != null && wc.data.size() > 0) {
                        ClubHotelConfiguration cnf = wc.data.get(0);
                        // A null first element counts as a server error. An empty list, by
                        // contrast, returns null silently.
                        if (cnf == null) {
                            throw new ServerDataException(wc.message);
                        }
                        return cnf;

                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch(ServerDataException sde) {
                throw sde; //se paso la info correcta pero informa de un error en el servidor
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Queries rooms for the date range. The whole response is returned so the caller keeps both
     * status and message with the room list. The dates are passed through as strings without any
     * format check.
     */
    public ClubServerResponse<List<ClubHotelResponse>> getRoomsAvalaible(Activity mActivity, String sinceDay, String untilDay, String userId) throws IOException, TimeOutException, ServerDataException {
        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                String responseJson = proxy.getDateInitEndMemberAction(serverActionRoomsHotel, clubContext.getCurrentIdClub(),
                        sinceDay, untilDay, userId,
                        "30", serverDeviceValue, clubContext.getUserType(), tokenId);

                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper != null) {
                    ClubServerResponse<List<ClubHotelResponse>> wc = mMapper.readValue(responseJson, new TypeReference<ClubServerResponse<List<ClubHotelResponse>>>() {});
                    if (!wc.status) {
                        // The leading space stands where the other methods put the generic error
                        // prefix, so the text seen here is only the server's message.
                        throw new ServerDataException(" " + wc.message);
                    }
                    return wc;

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch(ServerDataException sde) {
                throw sde; //se paso la info correcta pero informa de un error en el servidor
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Returns the hotel guests registered for the member.
     */
    public List<ClubHotelGuess> getGuestHotel(Activity mActivity, String userId) throws IOException, TimeOutException, ServerDataException {
        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                String guests = proxy.getServerMemberAction(serverActionGuestHotel, clubContext.getCurrentIdClub(), userId,
                                "30", serverDeviceValue, clubContext.getUserType(), tokenId);

                if (guests != null && !TextUtils.isEmpty(guests) && mMapper != null) {
                    ClubServerResponse<List<ClubHotelGuess>> wc = mMapper.readValue(guests, new TypeReference<ClubServerResponse<List<ClubHotelGuess>>>() {});
                    if (!wc.status) {
                        throw new ServerDataException(serverErrorResponse + " " + wc.message);
                    }
                    return wc.data;

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch(ServerDataException sde) {
                throw sde;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }
        return null;
    }

    /**
     * Posts a hotel reservation form. The caller's map is modified in place: club id, app version,
     * device, user type and token are appended to it.
     */
    public ClubServerResponse sendPostHotelResAction(Context mContext, final MultiValueMap<String, String> receivedData) throws IOException, JsonProcessingException, TimeOutException, ServerDataException {
        try {
            String tokenId = TokenHelper.getToken(this);
            // This takes the application from a Context, not an Activity, so there is no null
            // guard. A null context throws here, and the catch-all turns that into a
            // TimeOutException.
            ClubApplication application = (ClubApplication) mContext.getApplicationContext();
            ClubContext clubContext = application.getContext();
            // MultiValueMap.add appends, never replaces. Reusing the same map for a second call
            // would send each of these keys twice.
            receivedData.add("IDClub", clubContext.getCurrentIdClub());
            // The key names for version, device and app type come from string resources, while
            // IDClub and TokenID are fixed literals.
            receivedData.add(serverAppVersion, "30");
            receivedData.add(serverDevice, serverDeviceValue);
            receivedData.add(serverTypeApp, clubContext.getUserType());
            receivedData.add("TokenID", tokenId);

            String responseJson = proxy.setServerPost(receivedData);
            // There is no explicit null check here because TextUtils.isEmpty returns true for
            // null.
            if (!TextUtils.isEmpty(responseJson) && mMapper != null) {
                ClubServerResponse<List<ClubHotelReservation>> wc = mMapper.readValue(responseJson, new TypeReference<ClubServerResponse<List<ClubHotelReservation>>>() {});
                if (!wc.status) {
                    throw new ServerDataException(serverErrorResponse + " " + wc.message);
                }
                return wc;


            }
        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch(ServerDataException sde) {
            throw sde; //se paso la info correcta pero informa de un error en el servidor
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }

        return null;
    }

    /**
     * Returns the member's hotel reservations, optionally narrowed by the reservation id passed to
     * the proxy.
     */
    public List<ClubHotelMemReservation> getHotelMemberReservations(Activity mActivity, String userId, String idReser) throws IOException, TimeOutException, ServerDataException {
        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                String exchanges = proxy.getServerMemberActionIdReservation(serverActionHotelResMember, clubContext.getCurrentIdClub(), userId, idReser,
                        "30", serverDeviceValue, clubContext.getUserType(), tokenId);

                if (exchanges != null && !TextUtils.isEmpty(exchanges) && mMapper != null) {
                    ClubServerResponse<List<ClubHotelMemReservation>> wc = mMapper.readValue(exchanges, new TypeReference<ClubServerResponse<List<ClubHotelMemReservation>>>() {});
                    if (!wc.status) {
                        throw new ServerDataException(serverErrorResponse + " " + wc.message);
                    }
                    return wc.data;

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch(ServerDataException sde) {
                throw sde;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }
        return null;
    }


    /**
     * Returns the member's notifications. The local variable name is reused from the exchanges
     * method, but it holds the notification reply.
     */
    public List<ClubNotification> getNotificationsUser(Activity mActivity, String userId) throws IOException, TimeOutException, ServerDataException {
        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                String exchanges = proxy.getServerMemberAction(serverActionMemberNotification, clubContext.getCurrentIdClub(), userId,
                        "30", serverDeviceValue, clubContext.getUserType(), tokenId);

                if (exchanges != null && !TextUtils.isEmpty(exchanges) && mMapper != null) {
                    ClubServerResponse<List<ClubNotification>> wc = mMapper.readValue(exchanges, new TypeReference<ClubServerResponse<List<ClubNotification>>>() {});
                    if (!wc.status) {
                        throw new ServerDataException(serverErrorResponse + " " + wc.message);
                    }
                    return wc.data;

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch(ServerDataException sde) {
                throw sde;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }
        return null;
    }

    /**
     * Posts a payment form. It follows the same flow and has the same in-place map mutation as
     * sendPostHotelResAction, but parses a single PayReservationRes instead of a list.
     */
    public ClubServerResponse sendPostPayAction(Context mContext, final MultiValueMap<String, String> receivedData) throws IOException, JsonProcessingException, TimeOutException, ServerDataException {
        try {
            String tokenId = TokenHelper.getToken(this);
            ClubApplication application = (ClubApplication) mContext.getApplicationContext();
            ClubContext clubContext = application.getContext();
            receivedData.add("IDClub", clubContext.getCurrentIdClub());
            receivedData.add(serverAppVersion, "30");
            receivedData.add(serverDevice, serverDeviceValue);
            receivedData.add(serverTypeApp, clubContext.getUserType());
            receivedData.add("TokenID", tokenId);

            String responseJson = proxy.setServerPost(receivedData);
            if (!TextUtils.isEmpty(responseJson) && mMapper != null) {
                ClubServerResponse<PayReservationRes> wc = mMapper.readValue(responseJson,
                        new TypeReference<ClubServerResponse<PayReservationRes>>() {});
                if (!wc.status) {
                    throw new ServerDataException(serverErrorResponse + " " + wc.message);
                }
                return wc;


            }
        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch(ServerDataException sde) {
            throw sde; //se paso la info correcta pero informa de un error en el servidor
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }

        return null;
    }

    /**
     * Returns the club's classified categories. This is the only list getter that treats a null
     * data field as a server error, so it never returns null on a successful status.
     */
    public List<ClassifiedCategory> getCategoriesClassified(Activity mActivity) throws IOException, TimeOutException, ServerDataException {
        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                String exchanges = proxy.getServerAction(serverActionCategoryClassifieds, clubContext.getCurrentIdClub(),
                        "30", serverDeviceValue, clubContext.getUserType(), tokenId);


                if (exchanges != null && !TextUtils.isEmpty(exchanges) && mMapper != null) {
                    ClubServerResponse<List<ClassifiedCategory>> wc = mMapper.readValue(exchanges, new TypeReference<ClubServerResponse<List<ClassifiedCategory>>>() {});
                    if (!wc.status) {
                        throw new ServerDataException(serverErrorResponse + " " + wc.message);
                    }

                    // Status true with null data still throws. Callers can therefore rely on a
                    // non-null list whenever no exception is thrown, except on the silent null
                    // paths: missing activity, empty reply, missing mapper or a parse error.
                    if (wc.data == null) {
                        throw new ServerDataException(serverErrorResponse + " " + wc.message);
                    }

                    return wc.data;

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch(ServerDataException sde) {
                throw sde;
            } catch (Exception e) {
                throw new TimeOutException();
            }

        }
        return null;
    }

}
