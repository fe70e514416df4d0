package clubs.zerotwo.com.miclubapp.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.employees.wrappers.access.ClubAccessResponse;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.ClubToken;
import clubs.zerotwo.com.miclubapp.wrappers.benefits.Benefit;
import clubs.zerotwo.com.miclubapp.wrappers.benefits.BenefitCategory;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.ClassifiedConfig;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailConfig;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailResponse;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailType;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObjConfig;
import clubs.zerotwo.com.miclubapp.wrappers.news.ClubNewsConfig;
import clubs.zerotwo.com.miclubapp.wrappers.poll.ClubPollResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubMyReservation;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * AndroidAnnotations builds this bean and injects the REST proxy and the string resources, so
 * those fields stay package-private for the generated subclass to set. Each public call needs a
 * club context, reached through the Activity's ClubApplication, or an explicit ClubContext for
 * getToken.
 */
@EBean
public class ClubServiceClient {
    @RestService
    ClubServiceRestPort proxy;

    @StringRes(R.string.pwd_token)
    String pwdToken;
    @StringRes(R.string.get_token)
    String actionGetToken;

    @StringRes(R.string.user_token)
    String userToken;

    @StringRes(R.string.server_app_version)
    String serverAppVersion;
    @StringRes(R.string.server_app_device)
    String serverDevice;
    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;

    @StringRes(R.string.server_app_type_app)
    String serverTypeApp;

    @StringRes(R.string.action_get_user_mails)
    String serverGetMail;
    @StringRes(R.string.action_get_user_mails_types)
    String serverGetMailTypes;

    @StringRes(R.string.action_member_reservations)
    String serverActionMemberReservations;

    @StringRes(R.string.get_mail_config)
    String serverGetMailConfig;

    @StringRes(R.string.get_missingobj_config)
    String serverMissingObjConfig;

    @StringRes(R.string.get_news_config)
    String serverActionGetNewsConfig;

    @StringRes(R.string.config_classifieds)
    String serverClassifiedConfig;

    @StringRes(R.string.get_dyn_guest_field)
    String serverGetGuestDynamic;

    @StringRes(R.string.get_dyn_contractor_field)
    String serverGetContractorDynamic;

    @StringRes(R.string.search_guest_tag)
    String serverActionSearchTag;

    @StringRes(R.string.get_category_benefits)
    String serverActionCategoryBenefits;

    @StringRes(R.string.get_benefits)
    String serverActionBenefits;

    /**
     * Every parse is guarded by a null check on this mapper. While it is null, no response is read
     * and each method returns null once its request has been sent.
     */
    private ObjectMapper mMapper;

    /**
     * Returns the first reservation in the server's list. A false status, null data or an empty
     * list throws ServerDataException carrying the server message. A null activity returns null
     * without any request.
     */
    public ClubMyReservation getReservationEmployeeById(Activity activity, String clubMemberId,
                                                String reservationIdss, String employeeId)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String token = TokenHelper.getToken(this);
                // The literal "30" is the value sent under the app-version key. getToken pairs the
                // same key and value, so change it everywhere at once.
                String json = proxy.getServerEmployeeMemberActionIdReservation(serverActionMemberReservations,
                        mContext.getCurrentIdClub(),
                        clubMemberId, reservationIdss,
                        "30",
                        serverDeviceValue, employeeId, mContext.getUserType(), token);
                // A body that is the JSON literal "null" passes these checks, but readValue then
                // yields null. The status read throws a NullPointerException, which the generic
                // catch turns into TimeOutException.
                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                    // The anonymous TypeReference keeps the full generic type for Jackson. The raw
                    // cast only silences the compiler and checks nothing about the element type.
                    ClubServerResponse<List<ClubMyReservation>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<ClubMyReservation>>>() {
                    });

                    if (response.status && response.data != null && response.data.size() > 0) {
                        return response.data.get(0);
                    } else {
                        throw new ServerDataException(response.message);
                    }
                }
            } catch (JsonProcessingException jpe) {
                Log.d("json_Error", jpe.toString());
            } catch (IOException jpe) {
                throw jpe;
            } catch (ServerDataException se) {
                throw se;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * A non-empty filterStart selects the query action, which sends filterStart alone and ignores
     * both filter and the user id. Otherwise the member action sends the user id with filter. Only
     * the first element of the response list is returned.
     */
    public ClubMailResponse getMails(Activity activity, String filter, String filterStart)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String json = "";
                String token = TokenHelper.getToken(this);
                // TextUtils.isEmpty treats null and "" alike, so either one selects the
                // member-action branch.
                if (!TextUtils.isEmpty(filterStart)) {
                    json = proxy.getServerQueryAction(this.serverGetMail, mContext.getCurrentIdClub(),
                            filterStart,
                            "30",
                            serverDeviceValue, mContext.getUserType(), token);
                } else {
                    json = proxy.getServerMemberUserAction(this.serverGetMail, mContext.getCurrentIdClub(),
                            mContext.getKeyParamWSUserId(),
                            filter,
                            "30",
                            serverDeviceValue, mContext.getUserType(), token);
                }

                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                    ClubServerResponse<List<ClubMailResponse>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<ClubMailResponse>>>() {
                    });
                    if (response.status && response.data != null && response.data.size() > 0) {
                        return response.data.get(0);
                    } else {
                        throw new ServerDataException(response.message);
                    }
                }
            } catch (JsonProcessingException jpe) {
                Log.d("json_Error", jpe.toString());
            } catch (IOException jpe) {
                throw jpe;
            } catch (ServerDataException se) {
                throw se;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Returns the server list as is. With a true status it can be null or empty, and no exception
     * is thrown for that.
     */
    public List<ClubMailType> getMailTypes(Activity activity)
            throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String token = TokenHelper.getToken(this);
                String json = proxy.getServerAction(serverGetMailTypes,
                        mContext.getCurrentIdClub(),
                        "30",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                    ClubServerResponse<List<ClubMailType>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<ClubMailType>>>() {
                    });
                    if (response.status) {
                        return response.data;
                    } else {
                        throw new ServerDataException(response.message);
                    }
                }
            } catch (JsonProcessingException jpe) {
                Log.d("json_Error", jpe.toString());
            } catch (IOException jpe) {
                throw jpe;
            } catch (ServerDataException se) {
                throw se;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * The action name comes from the caller instead of a string resource, so one method serves
     * every poll endpoint that shares this parameter layout.
     */
    public List<ClubPollResponse> getPollsUser(Activity activity, String clubMemberId, String action)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String token = TokenHelper.getToken(this);
                String json = proxy.getServerMemberUserAction(action,
                        mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(),
                        clubMemberId,
                        "30",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                    ClubServerResponse<List<ClubPollResponse>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<ClubPollResponse>>>() {
                    });
                    if (response.status) {
                        return response.data;
                    } else {
                        throw new ServerDataException(response.message);
                    }
                }
            } catch (JsonProcessingException jpe) {
                Log.d("json_Error", jpe.toString());
            } catch (IOException jpe) {
                throw jpe;
            } catch (ServerDataException se) {
                throw se;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Requests a token with the club id and the credentials and action name from string resources.
     * It needs no Activity, so the caller supplies the context. Returns null when the body is
     * empty, the mapper is missing or the JSON is malformed.
     */
    public ClubToken getToken(ClubContext clubContext) throws IOException, TimeOutException, ServerDataException {
        ClubToken token = null;
        try {
            // LinkedMultiValueMap keeps insertion order, so the form fields go out in the order
            // they are added.
            MultiValueMap<String, Object> data = new LinkedMultiValueMap<String, Object>();
            data.add("Usuario", this.userToken);
            data.add("Clave", this.pwdToken);
            data.add("action", this.actionGetToken);
            data.add("IDClub", clubContext.getCurrentIdClub());
            // The app-version, device and app-type field names come from resources here. The GET
            // calls pass the same values positionally to the proxy.
            data.add(this.serverAppVersion, "30");
            data.add(this.serverDevice, this.serverDeviceValue);
            data.add(this.serverTypeApp, clubContext.getUserType());
            String json = proxy.setServerPost(data);
            if ((!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                ClubServerResponse<List<ClubToken>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<ClubToken>>>() {
                });

                // An empty but non-null list makes get(0) throw IndexOutOfBoundsException, which
                // ends as TimeOutException, not as ServerDataException.
                if (response.status && response.data != null && response.data.get(0) != null) {
                    token = response.data.get(0);
                } else {
                    // A refused token always carries this fixed message, never the server's own
                    // message.
                    throw new ServerDataException("Unathorized");
                }
            }
        } catch (JsonProcessingException jpe) {
            Log.d("json_Error", jpe.toString());
        } catch (ServerDataException se) {
            throw se;
        } catch (IOException jpe) {
            throw jpe;

        } catch (Exception e) {
            throw new TimeOutException();
        }
        return token;
    }

    /**
     * The first configuration entry is returned. A false status or an empty list throws
     * ServerDataException.
     */
    public ClubMailConfig getMailConfig(Activity activity) throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String token = TokenHelper.getToken(this);
                String json = proxy.getServerAction(serverGetMailConfig,
                        mContext.getCurrentIdClub(),
                        "30",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                    ClubServerResponse<List<ClubMailConfig>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<ClubMailConfig>>>() {
                    });


                    if (response.status && response.data != null && response.data.size() > 0) {
                        return response.data.get(0);
                    } else {
                        throw new ServerDataException(response.message);
                    }
                }
            } catch (JsonProcessingException jpe) {
                Log.d("json_Error", jpe.toString());
            } catch (IOException jpe) {
                throw jpe;
            } catch (ServerDataException se) {
                throw se;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Same contract as getMailConfig, but the request also carries the user id and the member id.
     */
    public ClubNewsConfig getConfigNews(Activity activity, String clubMemberId)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String token = TokenHelper.getToken(this);
                String json = proxy.getServerMemberUserAction(this.serverActionGetNewsConfig,
                        mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(),
                        clubMemberId,
                        "30",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                    ClubServerResponse<List<ClubNewsConfig>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<ClubNewsConfig>>>() {
                    });
                    if (response.status && response.data != null && response.data.size() > 0) {
                        return response.data.get(0);
                    } else {
                        throw new ServerDataException(response.message);
                    }
                }
            } catch (JsonProcessingException jpe) {
                Log.d("json_Error", jpe.toString());
            } catch (IOException jpe) {
                throw jpe;
            } catch (ServerDataException se) {
                throw se;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Unlike the other single-config calls, a true status with null or empty data returns null
     * instead of throwing. Only a false status raises ServerDataException.
     */
    public ClassifiedConfig getClasifiedConfiguration(Activity activity, String clubMemberId)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String token = TokenHelper.getToken(this);
                String json = proxy.getServerMemberUserAction(this.serverClassifiedConfig,
                        mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(),
                        clubMemberId,
                        "30",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                    ClubServerResponse<List<ClassifiedConfig>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<ClassifiedConfig>>>() {
                    });
                    if (response.status) {
                        if (response.data != null && response.data.size() > 0) {
                            return response.data.get(0);
                        }
                    } else {
                        throw new ServerDataException(response.message);
                    }

                }
            } catch (JsonProcessingException jpe) {
                Log.d("json_Error", jpe.toString());
            } catch (IOException jpe) {
                throw jpe;
            } catch (ServerDataException se) {
                throw se;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Here data is one object, not a list. A true status returns it even when it is null.
     */
    public ClubAccessResponse searchGuest(Activity activity, String idAccess, String tag)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String token = TokenHelper.getToken(this);
                // idAccess and tag are passed in that order after the club id, so the proxy
                // signature must keep the same positions.
                String json = proxy.getServerQueryActionUser(this.serverActionSearchTag,
                        mContext.getCurrentIdClub(),
                        idAccess, tag,
                        "30",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                    ClubServerResponse<ClubAccessResponse> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<ClubAccessResponse>>() {
                    });

                    if (response.status) {
                        return response.data;
                    } else {
                        throw new ServerDataException(response.message);
                    }
                }
            } catch (JsonProcessingException jpe) {
                Log.d("json_Error", jpe.toString());
            } catch (IOException jpe) {
                throw jpe;
            } catch (ServerDataException se) {
                throw se;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Returns the field list unchanged. A true status with null data yields null.
     */
    public List<ClubField> getGuestDynamicFields(Activity activity)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {

                String token = TokenHelper.getToken(this);
                String json = proxy.getServerAction(this.serverGetGuestDynamic,
                        mContext.getCurrentIdClub(),
                        "30",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                    ClubServerResponse<List<ClubField>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<ClubField>>>() {
                    });
                    if (response.status) {
                        return response.data;
                    } else {
                        throw new ServerDataException(response.message);
                    }
                }
            } catch (JsonProcessingException jpe) {
                Log.d("json_Error", jpe.toString());
            } catch (IOException jpe) {
                throw jpe;
            } catch (ServerDataException se) {
                throw se;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }


    /**
     * Same contract as getGuestDynamicFields, with the contractor action.
     */
    public List<ClubField> getContractorDynamicFields(Activity activity)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String token = TokenHelper.getToken(this);
                String json = proxy.getServerAction(this.serverGetContractorDynamic,
                        mContext.getCurrentIdClub(),
                        "30",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                    ClubServerResponse<List<ClubField>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<ClubField>>>() {
                    });

                    if (response.status) {
                        return response.data;
                    } else {
                        throw new ServerDataException(response.message);
                    }
                }
            } catch (JsonProcessingException jpe) {
                Log.d("json_Error", jpe.toString());
            } catch (IOException jpe) {
                throw jpe;
            } catch (ServerDataException se) {
                throw se;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }



    /**
     * A true status with null data throws, but an empty list is returned as is, so callers must
     * handle zero categories.
     */
    public List<BenefitCategory> getCategoriesBenefit(Activity activity, String clubMemberId)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String token = TokenHelper.getToken(this);
                String json = proxy.getServerMemberUserAction(this.serverActionCategoryBenefits,
                        mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(),
                        clubMemberId,
                        "30",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                    ClubServerResponse<List<BenefitCategory>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<BenefitCategory>>>() {
                    });
                    if (response.status) {
                        if (response.data != null) {
                            return response.data;
                        } else {
                            throw new ServerDataException(response.message);
                        }
                    } else {
                        throw new ServerDataException(response.message);
                    }
                }
            } catch (JsonProcessingException jpe) {
                Log.d("json_Error", jpe.toString());
            } catch (IOException jpe) {
                throw jpe;
            } catch (ServerDataException se) {
                throw se;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * The proxy takes region, category, latitude, user id and longitude in that order, which
     * differs from this method's parameter order. Keep the mapping in sync if either signature
     * changes.
     */
    public List<Benefit> getBenefits(Activity activity, String idCategory,
                                                       String idRegion, String latitude, String longitude)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String token = TokenHelper.getToken(this);
                String json = proxy.getBenefit(this.serverActionBenefits,
                        mContext.getCurrentIdClub(),
                        idRegion, idCategory, latitude,
                        mContext.getKeyParamWSUserId(),
                        longitude,
                        "30",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                    ClubServerResponse<List<Benefit>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<Benefit>>>() {
                    });
                    // Same rule as getCategoriesBenefit: null data throws, an empty list is
                    // returned.
                    if (response.status) {
                        if (response.data != null) {
                            return response.data;
                        } else {
                            throw new ServerDataException(response.message);
                        }
                    } else {
                        throw new ServerDataException(response.message);
                    }
                }
            } catch (JsonProcessingException jpe) {
                Log.d("json_Error", jpe.toString());
            } catch (IOException jpe) {
                throw jpe;
            } catch (ServerDataException se) {
                throw se;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * idRegion fills the position the other member actions use for the member id. A true status
     * with no entries returns null.
     */
    public MissingObjConfig getMissingObjConfiguration(Activity activity, String idRegion)
        throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String token = TokenHelper.getToken(this);
                String json = proxy.getServerMemberUserAction(this.serverMissingObjConfig,
                        mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(),
                        idRegion,
                        "30",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                    ClubServerResponse<List<MissingObjConfig>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<MissingObjConfig>>>() {
                    });
                    if (response.status) {
                        if (response.data != null && response.data.size() > 0) {
                            return response.data.get(0);
                        }
                    } else {
                        throw new ServerDataException(response.message);
                    }
                }
            } catch (JsonProcessingException jpe) {
                Log.d("json_Error", jpe.toString());
            } catch (IOException jpe) {
                throw jpe;
            } catch (ServerDataException se) {
                throw se;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * These are inner (non-static) classes, so each instance needs an enclosing ClubServiceClient.
     * Code outside this class must create them as client.new TimeOutException().
     */
    public class TimeOutException extends Exception {
    }

    /**
     * The message is the server's message, except in getToken, which uses a fixed text. It can be
     * null when the server sends no message.
     */
    public class ServerDataException extends Exception {
        public ServerDataException(String message) {
            super(message);
        }
    }

}
