/*
 * Feeds hand-written server replies to ResponseJson and checks what each reply kind reports
 * through the DoSomeThing listener. It also checks what each reply writes to the session
 * preferences or the local CRUD tables. The listener records every callback, so a test compares
 * the whole sequence of reports.
 */
package volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import sqlitedb.CRUD;
import sqlitedb.Model.MarkedAttendance;
import sqlitedb.Model.UserRegisteration;

import testsupport.AppTest;

import utils.APPConstants;
import utils.Session;

import volley.interfaces.DoSomeThing;

/**
 * ResponseJson's branches: what each reply stores locally or in the session, and what it reports
 * (replies are written with single quotes, which org.json reads).
 */
public class ResponseJsonTest extends AppTest {

    private ResponseJson parser;
    /**
     * Every report in order, as 'key: response', for example 'showtoast: Unknown code'.
     */
    private List<String> heard;
    private DoSomeThing listener;
    private CRUD crud;

    @Before
    public void setUp() {
        parser = new ResponseJson(context);
        heard = new ArrayList<>();
        listener = (response, key) -> heard.add(key + ": " + response);
        crud = CRUD.getInstance(context);
    }

    @Test
    public void companyCode() throws Exception {
        String details = new JSONObject().put("database_name", "db_x").put("Organisation", "Xeno").put("unique_code", "XN")
                .put("mobile_domain", "xeno.example").put("is_biometric", "1").toString();
        // The company details travel as a JSON string inside the nested response, so their quotes
        // are escaped within passed.
        String passed = new JSONObject().put("response", new JSONObject().put("status", "Success").put("response", details)).toString();
        assertTrue(parser.companyCode(passed, listener));
        assertEquals(Collections.singletonList("data: " + passed), heard);
        assertEquals("db_x db_x Xeno XN xeno.example", String.join(" ", Session.getFeetPortDatabaseName(pref),
                Session.get_dbname(pref), Session.get_organisation(pref), Session.get_unique_code(pref),
                Session.get_mobile_domain(pref)));
        assertTrue(Session.get_isbiometric(pref));
        // Swaps is_biometric's escaped "1" for "yes" inside the embedded details, after which the
        // flag reads false.
        parser.companyCode(passed.replace("\\\"1\\\"", "\\\"yes\\\""), listener);
        assertFalse(Session.get_isbiometric(pref));

        heard.clear();
        // A marker that none of the three failing replies below may overwrite.
        Session.set_dbname(pref, "kept");
        parser.companyCode("{'response':{'status':'Failed','msg':'Unknown code'}}", listener);
        parser.companyCode("{'status':'false','msg':'Service down','response':{}}", listener);
        // Text that is not JSON returns false and reports nothing: heard holds only the two toasts
        // from the replies above.
        assertFalse(parser.companyCode("<html>", listener));
        assertEquals(Arrays.asList("showtoast: Unknown code", "showtoast: Service down"), heard);
        assertEquals("kept", Session.get_dbname(pref));
    }

    @Test
    public void login() {
        String passed = "{'status':'Success','response':{'username':'anu','user_id':'12'}}";
        parser.login(passed, listener);
        assertEquals(Collections.singletonList("data: " + passed), heard);
        assertEquals("anu 12", Session.getFeetPortUserName(pref) + " " + Session.getFeetPortUserUserId(pref));

        heard.clear();
        parser.login("{'response':{'status':'Failed','msg':'Wrong password'}}", listener);
        // A top-level status of Failed reports nothing, not even the nested msg, while the reply
        // above, with a status only inside response, toasts its msg.
        parser.login("{'status':'Failed','response':{'status':'Failed','msg':'Not shown'}}", listener);
        assertEquals(Collections.singletonList("showtoast: Wrong password"), heard);
        assertEquals("anu", Session.getFeetPortUserName(pref));
    }

    @Test
    public void usersListWithAndWithoutAttendance() {
        // An unsynced mark (FLAG '0') for the attendance part of the reply to act on.
        crud.insertAttendanceData(mark("rj-list"));
        String reply = "{'user_status':'success','data':[{'id':'3'}],"
                + "'attendance_status':'success','attendance_msg':'1 synced'}";
        // With no marks passed, only the user data is reported, as the JSON text of the data
        // array, and the mark stays at FLAG 0.
        parser.getUsersListToDownload(reply, listener, new ArrayList<>());
        assertEquals(Collections.singletonList("data: [{\"id\":\"3\"}]"), heard);
        assertEquals(1, crud.getAllAttendance("EMP_UID = 'rj-list' AND FLAG = '0'").size());

        heard.clear();
        // Passing the stored marks makes the same reply toast attendance_msg after the data and
        // flag those marks '1'; a user_status other than success is itself toasted.
        parser.getUsersListToDownload(reply, listener, crud.getAllAttendance("EMP_UID = 'rj-list'"));
        parser.getUsersListToDownload("{'user_status':'No users'}", listener, new ArrayList<>());
        assertEquals(Arrays.asList("data: [{\"id\":\"3\"}]", "showtoast: 1 synced", "showtoast: No users"), heard);
        assertEquals(1, crud.getAllAttendance("EMP_UID = 'rj-list' AND FLAG = '1'").size());
    }

    @Test
    public void syncAttendanceFlagsOnlyOnSuccess() {
        crud.insertAttendanceData(mark("rj-sync"));
        // A failed status toasts its msg and leaves the mark unsynced; Success then flags it.
        parser.syncAttendance("{'attendance_status':'failed','attendance_msg':'Try later'}", listener);
        assertEquals(1, crud.getAllAttendance("EMP_UID = 'rj-sync' AND FLAG = '0'").size());
        parser.syncAttendance("{'attendance_status':'Success','attendance_msg':'Saved'}", listener);
        assertEquals(1, crud.getAllAttendance("EMP_UID = 'rj-sync' AND FLAG = '1'").size());
        assertEquals(Arrays.asList("showtoast: Try later", "showtoast: Saved"), heard);
    }

    @Test
    public void downloadUsersDeletesReleasedThenInserts() {
        crud.insertRegisterationData(user("rj-gone", "Old One"));
        crud.insertRegisterationData(user("rj-back", "Old Two"));
        crud.insertRegisterationData(user("rj-stay", "Old Three"));
        // A static list: released ids are deleted locally before the downloaded users are
        // inserted.
        APPConstants.RELEASE_USERS_ID = new ArrayList<>(Arrays.asList("rj-gone", "rj-back"));
        String entry = "{'id':'%s','emp_name':'%s','mobile_no':'9','emp_code':'C','shift_from':'09:00',"
                + "'shift_to':'18:00','status':'0','finger_print1':'F1','finger_print2':'F2'}";
        String reply = "{'download_success':[" + String.format(entry, "rj-back", "New Two") + ","
                + String.format(entry, "rj-new", "New Four") + "]}";

        // rj-back is both released and downloaded, so it ends with only its new name; rj-stay is
        // neither and keeps its old row.
        assertTrue(parser.downloadUsers(reply, listener));
        assertEquals(Collections.singletonList("data: success"), heard);
        assertEquals("", names("rj-gone"));
        assertEquals("New Two", names("rj-back"));
        assertEquals("Old Three", names("rj-stay"));
        assertEquals("New Four", names("rj-new"));
    }

    private static MarkedAttendance mark(String uid) {
        return new MarkedAttendance(uid, "C", "2024-05-02", "09:00:00", "IN", "0", "0", "0", "0", "0", "0", "0");
    }

    private static UserRegisteration user(String uid, String name) {
        return new UserRegisteration(uid, name, "9", "C", "09:00", "18:00", "0", "F1", "F2");
    }

    /** The names stored locally under uid, joined. */
    private String names(String uid) {
        // Joining with commas exposes duplicates: a released user left undeleted would read 'Old
        // Two,New Two', and an absent uid reads ''.
        return crud.getAllRegisteredUsers().stream().filter(user -> uid.equals(user.getEmp_uid()))
                .map(UserRegisteration::getEmp_name).collect(Collectors.joining(","));
    }
}
