package clubs.zerotwo.com.miclubapp.net;

import android.content.Context;
import android.content.res.Resources;

import clubs.zerotwo.com.miclubapp.R;

public final class ClubServiceClient_
  extends ClubServiceClient
{

    private Context context_;

    private ClubServiceClient_(Context context) {
        context_ = context;
        init_();
    }

    public static ClubServiceClient_ getInstance_(Context context) {
        return new ClubServiceClient_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        serverAppVersion = resources_.getString(R.string.server_app_version);
        serverDevice = resources_.getString(R.string.server_app_device);
        serverTypeApp = resources_.getString(R.string.server_app_type_app);
        serverDeviceValue = resources_.getString(R.string.server_app_device_value);
        serverActionSplash = resources_.getString(R.string.action_splash);
        serverActionLogin = resources_.getString(R.string.action_login);
        serverActionRecoverPassword = resources_.getString(R.string.action_recover_password);
        serverActionRecoverEmployeePassword = resources_.getString(R.string.action_recover_employee_password);
        serverActionNews = resources_.getString(R.string.action_news);
        serverActionEmployeeNews = resources_.getString(R.string.action_news_employee);
        serverActionRestaurants = resources_.getString(R.string.action_restaurant);
        serverActionEvents = resources_.getString(R.string.action_events);
        serverActionEmployeeEvents = resources_.getString(R.string.action_events_employee);
        serverActionGalleries = resources_.getString(R.string.action_galleries);
        serverActionEmployeeGalleries = resources_.getString(R.string.action_galleries_employee);
        serverActionServices = resources_.getString(R.string.action_services);
        serverActionTypeDocuments = resources_.getString(R.string.action_type_documents);
        serverActionEmployeeTypeDocuments = resources_.getString(R.string.action_type_documents_employee);
        serverActionTypeDocuments1 = resources_.getString(R.string.action_type_documents_1);
        serverActionEmployeeTypeDocuments1 = resources_.getString(R.string.action_type_documents_employee_1);
        serverActionTypeDocuments2 = resources_.getString(R.string.action_type_documents_2);
        serverActionEmployeeTypeDocuments2 = resources_.getString(R.string.action_type_documents_employee_2);
        serverActionElementsService = resources_.getString(R.string.action_elements_service);
        serverActionDatesService = resources_.getString(R.string.action_dates_service);
        serverActionElementsDateService = resources_.getString(R.string.action_date_elements_service);
        serverActionGolfCourses = resources_.getString(R.string.action_golf_courses_service);
        serverActionHoursService = resources_.getString(R.string.action_hours_service);
        serverActionHoursElementService = resources_.getString(R.string.action_elements_hour_service);
        serverActionHoursWithoutElementService = resources_.getString(R.string.action_hours_without_element_service);
        serverActionElementsHourService = resources_.getString(R.string.action_hours_elements_service);
        serverActionMembers = resources_.getString(R.string.action_members);
        serverErrorResponse = resources_.getString(R.string.server_error);
        serverActionGolfTeeService= resources_.getString(R.string.action_golf_elements_tee);
        serverErrorData = resources_.getString(R.string.server_error_response);
        serverErrorLoginData = resources_.getString(R.string.conection_error_login);
        serverActionMemberReservations = resources_.getString(R.string.action_member_reservations);
        serverActionInGroupMemberReservations = resources_.getString(R.string.action_member_in_group_reservations);
        serverActionGuestMember = resources_.getString(R.string.action_get_guests_member);
        serverActionMemberPQRS = resources_.getString(R.string.action_member_pqrs);
        serverActionClubAreas = resources_.getString(R.string.action_club_areas);
        serverActionClubEmployeeAreas = resources_.getString(R.string.action_club_areas_employee);
        serverActionGetPQRTypes = resources_.getString(R.string.action_pqr_type);
        serverActionGetPQREmployeeTypes = resources_.getString(R.string.action_pqr_type_employee);
        serverActionIsUserChangedPhoto = resources_.getString(R.string.action_is_photo_user_changed);
        serverActionIsEmployeeChangedPhoto = resources_.getString(R.string.action_is_photo_employee_changed);
        serverActionCanUserBeAdded = resources_.getString(R.string.action_can_be_user_added_in_group);
        serverActionAssistants = resources_.getString(R.string.action_get_assistants);
        serverActionModes = resources_.getString(R.string.action_get_modes);
        serverActionAssociatedReservations = resources_.getString(R.string.action_associated_reservations);
        serverActionPreviousGuestMember = resources_.getString(R.string.action_previous_guest_member);
        serverActionAccessParameters = resources_.getString(R.string.action_access_parameters);
        serverActionAccessEmployeeParameters = resources_.getString(R.string.action_access_employee_parameters);
        serverActionBeneficiaries = resources_.getString(R.string.action_beneficiaries);
        serverActionBillings = resources_.getString(R.string.action_get_billings);
        serverActionBillingDetail = resources_.getString(R.string.action_get_billing_detail);
        serverActionHandicapUserCode = resources_.getString(R.string.action_get_user_fedegolf_code);
        serverActionHandicapUserName = resources_.getString(R.string.action_get_user_fedegolf_name);
        serverActionFedeClub = resources_.getString(R.string.action_get_club_fedegolf);
        serverActionFedeField = resources_.getString(R.string.action_get_field_fedegolf);
        serverActionFedeBrand = resources_.getString(R.string.action_get_brand_fedegolf);
        serverActionFedegolfCardUser = resources_.getString(R.string.action_get_fedegolf_carduser);
        serverActionFedeHandicap = resources_.getString(R.string.action_get_handicap_fedegolf);
        serverActionFedeGamesHandicap = resources_.getString(R.string.action_get_games_handicap);
        serverActionFedeDetailHandicap = resources_.getString(R.string.action_get_detail_handicap);
        serverActionAds = resources_.getString(R.string.action_get_ads);
        serverActionClubExchange = resources_.getString(R.string.action_exchanges_clubes);
        serverActionExchangeMember = resources_.getString(R.string.action_exchanges_member);
        serverActionSchoolStudents = resources_.getString(R.string.action_students_member);
        serverActionSchoolValidate = resources_.getString(R.string.action_school_validate);
        serverActionAuthsMember = resources_.getString(R.string.action_get_auth);
        serverActionSchoolDelete = resources_.getString(R.string.action_cancel_school_auth);
        serverActionRoomsHotel = resources_.getString(R.string.action_get_dates_validation);
        serverActionGuestHotel = resources_.getString(R.string.action_get_hotel_guest);
        serverActionHotelResMember = resources_.getString(R.string.action_get_hotel_reservation);
        serverActionConfHotel = resources_.getString(R.string.action_get_hotel_config);
        serverActionMemberNotification = resources_.getString(R.string.action_get_notifications);
        serverActionCategoryClassifieds = resources_.getString(R.string.action_get_classifieds_categories);
        serverActionClassifieds = resources_.getString(R.string.action_get_classifieds);
        serverActionMemberEvents = resources_.getString(R.string.action_get_my_events);
        serverActionCloseSession = resources_.getString(R.string.action_close_session);
        serverActionValidatePayRes = resources_.getString(R.string.action_validate_pay_reservation);
        serverActionValidatePayEvent = resources_.getString(R.string.action_validate_pay_event);
        serverActionValidatePayHotel = resources_.getString(R.string.action_validate_pay_hotel);
        serverContactComments = resources_.getString(R.string.action_contact_comments);
        serverContactMemberComments = resources_.getString(R.string.action_contact_member_comments);
        serverGetSubmodules = resources_.getString(R.string.action_get_submodules);
        serverActionWebModule = resources_.getString(R.string.action_web_module);
        serverActionHistoryGuestV1 = resources_.getString(R.string.action_get_guest_v1_history);
        serverActionHistoryGuestV2 = resources_.getString(R.string.action_get_guest_v2_history);
        serverActionHistoryContractors = resources_.getString(R.string.action_get_contractor_history);
        serverActionVerifyDocument = resources_.getString(R.string.action_verify_document_guest);
        serverActionGetPQRStates = resources_.getString(R.string.action_get_pqr_states);
        serverActionSchedule = resources_.getString(R.string.action_schedule);
        serverGetMail = resources_.getString(R.string.action_get_user_mails);
        serverGetMailTypes = resources_.getString(R.string.action_get_user_mails_types);
        userToken = resources_.getString(R.string.user_token);
        pwdToken = resources_.getString(R.string.pwd_token);
        actionGetToken = resources_.getString(R.string.get_token);
        serverGetMailConfig = resources_.getString(R.string.get_mail_config);
        serverActionGetNewsConfig = resources_.getString(R.string.get_news_config);
        serverClassifiedConfig = resources_.getString(R.string.config_classifieds);
        serverActionSearchTag = resources_.getString(R.string.search_guest_tag);
        serverGetGuestDynamic = resources_.getString(R.string.get_dyn_guest_field);
        serverGetContractorDynamic = resources_.getString(R.string.get_dyn_contractor_field);
        serverActionBenefits = resources_.getString(R.string.get_benefits);
        serverActionCategoryBenefits = resources_.getString(R.string.get_category_benefits);
        serverMissingObjConfig = resources_.getString(R.string.get_missingobj_config);
        serverActionCategoryMissing = resources_.getString(R.string.get_missingobj_category);
        serverActionMissingObj = resources_.getString(R.string.get_missingobjs);
        serverActionMissingUserObj = resources_.getString(R.string.get_user_missingobjs);
        serverActionPersonalDocuments = resources_.getString(R.string.get_personal_documents);
        serverJobsConfig = resources_.getString(R.string.get_job_config);
        serverGetJobs = resources_.getString(R.string.get_jobs);
        serverRemoveHotelGuest = resources_.getString(R.string.remove_hotel_guest);
        serverActionDoors = resources_.getString(R.string.get_doors);
        serverActionGetReqVehicles = resources_.getString(R.string.get_req_vehicles);
        serverGetParkingConfig = resources_.getString(R.string.get_parking_config);
        serverGetVehicles = resources_.getString(R.string.get_vehicles);
        serverActionVotingConfig = resources_.getString(R.string.get_voting_config);
        serverActionFieldsAccess = resources_.getString(R.string.get_fields_access);
        serverActionGetDiagnosicFields = resources_.getString(R.string.get_fields_diagnosic);
        serverActionGetContactRegConfig = resources_.getString(R.string.get_contact_register_config);
        actionWorkingTools = resources_.getString(R.string.get_working_tools);
        serverActionGetConfigScorePoll = resources_.getString(R.string.get_config_score_poll);
        serverActionGetScorePoll = resources_.getString(R.string.get_score_poll);
        serverActionGetRoutes = resources_.getString(R.string.get_routes);
        serverActionGetUsersRoute = resources_.getString(R.string.get_routes_person);
        setFlagsAction = resources_.getString(R.string.get_flags_action);
        serverActionGetLocalNotification = resources_.getString(R.string.get_local_notifications);
        serverActionLabels = resources_.getString(R.string.get_labels);
        serverActionGetFaqConfig = resources_.getString(R.string.get_faq_config);
        serverActionCategoryFaq = resources_.getString(R.string.get_faq_categories);
        serverActionGetQuestionsFaq = resources_.getString(R.string.get_faq_questions_categories);
        serverActionGetMovilityFields = resources_.getString(R.string.get_movility_fields);
        gContext = context_;
        proxy = new ClubServiceRestPort_(context_);
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
