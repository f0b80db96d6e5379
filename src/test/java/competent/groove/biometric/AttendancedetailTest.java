/*
 * Syncs punches for one uid through RequestServer, waiting for each reply, then opens
 * Attendancedetail with the employee extras, waits for its adapter and lays the list out before
 * reading rows. Every date is an offset from today, so the expected window holds on any run day.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.timessquare.CalendarPickerView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import sqlitedb.Model.MarkedAttendance;

import testsupport.AppTest;

import utils.APPConstants;

import volley.APIConstants;
import volley.RequestServer;

/**
 * Attendance detail for the last 15 days and for a range chosen on Sampletimesquare, drawn from
 * records synced to the tenant stand-in; the employee's shift is 09:00 to 18:00.
 */
public class AttendancedetailTest extends AppTest {

    /** A row's punch buttons in punch order (in/out pairs run down the columns). */
    private static final int[] SLOTS = {R.id.btntime1, R.id.btntime5, R.id.btntime2, R.id.btntime6,
            R.id.btntime3, R.id.btntime7, R.id.btntime4, R.id.btntime8};

    private static final LocalDate TODAY = LocalDate.now();

    @Test
    public void showsLastFifteenDays() {
        behindLicenceCheck();
        // Day 16 falls outside the fifteen-day window and yields no row; days 15 and 0 do.
        sync("601", day(16) + " 09:00", day(15) + " 09:20", day(15) + " 17:30", day(0) + " 08:59");
        // Nine punches on one day, but a row has eight slots, so 19:00 does not appear.
        for (String time : "08:50 12:30 13:10 14:00 15:00 16:00 17:00 18:10 19:00".split(" ")) {
            sync("601", day(14) + " " + time);
        }
        ListView list = open(employee("601", "Ravi Kumar", APPConstants.DEFAULT_DAYS));

        assertEquals(3, list.getChildCount());
        String[] dates = {day(15), day(14), day(0)};
        for (int row = 0; row < 3; row++) {
            // A header shows on the first row or when the yyyy-MM prefix changes, e.g. 2024-03-31
            // then 2024-04-01 compare 2024-03 against 2024-04.
            boolean newMonth = row == 0 || !dates[row].startsWith(dates[row - 1].substring(0, 7));
            // Locale.ENGLISH keeps the month abbreviation independent of the device locale.
            String month = LocalDate.parse(dates[row]).format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH));
            View header = list.getChildAt(row).findViewById(R.id.headerlayout);
            assertEquals(newMonth ? "Attendance for " + month : "-", header.getVisibility() == View.VISIBLE
                    ? ((TextView) header.findViewById(R.id.textdate)).getText().toString() : "-");
        }
        // 09:20 is after the 09:00 start and 17:30 before the 18:00 end, so both are red.
        assertEquals("[09:20 AM red, 17:30 PM red, , , , , , ]", punches(list.getChildAt(0)).toString());
        // Slots alternate in and out, so 12:30 is an early out and 13:10 a late in, and so on;
        // 08:50 in and 18:10 out stay plain.
        assertEquals("[08:50 AM, 12:30 PM red, 13:10 PM red, 14:00 PM red, 15:00 PM red, 16:00 PM red, 17:00 PM red,"
                + " 18:10 PM]", punches(list.getChildAt(1)).toString());
        assertEquals("08:59 AM", punches(list.getChildAt(2)).get(0));
    }

    @Test
    public void showsChosenRangeUnderEmployeeName() {
        behindLicenceCheck();
        // Day 12 lies outside the range picked below; days 8 and 5 fall inside.
        sync("602", day(12) + " 09:00", day(8) + " 08:55", day(8) + " 18:05", day(5) + " 09:00");
        Attendancedetail detail = Robolectric.buildActivity(Attendancedetail.class,
                employee("602", "Leela Menon", APPConstants.DEFAULT_DAYS)).setup().get();
        shadowOf(detail).clickMenuItem(R.id.action_new);
        Sampletimesquare picker = Robolectric.buildActivity(Sampletimesquare.class, nextStarted(detail)).setup().get();
        CalendarPickerView calendar = (CalendarPickerView) picker.findViewById(R.id.calendar_view);
        calendar.selectDate(date(10));
        // Selecting day 10 then day 5 forms the range; day 5's own punch is listed, so the end day
        // is included.
        calendar.selectDate(date(5));
        picker.findViewById(R.id.btnShow).performClick();
        Intent show = nextStarted(picker);
        // The request type tells Attendancedetail to use the picked range instead of the default
        // days.
        assertEquals(APPConstants.CALENDAR_DAYS, show.getStringExtra(APPConstants.EMP_REQUEST));

        ListView list = open(show);
        assertEquals(2, list.getChildCount());
        assertEquals("[08:55 AM, 18:05 PM, , , , , , ]", punches(list.getChildAt(0)).toString());
        assertEquals("[09:00 AM, , , , , , , ]", punches(list.getChildAt(1)).toString());
        // The show intent came from the picker, so the employee name survives the trip through
        // Sampletimesquare.
        assertEquals("Leela Menon", ((Toolbar) list.getRootView().findViewById(R.id.toolbar)).getTitle().toString());
    }

    private static String day(int daysAgo) {
        return TODAY.minusDays(daysAgo).toString();
    }

    private static Date date(int daysAgo) {
        // Midnight in the system zone, so the picker sees the same local day as day() prints.
        return Date.from(TODAY.minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** Posts uid's punches ("yyyy-MM-dd HH:mm") to the tenant's sync endpoint as the app's upload does. */
    private void sync(String uid, String... stamps) {
        List<MarkedAttendance> records = new ArrayList<>();
        for (String stamp : stamps) {
            String[] parts = stamp.split(" ");
            // Seconds are appended, so 09:20 is sent as 09:20:00; the code is 'E' plus the uid.
            records.add(new MarkedAttendance(uid, "E" + uid, parts[0], parts[1] + ":00", "IN", "0", "0", "0", "0", "0", "0", "0"));
        }
        // A one-element array lets the lambda set the flag, since locals it captures must be
        // effectively final.
        boolean[] done = {false};
        try {
            // The records go as one Gson JSON string inside the body, not as a nested JSON array.
            JSONObject body = new JSONObject().put("db_name", DB).put("attendance", new Gson().toJson(records));
            new RequestServer(context, APIConstants.REQUEST_ID_SYNC_ATTENDANCE, body, (reply, id) -> done[0] = true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        waitFor(() -> done[0]);
    }

    private Intent employee(String uid, String name, String request) {
        return new Intent(context, Attendancedetail.class).putExtra(APPConstants.EMP_UID, uid)
                .putExtra(APPConstants.EMP_NAME, name).putExtra(APPConstants.EMP_TIME_IN, "09:00")
                .putExtra(APPConstants.EMP_TIME_OUT, "18:00").putExtra(APPConstants.EMP_REQUEST, request);
    }

    /** Starts Attendancedetail with intent and returns its list once the server's rows are drawn. */
    private static ListView open(Intent intent) {
        Attendancedetail detail = Robolectric.buildActivity(Attendancedetail.class, intent).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.listviewadd_User);
        waitFor(() -> list.getAdapter() != null);
        // Without a layout pass the ListView creates no children; 4000 pixels is tall enough for
        // every row here.
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** A row's punch texts in slot order (trimmed: later ones start with a blank), " red" if so marked. */
    private static List<String> punches(View row) {
        List<String> punches = new ArrayList<>();
        for (int id : SLOTS) {
            TextView slot = (TextView) row.findViewById(id);
            boolean red = shadowOf(slot.getBackground()).getCreatedFromResId() == R.drawable.round_red_button;
            punches.add(slot.getText().toString().trim() + (red ? " red" : ""));
        }
        return punches;
    }
}
