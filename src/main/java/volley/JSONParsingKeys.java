/*
 * Names and marker strings for reading server replies. KEY_VOLLEY_ERROR is also used as a prefix:
 * RequestServer puts it in front of network error text, and RequestJson checks for it with
 * startsWith to tell failures from replies for company code and login. Several keys repeat values
 * found in JSONKeys, so a request and a response can share one field name.
 */
package volley;

public class JSONParsingKeys
{

    public static String UNIQUE_CODE = "unique_code";

    public static String DB_NAME_KEY = "database_name";

    public static String ORGANISATION_KEY = "Organisation";
    public static String KEY_IS_BIOMETIRC = "is_biometric";

    public static final String KEY_RESPONSE = "response";

    public static final String KEY_MESSAGE = "msg";

    public static final String KEY_STATUS = "status";

    public static final String KEY_ATTENDANCE_MESSAGE = "attendance_msg";

    public static final String KEY_DOWNLOAD_SUCCESS = "download_success";

    public static final String KEY_ID = "id";

    public static final String KEY_DATA = "data";

    public static final String KEY_USER_ASSIGNED = "user_assigned";

    public static final String KEY_USER_MESSAGE = "user_msg";

    public static final String KEY_USER_ID = "user_id";

    public static final String KEY_USER_STATUS = "user_status";

    public static final String KEY_ATTENDANCE_STATUS = "attendance_status";

    public static final String KEY_EMP_CODE = "emp_code";

    public static final String KEY_EMP_NAME = "emp_name";

    public static final String KEY_MOBILE_NO = "mobile_no";

    public static final String KEY_ADDRESS = "address";

    public static final String KEY_DOB = "dob";

    public static final String KEY_DOJ = "doj";

    public static final String KEY_SHIFT_FROM = "shift_from";

    public static final String KEY_SHIFT_TO = "shift_to";

    public static final String KEY_FINGER_PRINT1 = "finger_print1";

    public static final String KEY_FINGER_PRINT2 = "finger_print2";

    public static final String KEY_USER_NAME = "username";

    /**
     * Its exact text matters, because a company code or login reply that begins with these
     * characters is treated as a network error by the startsWith checks.
     */
    public static final String KEY_VOLLEY_ERROR = "KEY_VOLLEY_ERROR";

    public static final String KEY_Failed = "failed";

    public static final String KEY_CALLBACK_TOAST = "showtoast";

    public static String KEY_MOBILE_DOMAIN = "mobile_domain";

    public static final String KEY_STATUS_TRUE = "true";

    public static final String KEY_STATUS_FALSE = "false";

    /**
     * KEY_Failed and KEY_SUCCESS hold the lowercase forms of these two values, so an exact
     * comparison must use the matching one.
     */
    public static final String KEY_FAILED_STATUS = "Failed";

    public static final String KEY_SUCCESS_STATUS = "Success";

    public static final String KEY_SUCCESS = "success";


}
