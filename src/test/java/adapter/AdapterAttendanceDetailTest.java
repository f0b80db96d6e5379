/*
 * Fills rows in the shape the adapter reads, 'attendata' holding a printed list of punch strings
 * and 'Date' the day, then renders each position through getView without a recycled view and reads
 * back texts, backgrounds and header visibility.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import competent.groove.biometric.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import testsupport.AppTest;

/**
 * AdapterAttendanceDetail's rows as Attendancedetail builds them (time#state#shiftStart#shiftEnd#date
 * per punch, shift 09:00 to 18:00): AM/PM, late and early marks, month headers.
 */
public class AdapterAttendanceDetailTest extends AppTest {

    private final ArrayList<HashMap<String, String>> rows = new ArrayList<>();

    @Test
    public void marksLateInAndEarlyOutAroundNoon() {
        row("2024-03-04", "09:00:00", "18:00:00");
        // 12:00 in is after the 09:00 start and 17:59 out before the 18:00 end, so both are red.
        row("2024-03-05", "12:00:00", "17:59:00");
        // One minute before noon still reads AM.
        row("2024-03-06", "11:59:00");
        AdapterAttendanceDetail adapter = new AdapterAttendanceDetail(context, rows);

        View onTime = adapter.getView(0, null, null);
        // Later slots start with a blank, hence trim; hours stay 24-hour with an AM or PM suffix.
        assertEquals("09:00 AM|18:00 PM", text(onTime, R.id.btntime1) + "|" + text(onTime, R.id.btntime5).trim());
        assertEquals("plain plain", mark(onTime, R.id.btntime1) + " " + mark(onTime, R.id.btntime5));

        View lateAndEarly = adapter.getView(1, null, null);
        assertEquals("12:00 PM|17:59 PM", text(lateAndEarly, R.id.btntime1) + "|" + text(lateAndEarly, R.id.btntime5).trim());
        assertEquals("red red", mark(lateAndEarly, R.id.btntime1) + " " + mark(lateAndEarly, R.id.btntime5));

        assertEquals("11:59 AM", text(adapter.getView(2, null, null), R.id.btntime1));
    }

    @Test
    public void showsMonthHeaderWhenTheMonthChanges() {
        row("2024-01-31", "09:00:00");
        row("2024-02-01", "09:00:00");
        row("2024-02-15", "09:00:00");
        // Same month as the row above but a different year, so a header still appears: the
        // comparison covers the year.
        row("2025-02-03", "09:00:00");
        AdapterAttendanceDetail adapter = new AdapterAttendanceDetail(context, rows);

        List<String> headers = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            View row = adapter.getView(i, null, null);
            boolean shown = row.findViewById(R.id.headerlayout).getVisibility() == View.VISIBLE;
            // A hidden header is recorded as '-', so each entry reads header text, then month and
            // day.
            headers.add((shown ? text(row, R.id.textdate) : "-") + " / " + text(row, R.id.monthname) + " " + text(row, R.id.tectDate));
        }
        assertEquals("[Attendance for Jan 2024 / Jan 31, Attendance for Feb 2024 / Feb 01, - / Feb 15, "
                + "Attendance for Feb 2025 / Feb 03]", headers.toString());
    }

    private void row(String date, String... times) {
        List<String> punches = new ArrayList<>();
        for (String time : times) {
            // Every punch is IN with the same shift, so only the time decides the marking.
            punches.add(time + "#IN#09:00#18:00#" + date);
        }
        HashMap<String, String> row = new HashMap<>();
        // String.valueOf on the list gives the bracketed, comma-and-space joined form.
        row.put("attendata", String.valueOf(punches));
        row.put("Date", date);
        rows.add(row);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String mark(View row, int id) {
        // Robolectric's drawable shadow reports which resource built the background; anything but
        // the red button counts as plain.
        int drawn = shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
        return drawn == R.drawable.round_red_button ? "red" : "plain";
    }
}
