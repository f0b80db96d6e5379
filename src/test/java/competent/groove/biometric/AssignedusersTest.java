/*
 * Inserts two users through the CRUD singleton, opens Assignedusers and checks each row's name,
 * code and shift times in insertion order, then clicks the second row and checks the extras handed
 * to Attendancedetail.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import sqlitedb.CRUD;
import sqlitedb.Model.UserRegisteration;

import testsupport.AppTest;

import utils.APPConstants;

/**
 * Assignedusers lists the local users; a row opens Attendancedetail, Add user opens Registeruser.
 */
public class AssignedusersTest extends AppTest {

    @Test
    public void listsUsersRowOpensDetailMenuAddsUser() {
        behindLicenceCheck();
        CRUD crud = CRUD.getInstance(context);
        // Per the assertions below, the first argument becomes the uid extra, the second the name,
        // the fourth the code and the fifth and sixth the shift times.
        crud.insertRegisterationData(new UserRegisteration("AU-1", "Asha Rao", "9000000001", "E101", "09:00", "18:00", "1", "", ""));
        crud.insertRegisterationData(new UserRegisteration("AU-2", "Vikram Das", "9000000002", "E102", "10:00", "19:00", "1", "", ""));

        Assignedusers users = Robolectric.buildActivity(Assignedusers.class).setup().get();
        ListView list = (ListView) users.findViewById(R.id.listview);
        assertEquals(Arrays.asList("Asha Rao", "E101", "09:00", "18:00", "Vikram Das", "E102", "10:00", "19:00"), texts(list));

        // Position 1 is the second user, so every extra below must come from the second record.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent detail = nextStarted(users);
        assertEquals(Attendancedetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("AU-2", detail.getStringExtra(APPConstants.EMP_UID));
        assertEquals("Vikram Das", detail.getStringExtra(APPConstants.EMP_NAME));
        assertEquals("10:00", detail.getStringExtra(APPConstants.EMP_TIME_IN));
        assertEquals("19:00", detail.getStringExtra(APPConstants.EMP_TIME_OUT));
        // The row click requests the default day range, not a calendar range.
        assertEquals(APPConstants.DEFAULT_DAYS, detail.getStringExtra(APPConstants.EMP_REQUEST));
        assertTrue(users.isFinishing());

        // A fresh activity is built because the first one is already finishing.
        users = Robolectric.buildActivity(Assignedusers.class).setup().get();
        shadowOf(users).clickMenuItem(R.id.action_addUser);
        assertEquals(Registeruser.class.getName(), nextStarted(users).getComponent().getClassName());
    }
}
