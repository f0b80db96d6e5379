/*
 * Builds the CREATE TABLE statements that DatabaseHelper runs for a new database, using
 * DBConstants names.
 */
package sqlitedb;

public class TableCreation {

    /**
     * ID is INTEGER PRIMARY KEY, so it aliases the rowid and SQLite assigns it on insert. The two
     * finger-sample columns have BLOB affinity, so values are kept exactly as written.
     */
    public static final String CREATETABLE_USER_REGISTERATION = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_USER_REGISTERATION + "("
            + DBConstants.KEY_ID + " INTEGER PRIMARY KEY," + DBConstants.KEY_EMP_UID + " TEXT," + DBConstants.KEY_EMP_NAME + " TEXT," + DBConstants.KEY_MOBILE + " TEXT,"
            + DBConstants.KEY_EMP_CODE  + " TEXT,"+ DBConstants.KEY_START_TIME + " TEXT," + DBConstants.KEY_END_TIME + " TEXT,"  + DBConstants.KEY_FIRST_FINGER_SAMPLE +" BLOB,"
            + DBConstants.KEY_SECOND_FINGER_SAMPLE +" BLOB" + "," + DBConstants.KEY_STATUS + " TEXT)";


    /**
     * There is no key or unique constraint, so repeated attendance rows are all stored. Every
     * column is TEXT, including the coordinates and FLAG, and IF NOT EXISTS makes a repeated run
     * change nothing.
     */
    public static final String CREATETABLE_MARKED_ATTENDANCE = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_MARKED_ATTENDANCE + "("
            + DBConstants.KEY_EMP_UID + " TEXT," + DBConstants.KEY_EMP_CODE + " TEXT," + DBConstants.KEY_DATE + " TEXT,"
            + DBConstants.KEY_TIME + " TEXT," + DBConstants.KEY_STATE + " TEXT," + DBConstants.KEY_LATITUDE + " TEXT,"
            + DBConstants.KEY_LONGITUDE + " TEXT," + DBConstants.KEY_CELLID + " TEXT," + DBConstants.KEY_LAC + " TEXT," 
            + DBConstants.KEY_MCC + " TEXT," + DBConstants.KEY_MNC + " TEXT,"+ DBConstants.KEY_FLAG + " TEXT)";

}
