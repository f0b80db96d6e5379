/*
 * Checks that DateAndTime's date strings follow the JVM's default zone while its time of day
 * follows India's zone. It runs under a foreign default zone and locale, and restores the old ones
 * afterwards.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

import testsupport.AppTest;

/**
 * DateAndTime's formats: the request dates of the attendance detail and the time of a mark.
 */
public class DateAndTimeTest extends AppTest {

    @Test
    public void formatsDatesAndIndianTime() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            Locale.setDefault(Locale.FRANCE);
            DateAndTime dates = new DateAndTime();

            // M and d drop leading zeros, so the fifth of March reads year-3-5 here, against
            // year-03-05 from getDate.
            assertEquals(LocalDate.now().minusDays(15).format(DateTimeFormatter.ofPattern("yyyy-M-d")), dates.getLast15Days());
            assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")), dates.getDate());

            String time = dates.getCurrentTime();
            assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d\\d"));
            int apart = LocalTime.parse(time).toSecondOfDay() - LocalTime.now(ZoneId.of("Asia/Kolkata")).toSecondOfDay();
            // Adding 5 and wrapping mod 86400 accepts five seconds either way, across midnight
            // too: 23:59:59 against 00:00:01 gives 86398, plus 5 mod 86400 is 3.
            assertTrue(time, Math.floorMod(apart + 5, 86400) <= 10);
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }
}
