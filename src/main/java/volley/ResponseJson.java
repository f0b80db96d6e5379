/*
 * Turns the server's JSON replies into local effects and listener callbacks: each public method
 * takes a raw response string and a DoSomeThing listener, hands a message or data to it under a
 * tag, and returns true only when its outer try block completes. The attendance and download paths
 * write through the shared CRUD instance, while the company code and login paths store values
 * through Session into the preferences built in the constructor. getUsersListToDownload forwards
 * the attendance part of its reply to syncAttendance, so one response yields both results. No
 * method rethrows; failures are printed and reported as false.
 */
package volley;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sqlitedb.CRUD;
import sqlitedb.DBConstants;
import sqlitedb.Model.MarkedAttendance;
import sqlitedb.Model.UserRegisteration;

import utils.APPConstants;
import utils.ObscuredSharedPreferences;
import utils.Session;

import volley.interfaces.DoSomeThing;

public class ResponseJson {

    private Context context;
    /**
     * Obtained once per instance from CRUD.getInstance; every database write in this class goes
     * through it.
     */
    private CRUD crud_instance;
    /**
     * Preferences wrapper over the Session.PREFERENCES file; the company code and login results
     * are written here.
     */
    private SharedPreferences pref;


    public ResponseJson(Context context) {
        this.context = context;
        this.crud_instance = CRUD.getInstance(context);
        pref = new ObscuredSharedPreferences(context,
                context.getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));

    }

    /*
    *  parse register response
    * */
    public boolean userRegistration(String response, DoSomeThing listener) {
        // Stays false if parsing or the listener throws; a server-reported failure still returns
        // true, since true means the reply was understood, not that registration succeeded.
        boolean is_saved = false;
        try {
            JSONObject obj = new JSONObject(response);
            String message = obj.getString(JSONParsingKeys.KEY_MESSAGE);
            String status = obj.getString(JSONParsingKeys.KEY_SUCCESS);
            // Only the false marker, in any letter case, becomes a failure tag; any other status
            // value, including an unexpected one, is passed on as success.
            if (status.equalsIgnoreCase(JSONParsingKeys.KEY_STATUS_FALSE)) {
                listener.actionResponse(message, JSONParsingKeys.KEY_Failed);
            } else {
                listener.actionResponse(message, JSONParsingKeys.KEY_SUCCESS);
            }
            is_saved = true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_saved;
    }

    /*
    * parse the list of users to download, and the attendance sync result if attendance was sent
    * */
    public boolean getUsersListToDownload(String response, DoSomeThing listener, List<MarkedAttendance> attendance_list) {
        boolean is_success = false;
        try {
            JSONObject obj = new JSONObject(response);
            String success_status = "";
            success_status = obj.getString(JSONParsingKeys.KEY_USER_STATUS);

            // On success the user list is handed over unparsed, as the text of the data field.
            if (success_status.equalsIgnoreCase(JSONParsingKeys.KEY_SUCCESS)) {
                String data = obj.getString(JSONParsingKeys.KEY_DATA);
                listener.actionResponse(data, JSONParsingKeys.KEY_DATA);
            } else {
                // On failure the status value itself is what the listener receives to show.
                listener.actionResponse(success_status, JSONParsingKeys.KEY_CALLBACK_TOAST);
            }

            // The attendance keys are read only when attendance went with this request;
            // attendance_list must be non-null, or the exception makes the method return false
            // after the listener already got the user result.
            if (attendance_list.size() != 0) {
                String attendance_status = obj.getString(JSONParsingKeys.KEY_ATTENDANCE_STATUS);
                String attendance_msg = obj.getString(JSONParsingKeys.KEY_ATTENDANCE_MESSAGE);
                // Rebuilding a small object with just the two attendance fields lets
                // syncAttendance parse it exactly as it would a standalone upload reply.
                JSONObject attendance_response = new JSONObject();
                attendance_response.put(JSONParsingKeys.KEY_ATTENDANCE_STATUS, attendance_status);
                attendance_response.put(JSONParsingKeys.KEY_ATTENDANCE_MESSAGE, attendance_msg);
                syncAttendance(attendance_response.toString(), listener);
            }

            is_success = true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_success;
    }

    /*
    * parse the result of uploading marked ATTENDANCE to server
    * */
    public boolean syncAttendance(String response, DoSomeThing listener) {
        boolean is_success = false;
        try {
            JSONObject objectJSON = new JSONObject(response);
            String attendance_status = objectJSON.getString(JSONParsingKeys.KEY_ATTENDANCE_STATUS);
            String attendance_msg = objectJSON.getString(JSONParsingKeys.KEY_ATTENDANCE_MESSAGE);
            // Local rows are flagged only when the server confirms the upload; the message is
            // shown either way.
            if (attendance_status.equalsIgnoreCase(JSONParsingKeys.KEY_SUCCESS)) {
                crud_instance.updateFlag();
            }
            listener.actionResponse(attendance_msg, JSONParsingKeys.KEY_CALLBACK_TOAST);
            is_success = true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_success;
    }

    /*
    * remove released users and store downloaded users locally
    * */
    public boolean downloadUsers(String response, DoSomeThing downloadSuccess) {
        boolean is_success = false;
        try {
            JSONObject objectJSON = new JSONObject(response);
            Log.d("" + getClass(), "downloadUsers response ******  " + response);
            // The value is read as text and parsed again as an array; a missing key or non-array
            // content throws before any row is deleted.
            JSONArray downloaded_array = new JSONArray(objectJSON.getString(JSONParsingKeys.KEY_DOWNLOAD_SUCCESS));

            List<String> DOWNLOADED_UERS_ID_LIST = new ArrayList<>();
            // Shared static list from APPConstants; its ids are deleted before new users are
            // inserted, so a user who is both released and downloaded ends up present locally.
            ArrayList<String> RELEASE_UERS_ID = APPConstants.RELEASE_USERS_ID;
            Log.d("" + getClass(), "relase user list ******* " + RELEASE_UERS_ID);
            for (int i = 0; i < RELEASE_UERS_ID.size(); i++) {
                // quotes are doubled so the id stays inside the SQL string literal
                String deleteRegisteredUsersQuery = "DELETE FROM " + DBConstants.TABLE_USER_REGISTERATION + " WHERE " + DBConstants.KEY_EMP_UID + " = '"
                        + String.valueOf(RELEASE_UERS_ID.get(i)).replace("'", "''") + "'";
                crud_instance.deletion(deleteRegisteredUsersQuery);
            }

            // An empty array skips insertion but still reports success below.
            if (downloaded_array.length() != 0) {
                for (int i = 0; i < downloaded_array.length(); i++) {
                    JSONObject oBject = downloaded_array.getJSONObject(i);
                    // Every field is required; a missing one throws, leaving rows already inserted
                    // for earlier elements in place and returning false without calling the
                    // listener.
                    String emp_uid = oBject.getString(JSONParsingKeys.KEY_ID);
                    String emp_name = oBject.getString(JSONParsingKeys.KEY_EMP_NAME);
                    String mobile_no = oBject.getString(JSONParsingKeys.KEY_MOBILE_NO);
                    String emp_code = oBject.getString(JSONParsingKeys.KEY_EMP_CODE);
                    String shift_from = oBject.getString(JSONParsingKeys.KEY_SHIFT_FROM);
                    String shift_to = oBject.getString(JSONParsingKeys.KEY_SHIFT_TO);
                    String status = oBject.getString(JSONParsingKeys.KEY_STATUS);
                    String finger_print1 = oBject.getString(JSONParsingKeys.KEY_FINGER_PRINT1);
                    String finger_print2 = oBject.getString(JSONParsingKeys.KEY_FINGER_PRINT2);
                    UserRegisteration userModel = new UserRegisteration(emp_uid,
                            emp_name, mobile_no, emp_code, shift_from, shift_to, status, finger_print1, finger_print2);
                    crud_instance.insertRegisterationData(userModel);
                }
            }

            downloadSuccess.actionResponse(JSONParsingKeys.KEY_SUCCESS, JSONParsingKeys.KEY_DATA);
            is_success = true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_success;
    }

    /*
    * pass the employee attendance response on to the listener
    * */
    public boolean getUserAttendance(String response, DoSomeThing responseData) {
        boolean is_success = false;
        try {
            // No parsing happens here; the raw response goes straight to the listener, and false
            // is returned only if the listener throws.
            responseData.actionResponse(response, JSONParsingKeys.KEY_DATA);
            is_success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_success;
    }

    /*
    * parse the company code response and store its details in the session
    * */
    public boolean companyCode(String response, DoSomeThing licenseResponse) {
        try {
            JSONObject obj = new JSONObject(response);
            // Both the status and the payload sit under a nested response object; a reply without
            // it throws and the method returns false.
            JSONObject resp_obj = obj.getJSONObject("response");
            String status = "";
            // When the nested status is missing, the top-level msg is shown instead, provided the
            // top level holds both status and msg; status stays empty, so the else branch below
            // also runs and tries the nested msg.
            try {
                status = resp_obj.getString("status");
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    obj.getString("status");
                    String msg = obj.getString("msg");
                    licenseResponse.actionResponse(msg, "showtoast");
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

            Log.d("" + getClass(), "status of response ******* " + status);
            if (status.equalsIgnoreCase("Success")) {
                // The inner payload is itself stored as a JSON string under a second response key,
                // so it is parsed again.
                JSONObject jObj = new JSONObject(resp_obj.getString("response"));

                String db_name = jObj.getString(JSONParsingKeys.DB_NAME_KEY);
                String organisation = jObj.getString(JSONParsingKeys.ORGANISATION_KEY);
                String unique_code = jObj.getString(JSONParsingKeys.UNIQUE_CODE);
                String is_biometric = jObj.getString(JSONParsingKeys.KEY_IS_BIOMETIRC);
                String domain = jObj.getString(JSONParsingKeys.KEY_MOBILE_DOMAIN);

                // The same db_name is stored under two session entries.
                Session.setFeetPortDatabaseName(pref, db_name);
                Session.set_dbname(pref, db_name);
                Session.set_organisation(pref, organisation);
                Session.set_unique_code(pref, unique_code);
                Session.set_mobile_domain(pref,domain);
                // Only the text 1 turns biometrics on; any other value, such as 0 or true, stores
                // false.
                if(is_biometric.equalsIgnoreCase("1")){
                    Session.set_isbiometric(pref,true);
                }else{
                    Session.set_isbiometric(pref,false);
                }
                // The listener gets the whole original reply, not the inner object.
                licenseResponse.actionResponse(response, "data");
            } else {
                try {
                    String msg = resp_obj.getString("msg");
                    licenseResponse.actionResponse(msg, "showtoast");
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            // Returns true whenever the outer parse finished, whether or not the server reported
            // success.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
    * parse the login response and store the user details in the session
    * */
    public boolean login(String response, DoSomeThing loginResponse) {
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject resp_obj = obj.getJSONObject(JSONParsingKeys.KEY_RESPONSE);
            String status = "";
            try {
                // Unlike companyCode, the status is read from the top level and the nested object
                // is the fallback: its msg is shown as a toast, provided the nested object also
                // holds a status key.
                status = obj.getString(JSONParsingKeys.KEY_STATUS);
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    resp_obj.getString(JSONParsingKeys.KEY_STATUS);
                    String msg = resp_obj.getString(JSONParsingKeys.KEY_MESSAGE);
                    loginResponse.actionResponse(msg, JSONParsingKeys.KEY_CALLBACK_TOAST);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            Log.d("" + getClass(), "status of response ******* " + status);
            // Any other status, including the empty one left after the fallback, triggers no
            // further callback, yet the method still returns true.
            if (status.equalsIgnoreCase(JSONParsingKeys.KEY_SUCCESS_STATUS)) {
                String username = resp_obj.getString(JSONParsingKeys.KEY_USER_NAME);
                String user_id = resp_obj.getString(JSONParsingKeys.KEY_USER_ID);
                Session.setFeetPortUserName(pref, username);
                Session.setFeetPortUserUserId(pref, user_id);
                loginResponse.actionResponse(response, JSONParsingKeys.KEY_DATA);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
