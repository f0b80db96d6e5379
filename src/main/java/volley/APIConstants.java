/*
 * Server endpoint paths, each paired with a request id that RequestServer's switch turns back into
 * a URL; that switch matches the literals 1 to 7, so renumbering an id here needs the same change
 * there.
 */
package volley;

public class APIConstants
{
    /**
     * Only the company code lookup uses this fixed host; every other path is appended to the
     * domain stored in the session.
     */
    public static String HOST = "https://mobile.attendance-service.example";

    public static String UserRegistraion = "/fpAttendance/userRegistration";

    public static Integer REQUEST_ID_REGISTERATION = 1;


    public static String GetAllUsers = "/fpAttendance/getUsersListToDownload";

    public static int REQUEST_ID_ALL_USERS = 2;

    public static String GetPublicUserList = "/fpAttendance/downloadUsers";

    public static int REQUEST_ID_DOWNLOAD_USERS = 3;

   public static String PostAttendaceToServer = "/fpAttendance/syncAttendance";

    public static int REQUEST_ID_SYNC_ATTENDANCE = 4;

    public static String EmployeeAttendanceDetail = "/fpAttendance/getUserAttendance";

    public static int REQUEST_ID_GET_ATTENDANCE = 5;

    public static String COMPANY_CODE = "/mobile/getCompanyInfo_v2";

    public static int REQUEST_COMPANY_CODE = 6;

    public static String LOGIN = "/mobile/ValidateFOS_V2";

    public static int REQUEST_LOGIN = 7;

}
