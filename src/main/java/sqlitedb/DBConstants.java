/*
 * Holds the database name, schema version, table names and column names that TableCreation,
 * DatabaseHelper and CRUD build their SQL from, so all three refer to the same identifiers.
 */
package sqlitedb;

/*
    This class holds the constants values used in Sqlite database operations
 */
public class DBConstants {

    public static final String DATABASE_NAME = "GrooveBiometricDB";
    /**
     * onCreate runs only for a new database file, so a schema change must raise this and add
     * matching onUpgrade steps for existing files.
     */
    public static final int DATABASE_VERSION = 3;

    //All User Registered Table Name
    public static final String TABLE_USER_REGISTERATION = "UserRegisteration";
    // Marked Attendance Table Name
    public static final String TABLE_MARKED_ATTENDANCE = "MarkedAttendance";

    //user Registered Table Column Names
    public static final String KEY_ID = "ID";
    /**
     * EMP_UID and EMP_CODE are columns in both tables and link an attendance row to its
     * registration.
     */
    public static final String KEY_EMP_UID = "EMP_UID";
    public static final String KEY_EMP_NAME = "EMP_NAME";
    public static final String KEY_MOBILE = "MOBILE";
    public static final String KEY_EMP_CODE = "EMP_CODE";
    public static final String KEY_START_TIME = "START_TIME";
    public static final String KEY_END_TIME = "END_TIME";
    public static final String KEY_FIRST_FINGER_SAMPLE = "FIRST_FINGER_SAMPLE";
    public static final String KEY_SECOND_FINGER_SAMPLE = "SECOND_FINGER_SAMPLE";
    public static final String KEY_STATUS = "STATUS";

    //Marked Attendance Table Column Names
    public static final String KEY_DATE = "DATE";
    public static final String KEY_TIME = "TIME";
    public static final String KEY_STATE = "STATE";
    public static final String KEY_LATITUDE = "LATITUDE";
    public static final String KEY_LONGITUDE = "LONGITUDE";
    public static final String KEY_CELLID = "CELLID";
    public static final String KEY_LAC = "LAC";
    public static final String KEY_MCC = "MCC";
    public static final String KEY_MNC = "MNC";
    /**
     * Attendance rows are written with the flag CRUD receives; updateFlag moves every row with
     * flag 0 to "1".
     */
    public static final String KEY_FLAG = "FLAG";


}
