package clubs.zerotwo.com.miclubapp.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.managers.LabelManager;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.contactRegister.ClubContactRegConfig;
import clubs.zerotwo.com.miclubapp.wrappers.faqs.ClubFaqCategory;
import clubs.zerotwo.com.miclubapp.wrappers.faqs.ClubFaqConfig;
import clubs.zerotwo.com.miclubapp.wrappers.faqs.ClubFaqQuestion;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubFlagLocalNotification;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubLocalNotification;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubResponseFlagNotification;
import clubs.zerotwo.com.miclubapp.wrappers.movility.ClubMovility;
import clubs.zerotwo.com.miclubapp.wrappers.routes.ClubRoute;
import clubs.zerotwo.com.miclubapp.wrappers.scorePoll.ClubScorePollConfig;
import clubs.zerotwo.com.miclubapp.wrappers.workingTools.ClubScorePollResponse;
import clubs.zerotwo.com.miclubapp.wrappers.workingTools.ClubWorkingToolResponse;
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

@EBean
public class ClubServiceClient {

    /**
     * Non-static inner class, so it is only created through a ClubServiceClient instance. Callers
     * get the server's own message here when the response status is false or required data is
     * absent.
     */
    public class ServerDataException extends Exception{
        public ServerDataException(String message) {
            super(message);
        }
    }

    /**
     * Thrown for any failure that is not an IOException or a ServerDataException. The catch-all in
     * each method converts unexpected runtime errors into this type, so it does not always mean a
     * real timeout.
     */
    public class TimeOutException extends Exception{
    }

    @RestService
    ClubServiceRestPort proxy;

    private ObjectMapper mMapper;

    @StringRes(R.string.get_routes)
    String serverActionGetRoutes;

    @StringRes(R.string.get_routes_person)
    String serverActionGetUsersRoute;

    @StringRes(R.string.get_faq_categories)
    String serverActionCategoryFaq;

    @StringRes(R.string.get_faq_questions_categories)
    String serverActionGetQuestionsFaq;

    @StringRes(R.string.get_score_poll)
    String serverActionGetScorePoll;

    @StringRes(R.string.get_config_score_poll)
    String serverActionGetConfigScorePoll;

    @StringRes(R.string.get_flags_action)
    String setFlagsAction;

    @StringRes(R.string.get_faq_config)
    String serverActionGetFaqConfig;

    @StringRes(R.string.get_working_tools)
    String actionWorkingTools;

    @StringRes(R.string.server_app_version)
    String serverAppVersion;

    @StringRes(R.string.server_app_device)
    String serverDevice;

    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;

    @StringRes(R.string.server_app_type_app)
    String serverTypeApp;

    @StringRes(R.string.server_error)
    String serverErrorResponse;

    @StringRes(R.string.get_local_notifications)
    String serverActionGetLocalNotification;

    @StringRes(R.string.get_labels)
    String serverActionLabels;

    @StringRes(R.string.get_contact_register_config)
    String serverActionGetContactRegConfig;

    @StringRes(R.string.get_movility_fields)
    String serverActionGetMovilityFields;

    /**
     * Returns the first entry of the server list. Returns null when context is null, the response
     * is empty, no mapper is set, or the JSON cannot be parsed. A false status or an empty list
     * raises ServerDataException.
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

                // An empty response or no mapper skips parsing, and the method falls through to
                // return null without an error.
                if(serverResponse != null && !TextUtils.isEmpty(serverResponse) && mMapper != null)
                {
                    ClubServerResponse<List<ClubContactRegConfig>> wrapper = mMapper.readValue(serverResponse,new TypeReference<ClubServerResponse<List<ClubContactRegConfig>>>(){});

                    // The server wraps a single config in a list, so only index 0 is used and any
                    // further entries are ignored.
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
     * Unlike the single-config getters, a true status returns data as is, even when data is null
     * or empty. Only a false status throws.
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
     * Same flow as the contact register config. The error message here is prefixed with the
     * localized server error text, for example "<server_error> <message>".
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
     * Returns the list without checking it for null, so callers must handle a null list on
     * success.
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
     * Uses the tag variant of the proxy call, which adds tagUser between idUser and the version. A
     * true status with null data is treated as an error.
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
                        tagUser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token);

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
     * Same shape as getRoutes, but it goes through the route variant of the proxy call with a
     * different action.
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
                        tagUser,
                        "30",
                        serverDeviceValue,
                        clubContext.getUserType(),
                        token);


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
     * Accepts any Context and reads the application through getApplicationContext, so it can also
     * run from a service or a receiver.
     */
    public List<ClubLocalNotification> getLocalNotification(Context context,String idUser) throws IOException, TimeOutException, ServerDataException {

        if(context != null){

            // The cast assumes the application object is a ClubApplication, otherwise it throws
            // ClassCastException. Inside the try that would become a TimeOutException, but here it
            // is outside the try and propagates as is.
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
     * Has no null check on context or notifications, and it reads the member id through
     * getMemberInfo(null). Nulls there end up as a TimeOutException through the catch-all.
     * Malformed JSON raises ServerDataException here instead of being swallowed, and a false
     * status returns null without an error.
     */
    public List<ClubFlagLocalNotification> postLocalNotifications(Context context, List<ClubLocalNotification> notifications ) throws
            IOException, TimeOutException, ServerDataException {

        try {

            String token = TokenHelper.getToken(this);
            ClubContext clubContext = ((ClubApplication)context.getApplicationContext()).getContext();
            MultiValueMap<String,Object> requestParams = new LinkedMultiValueMap<String,Object>();

            requestParams.add("action",setFlagsAction);

            // Builds a JSON-like array text by hand. For example, the values 5 and 7 give "[5,7]",
            // and an empty list gives "[]".
            String notificationList = "[";
            for(ClubLocalNotification notification : notifications){
                // A comma goes before every value except the first, which is detected by the text
                // still being exactly "[".
                if(!notificationList.equals("[")){
                    notificationList += ",";
                }
                notificationList += notification.getNotificationValue();
            }

            notificationList += "]";

            // The user-id parameter name comes from the club context, so the key itself varies per
            // club.
            requestParams.add(clubContext.getKeyParamWSUserId(),clubContext.getMemberInfo(null).idMember);
            requestParams.add("IDNotificacion",notificationList);
            requestParams.add("IDClub",clubContext.getCurrentIdClub());
            // The hard-coded "30" is sent as the app version, just as it is in every GET call in
            // this class.
            requestParams.add(serverAppVersion,"30");
            requestParams.add(serverDevice,serverDeviceValue);
            requestParams.add(serverTypeApp,clubContext.getUserType());
            requestParams.add("TokenID",token);

            String content = proxy.setServerPost(requestParams);


            // TextUtils.isEmpty already covers null, so no separate null check is needed here.
            if(!TextUtils.isEmpty(content) && mMapper != null)
            {
                ClubServerResponse<ClubResponseFlagNotification> wrapper = mMapper.readValue(content,new TypeReference<ClubServerResponse<ClubResponseFlagNotification>>(){});

                if(wrapper.status && wrapper.data != null){
                    // Returns the per-notification flags held inside the response object, not the
                    // wrapper's data itself.
                    return wrapper.data.respNot;
                }
            }

        }catch (JsonProcessingException e) {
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
     * Always returns null. Its effect is the side effect of storing the raw labels response
     * through LabelManager. It never throws, so failures leave the previously stored labels in
     * place.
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
                    // The response is parsed only to check status and data. The untouched raw
                    // string, not the parsed object, is what gets saved.
                    ClubServerResponse<ClubServerResponse> wrapper = mMapper.readValue(serverResponse,new TypeReference<ClubServerResponse>(){});

                    if(wrapper.status && wrapper.data != null){

                        LabelManager.getInstance().saveFile(context, serverResponse);

                        Log.d("CLUBES", "ARCHIVO: salvando archivo labels");

                    }else{
                        // This exception is caught just below by the Exception catch and only
                        // logged, so a false status never reaches the caller.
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
     * Same single-config flow as getConfigContactRegister. Only the first list entry is returned,
     * and a false status or an empty list throws.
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
     * Both a false status and a null data list throw ServerDataException with the server message.
     * An empty list is returned as is.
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
     * The proxy receives categoryId before idUser, and the user key name after idUser. This order
     * differs from the other calls, so keep it matched to getFaqQuestion's parameters.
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
     * A true status returns data unchecked, which may be null or empty.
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
}
