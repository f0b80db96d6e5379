/*
 * Produces date and time strings: today as yyyy-MM-dd in the device zone, the date fifteen days
 * ago as unpadded year-month-day, and the current HH:mm:ss time in the Asia/Kolkata zone. The
 * fifteen-day value is built by turning a Date into text with Date.toString() and parsing that
 * text back with a matching English pattern.
 */
package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateAndTime {

    private String CURRENT_DATE_FORMAT = "yyyy-MM-dd";
    private String RETURN_DATE_FORMAT = "E MMM dd HH:mm:ss Z yyyy";
    private String FORMAT_TIME = "HH:mm:ss";
    private String TIMEZONE_IN = "Asia/Kolkata";

    public String getDate()
    {
        String strDate = "";
        try
        {
            Date date = new Date();
            SimpleDateFormat date_format = getdateFormat(CURRENT_DATE_FORMAT);
            strDate = date_format.format(date);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return strDate;
    }

    private SimpleDateFormat getdateFormat(String dateFormat)
    {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format;
    }

  public String getLast15Days() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -15);
        // The Date.toString() text goes to ReturnDate, which must parse it back, and a parse
        // failure yields an empty string.
        String  date_text=String.valueOf(cal.getTime());

      String lastdate15days = ReturnDate(date_text);
      return lastdate15days;
    }

    private String ReturnDate(String datevale) {
        String formatedDateStart = "";

        try {
            // Date.toString() always uses English day and month names
            SimpleDateFormat formatter = new SimpleDateFormat(RETURN_DATE_FORMAT, Locale.ENGLISH);

            Date date = formatter.parse(datevale);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // Calendar.MONTH is zero-based, hence the +1, so the first month reads as 0 and
            // becomes 1. The values are joined as plain ints, so a single-digit month or day stays
            // one digit, unlike getDate.
            formatedDateStart = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatedDateStart;


    }


    public String getCurrentTime() {
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_TIME);
        // The fixed zone makes this clock time ignore the device's own zone, unlike getDate.
        dateFormat.setTimeZone(TimeZone.getTimeZone(TIMEZONE_IN));
        String currentTime = dateFormat.format(calander.getTime());
        return currentTime;
    }

}
