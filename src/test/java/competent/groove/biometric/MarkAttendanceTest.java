/*
 * Exercises Assignedusers' IN and OUT buttons against the stub fingerprint reader that ReaderTest
 * provides. The first test walks the guards in turn. Location permission is requested first; an
 * empty user table gives the download toast; a stored user with no linked reader gives the
 * connection-lost toast and saves no row. The second test places or lifts a finger, presses a
 * button and reads the dialog that answers. A matching finger saves one IN row. A different finger
 * or no finger shows a failure text and saves nothing. A user who already has nine rows for the
 * day gets the daily-count text and no new row.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sqlitedb.CRUD;
import sqlitedb.Model.MarkedAttendance;
import sqlitedb.Model.UserRegisteration;

import stubs.FingerprintReader;

import testsupport.ReaderTest;

import utils.DateAndTime;

/**
 * Mark attendance: IN and OUT on Assignedusers, the captured finger matched against the local
 * users, the MarkedAttendance row and the result dialog.
 */
public class MarkAttendanceTest extends ReaderTest {

    /**
     * Finger number given to the stub reader. Stored samples and the placed finger must use the
     * same number to match, so FINGER + 1 gives a mismatch.
     */
    private static final int FINGER = 21;

    private CRUD crud;

    @Before
    public void openDatabase() {
        crud = CRUD.getInstance(context);
    }

    @Test
    public void inAsksForLocationThenNeedsUsersThenAReader() {
        Assignedusers users = Robolectric.buildActivity(Assignedusers.class).setup().get();
        // Nothing is requested when the screen starts; the location request only comes from
        // pressing IN.
        assertNull(shadowOf(users).getLastRequestedPermission());
        users.findViewById(R.id.BtnAttenIn).performClick();
        PermissionsRequest request = shadowOf(users).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        users.findViewById(R.id.BtnAttenIn).performClick();
        assertEquals(users.getString(R.string.download_data), ShadowToast.getTextOfLatestToast());

        addUser("U502", "E502");
        // A fresh Assignedusers is built after the insert, so this screen starts with the user
        // already in the table.
        Assignedusers withUser = Robolectric.buildActivity(Assignedusers.class).setup().get();
        withUser.findViewById(R.id.BtnAttenIn).performClick();
        assertEquals(users.getString(R.string.deviceConnectionlost), ShadowToast.getTextOfLatestToast());
        // The failed attempt leaves the user without any attendance row.
        assertTrue(crud.getAllAttendance("EMP_CODE = 'E502'").isEmpty());
    }

    @Test
    public void capturedFingerIsMatchedSavedAndLimitedPerDay() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // listed first, a user with no stored samples is passed over
        crud.insertRegisterationData(new UserRegisteration("U500", "Ravi", "9876500499", "E500", "9:0", "18:0", "0", null, null));
        addUser("U501", "E501");
        // linkReader comes from ReaderTest and connects the stub reader before the screen is
        // built.
        linkReader();
        Assignedusers users = Robolectric.buildActivity(Assignedusers.class).setup().get();
        // Today's date in the same form the screen writes, so the saved row's date can be compared
        // directly.
        String today = new DateAndTime().getDate();

        reader.placeFinger(FINGER);
        List<String> shown = press(users, R.id.BtnAttenIn);
        assertTrue(shown.contains("E501 " + users.getString(R.string.attendance_success_message)));
        assertTrue(shown.contains("Your state is IN"));
        List<MarkedAttendance> rows = crud.getAllAttendance("EMP_CODE = 'E501'");
        assertEquals(1, rows.size());
        MarkedAttendance row = rows.get(0);
        // The saved row holds the user's uid and code, today's date and state IN. It has "0.0" and
        // "0" in the location and cell fields, and flag "0", the value updateFlag later turns to
        // "1".
        assertEquals(Arrays.asList("U501", "E501", today, "IN", "0.0", "0.0", "0", "0", "0", "0", "0"),
                Arrays.asList(row.getEmp_uid(), row.getEmp_code(), row.getDate(), row.getState(), row.getLatitude(),
                        row.getLongitude(), row.getCell_id(), row.getLac(), row.getMcc(), row.getMnc(), row.getFlag()));
        // Only the time's hh:mm:ss shape is checked, since its value depends on the clock.
        assertTrue(row.getTime().matches("\\d\\d:\\d\\d:\\d\\d"));

        reader.placeFinger(FINGER + 1);
        assertTrue(press(users, R.id.BtnAttenOut).contains(users.getString(R.string.attendance_failed_message)));
        reader.liftFinger();
        // With the finger lifted the reader has nothing to capture, which gives the capture-failed
        // text rather than the match-failed one.
        assertTrue(press(users, R.id.BtnAttenOut).contains(users.getString(R.string.capture_failed_message)));
        // Neither failure adds a row, so the count is still the single IN from above.
        assertEquals(1, crud.getAllAttendance("EMP_CODE = 'E501'").size());

        // Eight more rows for today, plus the one already saved, bring the user to nine.
        for (int i = 0; i < 8; i++) {
            crud.insertAttendanceData(new MarkedAttendance("U501", "E501", today, "08:00:00", "IN", "0.0", "0.0", "0", "0", "0", "0", "0"));
        }
        reader.placeFinger(FINGER);
        assertTrue(press(users, R.id.BtnAttenOut).contains(users.getString(R.string.attendance_marked_counts)));
        // The daily-count text comes with no new row, so the count stays at nine.
        assertEquals(9, crud.getAllAttendance("EMP_CODE = 'E501'").size());
    }

    // A local user whose both samples are the finger's clean template, as a download stores them.
    private void addUser(String uid, String code) {
        // The finger's template is padded with zeros to 512 values and stored as bracketed,
        // comma-separated text.
        String sample = Arrays.toString(Arrays.copyOf(FingerprintReader.template(FINGER), 512));
        crud.insertRegisterationData(new UserRegisteration(uid, "Meena", "9876500500", code, "9:0", "18:0", "0", sample, sample));
    }

    // Links the reader the way a saved address is reopened.
    // Presses IN or OUT and returns the texts of the dialog that answers.
    private static List<String> press(Assignedusers users, int button) {
        // The dialog shown before the press is remembered, so the wait ends only once a different
        // dialog has appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        users.findViewById(button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // texts comes from the base class and collects the texts shown in the new dialog's window.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
