package competent.groove.biometric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sqlitedb.CRUD;
import sqlitedb.Model.UserRegisteration;

import testsupport.AppTest;

import utils.Session;

/**
 * Download users: Assignedusers' FAB opens Userslist, which lists the tenant's employees; the ticks
 * sent with Download assign and release them, and the local table follows.
 */
public class UserslistTest extends AppTest {

    private static final String DOWNLOAD_DB = "db_download";

    @Test
    public void downloadsTickedAndReleasesUntickedUsers() {
        behindLicenceCheck();
        Session.setFeetPortDatabaseName(pref, DOWNLOAD_DB);
        Session.setFeetPortUserUserId(pref, "77");
        String released = tenant.addEmployee(DOWNLOAD_DB, "Asha Nair", "DL-1", "9811111111", "09:00", "18:00", "0", "FP-1a", "FP-1b");
        String added = tenant.addEmployee(DOWNLOAD_DB, "Vikram Das", "DL-2", "9822222222", "10:00", "19:00", "1", "FP-2a", "FP-2b");
        CRUD crud = CRUD.getInstance(context);
        crud.insertRegisterationData(new UserRegisteration(released, "Asha Nair", "9811111111", "DL-1", "09:00", "18:00", "0", "FP-1a", "FP-1b"));

        Assignedusers home = Robolectric.buildActivity(Assignedusers.class).setup().get();
        home.findViewById(R.id.fab).performClick();
        Intent open = nextStarted(home);
        assertEquals(Userslist.class.getName(), open.getComponent().getClassName());

        Userslist screen = Robolectric.buildActivity(Userslist.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        list.layout(0, 0, 480, 800);
        assertEquals("[Asha Nair, DL-1, Vikram Das, DL-2]", texts(list).toString().replaceAll(", (ON|OFF)", ""));

        // Asha, downloaded before, shows ticked: untick her; tick Vikram.
        list.getChildAt(0).findViewById(R.id.radioo_button_selection).performClick();
        list.getChildAt(1).findViewById(R.id.radioo_button_selection).performClick();
        screen.findViewById(R.id.btnDownload).performClick();
        waitFor(() -> screen.isFinishing());
        assertEquals(Assignedusers.class.getName(), nextStarted(screen).getComponent().getClassName());

        UserRegisteration local = crud.getAllRegisteredUsers().get(0);
        assertEquals(1, crud.getAllRegisteredUsers().size());
        assertEquals(added + " Vikram Das DL-2 10:00 19:00 FP-2a FP-2b", String.join(" ", local.getEmp_uid(),
                local.getEmp_name(), local.getEmp_code(), local.getTime_start(), local.getTime_end(),
                local.getFirst_finger_sample(), local.getSecond_finger_sample()));
        for (Map<String, String> employee : tenant.employees(DOWNLOAD_DB)) {
            assertEquals(employee.get("id").equals(added) ? "77" : "", employee.get("user_assigned"));
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Userslist.class).setup();
        assertEquals(screen.getString(R.string.internetException), ShadowToast.getTextOfLatestToast());
    }
}
