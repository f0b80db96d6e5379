/*
 * Holds shared key strings, flag values and mutable static state for the app: attendance and
 * calendar selection strings, IN/OUT markers, callback results, and four user ID and status lists
 * that clearUersList empties together.
 */
package utils;

import java.util.ArrayList;

public class APPConstants {

    public static final String LOADING = "LOADING...";

    public static String EMP_UID = "EmpUid";
    public static String EMP_NAME = "EmpName";
    public static String EMP_TIME_IN = "TimeIn";
    public static String EMP_TIME_OUT = "TimeOut";
    public static String EMP_REQUEST = "Request";
    public static String DEFAULT_DAYS = "default15days";
    public static String CALENDAR_DAYS = "Calender15days";

    public static String ATTENDANCE_IN = "IN";
    public static String ATTENDANCE_OUT = "OUT";

    /**
     * These four lists start as null, and clearUersList only works once all of them have been
     * assigned.
     */
    public static ArrayList<String> DOWNLOAD_USERS_ID;
    public static ArrayList<String> DOWNLOAD_USERS_STATUS;

    public static ArrayList<String> RELEASE_USERS_ID;
    public static ArrayList<String> RELEASE_USERS_STATUS;

    public static String CAPTURE_HOST_CALLBACK_SUCCESS = "Success";
    public static String CAPTURE_HOST_CALLBACK_ERROR = "Error";

    public static String SELECTED_ENROLL_CHECKBOX1 ="checkbox1";
    public static String SELECTED_ENROLL_CHECKBOX2 ="checkbox2";

    public static String Attendancedata = "";
    public static String TempName = "";
    public static String Tempin = "";
    public static String Tempout = "";


    public static String calenderDateSelectedFirst = "";
    public static String calenderDateSelectedSecond = "";

    public static void clearUersList() {
        try {
            // The lists are cleared in this order, and if one call throws, as on a still-null
            // list, the later lists keep their contents and only the stack trace is printed.
            DOWNLOAD_USERS_ID.clear();
            DOWNLOAD_USERS_STATUS.clear();
            RELEASE_USERS_ID.clear();
            RELEASE_USERS_STATUS.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String  PRIVATE_USER = "1";
    public static String  PUBLIC_USER = "0";

}
