/*
 * Field names that RequestJson uses when it builds request bodies. There are two database-name
 * keys: login sends the value under DB_NAME_KEY, and the other requests use KEY_DATABASE_NAME, so
 * each endpoint gets its own spelling. Fields without final can be reassigned at runtime, which
 * would change every later request.
 */
package volley;

public class JSONKeys
{
    public static String DB_NAME_KEY = "database_name";

    public static String USERNAME_KEY = "username";

    public static String PASSWORD_KEY = "password";

    public static String MAC_ADDRESS_KEY = "macadd";

    public static String IMEI_KEY = "imei";

    public static String SIM_SERIAL_NO_KEY = "sim_serial_no";

    public static String MODEL_KEY = "model";

    public static String DEVCICEVERSION_KEY = "version";

    public static final String KEY_DATABASE_NAME = "db_name";

    public static final String KEY_DOWNLOAD_USERS = "download_users";

    public static final String KEY_RELEASE_USERS = "release_users";

    /**
     * Carries the employee UID from the session when attendance history is fetched.
     */
    public static final String KEY_UID="uid";

    public static String KEY_UNIQUE_CODE = "unique_code";

    public static final String KEY_EMP_CODE = "emp_code";

    public static final String KEY_EMP_NAME = "emp_name";

    public static final String KEY_MOBILE = "mobile_no";

    public static final String KEY_START_TIME = "shift_from";

    public static final String KEY_END_TIME = "shift_to";

    public static final String KEY_FIRST_FINGER_SAMPLE = "finger_print1";

    public static final String KEY_SECOND_FINGER_SAMPLE = "finger_print2";

    public static final String KEY_STATUS = "status";

    public static final String KEY_ADDRESS = "address";

    public static final String KEY_DOB = "dob";

    public static final String KEY_DOJ = "doj";

    public static final String KEY_ATTENDANCE = "attendance";

    /**
     * Registration nests the employee fields as a JSON string under this key, beside the database
     * name.
     */
    public static final String KEY_FORM_DATA = "form_data";

    public static final String KEY_FOS_ID = "fos_id";

    public static final String KEY_START_DATE = "start_date";

    public static final String KEY_END_DATE = "end_date";

    public static String USER_ID_KEY = "user_id";
}
