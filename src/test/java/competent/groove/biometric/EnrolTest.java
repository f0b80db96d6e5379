/*
 * Fills the Registeruser form, picks times through the time-picker dialogs, ticks both sample
 * boxes in the enrol dialog with a stub reader holding one finger, and then reads the tenant's
 * employee list to check the upload. The same code sent twice checks the duplicate refusal, and a
 * second test checks the refusals for empty fields, a lost reader, cancel and no network.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fgtit.fpcore.FPMatch;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.FingerprintReader;

import testsupport.ReaderTest;

/**
 * Enrol: the Registeruser form, the two samples taken in RegisterationEnroll and the upload.
 */
public class EnrolTest extends ReaderTest {

    /**
     * The stub finger index; the same number yields the reference template used to match the
     * uploaded samples.
     */
    private static final int FINGER = 11;

    @Test
    public void twoCapturedSamplesAreUploadedWithTheForm() {
        behindLicenceCheck();
        linkReader();
        reader.placeFinger(FINGER);
        Registeruser form = Robolectric.buildActivity(Registeruser.class).setup().get();
        fill(form, "Asha Rao", "E401", "9876500401");
        // a tap focuses the field, which opens its picker (Robolectric keeps the activity's
        // current focus apart from the views')
        View from = form.findViewById(R.id.timeFrom);
        shadowOf(form).setCurrentFocus(from);
        from.requestFocus();
        pickTime(9, 5);
        // setting the start time moves on to the end time
        pickTime(18, 30);
        // Picked times are stored unpadded, hour and minute joined by a colon, so 9:05 becomes
        // 9:5.
        assertEquals("9:5", text(form, R.id.timeFrom));
        assertEquals("18:30", text(form, R.id.timeTo));

        enrolBothSamples(form);

        // A cleared name field marks the accepted upload.
        waitFor(() -> text(form, R.id.EmployeeName).isEmpty());
        Map<String, String> employee = tenant.employees(DB).stream()
                .filter(e -> "E401".equals(e.get("emp_code"))).findFirst().get();
        assertEquals("9:5", employee.get("shift_from"));
        for (String sample : new String[] {employee.get("finger_print1"), employee.get("finger_print2")}) {
            // A match score above 50 counts as the same finger; each stored sample must pass.
            assertTrue(FPMatch.getInstance().MatchFingerData(bytes(sample), FingerprintReader.template(FINGER)) > 50);
        }
        // The form resets after success, so the code field is empty too.
        assertEquals("", text(form, R.id.Empcode));

        // the same code again is refused with the server's message, and the form keeps it
        fill(form, "Asha Rao", "E401", "9876500401");
        ((EditText) form.findViewById(R.id.timeFrom)).setText("9:5");
        ((EditText) form.findViewById(R.id.timeTo)).setText("18:30");
        enrolBothSamples(form);
        waitFor(() -> "Employee code E401 already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("E401", text(form, R.id.Empcode));
        // The refusal adds no second record for E401.
        assertEquals(1, tenant.employees(DB).stream().filter(e -> "E401".equals(e.get("emp_code"))).count());
    }

    @Test
    public void emptyFieldsLostReaderCancelAndOfflineAreRefused() {
        Registeruser form = Robolectric.buildActivity(Registeruser.class).setup().get();
        form.findViewById(R.id.BtnEnroll).performClick();
        // Pressing Enroll on an empty form gives the mandatory-fields toast.
        assertEquals(form.getString(R.string.mandatoryFields), ShadowToast.getTextOfLatestToast());

        fill(form, "Ravi Kumar", "E402", "9876500402");
        ((EditText) form.findViewById(R.id.timeFrom)).setText("9:0");
        ((EditText) form.findViewById(R.id.timeTo)).setText("18:0");
        form.findViewById(R.id.BtnEnroll).performClick();
        AlertDialog enrol = (AlertDialog) ShadowDialog.getLatestDialog();
        // No reader was linked in this test, so sampling reports the lost connection.
        enrol.findViewById(R.id.firstCheckSample).performClick();
        assertEquals(form.getString(R.string.deviceConnectionlost), ShadowToast.getTextOfLatestToast());
        enrol.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the pending work before the cancel toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(form.getString(R.string.reg_cancel), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        form.findViewById(R.id.BtnEnroll).performClick();
        // Offline, the message is looked for among the texts under coordinatorLayout.
        waitFor(() -> texts(form.findViewById(R.id.coordinatorLayout)).contains(form.getString(R.string.internetException)));
    }

    // Enroll, a sample captured for each box, then OK.
    private static void enrolBothSamples(Registeruser form) {
        form.findViewById(R.id.BtnEnroll).performClick();
        AlertDialog enrol = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int box : new int[] {R.id.firstCheckSample, R.id.secondCheckSample}) {
            CheckBox sample = (CheckBox) enrol.findViewById(box);
            sample.performClick();
            // A box turns disabled once its sample is captured, which is what the wait watches.
            waitFor(() -> !sample.isEnabled());
        }
        // OK with both samples held starts the upload.
        enrol.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void fill(Registeruser form, String name, String code, String mobile) {
        ((EditText) form.findViewById(R.id.EmployeeName)).setText(name);
        ((EditText) form.findViewById(R.id.Empcode)).setText(code);
        ((EditText) form.findViewById(R.id.mobileNo)).setText(mobile);
    }

    private static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime then the positive button confirms the choice as a user would.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(Registeruser form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    // A sample as sent: the Arrays.toString form of the template buffer.
    private static byte[] bytes(String sample) {
        // Strips the brackets and parses each comma-separated value as a signed byte, e.g. "[12,
        // -3]" becomes {12, -3}.
        String[] values = sample.substring(1, sample.length() - 1).split(",");
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = Byte.parseByte(values[i].trim());
        }
        return bytes;
    }
}
