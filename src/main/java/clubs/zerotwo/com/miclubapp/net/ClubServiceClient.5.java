package clubs.zerotwo.com.miclubapp.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.advertising.ClubAdResponse;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DelDate;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DelHour;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.OrderUser;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.ProductCategory;
import clubs.zerotwo.com.miclubapp.wrappers.exchanges.ClubExchange;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfBrand;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfClub;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfField;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfHandicapDetail;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfHandicapGame;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfUser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Injected bean that wraps every server call; each public method fetches a token, calls one proxy
 * action and unwraps a ClubServerResponse envelope. Any method returns null (or 0 for the
 * handicap) when the activity is null, the body is empty, the mapper is null or the JSON can't be
 * parsed, so callers must treat null as "no data" as well as failure.
 */
@EBean
public class ClubServiceClient {

    @RestService
    ClubServiceRestPort proxy;
    /**
     * Every parse step is skipped while this is null, and the method then falls through to its
     * null/0 return without raising an error.
     */
    private ObjectMapper mMapper;

    @StringRes(R.string.server_error)
    String serverErrorResponse;
    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;
    @StringRes(R.string.action_get_handicap_fedegolf)
    String serverActionFedeHandicap;
    @StringRes(R.string.action_get_fedegolf_carduser)
    String serverActionFedegolfCardUser;
    @StringRes(R.string.action_get_games_handicap)
    String serverActionFedeGamesHandicap;
    @StringRes(R.string.action_get_brand_fedegolf)
    String serverActionFedeBrand;
    @StringRes(R.string.action_get_field_fedegolf)
    String serverActionFedeField;
    @StringRes(R.string.action_get_club_fedegolf)
    String serverActionFedeClub;
    @StringRes(R.string.action_get_detail_handicap)
    String serverActionFedeDetailHandicap;
    @StringRes(R.string.action_get_ads)
    String serverActionAds;
    @StringRes(R.string.action_get_user_fedegolf_name)
    String serverActionHandicapUserName;
    @StringRes(R.string.action_get_user_fedegolf_code)
    String serverActionHandicapUserCode;
    @StringRes(R.string.action_exchanges_clubes)
    String serverActionClubExchange;

    /**
     * Non-static inner class, so it can only be created through an instance of this client. Its
     * message is the server error prefix followed by a space and the server's message, e.g.
     * "<prefix> null" when the server sends no message.
     */
    public class ServerDataException extends Exception {
        public ServerDataException(String message) {
            super(message);
        }
    }

    /**
     * Carries no message or cause: every unexpected exception in the methods below is collapsed
     * into this type, so the original error is not kept.
     */
    public class TimeOutException extends Exception {}

    /**
     * Looks up golf users by code. Returns null when nothing usable comes back; throws
     * ServerDataException when the envelope's status is false.
     */
    public List<ClubFedegolfUser> getHandicapUserCode(Activity activity, String code) throws IOException, TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            // This cast is outside the try, so an Application that is not a ClubApplication throws
            // ClassCastException straight to the caller instead of a TimeOutException.
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getHandicapUserByCode(serverActionHandicapUserCode, clubContext.getCurrentIdClub(), code, "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        // Raw type on purpose: the generic type is carried by the TypeReference,
                        // and the raw envelope lets data be cast to the declared return type
                        // below.
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubFedegolfUser>>>() {
                        });
                        // Status is checked before data, so a failed response throws even when it
                        // also carries data.
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        if (resp.data != null) {
                            return (List) resp.data;
                        }
                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }

        }
        return null;

    }

    /**
     * Same flow as the lookup by code, searching by user name. The name is passed through as
     * given.
     */
    public List<ClubFedegolfUser> getHandicapUserName(Activity activity, String userName) throws IOException, TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getHandicapUserByName(serverActionHandicapUserName, clubContext.getCurrentIdClub(), userName, "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubFedegolfUser>>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        if (resp.data != null) {
                            return (List) resp.data;
                        }
                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }

        }
        return null;
    }

    /**
     * Lists clubs for the current club context. Takes no filter beyond the club id kept in
     * ClubContext.
     */
    public List<ClubFedegolfClub> getFedegolfClub(Activity activity) throws IOException, TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getServerAction(serverActionFedeClub, clubContext.getCurrentIdClub(), "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubFedegolfClub>>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        if (resp.data != null) {
                            return (List) resp.data;
                        }
                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }

        }
        return null;

    }

    /**
     * Lists fields of the given club. Null on empty body, null data or a parse failure.
     */
    public List<ClubFedegolfField> getFedegolfField(Activity activity, String idFedegolfClub) throws IOException, TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {

                String token = TokenHelper.getToken(this);
                String result = proxy.getFieldFedeGolf(serverActionFedeField, clubContext.getCurrentIdClub(), idFedegolfClub, "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubFedegolfField>>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        if (resp.data != null) {
                            return (List) resp.data;
                        }
                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }

        }
        return null;

    }

    /**
     * Needs both the club id and the field id; lists the matching brands.
     */
    public List<ClubFedegolfBrand> getFedegolfBrand(Activity activity, String idFedegolfClub, String idFedegolfField) throws IOException, TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getBrandFedeGolf(serverActionFedeBrand, clubContext.getCurrentIdClub(), idFedegolfClub, idFedegolfField, "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubFedegolfBrand>>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        if (resp.data != null) {
                            return (List) resp.data;
                        }
                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }

        }
        return null;

    }

    /**
     * Returns the handicap as an int. 0 is returned for a null activity, empty body, null data or
     * parse failure, so it can't be told apart from a real handicap of 0.
     */
    public int getHandicap(Activity activity, String idUsuario, String idClub) throws IOException, TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getHandicapFedeGolf(serverActionFedeHandicap, clubContext.getCurrentIdClub(), idUsuario, idClub, "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<Integer>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        if (resp.data != null) {
                            // Unboxing here relies on the envelope having been read as Integer; a
                            // non-integer payload fails parsing first and ends in the 0 return.
                            return (Integer) resp.data;
                        }
                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }

        }
        return 0;

    }


    /**
     * The server answers with a list; only its first user is returned. An empty or null list gives
     * null.
     */
    public ClubFedegolfUser getFedegolfCard(Activity activity, String idFedegolf) throws IOException, TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getServerMemberAction(serverActionFedegolfCardUser, clubContext.getCurrentIdClub(), idFedegolf, "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubFedegolfUser>>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        if (resp.data != null && ((List) resp.data).size() > 0) {
                            return (ClubFedegolfUser) ((List) resp.data).get(0);
                        }
                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }

        }
        return null;

    }

    /**
     * Unlike the other list calls, null data with a true status throws ServerDataException here
     * instead of returning null.
     */
    public List<ClubFedegolfHandicapGame> getHandicapGames(Activity activity, String idHandicap, String idUser) throws IOException, TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getListHandicapsAction(serverActionFedeGamesHandicap, clubContext.getCurrentIdClub(), idHandicap, idUser, "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubFedegolfHandicapGame>>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        if (resp.data != null) {
                            return (List) resp.data;
                        } else {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }

        }
        return null;

    }

    /**
     * Reads the detail as a list and returns only the first entry; null when the list is empty.
     */
    public ClubFedegolfHandicapDetail getHandicapDetail(Activity activity, String idHandicap, String idUser, String idClub) throws IOException, TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getHandicapDetailGamesAction(serverActionFedeDetailHandicap, clubContext.getCurrentIdClub(), idHandicap, idUser, idClub, "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubFedegolfHandicapDetail>>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        if (resp.data != null && ((List) resp.data).size() > 0) {
                            return (ClubFedegolfHandicapDetail) ((List) resp.data).get(0);
                        }
                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }

        }
        return null;

    }



    /**
     * The action comes from the caller, not from a string resource. Data is returned as is, so a
     * true status with no data gives null and a true status with no items gives an empty list.
     */
    public List<ProductCategory> getProducts(Activity activity, String action) throws IOException, ClubServiceClient.TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getServerAction(action, clubContext.getCurrentIdClub(), "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ProductCategory>>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        // No null or empty check on data here, unlike the Fedegolf calls.
                        return (List) resp.data;
                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }

        }
        return null;
    }


    /**
     * Orders for one user under a caller-supplied action. Uses the same member-action proxy call
     * as the Fedegolf card.
     */
    public List<OrderUser> getUserOrders(Activity activity, String actionServer, String idUser) throws IOException, ClubServiceClient.TimeOutException, ClubServiceClient.ServerDataException {

        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getServerMemberAction(actionServer, clubContext.getCurrentIdClub(), idUser, "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<OrderUser>>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        return (List) resp.data;

                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }

        }
        return null;

    }

    /**
     * Delivery dates for the current club. Null data is passed through to the caller.
     */
    public List<DelDate> getDeliveryDates(Activity activity, String actionServer) throws IOException, ClubServiceClient.TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getServerAction(actionServer, clubContext.getCurrentIdClub(), "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<DelDate>>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        return (List) resp.data;
                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }

        }
        return null;

    }

    /**
     * Hours for one delivery date. The date id is passed before the club id, the reverse of the
     * other calls.
     */
    public List<DelHour> getDeliveryHours(Activity activity, String actionServer, String dateID) throws IOException, ClubServiceClient.TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                // Argument order must match getDeliveryHoursAction's signature, which puts dateID
                // second.
                String result = proxy.getDeliveryHoursAction(actionServer, dateID, clubContext.getCurrentIdClub(), "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<DelHour>>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        return (List) resp.data;
                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {


                throw new ClubServiceClient.TimeOutException();
            }

        }
        return null;

    }

    /**
     * The user id comes from ClubContext rather than a parameter. Only the first ad in the
     * returned list is used; an empty list gives null.
     */
    public ClubAdResponse getAdsClub(Activity activity, String typeAd) throws IOException, ClubServiceClient.TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getServerMemberUserAction(serverActionAds, clubContext.getCurrentIdClub(), clubContext.getKeyParamWSUserId(), typeAd, "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubAdResponse>>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        if (resp.data != null && ((List) resp.data).size() > 0) {
                            return (ClubAdResponse) ((List) resp.data).get(0);
                        }
                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;

            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }

        }
        return null;

    }

    /**
     * Club exchanges for the current club. Follows the pass-through pattern: null or empty data is
     * returned unchanged.
     */
    public List<ClubExchange> getClubesExchanges(Activity activity) throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getServerAction(serverActionClubExchange, clubContext.getCurrentIdClub(), "30", serverDeviceValue, clubContext.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result)) {
                    if (mMapper != null) {
                        ClubServerResponse resp = (ClubServerResponse) mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubExchange>>>() {
                        });
                        if (!resp.status) {
                            throw new ClubServiceClient.ServerDataException(serverErrorResponse + " " + resp.message);
                        }
                        return (List) resp.data;

                    }

                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ioe) {
                throw ioe;
            } catch (ClubServiceClient.ServerDataException dse) {
                throw dse;
            } catch (Exception ex) {
                throw new ClubServiceClient.TimeOutException();
            }
        }
        return null;
    }

}
