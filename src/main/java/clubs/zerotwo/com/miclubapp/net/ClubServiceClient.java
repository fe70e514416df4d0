package clubs.zerotwo.com.miclubapp.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.homedbManager.ModulesWriteDBManager;
import clubs.zerotwo.com.miclubapp.wrappers.ClubInformation;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubNews;
import clubs.zerotwo.com.miclubapp.wrappers.ClubSection;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;

import com.dingo.activities.net.DingoHttpComponentsClientHttpRequestFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.http.client.SimpleClientHttpRequestFactory;

@EBean
public class ClubServiceClient {

    @RootContext
    Context gContext;

    /**
     * This is in milliseconds, so a connection waits up to 30 s. The read timeout below is the
     * same.
     */
    private static final int CONNECTION_TIME_OUT = 30000;
    private static final int READ_TIME_OUT = 30000;
    private ObjectMapper mMapper;

    @RestService
    ClubServiceRestPort proxy;

    @StringRes(R.string.action_get_hotel_config)
    String serverActionConfHotel;

    @StringRes(R.string.action_get_modes)
    String serverActionModes;

    @StringRes(R.string.server_error_response)
    String serverErrorData;

    @StringRes(R.string.action_get_guest_v1_history)
    String serverActionHistoryGuestV1;
    @StringRes(R.string.action_get_guest_v2_history)
    String serverActionHistoryGuestV2;
    @StringRes(R.string.action_get_contractor_history)
    String serverActionHistoryContractors;
    @StringRes(R.string.action_get_hotel_guest)
    String serverActionGuestHotel;
    @StringRes(R.string.get_vehicles)
    String serverGetVehicles;
    @StringRes(R.string.get_flags_action)
    String setFlagsAction;
    @StringRes(R.string.get_routes)
    String serverActionGetRoutes;
    @StringRes(R.string.get_routes_person)
    String serverActionGetUsersRoute;
    @StringRes(R.string.get_doors)
    String serverActionDoors;
    @StringRes(R.string.action_get_guests_member)
    String serverActionGuestMember;
    @StringRes(R.string.action_get_billings)
    String serverActionBillings;
    @StringRes(R.string.action_get_billing_detail)
    String serverActionBillingDetail;
    @StringRes(R.string.server_app_device)
    String serverDevice;
    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;
    @StringRes(R.string.action_hours_elements_service)
    String serverActionElementsHourService;
    @StringRes(R.string.action_golf_elements_tee)
    String serverActionGolfTeeService;

    @StringRes(R.string.action_cancel_school_auth)
    String serverActionSchoolDelete;
    @StringRes(R.string.action_school_validate)
    String serverActionSchoolValidate;
    @StringRes(R.string.server_app_type_app)
    String serverTypeApp;
    @StringRes(R.string.server_app_version)
    String serverAppVersion;
    @StringRes(R.string.action_golf_courses_service)
    String serverActionGolfCourses;
    @StringRes(R.string.action_get_fedegolf_carduser)
    String serverActionFedegolfCardUser;
    @StringRes(R.string.action_elements_hour_service)
    String serverActionHoursElementService;
    @StringRes(R.string.action_hours_service)
    String serverActionHoursService;
    @StringRes(R.string.action_hours_without_element_service)
    String serverActionHoursWithoutElementService;
    @StringRes(R.string.action_elements_service)
    String serverActionElementsService;
    @StringRes(R.string.action_dates_service)
    String serverActionDatesService;
    @StringRes(R.string.action_date_elements_service)
    String serverActionElementsDateService;

    @StringRes(R.string.action_login)
    String serverActionLogin;
    @StringRes(R.string.action_recover_password)
    String serverActionRecoverPassword;
    @StringRes(R.string.action_recover_employee_password)
    String serverActionRecoverEmployeePassword;
    @StringRes(R.string.action_get_notifications)
    String serverActionMemberNotification;
    @StringRes(R.string.get_config_score_poll)
    String serverActionGetConfigScorePoll;
    @StringRes(R.string.get_score_poll)
    String serverActionGetScorePoll;
    @StringRes(R.string.action_validate_pay_reservation)
    String serverActionValidatePayRes;
    @StringRes(R.string.action_validate_pay_event)
    String serverActionValidatePayEvent;
    @StringRes(R.string.action_validate_pay_hotel)
    String serverActionValidatePayHotel;
    @StringRes(R.string.action_get_hotel_reservation)
    String serverActionHotelResMember;
    @StringRes(R.string.action_member_reservations)
    String serverActionMemberReservations;
    @StringRes(R.string.remove_hotel_guest)
    String serverRemoveHotelGuest;
    @StringRes(R.string.action_get_my_events)
    String serverActionMemberEvents;
    @StringRes(R.string.search_guest_tag)
    String serverActionSearchTag;
    @StringRes(R.string.action_is_photo_employee_changed)
    String serverActionIsEmployeeChangedPhoto;
    @StringRes(R.string.action_is_photo_user_changed)
    String serverActionIsUserChangedPhoto;
    @StringRes(R.string.get_labels)
    String serverActionLabels;
    @StringRes(R.string.get_fields_diagnosic)
    String serverActionGetDiagnosicFields;
    @StringRes(R.string.get_movility_fields)
    String serverActionGetMovilityFields;
    @StringRes(R.string.get_fields_access)
    String serverActionFieldsAccess;
    @StringRes(R.string.get_parking_config)
    String serverGetParkingConfig;
    @StringRes(R.string.config_classifieds)
    String serverClassifiedConfig;
    @StringRes(R.string.get_missingobj_category)
    String serverActionCategoryMissing;
    @StringRes(R.string.get_missingobj_config)
    String serverMissingObjConfig;
    @StringRes(R.string.get_missingobjs)
    String serverActionMissingObj;
    @StringRes(R.string.get_user_missingobjs)
    String serverActionMissingUserObj;
    @StringRes(R.string.action_get_user_fedegolf_code)
    String serverActionHandicapUserCode;
    @StringRes(R.string.action_get_user_fedegolf_name)
    String serverActionHandicapUserName;
    @StringRes(R.string.action_get_club_fedegolf)
    String serverActionFedeClub;
    @StringRes(R.string.action_get_field_fedegolf)
    String serverActionFedeField;
    @StringRes(R.string.action_get_brand_fedegolf)
    String serverActionFedeBrand;
    @StringRes(R.string.action_get_handicap_fedegolf)
    String serverActionFedeHandicap;
    @StringRes(R.string.action_get_detail_handicap)
    String serverActionFedeDetailHandicap;
    @StringRes(R.string.action_get_games_handicap)
    String serverActionFedeGamesHandicap;
    @StringRes(R.string.action_get_ads)
    String serverActionAds;
    @StringRes(R.string.get_news_config)
    String serverActionGetNewsConfig;
    @StringRes(R.string.action_exchanges_member)
    String serverActionExchangeMember;
    @StringRes(R.string.action_exchanges_clubes)
    String serverActionClubExchange;
    @StringRes(R.string.action_schedule)
    String serverActionSchedule;
    @StringRes(R.string.get_category_benefits)
    String serverActionCategoryBenefits;
    @StringRes(R.string.get_benefits)
    String serverActionBenefits;
    @StringRes(R.string.get_req_vehicles)
    String serverActionGetReqVehicles;
    @StringRes(R.string.get_jobs)
    String serverGetJobs;
    @StringRes(R.string.get_contact_register_config)
    String serverActionGetContactRegConfig;
    @StringRes(R.string.action_contact_member_comments)
    String serverContactMemberComments;
    @StringRes(R.string.action_contact_comments)
    String serverContactComments;
    @StringRes(R.string.get_mail_config)
    String serverGetMailConfig;
    @StringRes(R.string.action_get_user_mails_types)
    String serverGetMailTypes;
    @StringRes(R.string.action_get_user_mails)
    String serverGetMail;
    @StringRes(R.string.get_personal_documents)
    String serverActionPersonalDocuments;
    @StringRes(R.string.get_faq_config)
    String serverActionGetFaqConfig;
    @StringRes(R.string.get_faq_categories)
    String serverActionCategoryFaq;
    @StringRes(R.string.get_faq_questions_categories)
    String serverActionGetQuestionsFaq;
    @StringRes(R.string.get_local_notifications)
    String serverActionGetLocalNotification;
    @StringRes(R.string.action_get_classifieds_categories)
    String serverActionCategoryClassifieds;
    @StringRes(R.string.action_can_be_user_added_in_group)
    String serverActionCanUserBeAdded;
    @StringRes(R.string.action_member_in_group_reservations)
    String serverActionInGroupMemberReservations;

    @StringRes(R.string.get_token)
    String actionGetToken;
    @StringRes(R.string.get_working_tools)
    String actionWorkingTools;
    @StringRes(R.string.pwd_token)
    String pwdToken;
    @StringRes(R.string.action_access_employee_parameters)
    String serverActionAccessEmployeeParameters;
    @StringRes(R.string.action_access_parameters)
    String serverActionAccessParameters;
    @StringRes(R.string.action_get_assistants)
    String serverActionAssistants;
    @StringRes(R.string.action_associated_reservations)
    String serverActionAssociatedReservations;
    @StringRes(R.string.action_get_auth)
    String serverActionAuthsMember;
    @StringRes(R.string.action_beneficiaries)
    String serverActionBeneficiaries;
    @StringRes(R.string.action_get_classifieds)
    String serverActionClassifieds;
    @StringRes(R.string.action_close_session)
    String serverActionCloseSession;
    @StringRes(R.string.action_club_areas)
    String serverActionClubAreas;
    @StringRes(R.string.action_club_areas_employee)
    String serverActionClubEmployeeAreas;
    @StringRes(R.string.action_events_employee)
    String serverActionEmployeeEvents;
    @StringRes(R.string.action_galleries_employee)
    String serverActionEmployeeGalleries;
    @StringRes(R.string.action_news_employee)
    String serverActionEmployeeNews;
    @StringRes(R.string.action_type_documents_employee)
    String serverActionEmployeeTypeDocuments;
    @StringRes(R.string.action_type_documents_employee_1)
    String serverActionEmployeeTypeDocuments1;
    @StringRes(R.string.action_type_documents_employee_2)
    String serverActionEmployeeTypeDocuments2;
    @StringRes(R.string.action_events)
    String serverActionEvents;
    @StringRes(R.string.action_galleries)
    String serverActionGalleries;
    @StringRes(R.string.action_pqr_type_employee)
    String serverActionGetPQREmployeeTypes;
    @StringRes(R.string.action_get_pqr_states)
    String serverActionGetPQRStates;
    @StringRes(R.string.action_pqr_type)
    String serverActionGetPQRTypes;
    @StringRes(R.string.action_member_pqrs)
    String serverActionMemberPQRS;
    @StringRes(R.string.action_members)
    String serverActionMembers;
    @StringRes(R.string.action_news)
    String serverActionNews;
    @StringRes(R.string.action_previous_guest_member)
    String serverActionPreviousGuestMember;
    @StringRes(R.string.action_restaurant)
    String serverActionRestaurants;
    @StringRes(R.string.action_get_dates_validation)
    String serverActionRoomsHotel;
    @StringRes(R.string.action_students_member)
    String serverActionSchoolStudents;
    @StringRes(R.string.action_services)
    String serverActionServices;
    @StringRes(R.string.action_splash)
    String serverActionSplash;
    @StringRes(R.string.action_type_documents)
    String serverActionTypeDocuments;
    @StringRes(R.string.action_type_documents_1)
    String serverActionTypeDocuments1;
    @StringRes(R.string.action_type_documents_2)
    String serverActionTypeDocuments2;
    @StringRes(R.string.action_verify_document_guest)
    String serverActionVerifyDocument;
    @StringRes(R.string.get_voting_config)
    String serverActionVotingConfig;
    @StringRes(R.string.action_web_module)
    String serverActionWebModule;
    @StringRes(R.string.conection_error_login)
    String serverErrorLoginData;
    @StringRes(R.string.server_error)
    String serverErrorResponse;
    @StringRes(R.string.get_dyn_contractor_field)
    String serverGetContractorDynamic;
    @StringRes(R.string.get_dyn_guest_field)
    String serverGetGuestDynamic;
    @StringRes(R.string.action_get_submodules)
    String serverGetSubmodules;
    @StringRes(R.string.get_job_config)
    String serverJobsConfig;
    @StringRes(R.string.user_token)
    String userToken;

    String baseUrl = "https://backend.clubhost.example/services/club.php";

    /**
     * This runs after the string resources and the REST proxy have been injected. Because of that,
     * baseUrl and the action names are ready when calls start.
     */
    @AfterInject
    public void init() {
        mMapper = new ObjectMapper();
        // The server's JSON field names may differ in case from the wrapper fields; matching
        // ignores case.
        mMapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        proxy.setRootUrl(baseUrl);
        DingoHttpComponentsClientHttpRequestFactory myRequestFactory = new DingoHttpComponentsClientHttpRequestFactory();
        // The casts that follow need this factory to be a SimpleClientHttpRequestFactory; any
        // other factory type makes init throw ClassCastException before the timeouts are set.
        proxy.getRestTemplate().setRequestFactory(myRequestFactory);
        ((SimpleClientHttpRequestFactory) proxy.getRestTemplate().getRequestFactory()).setReadTimeout(READ_TIME_OUT);
        ((SimpleClientHttpRequestFactory) proxy.getRestTemplate().getRequestFactory()).setConnectTimeout(CONNECTION_TIME_OUT);
    }


    /**
     * This returns null when the activity is null, when the body is empty, or when the JSON cannot
     * be parsed. It throws ServerDataException only through the catch blocks below.
     */
    public ClubInformation getSystemParameters(Activity activity, String userId) throws IOException, TimeOutException, ServerDataException {
        // The club context is taken from the activity's application, so no request is made without
        // one.
        if (activity == null)
            return null;
        Log.d("CLUBES_SITEOPTION", "site option start");
        ClubInformation userInf = null;
        ClubContext gContext = ((ClubApplication) activity.getApplication()).getContext();
        try {
            String strData = null;

            String token = TokenHelper.getToken(this);
            String param1 = gContext.getCurrentIdClub();

            // An empty or null userId calls the anonymous variant. Otherwise the user id is sent
            // under the key name supplied by the context.
            if (userId == null || TextUtils.isEmpty(userId))
                strData = proxy.getServerAction(serverActionSplash, param1, "30", serverDeviceValue, gContext.getUserType(),token);
            else
                strData = proxy.getServerMemberUserAction(serverActionSplash, param1, gContext.getKeyParamWSUserId(), userId, "30", serverDeviceValue, gContext.getUserType(), token);

            // An empty body or a missing mapper skips parsing entirely, and the method returns
            // null without an error.
            if (strData != null && !TextUtils.isEmpty(strData) && mMapper != null) {
                ClubServerResponse<List<ClubInformation>>
                        response = mMapper.readValue(strData, new TypeReference<ClubServerResponse<List<ClubInformation>>>() {
                });
                // A status false response throws with the server's own message, before data is
                // inspected.
                if (!response.status)
                    throw new ServerDataException(response.message);
                if (response.data != null) {
                    // Only the first entry of the returned list is used. An empty list throws
                    // IndexOutOfBoundsException, which the generic catch turns into
                    // TimeOutException.
                    userInf = response.data.get(0);
                    // These writes store the splash, geo, club, login-label and module data in the
                    // club context, and they run before the DB manager is notified. Listeners
                    // woken by notifyWriteDB therefore see the new values.
                    gContext.writeSplash(userInf.splashes);
                    gContext.writeGeoGeneral(userInf.geoInfo);
                    gContext.writeInfoClub(userInf);
                    gContext.writeLabelsLoginHandicap(userInf);
                    gContext.writeAppModules(userInf.appDrawerModules,userInf.appCenterModules);
                    ModulesWriteDBManager instance= ModulesWriteDBManager.getInstance();
                    // getInstance may return null when no manager exists yet; the write
                    // notification is then skipped.
                    if(instance!=null){
                        instance.notifyWriteDB();
                    }
                } else {
                    // A status true response with no data is treated as a server error and uses
                    // the generic error text.
                    throw new ServerDataException(serverErrorData);
                }
            }
        } catch (
                JsonProcessingException processingException) {
            Log.d("info:json_Error", processingException.toString());
        } catch (IOException ioe) {
            Log.d("info:ioexception_Error", ioe.toString());
            throw ioe;
        } catch (Exception ex) {
            Log.d("info:exception_Error", ex.toString());
            throw new TimeOutException();
        }
        return userInf;
    }

    /**
     * This returns the logged-in member on success. It returns null for a null activity, an empty
     * body or unparseable JSON.
     */
    public ClubMember loginUser(Activity activity,
                                final String usrName,
                                final String password) throws IOException, TimeOutException, ServerDataException {

        try {
            if (activity != null) {
                ClubContext gContext = ((ClubApplication) activity.getApplication()).getContext();
                String strData = null;
                String token = TokenHelper.getToken(this);

                strData = proxy.loginApp(serverActionLogin,
                        usrName,
                        password,
                        gContext.getCurrentIdClub(),
                        "30",
                        serverDeviceValue,
                        token);

                if (strData != null && !TextUtils.isEmpty(strData) && mMapper != null) {
                    ClubServerResponse<ClubMember>
                            response = mMapper.readValue(strData, new TypeReference<ClubServerResponse<ClubMember>>() {
                    });
                    if (!response.status)
                        throw new ServerDataException(response.message);
                    if (response.data != null) {
                        // The response member is given the login name as its email before it is
                        // stored. writeMemberInfo and later reads then see the name the user
                        // typed.
                        response.data.email = usrName;
                        gContext.writeMemberInfo(response.data);
                        // The session is recorded with the club id returned by the server, not the
                        // currently selected one.
                        gContext.loginUser(activity,
                                usrName, password, response.data.idClub);
                        return response.data;
                    } else {
                        throw new ServerDataException(serverErrorLoginData);
                    }
                }
            }
        } catch (JsonProcessingException processingException) {
            Log.d("json_Error", processingException.toString());
        } catch (IOException jsonException) {
            throw jsonException;
        } catch (ServerDataException sE) {
            throw sE;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return null;
    }


    /**
     * This returns the parsed response on success. It returns null when the activity is null or
     * the body is empty or unparseable.
     */
    public ClubServerResponse recoverPassword(Activity activity,
                                              final String usrName) throws IOException, TimeOutException, ServerDataException {

        try {
            if (activity != null) {
                String strData = null;
                String token = TokenHelper.getToken(this);
                ClubContext gContext = ((ClubApplication) activity.getApplication()).getContext();
                String action = serverActionRecoverPassword;
                // Employees use a separate recovery action, and getUserType must not return null
                // here.
                if(gContext.getUserType().equalsIgnoreCase("Empleado"))
                    action = serverActionRecoverEmployeePassword;
                strData = proxy.recoverPassword(action,usrName,
                        gContext.getCurrentIdClub(),
                        "30",
                        serverDeviceValue,
                        gContext.getUserType(),
                        token);

                if (strData != null && !TextUtils.isEmpty(strData) && mMapper != null) {
                    ClubServerResponse<ClubMember>
                            response = mMapper.readValue(strData, new TypeReference<ClubServerResponse<ClubMember>>() {
                    });
                    // On status true the whole response is returned, not only its data. Callers
                    // read the server message from it.
                    if (!response.status)
                        throw new ServerDataException(response.message);
                    else
                        return response;
                }
            }
        } catch (JsonProcessingException processingException) {
            Log.d("json_Error", processingException.toString());
        } catch (IOException e) {
            throw e;
        } catch (ServerDataException sE) {
            throw sE;
        } catch (Exception ex) {
            throw new TimeOutException();
        }
        return null;
    }

    /**
     * The action name is passed in by the caller. For a null activity this returns null without
     * making a request.
     */
    public List<ClubSection> getSectionContent(Activity activity, String action, String userId) throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubContext gContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String strData = null;
                String token = TokenHelper.getToken(this);

                if (userId == null || TextUtils.isEmpty(userId))
                    strData = proxy.getServerAction(action, gContext.getCurrentIdClub(), "30", serverDeviceValue, gContext.getUserType(),token);
                else
                    strData = proxy.getServerMemberUserAction(action, gContext.getCurrentIdClub(), gContext.getKeyParamWSUserId(), userId, "30", serverDeviceValue,gContext.getUserType(),token);

                if (strData != null && !TextUtils.isEmpty(strData) && mMapper != null) {
                    ClubServerResponse<List<ClubSection>>
                            response = mMapper.readValue(strData, new TypeReference<ClubServerResponse<List<ClubSection>>>() {
                    });
                    // Failure messages here are prefixed with the generic server error text,
                    // unlike login and the system parameters.
                    if (!response.status)
                        throw new ServerDataException(serverErrorResponse + " " + response.message);
                    else
                        return response.data;
                }
            } catch (JsonProcessingException processingException) {
                Log.d("json_Error", processingException.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException sE) {
                throw sE;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Here id selects the section. userId may be null, which sends a null user id.
     */
    public List<ClubNews> getNews(Activity activity, String action, String id, String userId) throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext gContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String strData = null;
                String token = TokenHelper.getToken(this);
                // The placeholder section user id means no user filter
                if (userId != null && !TextUtils.isEmpty(userId) && userId.equals("SECTION_USER_ID"))
                    userId = "";
                String actionThis = action;
                // Employees always get the employee news action, and the caller's action is
                // ignored. The comparison ignores case.
                if(gContext.getUserType().equalsIgnoreCase("Empleado"))
                    actionThis = serverActionEmployeeNews;
                strData = proxy.getServerSectionAction(actionThis, gContext.getCurrentIdClub(),
                        gContext.getKeyParamWSUserId(), id, userId, "30", serverDeviceValue, gContext.getUserType(),token);

                if (strData != null && !TextUtils.isEmpty(strData) && mMapper != null) {
                    ClubServerResponse<List<ClubNews>>
                            response = mMapper.readValue(strData, new TypeReference<ClubServerResponse<List<ClubNews>>>() {
                    });
                    if (!response.status)
                        throw new ServerDataException(serverErrorResponse + " " + response.message);
                    else
                        return response.data;
                }
            } catch (JsonProcessingException processingException) {
                Log.d("json_Error", processingException.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException sE) {
                throw sE;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }


    /**
     * This is an inner class, so every instance holds a reference to this client.
     */
    public class ServerDataException extends Exception {
        public ServerDataException(String message) {
            super(message);
        }
    }

    /**
     * It is thrown for any failure other than I/O, JSON parsing or a server-reported error, not
     * only for timeouts.
     */
    public class TimeOutException extends Exception {

    }

}
