/*
 * Checks two CRUD behaviours on the database the tests share. Inserting a registered user whose
 * EMP_UID already exists replaces that row's fields instead of adding a second row. updateFlag
 * sets FLAG to "1" on every attendance row that held "0". The "cr" and "cf" prefixes let the
 * checks pick out this test's rows among any others in the tables.
 */
package sqlitedb;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sqlitedb.Model.MarkedAttendance;
import sqlitedb.Model.UserRegisteration;

import testsupport.AppTest;

/**
 * CRUD's upsert of registered users by EMP_UID and its flagging of synced attendance.
 */
public class CRUDTest extends AppTest {

    @Test
    public void upsertsRegisteredUsersByUid() {
        CRUD crud = CRUD.getInstance(context);
        crud.insertRegisterationData(new UserRegisteration("cr'1", "Before", "1", "C1", "09:00", "18:00", "0", "A", "B"));
        crud.insertRegisterationData(new UserRegisteration("cr-2", "Other", "2", "C2", "09:00", "18:00", "0", "A", "B"));
        // A uid containing a quote still matches its earlier row on this second insert, so one row
        // results.
        crud.insertRegisterationData(new UserRegisteration("cr'1", "After", "3", "C1", "10:00", "19:00", "1", "X", "Y"));

        List<String> rows = new ArrayList<>();
        for (UserRegisteration user : crud.getAllRegisteredUsers()) {
            if (user.getEmp_uid().startsWith("cr")) {
                rows.add(String.join(" ", user.getEmp_uid(), user.getEmp_name(), user.getMobile(),
                        user.getTime_start(), user.getStatus(), user.getFirst_finger_sample()));
            }
        }
        // cr'1 comes before cr-2 and holds the values of the later insert, such as name After and
        // sample X.
        assertEquals("[cr'1 After 3 10:00 1 X, cr-2 Other 2 09:00 0 A]", rows.toString());
    }

    @Test
    public void updateFlagMarksEveryUnsyncedRow() {
        CRUD crud = CRUD.getInstance(context);
        crud.insertAttendanceData(new MarkedAttendance("cf-1", "C", "2024-05-01", "09:00:00", "IN", "0", "0", "0", "0", "0", "0", "0"));
        crud.insertAttendanceData(new MarkedAttendance("cf-2", "C", "2024-05-02", "18:00:00", "OUT", "0", "0", "0", "0", "0", "0", "0"));

        crud.updateFlag();
        assertEquals(2, crud.getAllAttendance("EMP_UID LIKE 'cf-%' AND FLAG = '1'").size());
        // No row flagged "0" remains anywhere in the table, not only among the cf rows.
        assertEquals(0, crud.getAllAttendance("FLAG = '0'").size());
    }
}
