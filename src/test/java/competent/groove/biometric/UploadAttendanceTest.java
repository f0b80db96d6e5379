/*
 * Uploads attendance from the Assignedusers menu and checks both the server side and the local
 * side. Two marks for today are stored with flag "0". With no network the menu item only shows a
 * toast. With the network back, the marks reach the tenant under the session's database name, the
 * toast reports the count, and both rows turn to flag "1". The last step calls RequestServer
 * directly against a path that fails and checks that its callback still gets a reply, starting
 * with the volley error key.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sqlitedb.CRUD;
import sqlitedb.Model.MarkedAttendance;

import testsupport.AppTest;

import utils.DateAndTime;
import utils.Session;

import volley.APIConstants;
import volley.JSONParsingKeys;
import volley.RequestServer;

/**
 * Upload attendance from Assignedusers' menu: today's unsynced marks go to the tenant stand-in and
 * are flagged as synced locally.
 */
public class UploadAttendanceTest extends AppTest {

    /**
     * A database name of its own keeps this test's uploads apart among the tenant's records.
     */
    private static final String UPLOAD_DB = "db_upload";

    @Test
    public void uploadsTodaysMarksAndFlagsThem() {
        behindLicenceCheck();
        // The upload is addressed to the database named in the session, which is why
        // tenant.attendance is read back with the same name.
        Session.setFeetPortDatabaseName(pref, UPLOAD_DB);
        String today = new DateAndTime().getDate();
        CRUD crud = CRUD.getInstance(context);
        crud.insertAttendanceData(new MarkedAttendance("501", "UA-1", today, "09:02:10", "IN", "12.9", "77.6", "1", "2", "3", "4", "0"));
        crud.insertAttendanceData(new MarkedAttendance("501", "UA-1", today, "18:05:40", "OUT", "12.9", "77.6", "1", "2", "3", "4", "0"));
        Assignedusers screen = Robolectric.buildActivity(Assignedusers.class).setup().get();

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored after the offline case.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(screen).clickMenuItem(R.id.action_UploadAttendance);
        assertEquals(screen.getString(R.string.internetException), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(screen).clickMenuItem(R.id.action_UploadAttendance);
        // The toast doubles as the signal that the asynchronous upload is done; the 2 is the
        // number of rows sent.
        waitFor(() -> "2 attendance records synced".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> sent = tenant.attendance(UPLOAD_DB);
        assertEquals(2, sent.size());
        // Rows arrive in the order they were stored, so the first is the 09:02:10 IN mark.
        assertEquals("501 UA-1 " + today + " 09:02:10 IN", String.join(" ", sent.get(0).get("emp_uid"),
                sent.get(0).get("emp_code"), sent.get(0).get("date"), sent.get(0).get("time"), sent.get(0).get("state")));
        assertEquals(2, crud.getAllAttendance("FLAG = '1'").size());
        // After the sync, no attendance row is left with flag "0".
        assertTrue(crud.getAllAttendance("FLAG = '0'").isEmpty());

        // an upload the server fails is answered too, with the error
        Session.set_mobile_domain(pref, tenant.domain() + "/gone");
        // A one-element array lets the lambda store the reply, since a lambda can only capture
        // effectively final locals.
        String[] heard = {null};
        // The listener receives the reply text and the request id.
        new RequestServer(context, APIConstants.REQUEST_ID_SYNC_ATTENDANCE, new JSONObject(), (reply, id) -> heard[0] = reply);
        waitFor(() -> heard[0] != null);
        // The failed request is still answered, and its reply starts with KEY_VOLLEY_ERROR rather
        // than carrying a server answer.
        assertTrue(heard[0].startsWith(JSONParsingKeys.KEY_VOLLEY_ERROR));
    }
}
