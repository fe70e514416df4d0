/*
 * Calls the club backend for the Android app: each public method takes the club id and user type
 * from the ClubContext of the ClubApplication, fetches a token through TokenHelper, invokes one
 * action on the injected REST proxy and reads the JSON reply with Jackson into a
 * ClubServerResponse whose status, message and data decide the result. AndroidAnnotations fills in
 * the proxy and the action names from resources, and init must run before any call. IOException
 * passes through, a false status becomes ServerDataException, other unchecked failures become
 * TimeOutException, and in most methods a parse error or a missing Activity yields null, false or
 * 0.
 */
package clubs.zerotwo.com.miclubapp.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.employees.wrappers.access.ClubAccessResponse;
import clubs.zerotwo.com.miclubapp.employees.wrappers.pqr.ClubPQRState;
import clubs.zerotwo.com.miclubapp.employees.wrappers.schedule.ClubSchedule;
import clubs.zerotwo.com.miclubapp.homedbManager.ModulesWriteDBManager;
import clubs.zerotwo.com.miclubapp.managers.LabelManager;
import clubs.zerotwo.com.miclubapp.wrappers.ClubGallery;
import clubs.zerotwo.com.miclubapp.wrappers.ClubGuestMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubInformation;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubNews;
import clubs.zerotwo.com.miclubapp.wrappers.ClubRestaurant;
import clubs.zerotwo.com.miclubapp.wrappers.ClubSection;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.ClubToken;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessContractor;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessGuest;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessParameters;
import clubs.zerotwo.com.miclubapp.wrappers.advertising.ClubAdResponse;
import clubs.zerotwo.com.miclubapp.wrappers.benefits.Benefit;
import clubs.zerotwo.com.miclubapp.wrappers.benefits.BenefitCategory;
import clubs.zerotwo.com.miclubapp.wrappers.billing.ClubBilling;
import clubs.zerotwo.com.miclubapp.wrappers.billing.ClubBillingResponse;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.Classified;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.ClassifiedCategory;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.ClassifiedConfig;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.ClassifiedQuestion;
import clubs.zerotwo.com.miclubapp.wrappers.contactRegister.ClubContactRegConfig;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DelConfig;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DelDate;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DelHour;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.OrderUser;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.ProductCategory;
import clubs.zerotwo.com.miclubapp.wrappers.diagnosic.ClubDiagnosic;
import clubs.zerotwo.com.miclubapp.wrappers.directory.ClubContact;
import clubs.zerotwo.com.miclubapp.wrappers.directory.ClubContactComment;
import clubs.zerotwo.com.miclubapp.wrappers.documents.ClubFile;
import clubs.zerotwo.com.miclubapp.wrappers.documents.ClubFilePersonalDocument;
import clubs.zerotwo.com.miclubapp.wrappers.doors.ClubSectionDoor;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubEvents;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubMyEvent;
import clubs.zerotwo.com.miclubapp.wrappers.exchanges.ClubExchange;
import clubs.zerotwo.com.miclubapp.wrappers.exchanges.ClubExchangeStory;
import clubs.zerotwo.com.miclubapp.wrappers.faqs.ClubFaqCategory;
import clubs.zerotwo.com.miclubapp.wrappers.faqs.ClubFaqConfig;
import clubs.zerotwo.com.miclubapp.wrappers.faqs.ClubFaqQuestion;
import clubs.zerotwo.com.miclubapp.wrappers.guests.ClubHistoryGuest;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfBrand;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfClub;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfField;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfHandicapDetail;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfHandicapGame;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfUser;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelConfiguration;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelGuess;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelMemReservation;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelReservation;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelResponse;
import clubs.zerotwo.com.miclubapp.wrappers.jobvacancies.JobVacancy;
import clubs.zerotwo.com.miclubapp.wrappers.jobvacancies.JobVacancyConfig;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubFlagLocalNotification;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubLocalNotification;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubResponseFlagNotification;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailConfig;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailResponse;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailType;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObj;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObjCategory;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObjConfig;
import clubs.zerotwo.com.miclubapp.wrappers.movility.ClubMovility;
import clubs.zerotwo.com.miclubapp.wrappers.news.ClubNewsConfig;
import clubs.zerotwo.com.miclubapp.wrappers.notifications.ClubNotification;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayReservationRes;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayResponse;
import clubs.zerotwo.com.miclubapp.wrappers.permissions.SchoolAuth;
import clubs.zerotwo.com.miclubapp.wrappers.permissions.SchoolStudent;
import clubs.zerotwo.com.miclubapp.wrappers.permissions.SchoolStudentResponse;
import clubs.zerotwo.com.miclubapp.wrappers.poll.ClubPollResponse;
import clubs.zerotwo.com.miclubapp.wrappers.poll.ClubVotingConfig;
import clubs.zerotwo.com.miclubapp.wrappers.pqrs.ClubArea;
import clubs.zerotwo.com.miclubapp.wrappers.pqrs.ClubPQR;
import clubs.zerotwo.com.miclubapp.wrappers.pqrs.ClubPQRSType;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubMyReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResDate;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResDateElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResElementResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResHourResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResService;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.assistant.ClubReservationAssistant;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.assistant.ClubReservationAssistantResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries.ClubReservationMember;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubGolResHourTeeElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubGolfCourseResElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubResGolfElementResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.modes.ClubReservationMode;
import clubs.zerotwo.com.miclubapp.wrappers.routes.ClubRoute;
import clubs.zerotwo.com.miclubapp.wrappers.scorePoll.ClubScorePollConfig;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubmodule;
import clubs.zerotwo.com.miclubapp.wrappers.valetParking.ClubMemberVehicle;
import clubs.zerotwo.com.miclubapp.wrappers.valetParking.ClubParkingConfig;
import clubs.zerotwo.com.miclubapp.wrappers.valetParking.ClubReqVehicle;
import clubs.zerotwo.com.miclubapp.wrappers.webview.ClubWebView;
import clubs.zerotwo.com.miclubapp.wrappers.workingTools.ClubScorePollResponse;
import clubs.zerotwo.com.miclubapp.wrappers.workingTools.ClubWorkingToolResponse;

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
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EBean
public class ClubServiceClient {

    /**
     * Root context of the bean, injected by AndroidAnnotations. The request methods do not use it:
     * they take the ClubContext from the Activity or Context passed to them, and
     * getSystemParameters declares a local of the same name that shadows this field.
     */
    @RootContext
    Context gContext;

    /**
     * SimpleClientHttpRequestFactory takes both timeouts in milliseconds, so 30000 means a connect
     * or a read waits at most 30 seconds before failing; init applies them only after the custom
     * request factory is installed, so they act on that factory.
     */
    private static final int CONNECTION_TIME_OUT = 30000;
    private static final int READ_TIME_OUT = 30000;
    /**
     * Shared Jackson mapper built in init. Every method tests it for null, which can only happen
     * before init has run; in that case parsing is skipped and the method returns its empty
     * result. Jackson allows one configured instance to serve all calls.
     */
    private ObjectMapper mMapper;

    /**
     * REST proxy injected by AndroidAnnotations; every request in this class goes through it, and
     * init sets its root URL and request factory. Its method signatures fix the order of the
     * arguments in the calls below, which often differs from the order of the parameters of the
     * method making the call.
     */
    @RestService
    ClubServiceRestPort proxy;

    @StringRes(R.string.action_get_hotel_config)
    String serverActionConfHotel;

    @StringRes(R.string.action_get_modes)
    String serverActionModes;

    /**
     * Message used when a reply has status true but no data, in getSystemParameters and
     * getAccessParameters; other methods use serverErrorResponse or the server's own message
     * instead.
     */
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
    /**
     * serverDevice is the key and serverDeviceValue the value of the device parameter: GET calls
     * pass serverDeviceValue by position, while the POST helpers and getToken add it under the
     * serverDevice key.
     */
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
    /**
     * Keys under which the POST helpers and getToken put the user type and the fixed "30" value
     * that the GET calls pass by position.
     */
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

    /**
     * actionGetToken, pwdToken and userToken are read only by getToken, which posts them as
     * action, Clave and Usuario.
     */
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
    /**
     * Message for a login reply with status true but no member data.
     */
    @StringRes(R.string.conection_error_login)
    String serverErrorLoginData;
    /**
     * Prefix joined with a space in front of the server message in most ServerDataException texts;
     * several methods use the bare server message instead, so the text a caller shows depends on
     * the method.
     */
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
    /**
     * Posted as Usuario by getToken, next to pwdToken under Clave.
     */
    @StringRes(R.string.user_token)
    String userToken;

    /**
     * Default root address of the proxy, read only in init.
     */
    String baseUrl = "https://backend.clubhost.example/services/club.php";

    /**
     * Runs once AndroidAnnotations has injected the proxy and the resources, so proxy is non-null
     * here; the mapper and the transport set up here are needed by every request method, and a
     * method called before this returns its empty result because mMapper is still null.
     */
    @AfterInject
    public void init() {
        mMapper = new ObjectMapper();
        // Lets JSON property names match the wrapper and model fields whatever their case, so a
        // key such as "Status" still fills status, and "Data" still fills data.
        mMapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        // The system property club.server.url, where set, points the client at another server.
        proxy.setRootUrl(System.getProperty("club.server.url", baseUrl));
        // The custom factory replaces the proxy's default one before the timeouts are set; the two
        // casts below require it to be a SimpleClientHttpRequestFactory, otherwise init throws
        // ClassCastException and the client is left without timeouts.
        DingoHttpComponentsClientHttpRequestFactory myRequestFactory = new DingoHttpComponentsClientHttpRequestFactory();
        proxy.getRestTemplate().setRequestFactory(myRequestFactory);
        ((SimpleClientHttpRequestFactory) proxy.getRestTemplate().getRequestFactory()).setReadTimeout(READ_TIME_OUT);
        ((SimpleClientHttpRequestFactory) proxy.getRestTemplate().getRequestFactory()).setConnectTimeout(CONNECTION_TIME_OUT);
    }


    /**
     * Loads the club's start-up information and stores it in the shared ClubContext. A null
     * Activity returns null at once; with no userId the club-only action is sent, otherwise the
     * member variant that also sends the id under the context's key parameter name. Only the first
     * element of the data list is used, so an empty list makes get(0) throw and the catch-all
     * reports TimeOutException.
     */
    public ClubInformation getSystemParameters(Activity activity, String userId) throws IOException, TimeOutException, ServerDataException {
        if (activity == null)
            return null;
        Log.d("CLUBES_SITEOPTION", "site option start");
        ClubInformation userInf = null;
        // This local shadows the injected gContext field; every read and write below goes to the
        // application's ClubContext, not to the bean's root context.
        ClubContext gContext = ((ClubApplication) activity.getApplication()).getContext();
        try {
            String strData = null;

            String token = TokenHelper.getToken(this);
            String param1 = gContext.getCurrentIdClub();

            // Null and "" both count as no user, so an empty id falls back to the club-only
            // request with no key parameter.
            if (userId == null || TextUtils.isEmpty(userId))
                strData = proxy.getServerAction(serverActionSplash, param1, "30", serverDeviceValue, gContext.getUserType(),token);
            else
                strData = proxy.getServerMemberUserAction(serverActionSplash, param1, gContext.getKeyParamWSUserId(), userId, "30", serverDeviceValue, gContext.getUserType(), token);

            // A null or empty body skips parsing, and the method returns null without touching the
            // stored context.
            if (strData != null && !TextUtils.isEmpty(strData) && mMapper != null) {
                ClubServerResponse<List<ClubInformation>>
                        response = mMapper.readValue(strData, new TypeReference<ClubServerResponse<List<ClubInformation>>>() {
                });
                // A false status throws the server's message unprefixed, before any data is
                // written to the context.
                if (!response.status)
                    throw new ServerDataException(response.message);
                if (response.data != null) {
                    userInf = response.data.get(0);
                    // The splash, geo data, club info, handicap login labels and modules are
                    // written before notifyWriteDB is called, so the notification follows the
                    // stored modules; when no ModulesWriteDBManager instance exists the data is
                    // still stored, only without the notification.
                    gContext.writeSplash(userInf.splashes);
                    gContext.writeGeoGeneral(userInf.geoInfo);
                    gContext.writeInfoClub(userInf);
                    gContext.writeLabelsLoginHandicap(userInf);
                    gContext.writeAppModules(userInf.appDrawerModules,userInf.appCenterModules);
                    ModulesWriteDBManager instance= ModulesWriteDBManager.getInstance();
                    if(instance!=null){
                        instance.notifyWriteDB();
                    }
                } else {
                    // Status true with null data is still treated as a server failure and carries
                    // serverErrorData.
                    throw new ServerDataException(serverErrorData);
                }
            }
        } catch (
                JsonProcessingException processingException) {
            // Parse errors are only logged; userInf stays null and null is returned.
            // JsonProcessingException extends IOException, so this catch has to stay ahead of the
            // IOException one to keep this behavior.
            Log.d("info:json_Error", processingException.toString());
        } catch (IOException ioe) {
            Log.d("info:ioexception_Error", ioe.toString());
            throw ioe;
        } catch (ServerDataException sE) {
            throw sE;
        } catch (Exception ex) {
            // Any other exception, including unchecked ones from the proxy or from get(0) on an
            // empty list, is logged and replaced by TimeOutException, which carries no cause.
            Log.d("info:exception_Error", ex.toString());
            throw new TimeOutException();
        }
        return userInf;
    }

    /**
     * Logs a member in with user name and password and, on success, stores the member and records
     * the login in the ClubContext. Returns the member, or null when the Activity is null, the
     * body is empty or the JSON cannot be parsed. A false status throws ServerDataException with
     * the server's own message, and success without data throws it with serverErrorLoginData.
     */
    public ClubMember loginUser(Activity activity,
                                final String usrName,
                                final String password) throws IOException, TimeOutException, ServerDataException {

        try {
            if (activity != null) {
                ClubContext gContext = ((ClubApplication) activity.getApplication()).getContext();
                String strData = null;
                String token = TokenHelper.getToken(this);

                // The arguments follow the proxy's loginApp order: action, user, password, club,
                // the fixed "30", device, token; the user type is not sent on this call.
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
                        // The email of the reply is overwritten with the name typed at login
                        // before storing, so the saved member always carries that login name.
                        response.data.email = usrName;
                        gContext.writeMemberInfo(response.data);
                        // The context's loginUser receives the password and the club id taken from
                        // the reply, not the one used for the request.
                        gContext.loginUser(activity,
                                usrName, password, response.data.idClub);
                        return response.data;
                    } else {
                        throw new ServerDataException(serverErrorLoginData);
                    }
                }
            }
        } catch (JsonProcessingException processingException) {
            // A malformed reply only logs and falls through to return null, so the caller cannot
            // tell it from a missing Activity.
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
     * Requests a password recovery for usrName and returns the whole wrapper on success. Employees
     * (user type Empleado, any case) use the employee recovery action and everyone else the member
     * one. The reply is parsed as a member wrapper but returned raw, and a false status throws
     * ServerDataException with the bare server message.
     */
    public ClubServerResponse recoverPassword(Activity activity,
                                              final String usrName) throws IOException, TimeOutException, ServerDataException {

        try {
            if (activity != null) {
                String strData = null;
                String token = TokenHelper.getToken(this);
                ClubContext gContext = ((ClubApplication) activity.getApplication()).getContext();
                String action = serverActionRecoverPassword;
                // getUserType() must not be null here, or equalsIgnoreCase throws and the
                // catch-all reports TimeOutException; the same holds wherever a method compares
                // the user type.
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
     * Fetches the sections behind a caller-supplied action. The user id chooses the request shape
     * as in getSystemParameters: null or empty sends the club only, otherwise the member variant
     * with the key parameter name. On success data is returned as is, possibly null; a false
     * status throws with the serverErrorResponse prefix; a missing Activity or a parse error
     * returns null.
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
     * Here id is the member and userId the section (IDSeccion); a null or placeholder section asks
     * for the news of every section.
     */
    public List<ClubNews> getNews(Activity activity, String action, String id, String userId) throws IOException, TimeOutException, ServerDataException {
        // A null Activity skips the request and returns null; a parse error also ends in null, and
        // a false status throws ServerDataException with the prefixed message.
        if (activity != null) {
            ClubContext gContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String strData = null;
                String token = TokenHelper.getToken(this);
                // The placeholder section user id means no user filter
                if (userId != null && !TextUtils.isEmpty(userId) && userId.equals("SECTION_USER_ID"))
                    userId = "";
                // For user type Empleado in any case, the caller's action is replaced by
                // serverActionEmployeeNews; other users keep the action they passed, so that
                // argument only matters for them.
                String actionThis = action;
                if(gContext.getUserType().equalsIgnoreCase("Empleado"))
                    actionThis = serverActionEmployeeNews;
                // The member and section travel through getServerSectionAction next to the
                // context's key parameter name, in the slots id and userId.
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
     * Lists the club's restaurants with the club-only request. Returns data on success even when
     * null, throws ServerDataException with the prefixed message on a false status, and returns
     * null when there is no Activity, no body or no mapper, or when the JSON fails to parse.
     */
    public List<ClubRestaurant> getRestaurants(Activity activity) throws IOException, TimeOutException, ServerDataException {

        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                String result = proxy.getServerAction(serverActionRestaurants, context.getCurrentIdClub(), "30", serverDeviceValue, context.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse<List<ClubRestaurant>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubRestaurant>>>() {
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
     *************************************************** EVENTOS *********************************
     ***********************************************************************************************
     */
    public List<ClubEvents> getEvents(Activity activity, String sectionId, String eventId, String pageIndex) throws IOException, TimeOutException, ServerDataException {

        // Loads the events of a section for one member. A section equal to the placeholder
        // SECTION_USER_ID is cleared to "" before the call, so no section filter is sent, and
        // employees are switched to serverActionEmployeeEvents. Returns data as given on success.
        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                // isEmpty guards equals against a null eventId; a null value is passed on
                // unchanged rather than turned into "".
                if (!TextUtils.isEmpty(eventId) && eventId.equals("SECTION_USER_ID")) {
                    eventId = "";
                }
                String serverMethod = serverActionEvents;
                // The comparison ignores case, so "empleado" and "EMPLEADO" also select the
                // employee action.
                if (context.getUserType().equalsIgnoreCase("Empleado")) {
                    serverMethod = serverActionEmployeeEvents;
                }

                // As the events screen calls it: sectionId is the member, eventId the section
                // (IDSeccion) and pageIndex the date filter (Fecha, empty for every date).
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

        // Lists galleries with the same placeholder rule as getEvents: a userId of SECTION_USER_ID
        // becomes "" so no section filter is sent. sectionId and userId fill the same proxy slots
        // as id and userId in getNews, next to the context's key parameter name. Data is returned
        // as given on success.
        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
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

        // Searches the directory with a free-text query. url is passed in the action position of
        // getServerQueryAction, where the other methods put an action name from resources, so the
        // caller chooses the operation. Data is returned as given on success; a false status
        // throws with the prefixed message.
        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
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

        // Lists the guests registered by memberId. Unlike the member-user calls,
        // getServerMemberAction sends the id without the context's key parameter name. Null data
        // on success is returned as null.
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

        // Same request and result handling as getMemberGuests with the previous-guest action; both
        // return ClubGuestMember lists, so callers use one adapter for either.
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

        // Cancels one invitation; the action comes from the caller as urlPath. The reply is read
        // into a raw ClubServerResponse and returned whole on a true status, so callers read
        // message or data from it themselves; a false status throws with the prefixed message.
        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                String result = proxy.cancelGuestInvitationAction(urlPath, context.getCurrentIdClub(), invitationId, memberId, "30", serverDeviceValue, context.getUserType(), token);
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
     *************************************************** Autorizaciones **************************
     ***********************************************************************************************
     */
    public ClubServerResponse cancelAutorization(Activity activity, String autorizationId, String memberId, String urlPath)
            throws IOException, TimeOutException, ServerDataException {

        // Same shape as cancelGuestInvitation, through cancelAutorizationAction, for an
        // authorization id and its member.
        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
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

        // Loads the reservable services for memberId, sent next to the key parameter name from the
        // context. Returns data as given, possibly null, on a true status.
        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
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

        // Picks one of three document actions by type and, for user type Empleado in any case, its
        // employee counterpart, then sends sectionId and subModule through the submodule request
        // shape. Example: type 2 with user type "empleado" calls
        // serverActionEmployeeTypeDocuments2, while type 2 for any other user calls
        // serverActionTypeDocuments2.
        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                String serverMethod = serverActionTypeDocuments;
                // A type outside 0 to 2 matches no case and keeps the member action set above,
                // even for employees.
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

        // Lists the elements of one reservable service by serviceId. A true status returns data
        // even when null.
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

        // Fetches the bookable dates of a service for a day. The server wraps them in a list of
        // ClubResService, and only the dates of the first service are returned.
        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                // The callers pass the element as memberId and the member as urlPath; the arguments
                // follow the parameter order of ClubServiceRestPort.
                String result = proxy.getServerDateServiceAction(serverActionDatesService, context.getCurrentIdClub(), day, serviceId, memberId, context.getKeyParamWSUserId(), urlPath, "30", serverDeviceValue, context.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse<List<ClubResService>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubResService>>>() {
                    });
                    if (serverResponse.status) {
                        // Only a null first element reaches this check; a null data list or an
                        // empty one makes get(0) throw instead, which the catch-all reports as
                        // TimeOutException rather than ServerDataException.
                        if (serverResponse.data.get(0) != null) {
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

        // Like getDates but for a shift: turn is sent as text, so 3 becomes "3", together with
        // memberId, urlPath, the key parameter name and extraParam in the proxy's order. Returns
        // the first entry of the first service's dateElements.
        if (activity != null) {
            ClubApplication application = ((ClubApplication) activity.getApplication());
            ClubContext context = application.getContext();

            try {
                String token = TokenHelper.getToken(ClubServiceClient.this);
                String result = proxy.getServerServiceDateTurnsAction(serverActionElementsDateService, context.getCurrentIdClub(), serviceId, day, turn + "", memberId, urlPath, context.getKeyParamWSUserId(), extraParam, "30", serverDeviceValue, context.getUserType(), token);
                if (result != null && !TextUtils.isEmpty(result) && mMapper != null) {
                    ClubServerResponse<List<ClubResService>> serverResponse = mMapper.readValue(result, new TypeReference<ClubServerResponse<List<ClubResService>>>() {
                    });
                    if (serverResponse.status) {
                        if (serverResponse.data.get(0) != null) {
                            // Two get(0) calls: an empty services list or an empty dateElements
                            // list throws IndexOutOfBoundsException, and a null dateElements
                            // throws NullPointerException; both are reported as TimeOutException.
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
	 * Lists golf course elements between two dates given as strings and forwarded with no format
	 * check. A true status returns data, possibly null.
	 */
	public List<ClubGolfCourseResElement> getGolfCourses(Activity activity, String strDateStart, String strDateEnd)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
                String strResponse = proxy.getServerServiceDateAction(serverActionGolfCourses, context.getCurrentIdClub(), strDateStart, strDateEnd, "30", serverDeviceValue, context.getUserType(), tokenID);
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubGolfCourseResElement>> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<List<ClubGolfCourseResElement>>>() {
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
     * Returns the hour slots of one element: the server sends a list of ClubResHourResponse and
     * the slots are the response field of its first entry. Status true with null data throws
     * ServerDataException with the prefixed message; an empty list throws inside and ends as
     * TimeOutException.
     */
    public List<ClubResHour> getHoursElementService(Activity activity, String strDateStart, String strDateEnd, String idActivity, String idElement)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
                // The callers pass service, element, date and member, in this order.
                String strResponse = proxy.getHourElementAction(serverActionHoursElementService, context.getCurrentIdClub(), strDateStart, strDateEnd, context.getKeyParamWSUserId(), idElement, idActivity, "30", serverDeviceValue, context.getUserType(), tokenID);
                if (strResponse != null && !TextUtils.isEmpty(strResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubResHourResponse>> serverResponse = mMapper.readValue(strResponse, new TypeReference<ClubServerResponse<List<ClubResHourResponse>>>() {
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
     * Same unwrapping as getHoursElementService, for a service with no element: duration goes out
     * as text, for example 45 becomes "45", followed by idActivity.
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
     * Searches members by first and last name with the two-value query shape. Unlike the plain
     * getters, status true with null data is an error here and throws ServerDataException.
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
     * Plain hour list between two dates with no element or activity; data is the list itself, not
     * wrapped in a response entry as in getHoursElementService. Null data on success throws.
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
     * Elements available between two dates for an activity; the list sits in the response field of
     * the first ClubResElementResponse. Null data throws ServerDataException; an empty list ends
     * as TimeOutException.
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
     * Golf tee elements, unwrapped the same way from the response field of the first
     * ClubResGolfElementResponse, with the same null and empty outcomes.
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
     * Asks whether idUser may be added to a reservation between the two dates. True comes back
     * only with a true status, since a false one throws ServerDataException; false is returned
     * only on the silent paths: no Activity, empty body, no mapper or a parse error.
     */
    public boolean isUserValidableForAdd(Activity activity, String strStartDate, String strEndDate, String idUser)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext context = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenID = TokenHelper.getToken(this);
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
     * Posts a caller-built form and parses the reply as a PayResponse wrapper. The caller's map is
     * changed: IDClub, the "30" value under serverAppVersion, the device, the user type and
     * TokenID are appended to it, and since MultiValueMap.add appends, reusing the map for a
     * second call leaves two values under each of these keys.
     */
    public ClubServerResponse sendPostPayEventAction(Context contextParam, MultiValueMap<String, ? super String> params)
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
            // TextUtils.isEmpty covers a null body as well; an empty reply returns null, as does a
            // parse error.
            if (!TextUtils.isEmpty(strResponse) && mMapper != null) {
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
     * General form post with the same common fields and map changes as sendPostPayEventAction; the
     * reply data stays an untyped Object in the returned wrapper, for callers that need only
     * status and message.
     */
    public ClubServerResponse sendPostAction(Context contextParam, MultiValueMap<String, ? super String> params)
            throws IOException, JsonProcessingException, TimeOutException, ServerDataException {
        try {
            String tokenID = TokenHelper.getToken(this);
            ClubContext context = ((ClubApplication) contextParam.getApplicationContext()).getContext();
            params.add("IDClub", context.getCurrentIdClub());
            params.add(serverAppVersion, "30");
            params.add(serverDevice, serverDeviceValue);
            params.add(serverTypeApp, context.getUserType());
            params.add("TokenID", tokenID);
            // setServerPost takes the whole map, so the action name must already be among the
            // caller's entries; only the common fields are added here.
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
     * The member's own events, sent with idMember and no key parameter name; data is returned as
     * given.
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
     * The member's reservations; getReservationById uses the same action with one reservation id
     * added.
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
     * Reservations the member takes part in as a group member, with the same request shape as
     * getReservations but its own action.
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
     * Same action as getReservations, narrowed by reservationId through
     * getServerMemberActionIdReservation; the result is still a list.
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

    /**
     * Reservations linked to userId, with memberKey as a second identifier. Parsed data, possibly
     * null, is returned through lstClubMyReservation, which stays null on every silent path.
     */
    public List<ClubMyReservation> getAssociatedReservations(Activity activity, String userId, String memberKey) throws IOException, TimeOutException, ServerDataException {
        List<ClubMyReservation> lstClubMyReservation = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToke = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerServiceAssociateReservationsAction(serverActionAssociatedReservations, clubContext.getCurrentIdClub(), userId, memberKey, "30", serverDeviceValue, clubContext.getUserType(), wsToke);
                // isEmpty() is reached only after the null test, so a null body skips parsing
                // rather than throwing.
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
     * Types offered when filing a request; employees (Empleado, any case) get the employee type
     * action. Data is returned as given on success.
     */
    public List<ClubPQRSType> getPQRsTypes(Activity activity) throws IOException, TimeOutException, ServerDataException {
        List<ClubPQRSType> listPqrTypes = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                String serverAction = serverActionGetPQRTypes;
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
     * Requests filed by userId under the caller's action, sent with the key parameter name; data
     * is returned as given.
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
     * One request found by pqrId and packageId; the first element of data is returned. A null or
     * empty data list throws inside the try and is reported as TimeOutException, not
     * ServerDataException.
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
     * Club areas, from the employee action for user type Empleado; data is returned as given on
     * success.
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
     * Asks whether the photo has changed, passing URL in the user id slot. The answer is the
     * status itself: true returns true, false throws ServerDataException, and false is returned
     * only on the silent paths. The data list is parsed raw and never read.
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
     * Lists assistants for an element at a date and hour. The boolean is sent as "S" when true and
     * "N" when false, after the token in the proxy's order. The list is the response field of the
     * first wrapper entry; null data throws ServerDataException and an empty list ends as
     * TimeOutException.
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

                    if (m.data == null) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    List<ClubReservationAssistantResponse> clubRA_R = m.data;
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
     * Reservation modes of one element, sent through getServerActionIDElement; data is returned as
     * given on success.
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
     * Access-control parameters of the club, from the employee action for user type Empleado. Only
     * the first list entry is returned; null data throws with serverErrorData and an empty list
     * ends as TimeOutException.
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
                // TextUtils.isEmpty alone covers both a null and an empty body here.
                if (!TextUtils.isEmpty(serverResponse) && mMapper != null) {
                    ClubServerResponse<List<ClubAccessParameters>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubAccessParameters>>>() {
                    });
                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
                    if (m.data == null) {
                        throw new ServerDataException(serverErrorData);
                    }
                    List<ClubAccessParameters> lstParameters = m.data;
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
     * Guest access entries; serviceName is the action chosen by the caller, and the two values go
     * out as the query pair, sapCode first and userKey second. Data is returned as given.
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
     * Same request as getGuestAccessForMember, parsed as contractor entries instead of guests.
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
     * Members that can be added as beneficiaries. The reply data is one ClubReservationMember
     * object, not a list, and it is returned as given, possibly null.
     */
    public ClubReservationMember getBeneficiaries(Activity activity, String idMember, String memberCode, String typeId, String id) throws IOException, TimeOutException, ServerDataException {
        ClubReservationMember clubReservationMember = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                // memberCode is the module asking (tipo), typeId and id the date and hour.
                String serverResponse = proxy.getBeneficiaries(serverActionBeneficiaries, clubContext.getCurrentIdClub(), memberCode, typeId, id, idMember, "30", serverDeviceValue, clubContext.getUserType(), wsToken);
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
     * Billing summary for a member between two dates. Data is a list whose first entry is
     * returned; null data returns null without error, a null first entry throws
     * ServerDataException, and an empty list ends as TimeOutException.
     */
    public ClubBillingResponse getUserBillings(Activity activity, String idMember, String initDate, String endDate) throws IOException, TimeOutException, ServerDataException {
        ClubBillingResponse clubBillingResponse = null;
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String wsToken = TokenHelper.getToken(this);
                String serverResponse = proxy.getDateInitEndMemberAction(serverActionBillings, clubContext.getCurrentIdClub(), idMember, initDate, endDate, "30", serverDeviceValue, clubContext.getUserType(), wsToken);
                if (serverResponse != null && serverResponse.isEmpty() == false && mMapper != null) {
                    ClubServerResponse<List<ClubBillingResponse>> m = mMapper.readValue(serverResponse, new TypeReference<ClubServerResponse<List<ClubBillingResponse>>>() {
                    });

                    if (m.status == false) {
                        throw new ServerDataException(serverErrorResponse + " " + m.message);
                    }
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
     * Detail of one bill by number, with userId and userKey; null data returns null, otherwise the
     * first entry is returned, and an empty list ends as TimeOutException.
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

    /**
     * Searches handicap users by code. The reply is read into a raw ClubServerResponse and data is
     * cast back to a List; the items are those the TypeReference built. A true status with null
     * data falls through to return null.
     */
    public List<ClubFedegolfUser> getHandicapUserCode(Activity activity, String code) throws IOException, TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String result = proxy.getHandicapUserByCode(serverActionHandicapUserCode, clubContext.getCurrentIdClub(), code, "30", serverDeviceValue, clubContext.getUserType(), token);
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
     * Same as getHandicapUserCode, searching by name instead of code.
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
     * Lists the clubs of the handicap service with the club-only request; data is returned when
     * non-null, otherwise null.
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
     * Fields of one handicap club, by its id; null data gives null.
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
     * Tee brands for a club and field pair, both ids forwarded in that order.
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
     * Reads a numeric handicap for idUsuario in idClub, parsing data as Integer. Returns 0 on a
     * missing Activity, an empty body, a parse error or null data, the same value a server
     * handicap of 0 produces.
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
     * Card data for one handicap id through the member request shape; the size check makes an
     * empty list return null instead of throwing.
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
     * Games behind a handicap for a user; here status true with null data throws
     * ServerDataException, unlike the other handicap getters, which return null.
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
     * First detail entry for the handicap, user and club; an empty or null list returns null.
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
     * Product categories for the caller's action. Data is returned without a null check, so status
     * true with null data returns null.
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
     * Orders of idUser under the caller's action, through the member request shape.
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
     * Delivery dates under the caller's action, club-only request.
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
     * Delivery hours for dateID; dateID precedes the club id in this proxy call.
     */
    public List<DelHour> getDeliveryHours(Activity activity, String actionServer, String dateID) throws IOException, ClubServiceClient.TimeOutException, ClubServiceClient.ServerDataException {
        if (activity != null) {
            ClubApplication clubC = (ClubApplication) activity.getApplication();
            ClubContext clubContext = clubC.getContext();
            try {
                String token = TokenHelper.getToken(this);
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
     * Ad set for typeAd, sent in the user slot after the key parameter name; the first entry is
     * returned and an empty list gives null.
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
     * Clubs available for exchanges, club-only request; data is returned as given.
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


    /**
     * Exchange history of userId, member request shape; a false status throws with the prefixed
     * message.
     */
    public List<ClubExchangeStory> getExchangesMember(Activity mActivity, String userId) throws IOException, TimeOutException, ServerDataException {
        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                String exchanges = proxy.getServerMemberAction(serverActionExchangeMember, clubContext.getCurrentIdClub(), userId,
                                "30", serverDeviceValue, clubContext.getUserType(), tokenId);


                if (exchanges != null && !TextUtils.isEmpty(exchanges) && mMapper != null) {
                    ClubServerResponse<List<ClubExchangeStory>> wc = mMapper.readValue(exchanges, new TypeReference<ClubServerResponse<List<ClubExchangeStory>>>() {});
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
     * Students linked to userId; the data is a SchoolStudentResponse and its students list is
     * returned. Null data on success throws NullPointerException inside the try, which ends as
     * TimeOutException.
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
     * Checks a password for the user; success returns the raw wrapper, a false status throws
     * ServerDataException with the prefixed message.
     */
    public ClubServerResponse validatePwd(Activity mActivity, String pwd, String userId) throws IOException, TimeOutException, ServerDataException {
        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                // The password, then the user under the context's key parameter, and only then the club.
                String result = proxy.schoolValidatePwd(serverActionSchoolValidate, pwd, clubContext.getKeyParamWSUserId(), userId,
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
     * Authorizations registered by userId; data is returned as given.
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
     * Removes authorization idAuth for userId; idAuth comes before userId in the proxy call.
     * Returns the raw wrapper on success.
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
     * Delivery configuration under the caller's action for userId; the first entry is returned,
     * and a null or empty list gives null.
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
                    ClubServerResponse<List<DelConfig>> wc = mMapper.readValue(configDel, new TypeReference<ClubServerResponse<List<DelConfig>>>() {});
                    if (!wc.status) {
                        throw new ServerDataException(serverErrorResponse + " " + wc.message);
                    }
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
     * Deletes a delivery entry. No action name from resources is passed here, and userId, the
     * story id and the actor id go first, before the club id. Returns the raw wrapper on success.
     */
    public ClubServerResponse deleteDelivery(Activity mActivity, String userId, String idMemberActor, String idDeliveryStory) throws IOException, TimeOutException, ServerDataException {

        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {

                String tokenId = TokenHelper.getToken(this);
                String result = proxy.deleteDelivery(userId, idDeliveryStory, idMemberActor, clubContext.getCurrentIdClub(),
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
     * Hotel configuration. A false status or a null first entry throws ServerDataException with
     * only the server message, no prefix; a null or empty list falls through to null.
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
                    ClubServerResponse<List<ClubHotelConfiguration>> wc = mMapper.readValue(responseJson, new TypeReference<ClubServerResponse<List<ClubHotelConfiguration>>>() {});
                    if (!wc.status) {
                        throw new ServerDataException(wc.message);
                    }
                    if (wc.data != null && wc.data.size() > 0) {
                        ClubHotelConfiguration cnf = wc.data.get(0);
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
     * Room availability for userId between sinceDay and untilDay; returns the whole typed wrapper
     * so callers read data and message. The error text is the server message after a single space.
     */
    public ClubServerResponse<List<ClubHotelResponse>> getRoomsAvalaible(Activity mActivity, String sinceDay, String untilDay, String userId) throws IOException, TimeOutException, ServerDataException {
        if (mActivity != null) {
            ClubApplication application = (ClubApplication) mActivity.getApplication();
            ClubContext clubContext = application.getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                String responseJson = proxy.getDateInitEndMemberAction(serverActionRoomsHotel, clubContext.getCurrentIdClub(),
                        userId, sinceDay, untilDay,
                        "30", serverDeviceValue, clubContext.getUserType(), tokenId);

                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper != null) {
                    ClubServerResponse<List<ClubHotelResponse>> wc = mMapper.readValue(responseJson, new TypeReference<ClubServerResponse<List<ClubHotelResponse>>>() {});
                    if (!wc.status) {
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
     * Hotel guests stored for userId; data is returned as given.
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
     * Posts a hotel reservation form, appending the same common fields as sendPostAction to
     * receivedData; final only stops the reference being reassigned, the map itself is still
     * changed. The reply is a list of ClubHotelReservation inside the returned wrapper.
     */
    public ClubServerResponse sendPostHotelResAction(Context mContext, final MultiValueMap<String, ? super String> receivedData) throws IOException, JsonProcessingException, TimeOutException, ServerDataException {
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
     * Hotel reservations of userId through the id-reservation request shape, with idReser in the
     * reservation slot.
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
     * Notifications for userId, member request shape; data is returned as given.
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
     * Posts a payment form; same common fields and map changes as sendPostAction, with the reply
     * typed as PayReservationRes.
     */
    public ClubServerResponse sendPostPayAction(Context mContext, final MultiValueMap<String, ? super String> receivedData) throws IOException, JsonProcessingException, TimeOutException, ServerDataException {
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
     * Classified categories; status true with null data throws ServerDataException with the
     * prefixed message.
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

    /**
     * Pages through classifieds. currentPage goes before letter in the proxy call, then filterBy
     * and page. A false status or null data throws ServerDataException with the bare server
     * message.
     */
    public List<Classified> getClassifieds(Activity mainActivity, String letter,
                                           String currentPage, String filterBy, String page) throws IOException, TimeOutException, ServerDataException
    {
        ClubApplication app;
        ClubContext context;

        List<Classified> ls = null;
        String res;
        String token;
        // Raw wrapper type; data is cast back to the list only after both checks pass.
        ClubServerResponse resWrap;

        if (mainActivity != null)
        {
            app = (ClubApplication) mainActivity.getApplication();
            context = app.getContext();

            try
            {
                token = TokenHelper.getToken(this);
                res = proxy.getClassified(serverActionClassifieds, context.getCurrentIdClub(),
                        currentPage, letter, filterBy, page,
                        "30", serverDeviceValue,
                        context.getUserType(), token);

                if (res != null && !TextUtils.isEmpty(res) && mMapper != null)
                {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<Classified>>>()
                            {
                            });

                    if (!resWrap.status)
                    {
                        throw new ServerDataException(resWrap.message);
                    }

                    if (resWrap.data == null)
                    {
                        throw new ServerDataException(resWrap.message);
                    }

                    ls = (List<Classified>) resWrap.data;

                } // end if !null

            }
            catch (JsonProcessingException e)
            {
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (ServerDataException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new TimeOutException();
            }

        }

        return ls;
    } // end getClassifieds()

    /**
     * The questions members asked on one classified (action given by the caller), for its owner.
     * Null on the silent paths of the other getters (no activity, empty reply, parse error).
     */
    public List<ClassifiedQuestion> getClassifiedQuestions(Activity activity, String action, String idClassified) throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubContext clubContext = ((ClubApplication) activity.getApplication()).getContext();
            try {
                String tokenId = TokenHelper.getToken(this);
                // Reuses the classified request with "" in the page and letter slots and
                // idClassified in the filter slot.
                String json = proxy.getClassified(action, clubContext.getCurrentIdClub(), "", "", idClassified,
                        "", "30", serverDeviceValue, clubContext.getUserType(), tokenId);
                if (json != null && !TextUtils.isEmpty(json) && mMapper != null) {
                    ClubServerResponse<List<ClassifiedQuestion>> wc = mMapper.readValue(json, new TypeReference<ClubServerResponse<List<ClassifiedQuestion>>>() {});
                    // Null data counts as failure here, the same as a false status, and both carry
                    // the bare message.
                    if (!wc.status || wc.data == null) {
                        throw new ServerDataException(wc.message);
                    }
                    return wc.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException | ServerDataException e) {
                throw e;
            } catch (Exception e) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Ends the session of userId on the server; returns the raw wrapper on success, or null on the
     * silent paths. Nothing in the local ClubContext is cleared here.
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
     * Asks whether certificate idCertificado pays reservation idReservation. The status is not
     * checked and ServerDataException is not declared: the parsed wrapper comes back whatever its
     * status, so callers must read status and message.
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
                // The reservation id precedes the certificate in the proxy call, the reverse of
                // this method's parameters.
                res = proxy.validatePayReservation(serverActionValidatePayRes, context.getCurrentIdClub(), idReservation,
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
     * Same unchecked-status result as validatePayReservation for a delivery, sending certificate,
     * club, contract and QR code in that order, and no action name from resources.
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

                res = proxy.validatePayDelivery(idCertificado, context.getCurrentIdClub(), idContract,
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
     * Same pattern for an event, with the event id before the certificate.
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

                res = proxy.validatePayEvent(serverActionValidatePayEvent, context.getCurrentIdClub(), idEvent,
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
     * Same pattern for a hotel room, with the room id before the certificate.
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
                res = proxy.validatePayHotel(serverActionValidatePayHotel, context.getCurrentIdClub(), idRoom,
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
     * Comments for the directory entry of userId; a false status throws with the bare message, and
     * data is returned as given.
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
                res = proxy.getContactComments(serverContactComments,
                        context.getCurrentIdClub(), userId, "30",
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
     * Same as getContactComments with the member comments action.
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
                res = proxy.getContactComments(serverContactMemberComments,
                        context.getCurrentIdClub(), userId, "30",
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
     * Loads the submodules of the module whose id comes as userId. A successful status with null data returns null.
     */
    public List<ClubSubmodule> getSubModules(Activity mainActivity, String userId)
            throws IOException, TimeOutException,
            ServerDataException {
        // Locals are declared up front; ls stays null on every path that does not parse a reply.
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
                res = proxy.getSubmodules(serverGetSubmodules, context.getCurrentIdClub(), userId,
                        "30",
                        serverDeviceValue, context.getUserType(), token);


                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {

                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<ClubSubmodule>>>() {
                            });

                    // A false status throws with the bare server message, without the prefix.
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
     * Web view settings for a module. The status is never checked, so the first data entry is
     * returned even on a false status, and an empty or null list gives null. Sends moduleId before
     * headerId.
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
                res = proxy.getModuleMemberInfo(serverActionWebModule, context.getCurrentIdClub(), moduleId, headerId,
                        "30", serverDeviceValue, context.getUserType(), token);

                if (res != null && !TextUtils.isEmpty(res) && mMapper != null) {
                    resWrap = mMapper.readValue(res,
                            new TypeReference<ClubServerResponse<List<ClubWebView>>>() {
                            });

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
     * Visit history of a guest, with guestIdNumber before idUser in the request; a false status or
     * null data throws with the bare message.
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
                res = proxy.getHistoryGuestv1(serverActionHistoryGuestV1, context.getCurrentIdClub(), guestIdNumber, idUser,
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
     * Same as getHistoryGuestV1 with the second action and proxy call.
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
                res = proxy.getHistoryGuestv2(serverActionHistoryGuestV2, context.getCurrentIdClub(), guestIdNumber, idUser,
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
     * History for a contractor, with idCar before idUser in the request.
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
                res = proxy.getHistoryContractors(serverActionHistoryContractors, context.getCurrentIdClub(), idCar,
                        idUser, "30",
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
     * Checks a guest document by idGuest; data is a single ClubAccessResponse, returned as given
     * on success.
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
                res = proxy.getGuestDocument(serverActionVerifyDocument, context.getCurrentIdClub(), idGuest,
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
     * Last-name search sharing its action with getClubMembersFilter but using the one-value query
     * shape; null data throws.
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
     * All request states, club-only request; data is returned as given.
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
     * Schedule between dateFrom and dateTo; only the key parameter name comes from the context,
     * and no user id value is sent.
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

    /**
     * One reservation seen by an employee: the reservation action with member, employee and
     * reservation ids in that order. Anything but a true status with a non-empty list throws
     * ServerDataException, so an empty result is an error here.
     */
    public ClubMyReservation getReservationEmployeeById(Activity activity, String clubMemberId,
                                                String reservationIdss, String employeeId)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String token = TokenHelper.getToken(this);
                String json = proxy.getServerEmployeeMemberActionIdReservation(serverActionMemberReservations,
                        mContext.getCurrentIdClub(),
                        clubMemberId, employeeId, reservationIdss,
                        "30",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((json != null) && (!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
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
     * Mail summary. A non-empty filterStart selects the query request with filterStart as the
     * query and ignores filter; otherwise filter is sent as the user value next to the key
     * parameter name. Example: filter "A" with filterStart "" goes through
     * getServerMemberUserAction. Only the first entry is returned; an empty list throws.
     */
    public ClubMailResponse getMails(Activity activity, String filter, String filterStart)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                // The "" start value is always replaced by one of the two calls below.
                String json = "";
                String token = TokenHelper.getToken(this);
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
     * Mail types, club-only request; a false status throws with the bare message.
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
     * Polls for clubMemberId under the caller's action; data is returned as given.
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
     * Obtains an API token by posting the credentials from resources. It takes a ClubContext
     * instead of an Activity and sends no TokenID. A false status, null data or a null first entry
     * throws ServerDataException; an empty list ends as TimeOutException; an empty reply or a
     * parse error returns null.
     */
    public ClubToken getToken(ClubContext clubContext) throws IOException, TimeOutException, ServerDataException {
        ClubToken token = null;
        try {
            MultiValueMap<String, Object> data = new LinkedMultiValueMap<String, Object>();
            data.add("Usuario", this.userToken);
            data.add("Clave", this.pwdToken);
            data.add("action", this.actionGetToken);
            data.add("IDClub", clubContext.getCurrentIdClub());
            data.add(this.serverAppVersion, "30");
            data.add(this.serverDevice, this.serverDeviceValue);
            data.add(this.serverTypeApp, clubContext.getUserType());
            String json = proxy.setServerPost(data);
            if ((!TextUtils.isEmpty(json)) && (this.mMapper != null)) {
                ClubServerResponse<List<ClubToken>> response = (ClubServerResponse) this.mMapper.readValue(json, new TypeReference<ClubServerResponse<List<ClubToken>>>() {
                });

                if (response.status && response.data != null && response.data.get(0) != null) {
                    token = response.data.get(0);
                } else {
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
     * Mail configuration; an empty or failed reply throws ServerDataException with the bare
     * message.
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
     * News configuration for the member; only a true status with at least one entry returns,
     * anything else throws.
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
     * Classifieds configuration for the member; a true status with null or empty data returns
     * null, and only a false status throws.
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
     * Looks up a guest by tag for idAccess, sending the two as the query pair; data is one
     * ClubAccessResponse, returned as given.
     */
    public ClubAccessResponse searchGuest(Activity activity, String idAccess, String tag)
            throws IOException, TimeOutException, ServerDataException {
        if (activity != null) {
            ClubApplication app = ((ClubApplication) activity.getApplication());
            ClubContext mContext = app.getContext();

            try {
                String token = TokenHelper.getToken(this);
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
     * Dynamic fields for guest forms, club-only request; data is returned as given.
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
     * Dynamic fields for contractor forms, same handling as getGuestDynamicFields.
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
     * Benefit categories for the member; null data throws.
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
     * Benefits of a category, filtered by region and by latitude and longitude strings. In the
     * proxy call idRegion comes before idCategory, and the key parameter name sits between
     * latitude and longitude.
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
     * Missing-object configuration; idRegion is sent in the user slot. Empty data returns null and
     * a false status throws.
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
     * Personal documents of memberId; null data throws.
     */
    public List<ClubFilePersonalDocument> getPersonalDocuments(Activity activity, String memberId)throws IOException,TimeOutException,ServerDataException {
        if (activity != null) {
            ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();
            try {

                String token= TokenHelper.getToken(this);

                String responseJson = proxy.getServerMemberUserAction(
                        serverActionPersonalDocuments,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        memberId,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                         token
                );
                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                    ClubServerResponse<List<ClubFilePersonalDocument>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<ClubFilePersonalDocument>>>() {});

                    if (response.status ==true) {
                        if (response.data != null) {

                            return response.data;
                        }

                        else
                        {
                            throw new ServerDataException(response.message);
                        }
                    }
                    else
                    {
                        throw new ServerDataException(response.message);

                    }

                }
            } catch (JsonProcessingException ex) {
                Log.d("json_Error",ex.toString());
            }
            catch (IOException ex)
            {
                throw  ex;
            }
            catch (ServerDataException ex)
            {
                throw  ex;
            }
            catch (Exception ex)
            {
                throw new TimeOutException();
            }
        }
        return null;
    }


    /**
     * Missing objects filtered by dates, a category and category_revision, sent with the key
     * parameter name; null data throws.
     */
    public List<MissingObj> getMissingObj(final Activity activity, final String date_from, final String date_to, final String idcategory, final String category_revision) throws IOException,TimeOutException,ServerDataException {
        if (activity != null) {
            ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();
            try {
                String token= TokenHelper.getToken(this);

                String responseJson = proxy.getMissingObj(
                        serverActionMissingObj,
                        clubContext.getCurrentIdClub(),

                        date_to,
                        date_from,
                        idcategory,
                        clubContext.getKeyParamWSUserId(),
                        category_revision,

                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token
                );
                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                    ClubServerResponse<List<MissingObj>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<MissingObj>>>() {});

                    if (response.status ==true) {
                        if (response.data != null) {

                            return response.data;
                        }

                        else
                        {
                            throw new ServerDataException(response.message);
                        }
                    }
                    else
                    {
                        throw new ServerDataException(response.message);

                    }

                }
            } catch (JsonProcessingException ex) {
                Log.d("json_Error",ex.toString());
            }
            catch (IOException ex)
            {
                throw  ex;
            }
            catch (ServerDataException ex)
            {
                throw  ex;
            }
            catch (Exception ex)
            {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Missing-object requests of memberId; null data throws.
     */
    public List<MissingObj> getMemberMissingRequests(Activity activity, String memberId)throws IOException,TimeOutException,ServerDataException {
        if (activity != null) {
            ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();
            try {
                String token= TokenHelper.getToken(this);

                String responseJson = proxy.getServerMemberUserAction(
                        serverActionMissingUserObj,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        memberId,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token
                );
                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                        ClubServerResponse<List<MissingObj>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<MissingObj>>>() {});

                    if (response.status ==true) {
                        if (response.data != null) {

                            return response.data;
                        }

                            else
                      {
                         throw new ServerDataException(response.message);
                      }
                    }
                    else
                    {
                        throw new ServerDataException(response.message);

                    }

                }
            } catch (JsonProcessingException ex) {
                Log.d("json_Error",ex.toString());
            }
            catch (IOException ex)
            {
                throw  ex;
            }
            catch (ServerDataException ex)
            {
                throw  ex;
            }
            catch (Exception ex)
            {
                throw new TimeOutException();
            }
        }
        return null;
    }


    /**
     * Job vacancy configuration; empty data returns null and a false status throws.
     */
    public JobVacancyConfig getJobObjConfiguration(Activity activity, String idmemberuser)throws IOException,TimeOutException,ServerDataException {
        if (activity != null) {
            ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();
            try {
                String token= TokenHelper.getToken(this);

                String responseJson = proxy.getServerMemberUserAction(
                        serverJobsConfig,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        idmemberuser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token
                );
                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                    ClubServerResponse<List<JobVacancyConfig>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<JobVacancyConfig>>>() {});

                    if (response.status ==true) {
                        if (response.data != null && response.data.size()>0) {

                            return response.data.get(0);
                        }


                    }
                    else
                    {
                        throw new ServerDataException(response.message);

                    }

                }
            } catch (JsonProcessingException ex) {
                Log.d("json_Error",ex.toString());
            }
            catch (IOException ex)
            {
                throw  ex;
            }
            catch (ServerDataException ex)
            {
                throw  ex;
            }
            catch (Exception ex)
            {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Job vacancies for the member; data is returned as given.
     */
    public List<JobVacancy> getJobsUser(Activity activity, String idmemberRequest)throws IOException,TimeOutException,ServerDataException {
        if (activity != null) {
            ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();
            try {
                String token= TokenHelper.getToken(this);

                String responseJson = proxy.getServerMemberUserAction(
                        serverGetJobs,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        idmemberRequest,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token
                );
                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                    ClubServerResponse<List<JobVacancy>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<JobVacancy>>>() {});

                    if (response.status ==true) {

                        return response.data;
                    }
                    else
                    {
                        throw new ServerDataException(response.message);

                    }

                }
            } catch (JsonProcessingException ex) {
                Log.d("json_Error",ex.toString());
            }
            catch (IOException ex)
            {
                throw  ex;
            }
            catch (ServerDataException ex)
            {
                throw  ex;
            }
            catch (Exception ex)
            {
                throw new TimeOutException();
            }
        }
        return null;
    }


    /**
     * Missing-object categories for memberId; null data throws.
     */
    public List<MissingObjCategory> getCategoriesMissingObj(Activity activity, String memberId)throws IOException,TimeOutException,ServerDataException {
        if (activity != null) {
            ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();
            try {

                String token= TokenHelper.getToken(this);

                String responseJson = proxy.getServerMemberUserAction(
                        serverActionCategoryMissing,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        memberId,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token
                );
                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                    ClubServerResponse<List<MissingObjCategory>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<MissingObjCategory>>>(){});

                    if (response.status ==true) {
                        if (response.data != null) {

                            return response.data;
                        }

                        else
                        {
                            throw new ServerDataException(response.message);
                        }
                    }
                    else
                    {
                        throw new ServerDataException(response.message);

                    }

                }
            }
            catch (JsonProcessingException ex) {
                Log.d("json_Error",ex.toString());
            }
            catch (IOException ex)
            {
                throw  ex;
            }
            catch (ServerDataException ex)
            {
                throw  ex;
            }
            catch (Exception ex)
            {
               throw new TimeOutException();
            }
        }
        return null;
    }

 /**
  * Removes a guest from hotel booking idhotel; guest id, phone, email and hotel id go before the
  * club id, and the name after the key parameter name. Returns the raw wrapper on success.
  */
 public ClubServerResponse removeHotelGuest(Activity activity, String idGuest,String nameGuest,String phoneGuest,String emailGuest,String idhotel)throws IOException,TimeOutException,ServerDataException {

      if(activity!=null)
       {
           ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();

           try {
               String token = TokenHelper.getToken(this);

               String responseJson = proxy.removeHotelGuest(
                       serverRemoveHotelGuest,
                       idGuest,
                       phoneGuest,
                       emailGuest,
                       idhotel,
                       clubContext.getCurrentIdClub(),
                       clubContext.getKeyParamWSUserId(),
                       nameGuest,
                       "30",
                       serverDeviceValue,
                       clubContext.getUserType(),
                       token

               );
               if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                   ClubServerResponse response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse>() {});

                   if (response.status ==true) {
                         return response;

                   }

                   else
                   {
                       throw new ServerDataException(response.message);

                   }

               }
           } catch (JsonProcessingException ex) {
               Log.d("json_Error",ex.toString());
           }
           catch (IOException ex)
           {
               throw  ex;
           }
           catch (ServerDataException ex)
           {
               throw  ex;
           }
           catch (Exception ex)
           {
               throw new TimeOutException();
           }

       }
      return null;
 }


    /**
     * Doors available to memberId, sent as the query value; null data throws.
     */
    public List<ClubSectionDoor> getDoors( Activity activity,String memberId)throws IOException,TimeOutException,ServerDataException  {

        if(activity!=null) {
            ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();

            try {
                String token = TokenHelper.getToken(this);

                String responseJson = proxy.getServerQueryAction(
                        serverActionDoors,
                        clubContext.getCurrentIdClub(),
                        memberId,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token
                );
                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                    ClubServerResponse<List<ClubSectionDoor>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<ClubSectionDoor>>>() {});

                    if (response.status ==true) {
                        if (response.data != null) {

                            return response.data;
                        }

                        else
                        {
                            throw new ServerDataException(response.message);
                        }
                    }
                    else
                    {
                        throw new ServerDataException(response.message);

                    }

                }
            } catch (JsonProcessingException ex) {
                Log.d("json_Error",ex.toString());
            }
            catch (IOException ex)
            {
                throw  ex;
            }
            catch (ServerDataException ex)
            {
                throw  ex;
            }
            catch (Exception ex)
            {
                throw new TimeOutException();
            }
        }
        return  null;
    }

    /**
     * Vehicle requests for memberId through the plate request; null data throws.
     */
    public List<ClubReqVehicle> getVehicles(Activity activity, String memberId) throws IOException,TimeOutException,ServerDataException {
        if (activity != null) {
            ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();

            try {
                String token= TokenHelper.getToken(this);

                String responseJson = proxy.getServerPlateAction(
                        serverActionGetReqVehicles,
                        clubContext.getCurrentIdClub(),

                        memberId,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token
                );
                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                    ClubServerResponse<List<ClubReqVehicle>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<ClubReqVehicle>>>() {});

                    if (response.status ==true) {
                        if (response.data != null) {

                            return response.data;
                        }

                        else
                        {
                            throw new ServerDataException(response.message);
                        }
                    }
                    else
                    {
                        throw new ServerDataException(response.message);

                    }

                }
            } catch (JsonProcessingException ex) {
                Log.d("json_Error",ex.toString());
            }
            catch (IOException ex)
            {
                throw  ex;
            }
            catch (ServerDataException ex)
            {
                throw  ex;
            }
            catch (Exception ex)
            {
              throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Parking configuration; null or empty data throws, unlike the configuration getters that
     * return null for it.
     */
    public ClubParkingConfig getParkingConfig(Activity activity)throws IOException,TimeOutException,ServerDataException  {
        if (activity != null) {
            ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();
            try {
                String token= TokenHelper.getToken(this);

                String responseJson = proxy.getServerAction(
                        serverGetParkingConfig,
                        clubContext.getCurrentIdClub(),
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token
                );
                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                    ClubServerResponse<List<ClubParkingConfig>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<ClubParkingConfig>>>() {});

                    if (response.status ==true) {
                        if (response.data != null && response.data.size()>0) {

                            return response.data.get(0);
                        }

                        else
                        {
                            throw new ServerDataException(response.message);
                        }
                    }
                    else
                    {
                        throw new ServerDataException(response.message);

                    }
                }
            } catch (JsonProcessingException ex) {
                Log.d("json_Error",ex.toString());
            }
            catch (IOException ex)
            {
                throw  ex;
            }
            catch (ServerDataException ex)
            {
                throw  ex;
            }
            catch (Exception ex)
            {
               throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Vehicles of memberId; data is returned as given.
     */
    public List<ClubMemberVehicle> getVehiclesMember(Activity activity, String memberId) throws IOException,TimeOutException,ServerDataException {
        if (activity != null) {
            ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();
            try {
                String token= TokenHelper.getToken(this);

                String responseJson = proxy.getServerMemberUserAction(
                        serverGetVehicles,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        memberId,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token
                );
                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                    ClubServerResponse<List<ClubMemberVehicle>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<ClubMemberVehicle>>>() {});

                    if (response.status ==true) {

                        return response.data;
                    }
                    else
                    {
                        throw new ServerDataException(response.message);

                    }

                }
            } catch (JsonProcessingException ex) {
                Log.d("json_Error",ex.toString());
            }
            catch (IOException ex)
            {
                throw  ex;
            }
            catch (ServerDataException ex)
            {
                throw  ex;
            }
            catch (Exception ex)
            {
                throw new TimeOutException();
            }
        }
        return null;
    }


    /**
     * Voting configuration; anything short of a true status with at least one entry throws
     * ServerDataException with the prefixed message.
     */
    public  ClubVotingConfig getConfigVoting(Activity activity, String idmemberuser) throws ServerDataException,TimeOutException,IOException {

        if (activity != null) {
            ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();
            try {
                String token= TokenHelper.getToken(this);

                String responseJson = proxy.getServerMemberUserAction(
                        serverActionVotingConfig,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        idmemberuser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                         token
                );

                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                    ClubServerResponse<List<ClubVotingConfig>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<ClubVotingConfig>>>() {});

                    if (response.status ==true  && response.data!=null  && response.data.size()>0)
                    {

                            return  response.data.get(0);
                    }
                    else
                    {
                        throw new ServerDataException(serverErrorResponse+" "+response.message);
                    }
                }

            } catch (JsonProcessingException ex) {
                Log.d("json_Error",ex.toString());
            }
            catch (IOException ex)
            {
                throw  ex;
            }
            catch (ServerDataException ex)
            {
                throw  ex;
            }
            catch (Exception ex)
            {
               throw new TimeOutException();
            }



        }
        return null;
    }


 /**
  * Entry fields for employees, club-only request; data is returned as given.
  */
 public List<ClubField> getFieldsEntryEmployee(Activity activity)throws IOException,TimeOutException,ServerDataException {
     if (activity != null) {
         ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();
         try {
             String token= TokenHelper.getToken(this);


             String responseJson = proxy.getServerAction(
                     serverActionFieldsAccess,
                     clubContext.getCurrentIdClub(),
                     "30",
                     serverDeviceValue,
                     clubContext.getUserType(),
                     token
             );
             if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                 ClubServerResponse<List<ClubField>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<ClubField>>>() {});

                 if (response.status ==true) {

                     return response.data;
                 }
                 else
                 {
                     throw new ServerDataException(response.message);

                 }

             }

         } catch (JsonProcessingException ex) {
             Log.d("json_Error",ex.toString());
         }
         catch (IOException ex)
         {
             throw  ex;
         }
         catch (ServerDataException ex)
         {
             throw  ex;
         }
         catch (Exception ex)
         {
           throw new TimeOutException();
         }
     }
     return null;
 }


 /**
  * Diagnosis fields for memberId; data is returned as given.
  */
 public List<ClubDiagnosic> getDiagnosic(Activity activity, String memberId)throws IOException,TimeOutException,ServerDataException {
     if (activity != null) {
         ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();
         try {
             String token= TokenHelper.getToken(this);

             String responseJson = proxy.getServerMemberUserAction(
                     serverActionGetDiagnosicFields,
                     clubContext.getCurrentIdClub(),
                     clubContext.getKeyParamWSUserId(),
                     memberId,
                     "30",
                     serverDeviceValue,
                     clubContext.getUserType(),
                     token
             );
             if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                 ClubServerResponse<List<ClubDiagnosic>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<ClubDiagnosic>>>() {});

                 if (response.status ==true) {

                     return response.data;
                 }
                 else
                 {
                     throw new ServerDataException(response.message);

                 }

             }

         } catch (JsonProcessingException ex) {
             Log.d("json_Error",ex.toString());
         }
         catch (IOException ex)
         {
             throw  ex;
         }
         catch (ServerDataException ex)
         {
             throw  ex;
         }
         catch (Exception ex)
         {
            throw new TimeOutException();
         }
     }
     return null;
 }

    /**
     * Contact register configuration; only the first entry of a successful, non-empty reply is
     * returned.
     */
    public ClubContactRegConfig getConfigContactRegister(
            final Activity context,
            String idUser) throws IOException, TimeOutException, ServerDataException {


        if(context != null){

            ClubContext clubContext = ((ClubApplication)context.getApplication()).getContext();

            try {
                String token = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerMemberUserAction(
                        serverActionGetContactRegConfig,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        idUser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token);

                if(serverResponse != null && !TextUtils.isEmpty(serverResponse) && mMapper != null)
                {
                    ClubServerResponse<List<ClubContactRegConfig>> wrapper = mMapper.readValue(serverResponse,new TypeReference<ClubServerResponse<List<ClubContactRegConfig>>>(){});

                    if(wrapper.status && wrapper.data != null && wrapper.data.size() > 0){
                        return wrapper.data.get(0);
                    }else{
                        throw new ServerDataException(wrapper.message);
                    }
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
     * Working tools for idUser; data is returned as given.
     */
    public List<ClubWorkingToolResponse> getWorkingTools(final Activity context,String idUser) throws IOException, TimeOutException, ServerDataException {

        if(context != null){

            ClubContext clubContext = ((ClubApplication)context.getApplication()).getContext();

            try {
                String token = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerMemberUserAction(
                        actionWorkingTools,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        idUser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token);

                if(serverResponse != null && !TextUtils.isEmpty(serverResponse) && mMapper != null)
                {
                    ClubServerResponse<List<ClubWorkingToolResponse>> wrapper = mMapper.readValue(serverResponse,new TypeReference<ClubServerResponse<List<ClubWorkingToolResponse>>>(){});

                    if(wrapper.status){
                        return wrapper.data;
                    }else{
                        throw new ServerDataException(wrapper.message);
                    }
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
     * Scoring poll configuration; an empty or failed reply throws with the prefixed message.
     */
    public ClubScorePollConfig getConfigScoringPoll(
            final Activity context,
            String idUser) throws IOException, TimeOutException, ServerDataException {


        if(context != null){

            ClubContext clubContext = ((ClubApplication)context.getApplication()).getContext();

            try {
                String token = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerMemberUserAction(
                        serverActionGetConfigScorePoll,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        idUser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token);

                if(serverResponse != null && !TextUtils.isEmpty(serverResponse) && mMapper != null)
                {
                    ClubServerResponse<List<ClubScorePollConfig>> wrapper = mMapper.readValue(serverResponse,new TypeReference<ClubServerResponse<List<ClubScorePollConfig>>>(){});

                    if(wrapper.status && wrapper.data != null && wrapper.data.size() > 0){
                        return wrapper.data.get(0);
                    }else{
                        throw new ServerDataException(serverErrorResponse +" "+wrapper.message);
                    }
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
     * Scoring polls for idUser; data is returned as given.
     */
    public List<ClubScorePollResponse> getScorePoll(Activity context,String idUser) throws IOException, TimeOutException, ServerDataException {

        if(context != null){

            ClubContext clubContext = ((ClubApplication)context.getApplication()).getContext();

            try {
                String token = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerMemberUserAction(
                        serverActionGetScorePoll,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        idUser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token);

                if(serverResponse != null && !TextUtils.isEmpty(serverResponse) && mMapper != null)
                {
                    ClubServerResponse<List<ClubScorePollResponse>> wrapper = mMapper.readValue(serverResponse,new TypeReference<ClubServerResponse<List<ClubScorePollResponse>>>(){});

                    if(wrapper.status){
                        return wrapper.data;
                    }else{
                        throw new ServerDataException(wrapper.message);
                    }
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
     * Routes for idUser, with tagUser after the token; null data on success throws.
     */
    public List<ClubRoute> getRoutes(Activity context,String idUser, String tagUser) throws IOException, TimeOutException, ServerDataException {

        if(context != null){

            ClubContext clubContext = ((ClubApplication)context.getApplication()).getContext();

            try {
                String token = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerMemberUserActionTag(
                        serverActionGetRoutes,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        idUser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token,
                        tagUser);

                if(serverResponse != null && !TextUtils.isEmpty(serverResponse) && mMapper != null)
                {
                    ClubServerResponse<List<ClubRoute>> wrapper = mMapper.readValue(serverResponse,new TypeReference<ClubServerResponse<List<ClubRoute>>>(){});

                    if(wrapper.status && wrapper.data != null){
                        return wrapper.data;
                    }else{
                        throw new ServerDataException(wrapper.message);
                    }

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
     * People of a route, same handling as getRoutes through its own proxy call.
     */
    public List<ClubRoute> getPersonsRoute(Activity context,String idUser, String tagUser) throws IOException, TimeOutException, ServerDataException {

        if(context != null){

            ClubContext clubContext = ((ClubApplication)context.getApplication()).getContext();

            try {
                String token = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerMemberUserActionRoute(
                        serverActionGetUsersRoute,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        idUser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token,
                        tagUser);


                if(serverResponse != null && !TextUtils.isEmpty(serverResponse) && mMapper != null)
                {
                    ClubServerResponse<List<ClubRoute>> wrapper = mMapper.readValue(serverResponse,new TypeReference<ClubServerResponse<List<ClubRoute>>>(){});

                    if(wrapper.status && wrapper.data != null){
                        return wrapper.data;
                    }else{
                        throw new ServerDataException(wrapper.message);
                    }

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
     * Takes a plain Context and reaches ClubApplication through getApplicationContext, so it can
     * run without an Activity.
     */
    public List<ClubLocalNotification> getLocalNotification(Context context,String idUser) throws IOException, TimeOutException, ServerDataException {

        if(context != null){

            ClubContext clubContext = ((ClubApplication)context.getApplicationContext()).getContext();

            try {
                String token = TokenHelper.getToken(this);
                String content = proxy.getServerMemberUserAction(
                        serverActionGetLocalNotification,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        idUser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token);

                if(content != null && !TextUtils.isEmpty(content) && mMapper != null)
                {
                    ClubServerResponse<List<ClubLocalNotification>> wrapper = mMapper.readValue(content,new TypeReference<ClubServerResponse<List<ClubLocalNotification>>>(){});

                    if(wrapper.status){
                        return wrapper.data;
                    }else{
                        throw new ServerDataException(wrapper.message);
                    }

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
     * Marks notifications on the server by posting their values as one bracketed, comma-separated
     * string; the member id from getMemberInfo(null) goes under the context's key parameter name.
     * Returns respNot of the reply; a false status or null data returns null without throwing.
     */
    public List<ClubFlagLocalNotification> postLocalNotifications(Context context, List<ClubLocalNotification> notifications ) throws
            IOException, TimeOutException, ServerDataException {

        try {

            String token = TokenHelper.getToken(this);
            ClubContext clubContext = ((ClubApplication)context.getApplicationContext()).getContext();
            MultiValueMap<String,Object> requestParams = new LinkedMultiValueMap<String,Object>();

            requestParams.add("action",setFlagsAction);

            // The comma goes before every item after the first, so values 7 and 9 give "[7,9]" and
            // an empty list gives "[]"; a null list throws NullPointerException, reported as
            // TimeOutException.
            String notificationList = "[";
            for(ClubLocalNotification notification : notifications){
                if(!notificationList.equals("[")){
                    notificationList += ",";
                }
                notificationList += notification.getNotificationValue();
            }

            notificationList += "]";

            requestParams.add(clubContext.getKeyParamWSUserId(),clubContext.getMemberInfo(null).idMember);
            requestParams.add("IDNotificacion",notificationList);
            requestParams.add("IDClub",clubContext.getCurrentIdClub());
            requestParams.add(serverAppVersion,"30");
            requestParams.add(serverDevice,serverDeviceValue);
            requestParams.add(serverTypeApp,clubContext.getUserType());
            requestParams.add("TokenID",token);

            String content = proxy.setServerPost(requestParams);


            if(!TextUtils.isEmpty(content) && mMapper != null)
            {
                ClubServerResponse<ClubResponseFlagNotification> wrapper = mMapper.readValue(content,new TypeReference<ClubServerResponse<ClubResponseFlagNotification>>(){});

                if(wrapper.status && wrapper.data != null){
                    return wrapper.data.respNot;
                }
            }

        }catch (JsonProcessingException e) {
            // Unlike the getters, a parse error here becomes ServerDataException with a fixed
            // message instead of a null result.
            Log.d("json_Error", e.toString());
            throw new ServerDataException("La respuesta está mal formateada");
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
     * Downloads the app's labels and stores the raw reply through LabelManager. Declares no
     * exceptions: parse errors are logged, IOException is dropped, and everything else, including
     * the ServerDataException thrown for a false status, is caught and logged. It always returns
     * null; its effect is the saved file.
     */
    public ClubServerResponse getLabelsApp(final Activity context) {

        if(context != null){

            ClubContext clubContext = ((ClubApplication)context.getApplication()).getContext();

            try {
                String token = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerAction(
                        serverActionLabels,
                        clubContext.getCurrentIdClub(),
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token);

                if(serverResponse != null && !TextUtils.isEmpty(serverResponse) && mMapper != null)
                {
                    // The reply is parsed only to check status and data; the string itself is
                    // saved, not the parsed object.
                    ClubServerResponse<ClubServerResponse> wrapper = mMapper.readValue(serverResponse,new TypeReference<ClubServerResponse>(){});

                    if(wrapper.status && wrapper.data != null){

                        LabelManager.getInstance().saveFile(context, serverResponse);

                        Log.d("CLUBES", "ARCHIVO: salvando archivo labels");

                    }else{
                        throw new ServerDataException(wrapper.message);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException ex) {
                // network errors are ignored; the stored labels stay in use
            } catch (Exception ex){
                Log.d("EXCEPTION", ex.toString());
            }
        }

        return null;

    }

    /**
     * FAQ configuration; only the first entry of a successful, non-empty reply is returned.
     */
    public ClubFaqConfig getConfigFaqs(
            final Activity context,
            String idUser) throws IOException, TimeOutException, ServerDataException {

        if(context != null){

            ClubContext clubContext = ((ClubApplication)context.getApplication()).getContext();

            try {
                String token = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerMemberUserAction(
                        serverActionGetFaqConfig,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        idUser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token);

                if(serverResponse != null && !TextUtils.isEmpty(serverResponse) && mMapper != null)
                {
                    ClubServerResponse<List<ClubFaqConfig>> wrapper = mMapper.readValue(serverResponse,new TypeReference<ClubServerResponse<List<ClubFaqConfig>>>(){});

                    if(wrapper.status && wrapper.data != null && wrapper.data.size() > 0){
                        return wrapper.data.get(0);
                    }else{
                        throw new ServerDataException(wrapper.message);
                    }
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
     * FAQ categories; null data throws.
     */
    public List<ClubFaqCategory> getCategoriesFaq(Activity context,String idUser) throws IOException, TimeOutException, ServerDataException {

        if(context != null){

            ClubContext clubContext = ((ClubApplication)context.getApplication()).getContext();

            try {
                String token = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerMemberUserAction(
                        serverActionCategoryFaq,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        idUser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token);

                if(serverResponse != null && !TextUtils.isEmpty(serverResponse) && mMapper != null)
                {
                    ClubServerResponse<List<ClubFaqCategory>> wrapper = mMapper.readValue(serverResponse,new TypeReference<ClubServerResponse<List<ClubFaqCategory>>>(){});

                    if(wrapper.status){

                        if(wrapper.data != null){
                            return wrapper.data;
                        }else{
                            throw new ServerDataException(wrapper.message);
                        }

                    }else{
                        throw new ServerDataException(wrapper.message);
                    }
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
     * Questions of categoryId for idUser, with tagUser after the key parameter name; null data
     * throws.
     */
    public List<ClubFaqQuestion> getFaqQuestions(Activity context,String idUser, String categoryId, String tagUser) throws IOException, TimeOutException, ServerDataException {

        if(context != null){

            ClubContext clubContext = ((ClubApplication)context.getApplication()).getContext();

            try {

                String token = TokenHelper.getToken(this);
                String serverResponse = proxy.getFaqQuestion(
                        serverActionGetQuestionsFaq,
                        clubContext.getCurrentIdClub(),
                        categoryId,
                        idUser,
                        clubContext.getKeyParamWSUserId(),
                        tagUser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token);

                if(serverResponse != null && !TextUtils.isEmpty(serverResponse) && mMapper != null)
                {
                    ClubServerResponse<List<ClubFaqQuestion>> wrapper = mMapper.readValue(serverResponse,new TypeReference<ClubServerResponse<List<ClubFaqQuestion>>>(){});

                    if(wrapper.status){

                        if(wrapper.data != null){
                            return wrapper.data;
                        }else{
                            throw new ServerDataException(wrapper.message);
                        }

                    }else{

                        throw new ServerDataException(wrapper.message);
                    }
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
     * Mobility fields for idUser; data is returned as given.
     */
    public List<ClubMovility> getMovility(
            final Activity context,
            String idUser) throws IOException, TimeOutException, ServerDataException {

        if(context != null){

            ClubContext clubContext = ((ClubApplication)context.getApplication()).getContext();

            try {
                String token = TokenHelper.getToken(this);
                String serverResponse = proxy.getServerMemberUserAction(
                        serverActionGetMovilityFields,
                        clubContext.getCurrentIdClub(),
                        clubContext.getKeyParamWSUserId(),
                        idUser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token);

                if(serverResponse != null && !TextUtils.isEmpty(serverResponse) && mMapper != null)
                {
                    ClubServerResponse<List<ClubMovility>> wrapper = mMapper.readValue(serverResponse,new TypeReference<ClubServerResponse<List<ClubMovility>>>(){});

                    if(wrapper.status){
                        return wrapper.data;
                    }else{
                        throw new ServerDataException(wrapper.message);
                    }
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
     * Inner, not static, class: creating one needs an enclosing ClubServiceClient, which the
     * instance methods supply implicitly, while outside code must write client.new
     * ServerDataException(message). Carries the bare server message or the serverErrorResponse
     * prefix with a space.
     */
    public class ServerDataException extends Exception {
        public ServerDataException(String message) {
            super(message);
        }
    }

    /**
     * Carries no message or cause; it stands for any unchecked failure the methods catch, not only
     * a timeout. Inner class, like ServerDataException.
     */
    public class TimeOutException extends Exception {

    }

}
