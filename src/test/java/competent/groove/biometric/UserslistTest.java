/*
 * Covers the download screen Userslist. The first test opens it from Assignedusers' FAB and waits
 * for the tenant's employee list. It flips the ticks and presses Download. It then checks that the
 * screen finishes into Assignedusers and that only the ticked employee remains locally, with his
 * downloaded fields. It also checks that the tenant assigns him to the session user id and
 * releases the unticked one, and that the screen only shows a toast when offline. The second test
 * checks that a recycled row shows its own tick state. It also checks that repeated taps leave
 * each employee once in the static APPConstants lists, and that the tenant and the local table
 * follow the final choice.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sqlitedb.CRUD;
import sqlitedb.Model.UserRegisteration;

import testsupport.AppTest;

import utils.APPConstants;
import utils.Session;

/**
 * Download users: Assignedusers' FAB opens Userslist, which lists the tenant's employees; the ticks
 * sent with Download assign and release them, and the local table follows.
 */
public class UserslistTest extends AppTest {

    /**
     * Each test uses its own database name, so their employees stay apart on the tenant.
     */
    private static final String DOWNLOAD_DB = "db_download";
    private static final String TICKS_DB = "db_ticks";

    @Test
    public void downloadsTickedAndReleasesUntickedUsers() {
        behindLicenceCheck();
        Session.setFeetPortDatabaseName(pref, DOWNLOAD_DB);
        // The session user id is what the tenant records in user_assigned for each downloaded
        // employee: "77" in this test.
        Session.setFeetPortUserUserId(pref, "77");
        // addEmployee returns the id the tenant gives the employee; it is kept to match rows
        // afterwards.
        String released = tenant.addEmployee(DOWNLOAD_DB, "Asha Nair", "DL-1", "9811111111", "09:00", "18:00", "0", "FP-1a", "FP-1b");
        String added = tenant.addEmployee(DOWNLOAD_DB, "Vikram Das", "DL-2", "9822222222", "10:00", "19:00", "1", "FP-2a", "FP-2b");
        CRUD crud = CRUD.getInstance(context);
        // Asha is stored locally beforehand, which makes her row show as ticked.
        crud.insertRegisterationData(new UserRegisteration(released, "Asha Nair", "9811111111", "DL-1", "09:00", "18:00", "0", "FP-1a", "FP-1b"));

        Assignedusers home = Robolectric.buildActivity(Assignedusers.class).setup().get();
        home.findViewById(R.id.fab).performClick();
        // The intent the FAB started is reused to build Userslist, so the screen gets the same
        // extras.
        Intent open = nextStarted(home);
        assertEquals(Userslist.class.getName(), open.getComponent().getClassName());

        Userslist screen = Robolectric.buildActivity(Userslist.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // The adapter is only set after the asynchronous fetch, so its presence is the wait
        // condition.
        waitFor(() -> list.getAdapter() != null);
        // Laying the list out by hand creates its row views, which getChildAt needs below.
        list.layout(0, 0, 480, 800);
        // The toggles' ON/OFF texts are removed, so only names and codes are compared, in the
        // tenant's order.
        assertEquals("[Asha Nair, DL-1, Vikram Das, DL-2]", texts(list).toString().replaceAll(", (ON|OFF)", ""));

        // Asha, downloaded before, shows ticked: untick her; tick Vikram.
        list.getChildAt(0).findViewById(R.id.radioo_button_selection).performClick();
        list.getChildAt(1).findViewById(R.id.radioo_button_selection).performClick();
        screen.findViewById(R.id.btnDownload).performClick();
        waitFor(() -> screen.isFinishing());
        assertEquals(Assignedusers.class.getName(), nextStarted(screen).getComponent().getClassName());

        UserRegisteration local = crud.getAllRegisteredUsers().get(0);
        assertEquals(1, crud.getAllRegisteredUsers().size());
        // Asha's row is gone and Vikram's holds his uid, name, code, hours and both samples as the
        // tenant sent them.
        assertEquals(added + " Vikram Das DL-2 10:00 19:00 FP-2a FP-2b", String.join(" ", local.getEmp_uid(),
                local.getEmp_name(), local.getEmp_code(), local.getTime_start(), local.getTime_end(),
                local.getFirst_finger_sample(), local.getSecond_finger_sample()));
        for (Map<String, String> employee : tenant.employees(DOWNLOAD_DB)) {
            // Only the ticked employee carries "77"; the released one has an empty value.
            assertEquals(employee.get("id").equals(added) ? "77" : "", employee.get("user_assigned"));
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, just creating Userslist shows the internet toast, without going
        // through the FAB.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Userslist.class).setup();
        assertEquals(screen.getString(R.string.internetException), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ticksFollowTheirRowsAndEachChoiceIsSentOnce() {
        behindLicenceCheck();
        Session.setFeetPortDatabaseName(pref, TICKS_DB);
        Session.setFeetPortUserUserId(pref, "78");
        // Asha is pre-stored locally and so starts ticked. Vikram has status "1", and Ravi has
        // status "0" and is not stored locally.
        String kept = tenant.addEmployee(TICKS_DB, "Asha Nair", "TK-1", "9811111111", "09:00", "18:00", "0", "FP-1a", "FP-1b");
        String ticked = tenant.addEmployee(TICKS_DB, "Vikram Das", "TK-2", "9822222222", "10:00", "19:00", "1", "FP-2a", "FP-2b");
        String dropped = tenant.addEmployee(TICKS_DB, "Ravi Kumar", "TK-3", "9833333333", "10:00", "19:00", "0", "FP-3a", "FP-3b");
        CRUD.getInstance(context).insertRegisterationData(new UserRegisteration(kept, "Asha Nair", "9811111111", "TK-1", "09:00", "18:00", "0", "FP-1a", "FP-1b"));

        Userslist screen = Robolectric.buildActivity(Userslist.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        list.layout(0, 0, 480, 800);
        // Asha's ticked row, recycled for Ravi, shows him unticked
        View row = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list);
        assertFalse(((ToggleButton) row.findViewById(R.id.radioo_button_selection)).isChecked());

        // untick and tick Asha again, tick Vikram and Ravi, untick Ravi
        for (int tap : new int[] {0, 0, 1, 2, 2}) {
            list.getChildAt(tap).findViewById(R.id.radioo_button_selection).performClick();
        }
        // Asha appears once despite her untick and re-tick, and Ravi's tick then untick leaves him
        // out. The statuses are Asha's "0" and Vikram's "1", in the same order.
        assertEquals(Arrays.asList(kept, ticked), APPConstants.DOWNLOAD_USERS_ID);
        assertEquals(Arrays.asList("0", "1"), APPConstants.DOWNLOAD_USERS_STATUS);
        // Asha's untick is undone by her re-tick, and Ravi was never stored locally, so nothing is
        // queued for release.
        assertTrue(APPConstants.RELEASE_USERS_ID.isEmpty());

        screen.findViewById(R.id.btnDownload).performClick();
        waitFor(() -> screen.isFinishing());
        for (Map<String, String> employee : tenant.employees(TICKS_DB)) {
            // Ravi alone stays unassigned; Asha keeps "78" and Vikram gets it.
            assertEquals(employee.get("id").equals(dropped) ? "" : "78", employee.get("user_assigned"));
        }
        // Asha and Vikram are the two users stored locally after the download.
        assertEquals(2, CRUD.getInstance(context).getAllRegisteredUsers().size());
    }
}
