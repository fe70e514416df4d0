package clubs.zerotwo.com.miclubapp.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.diagnosic.ClubDiagnosic;
import clubs.zerotwo.com.miclubapp.wrappers.documents.ClubFilePersonalDocument;
import clubs.zerotwo.com.miclubapp.wrappers.doors.ClubSectionDoor;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.jobvacancies.JobVacancy;
import clubs.zerotwo.com.miclubapp.wrappers.jobvacancies.JobVacancyConfig;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObj;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObjCategory;
import clubs.zerotwo.com.miclubapp.wrappers.poll.ClubVotingConfig;
import clubs.zerotwo.com.miclubapp.wrappers.valetParking.ClubMemberVehicle;
import clubs.zerotwo.com.miclubapp.wrappers.valetParking.ClubParkingConfig;
import clubs.zerotwo.com.miclubapp.wrappers.valetParking.ClubReqVehicle;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Client for the club web service: calls the REST proxy and parses the
 * JSON responses into the app's wrapper objects.
 */
@EBean
public class ClubServiceClient {
    /**
     * Generated REST proxy, injected by AndroidAnnotations. All requests go through it.
     */
    @RestService
    ClubServiceRestPort proxy;


    /**
     * Used only by getConfigVoting, as a prefix on its error message.
     */
    @StringRes(R.string.server_error)
    String serverErrorResponse;




    @StringRes(R.string.get_voting_config)
    String serverActionVotingConfig;

    @StringRes(R.string.get_missingobj_category)
    String serverActionCategoryMissing;


    @StringRes(R.string.get_missingobjs)
    String serverActionMissingObj;

    @StringRes(R.string.get_user_missingobjs)
    String serverActionMissingUserObj;

    @StringRes(R.string.get_personal_documents)
    String serverActionPersonalDocuments;

    @StringRes(R.string.get_jobs)
    String serverGetJobs;


    @StringRes(R.string.get_job_config)
    String serverJobsConfig;


    @StringRes(R.string.get_doors)
    String serverActionDoors;

    @StringRes(R.string.get_req_vehicles)
    String serverActionGetReqVehicles;

    @StringRes(R.string.get_parking_config)
    String serverGetParkingConfig;


    @StringRes(R.string.get_vehicles)
    String serverGetVehicles;


    @StringRes(R.string.remove_hotel_guest)
    String serverRemoveHotelGuest;

    @StringRes(R.string.get_fields_access)
    String serverActionFieldsAccess;


    @StringRes(R.string.get_fields_diagnosic)
    String serverActionGetDiagnosicFields;


    /**
     * Sent with every request right after the fixed "30" argument.
     */
    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;


    /**
     * This is a non-static inner class, so creating one needs an enclosing ClubServiceClient
     * instance. It carries no message or cause.
     */
    public class TimeOutException extends Exception
    {

    }

    /**
     * This is a non-static inner class. It carries the server's failure message, which may be
     * null.
     */
    public class ServerDataException extends Exception {
        public ServerDataException(String detailMessage) {
            super(detailMessage);
        }
    }



 /**
  * Every method skips parsing and returns null while this field is null.
  */
 private ObjectMapper mMapper;



    /**
     * Fetches the member's personal documents. Returns null when activity is null, when the
     * response body is null or empty, when mMapper is null, or when the JSON cannot be parsed.
     * Throws ServerDataException when the server reports failure or sends no data.
     */
    public List<ClubFilePersonalDocument> getPersonalDocuments(Activity activity, String memberId)throws IOException,TimeOutException,ServerDataException {
        // With a null activity no request is made and the method returns null.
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
                // The null test is redundant, since TextUtils.isEmpty already treats null as
                // empty. It is harmless, though. When mMapper is null, no parsing is done and null
                // is returned.
                if (responseJson != null && !TextUtils.isEmpty(responseJson) && mMapper!=null) {

                    ClubServerResponse<List<ClubFilePersonalDocument>> response = mMapper.readValue(responseJson,new TypeReference<ClubServerResponse<List<ClubFilePersonalDocument>>>() {});

                    // Both a false status and a true status with null data surface as
                    // ServerDataException, carrying the server's message. That message may itself
                    // be null.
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
        // Reached for a null activity, an empty or null body, a null mapper, or a JSON parse
        // error.
        return null;
    }



    /**
     * Lists lost objects for a category and date range. Note that the proxy receives date_to
     * before date_from. That argument order must match the proxy's parameter order, not this
     * method's.
     */
    public List<MissingObj> getMissingObj(final Activity activity, final String date_from, final String date_to, final String idcategory, final String category_revision) throws IOException,TimeOutException,ServerDataException {
        if (activity != null) {
            ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();
            try {
                String token= TokenHelper.getToken(this);

                // The argument order here differs from the method's parameters: date_to comes
                // before date_from, and the user id sits between idcategory and category_revision.
                // Reorder these only together with the proxy signature.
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
     * Lost-object requests made by one member. The error handling is the same as
     * getPersonalDocuments.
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
     * Returns only the first element of the config list. If the status is true but the list is
     * null or empty, no exception is thrown and the method falls to return null. getParkingConfig
     * throws in the same case.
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
                        // When the status is true and the list is empty, this branch is skipped
                        // and control leaves the try block to return null.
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
     * Unlike most calls here, a successful response with null data is returned as null rather than
     * raised as ServerDataException.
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

                        // This may be null when the server sends status true without data.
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
     * Lost-object categories. A true status with null data raises ServerDataException.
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
  * Returns the whole parsed response rather than its data, and only when the status is true. The
  * raw ClubServerResponse type leaves the data field untyped.
  */
 public ClubServerResponse removeHotelGuest(Activity activity, String idGuest,String nameGuest,String phoneGuest,String emailGuest,String idhotel)throws IOException,TimeOutException,ServerDataException {

      if(activity!=null)
       {
           ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();

           try {
               String token = TokenHelper.getToken(this);

               // The argument order follows the proxy's removeHotelGuest signature, not this
               // method's parameters. For example, nameGuest comes after the club and user ids
               // here.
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

                   // The raw TypeReference gives Jackson no element type, so any data field is
                   // read as generic maps or lists.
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
     * Door sections go through getServerQueryAction, which takes no user id from the context, only
     * the member id.
     */
    public List<ClubSectionDoor> getDoors( Activity activity,String memberId)throws IOException,TimeOutException,ServerDataException  {

        if(activity!=null) {
            ClubContext clubContext=((ClubApplication)activity.getApplication()).getContext();

            try {
                String token = TokenHelper.getToken(this);

                // Unlike the member-user calls, no getKeyParamWSUserId argument is sent here.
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
     * Requested vehicles go through getServerPlateAction with the club id and member id only.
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
     * Club-wide call with no member id. Only the first config element is used. An empty or null
     * list raises ServerDataException.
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
                        // Guards get(0) against an empty list, which would otherwise throw
                        // IndexOutOfBoundsException. That exception would then be reported by the
                        // catch-all as a TimeOutException.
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
     * Member vehicles. A true status with null data returns null instead of throwing.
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
     * Returns the first voting config. A false status, null data and an empty list all share one
     * ServerDataException.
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

                    // The size check must run before get(0). Because && short-circuits, data is
                    // never dereferenced when it is null.
                    if (response.status ==true  && response.data!=null  && response.data.size()>0)
                    {

                            return  response.data.get(0);
                    }
                    else
                    {
                        // Only this method prefixes the message with the server_error string
                        // resource. With a null server message, the text ends in "null".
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
  * Club-wide access fields, requested without a member id. A null data field is passed back as
  * null.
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
  * Diagnostic fields for a member. A true status with null data returns null.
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


}
