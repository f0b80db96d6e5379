/*
 * Builds the JSON body for each server call and hands it to a new RequestServer, which posts it.
 * The reply comes back through onCustomResponse, which passes it to the ResponseJson parser for
 * the same request id. Each public request method returns true once the body is built and
 * sendRequest has returned; the real outcome arrives later through the DoSomeThing listener.
 * Database name, ids and date ranges come from the obscured preferences, and today's unsynced
 * attendance comes from the CRUD store.
 */
package volley;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sqlitedb.CRUD;
import sqlitedb.DBConstants;
import sqlitedb.Model.MarkedAttendance;

import utils.APPConstants;
import utils.DateAndTime;
import utils.DeviceDetails;
import utils.ObscuredSharedPreferences;
import utils.Session;

import volley.Model.Registeration;
import volley.interfaces.CustomResponse;
import volley.interfaces.DoSomeThing;

/**
 * Implements CustomResponse so RequestServer can call back into it; several requests can be out at
 * once and are told apart only by request id.
 */
public class RequestJson implements CustomResponse
{
    private Context context;

    /**
     * Every request method replaces this object, so the body built by one call is not changed by a
     * later call.
     */
    private JSONObject json_obj;

    private DateAndTime object_datetime;

    /**
     * Only the two-argument constructor sets this; the reply branches either pass it to the
     * parsers or call it directly.
     */
    private DoSomeThing listener;

    /**
     * Wraps the private preferences file named by Session.PREFERENCES; Session reads the stored
     * values through it.
     */
    private SharedPreferences prefrence;

    CRUD crud_instance;

    /**
     * Holds the most recent RequestServer; each sendRequest call replaces it.
     */
    RequestServer request_server;


    public RequestJson(Context context)
    {
        crud_instance = CRUD.getInstance(context);

        this.context = context;

        object_datetime = new DateAndTime();

        prefrence = new ObscuredSharedPreferences(context, context.getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));
    }


    public RequestJson(Context context, DoSomeThing listener)
    {
        crud_instance = CRUD.getInstance(context);

        this.context = context;

        this.listener = listener;

        object_datetime = new DateAndTime();

        prefrence = new ObscuredSharedPreferences(context, context.getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));
    }



    /**
     * Copies the Registeration fields into one JSON object, then sends that object as a string
     * under KEY_FORM_DATA next to the database name. Any exception while building, for example
     * from a null reg_instance, is printed, and the method returns false without sending.
     */
    public boolean userRegistration(Registeration reg_instance)
    {

        boolean result = false;

        try{

            json_obj = new JSONObject();

            json_obj.put(JSONKeys.KEY_EMP_CODE, reg_instance.getEmp_code());

            json_obj.put(JSONKeys.KEY_EMP_NAME, reg_instance.getEmp_name());

            json_obj.put(JSONKeys.KEY_MOBILE, reg_instance.getMobile());

            json_obj.put(JSONKeys.KEY_START_TIME, reg_instance.getTime_start());

            json_obj.put(JSONKeys.KEY_END_TIME, reg_instance.getTime_end());

            json_obj.put(JSONKeys.KEY_FIRST_FINGER_SAMPLE,reg_instance.getFirst_finger_sample());

            json_obj.put(JSONKeys.KEY_SECOND_FINGER_SAMPLE, reg_instance.getSecond_finger_sample());

            json_obj.put(JSONKeys.KEY_STATUS,reg_instance.getStatus());

            json_obj.put(JSONKeys.KEY_ADDRESS, reg_instance.getAddress());

            json_obj.put(JSONKeys.KEY_DOB, reg_instance.getDob());

            json_obj.put(JSONKeys.KEY_DOJ, reg_instance.getDoj());

            String db_name = Session.getFeetPortDatabaseName(prefrence);

            JSONObject request_object = new JSONObject();

            // Concatenation calls toString, so the form arrives as JSON text inside a string
            // value, not as a nested object.
            request_object.put(JSONKeys.KEY_FORM_DATA, "" + json_obj);

            request_object.put(JSONKeys.KEY_DATABASE_NAME, db_name);

            sendRequest(APIConstants.REQUEST_ID_REGISTERATION, request_object);

            result = true;

        }catch(JSONException e)
        {
            e.printStackTrace();
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Posts today's unsynced attendance with the database name and the fos id from the session.
     */
    public boolean getUsersListToDownload()
    {
        boolean result = false;

        try{

            String db_name = Session.getFeetPortDatabaseName(prefrence);

            String fos_id = Session.getFeetPortUserUserId(prefrence);

            Gson gson = new Gson();

            // Gson turns the list into a JSON array string, so KEY_ATTENDANCE carries text; an
            // empty list gives "[]".
            String attandanceJson = gson.toJson(getAttendanceList());

            json_obj = new JSONObject();

            json_obj.put(JSONKeys.KEY_DATABASE_NAME, db_name);

            json_obj.put(JSONKeys.KEY_FOS_ID, fos_id);

            json_obj.put(JSONKeys.KEY_ATTENDANCE, attandanceJson);

            sendRequest(APIConstants.REQUEST_ID_ALL_USERS, json_obj);

            result = true;

        }catch(JSONException e)
        {
            e.printStackTrace();

        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Builds the download and release arrays by pairing each id with the status at the same index
     * in the shared APPConstants lists, then sends both arrays as strings. The two loops handle a
     * missing status differently: a download id without one is skipped by its own catch. A release
     * id without one throws out of the method, which then sends nothing and returns false.
     */
    public boolean downloadUsers()
    {

        boolean result = false;

        try{

                // These are references to the shared lists, not copies.
                ArrayList<String> download_ids = APPConstants.DOWNLOAD_USERS_ID;

                ArrayList<String> download_status = APPConstants.DOWNLOAD_USERS_STATUS;

                ArrayList<String> release_ids = APPConstants.RELEASE_USERS_ID;

                ArrayList<String> release_status = APPConstants.RELEASE_USERS_STATUS;

                Log.d(""+getClass()," downloadUsers download_ids ********** " + download_ids.size() + "status " + download_status.size());

                Log.d(""+getClass()," downloadUsers download_ids ********** " + download_ids);

                Log.d(""+getClass()," downloadUsers download_status ********** " + download_status);

                Log.d(""+getClass()," downloadUsers release_status 1111 ********** " + release_ids.size() + "status " + release_status.size());

                Log.d(""+getClass()," downloadUsers release_ids ********** " + release_ids);

                Log.d(""+getClass()," downloadUsers release_status ********** " + release_status);

                JSONArray download_users_data = new JSONArray();

                JSONArray release_users_data = new JSONArray();

                JSONObject download_object = null;

                JSONObject release_object = null;

                // Example: ids ["7", "9"] with statuses ["1"] give one entry, {user_id: "7",
                // status: "1"}; index 1 throws on the status lookup and is skipped.
                for(int j= 0;j<download_ids.size();j++)
                {
                    try{

                        download_object = new JSONObject();

                        download_object.put(JSONKeys.USER_ID_KEY, download_ids.get(j));

                        download_object.put(JSONKeys.KEY_STATUS, download_status.get(j));

                        download_users_data.put(download_object);

                    }catch(Exception e){

                        e.printStackTrace();
                    }
                }

                // There is no per-item catch here, so a missing status ends the whole request.
                for(int k=0;k<release_ids.size();k++)
                {
                    release_object = new JSONObject();

                    release_object.put(JSONKeys.USER_ID_KEY, release_ids.get(k));

                    release_object.put(JSONKeys.KEY_STATUS, release_status.get(k));

                    release_users_data.put(release_object);
                }

                String db_name = Session.getFeetPortDatabaseName(prefrence);

                String fos_id = Session.getFeetPortUserUserId(prefrence);

                json_obj = new JSONObject();

                json_obj.put(JSONKeys.KEY_DATABASE_NAME, db_name);

                json_obj.put(JSONKeys.KEY_FOS_ID,fos_id);

                // Both arrays go as JSON text; empty lists give "[]".
                json_obj.put(JSONKeys.KEY_DOWNLOAD_USERS, ""+download_users_data);

                json_obj.put(JSONKeys.KEY_RELEASE_USERS, ""+release_users_data);

            sendRequest(APIConstants.REQUEST_ID_DOWNLOAD_USERS, json_obj);

            result = true;

        }catch(JSONException e)
        {
            e.printStackTrace();
            result = false;

        }catch(Exception e){

            e.printStackTrace();

            result = false;
        }

        return result;
    }

    /**
     * Sends today's unsynced attendance with only the database name, without the fos id that
     * getUsersListToDownload adds.
     */
    public boolean syncAttendance()
    {

        boolean result = false;

        try{

            String db_name = Session.getFeetPortDatabaseName(prefrence);

            Gson gson = new Gson();

            String attandanceJson = gson.toJson(getAttendanceList());

            json_obj = new JSONObject();

            json_obj.put(JSONKeys.KEY_DATABASE_NAME, db_name);

            json_obj.put(JSONKeys.KEY_ATTENDANCE, attandanceJson);

            sendRequest(APIConstants.REQUEST_ID_SYNC_ATTENDANCE, json_obj);

            result = true;

        }catch(JSONException e)
        {
            e.printStackTrace();
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * The request string picks the date range. DEFAULT_DAYS pairs the last-15-days date from
     * DateAndTime with today's date, and CALENDAR_DAYS takes the in and out values stored in the
     * session. Any other value leaves both dates empty and still sends; a null request throws on
     * equalsIgnoreCase, and the method returns false.
     */
    public boolean getUserAttendance(String request)
    {
        boolean result = false;

        try{

            String db_name = Session.getFeetPortDatabaseName(prefrence);

            String uid = Session.getEmployeUID(prefrence);

            String last_days = "";

            String current_date = "";

            if(request.equalsIgnoreCase(APPConstants.DEFAULT_DAYS))
            {

                last_days = object_datetime.getLast15Days();

                current_date  = object_datetime.getDate();
            }
            else if(request.equalsIgnoreCase(APPConstants.CALENDAR_DAYS))
            {

                // The stored in and out values are sent as start and end dates, so they must be
                // saved before a calendar request.
                last_days = Session.getEmployeInTime(prefrence);

                current_date = Session.getEmployeOutTime(prefrence);
            }

            json_obj = new JSONObject();

            json_obj.put(JSONKeys.KEY_DATABASE_NAME, db_name);

            json_obj.put(JSONKeys.KEY_UID, uid);

            json_obj.put(JSONKeys.KEY_START_DATE, last_days);

            json_obj.put(JSONKeys.KEY_END_DATE, current_date);

            sendRequest(APIConstants.REQUEST_ID_GET_ATTENDANCE, json_obj);

            result = true;

        }catch(JSONException e)
        {
            e.printStackTrace();
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Sends only the unique code. RequestServer posts this id to the fixed APIConstants.HOST
     * instead of the stored domain.
     */
    public boolean companyLogin(String request)
    {
        boolean result = false;

        try{

            json_obj = new JSONObject();

            json_obj.put(JSONKeys.KEY_UNIQUE_CODE, request);

            sendRequest(APIConstants.REQUEST_COMPANY_CODE, json_obj);

            result = true;

        }catch(JSONException e)
        {
            e.printStackTrace();
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public boolean login(String username, String password)
    {
        boolean result = false;
        try{

            String db_name = Session.getFeetPortDatabaseName(prefrence);

            // Runs before the static DeviceDetails fields are read below, so those fields come
            // from this context.
            DeviceDetails.getDeviceDetails(context);

            json_obj = new JSONObject();

            json_obj.put(JSONKeys.USERNAME_KEY, username);

            json_obj.put(JSONKeys.PASSWORD_KEY, password);

            // Login sends the database_name key, while the other requests send db_name.
            json_obj.put(JSONKeys.DB_NAME_KEY, db_name);

            json_obj.put(JSONKeys.MAC_ADDRESS_KEY, DeviceDetails.MAC_ADDRESS);

            json_obj.put(JSONKeys.IMEI_KEY, DeviceDetails.IMEI);

            json_obj.put(JSONKeys.SIM_SERIAL_NO_KEY, DeviceDetails.SIM_SERIAL);

            json_obj.put(JSONKeys.MODEL_KEY, DeviceDetails.DEVICE_MODEL);

            json_obj.put(JSONKeys.DEVCICEVERSION_KEY, DeviceDetails.DEVICE_VERSION);

            sendRequest(APIConstants.REQUEST_LOGIN, json_obj);

            result = true;


        }catch(JSONException e)
        {
            e.printStackTrace();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }




    /**
     * Builds the filter as SQL text: for a date D from DateAndTime it reads KEY_DATE = 'D' AND
     * KEY_FLAG = '0', with column names from DBConstants. It runs when a body is built and runs
     * again in onCustomResponse for the users-list reply, so each call reads the store afresh.
     */
    private List<MarkedAttendance> getAttendanceList()
    {

        String date = object_datetime.getDate();

        String whereClause = DBConstants.KEY_DATE + " = " + "'" + date + "'" + " AND " + DBConstants.KEY_FLAG + " = " + "'0' ";   //Get only Unsync Data

        return crud_instance.getAllAttendance(whereClause);
    }


    /**
     * Constructing RequestServer starts the network call at once. Exceptions are printed and
     * swallowed, so callers still return true.
     */
    private void sendRequest(int requestId, JSONObject json)
    {

        try{

            request_server = new RequestServer(context, requestId, json, this);

        }catch(Exception e){

            e.printStackTrace();
        }
    }


    /**
     * Receives either the reply body or a KEY_VOLLEY_ERROR-prefixed message and sends it by
     * request id to a fresh ResponseJson. An id that matches no branch is ignored.
     */
    @Override
    public void onCustomResponse(String response, int requestId)
    {
        Log.d(""+getClass(),"onCustomResponse ******  request id **** " + requestId + "response **** " + response);

        ResponseJson response_parsing = new ResponseJson(context);

        // REQUEST_ID_REGISTERATION is an Integer and is unboxed for this comparison.
        if(requestId == APIConstants.REQUEST_ID_REGISTERATION)
        {
            response_parsing.userRegistration(response, listener);
        }
        else if(requestId == APIConstants.REQUEST_ID_ALL_USERS)
        {
            // The attendance list is read again here rather than kept from the send, so rows that
            // changed in between show up.
            response_parsing.getUsersListToDownload(response, listener, getAttendanceList());
        }
        else if(requestId == APIConstants.REQUEST_ID_DOWNLOAD_USERS)
        {
            response_parsing.downloadUsers(response, listener);
        }
        else if(requestId == APIConstants.REQUEST_ID_SYNC_ATTENDANCE)
        {
            response_parsing.syncAttendance(response, listener);
        }
        else if(requestId == APIConstants.REQUEST_ID_GET_ATTENDANCE)
        {
            response_parsing.getUserAttendance(response, listener);
        }
        else if(requestId == APIConstants.REQUEST_COMPANY_CODE)
        {
            // Only these two branches check for the error prefix; the other requests hand the
            // error text to their parsers.
            if(response.startsWith(JSONParsingKeys.KEY_VOLLEY_ERROR))
            {
                listener.actionResponse(response, JSONParsingKeys.KEY_VOLLEY_ERROR);
            }
            else
            {
                response_parsing.companyCode(response, listener);
            }
        }
        else if(requestId == APIConstants.REQUEST_LOGIN)
        {
            if(response.startsWith(JSONParsingKeys.KEY_VOLLEY_ERROR))
            {
                listener.actionResponse(response, JSONParsingKeys.KEY_VOLLEY_ERROR);
            }
            else
            {
                response_parsing.login(response, listener);
            }
        }
    }
}
