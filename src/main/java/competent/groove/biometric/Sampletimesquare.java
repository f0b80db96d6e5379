package competent.groove.biometric;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utils.APPConstants;
import utils.ObscuredSharedPreferences;
import utils.Session;

/**
 * Picks a range of past dates for the chosen employee's attendance. The first and last dates are
 * stored as the session in and out values, which RequestJson.getUserAttendance reads for
 * CALENDAR_DAYS.
 */
public class Sampletimesquare extends AppCompatActivity implements View.OnClickListener {

    private CalendarPickerView calendar;
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sampletimesquare);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        pref = new ObscuredSharedPreferences(getApplicationContext(), getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));

        // The last selectable date is today: the end date given to init is exclusive.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.YEAR, -1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 1);
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendar.init(first.getTime(), end.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE);
        findViewById(R.id.btnShow).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        List<Date> dates = calendar.getSelectedDates();
        if (dates.isEmpty()) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Session.setEmployeInTime(pref, format.format(dates.get(0)));
        Session.setEmployeOutTime(pref, format.format(dates.get(dates.size() - 1)));
        Intent in = new Intent(this, Attendancedetail.class);
        in.putExtra(APPConstants.EMP_REQUEST, APPConstants.CALENDAR_DAYS);
        startActivity(in);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }
}
