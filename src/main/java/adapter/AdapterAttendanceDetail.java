/*
 * Turns a list of per-day attendance rows into list items; each row is a map whose "Date" value is
 * split on "-" into year, month and day, and whose "attendata" value is a bracketed,
 * comma-separated list of "#"-separated punch entries. getView picks one of two layouts by
 * attendanceAttempts: eight time buttons filled from entries 0 to 7, or an in button and an out
 * button filled from entries 0 and 1. Each punch time is cut to HH:mm and labelled AM or PM by
 * comparing it with 12:00 through timeIsBefore. A punch is painted red when it falls on the wrong
 * side of the reference time carried in its own entry, checked with timeIsBefore or timeIsAfter.
 * In the eight-slot layout the month header appears only where this row's month differs from the
 * previous row's, so headers mark each change of month between adjacent rows.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import competent.groove.biometric.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class AdapterAttendanceDetail extends BaseAdapter {
    Context context;
    LayoutInflater lm;
    /**
     * Rows shown by the list, one per day; each map must hold the keys "Date" and "attendata". The
     * constructor keeps the caller's list itself, so later changes to it show once the list view
     * redraws.
     */
    ArrayList<HashMap<String, String>> arraylist;
    HashMap<String,ArrayList<HashMap<String,String>>> map;
    /**
     * Selects the layout in getView: "8", matched ignoring case, gives the eight-slot layout, and
     * any other value gives the in/out layout. This class sets only this initial value.
     */
    String attendanceAttempts = "8";
    Date datetoformat;
    /**
     * Stores the given list and context and builds the inflater once, for use by every getView
     * call.
     */
    public AdapterAttendanceDetail(Context ctx , ArrayList<HashMap<String, String>> arraylist){
        this.context = ctx;
        this.arraylist = arraylist;
        lm = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One list item per row in arraylist.
        return arraylist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not read, so no state from an
        // earlier row carries over into this one.
        View view = null;
        if(attendanceAttempts.equalsIgnoreCase("8")) {
            view = lm.inflate(R.layout.customlayout_8section, null);
            LinearLayout llhead = (LinearLayout) view.findViewById(R.id.headerlayout);
            TextView tvdate = (TextView) view.findViewById(R.id.textdate);


            TextView monthname = (TextView) view.findViewById(R.id.monthname);
            TextView date = (TextView) view.findViewById(R.id.tectDate);
            // Buttons are fetched in the id order btntime1, 5, 2, 6, 3, 7, 4, 8, so TimeN shows
            // entry N-1 but sits wherever that id is placed in the layout.
            Button Time1 = (Button) view.findViewById(R.id.btntime1);
            Button Time2 = (Button) view.findViewById(R.id.btntime5);
            Button Time3 = (Button) view.findViewById(R.id.btntime2);
            Button Time4 = (Button) view.findViewById(R.id.btntime6);
            Button Time5 = (Button) view.findViewById(R.id.btntime3);
            Button Time6 = (Button) view.findViewById(R.id.btntime7);
            Button Time7 = (Button) view.findViewById(R.id.btntime4);
            Button Time8 = (Button) view.findViewById(R.id.btntime8);

            String puredate = arraylist.get(position).get("Date");

            // This full date is later replaced by the day part alone.
            date.setText(puredate);
            String datavalue = arraylist.get(position).get("attendata");
            // Strips the list brackets and splits on commas, so a value like [a#b#c#d#e,f#g#h#i#j]
            // gives two entries, one per punch. An empty value gives an empty array from
            // TextUtils.split, and then listdata.get(0) throws out of getView.
            String filterval = datavalue.replace("[", "").replace("]", "");
            String[] array = TextUtils.split(filterval, ",");
            ArrayList<String> listdata = new ArrayList<String>(Arrays.asList(array));
            // Time 1 is time in For Data base
            /*
            * Time 2 is time out for Data base
            * */
            String val1 = listdata.get(0);
            // Fields by index: 0 is the punch time with seconds, 2 is intimeShift, and 4 is a date
            // whose last three characters are dropped later to leave yyyy-MM. None of this is
            // inside a try block, so a first entry with fewer than five fields throws
            // ArrayIndexOutOfBoundsException out of getView.
            String[] time1array = TextUtils.split(val1, "#");
            String timeval1 = time1array[0];
            String timeval2 = time1array[1];
            String intimeShift = time1array[2];
            // Drops the last three characters, the seconds: 13:45:00 becomes 13:45, which the
            // HH:mm format can parse. A value shorter than three characters throws
            // StringIndexOutOfBoundsException here.
            String filtertime = timeval1.substring(0, timeval1.length() - 3);
            String dailydate = time1array[4];
            try {
                String s1 = filtertime;
                String s2 = "12:00";

                SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                Date date1 = format1.parse(s1);
                Date date2 = format1.parse(s2);
                // timeIsBefore compares zero-padded HH:mm text, so 09:15 sorts before 12:00 and
                // gets AM. The hour stays in 24-hour form, so 13:45 is shown as 13:45 PM.
                if(timeIsBefore(date1,date2) == true)
                {
                    Time1.setText(filtertime+" AM");
                }
                else {
                    Time1.setText(filtertime+" PM");

                }

                // The button turns red when the intimeShift time is earlier than the punch: with
                // 09:00 there, a punch at 09:15 turns red, while a punch at exactly 09:00 does
                // not.
                Date date3 = format1.parse(intimeShift);

                if(timeIsBefore(date3,date1) == true)
                {
                    Time1.setBackgroundResource(R.drawable.round_red_button);
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }



            //Adding the 2 Time value
            String outtimeShift = null;
            String filtertime2 = null;
            try
            {
                // Slots 2 to 8 read their entry inside a catch-all, so a row with fewer entries
                // leaves filtertime and the field-3 time null instead of failing. Field 3 is read
                // before field 4, so an entry with exactly four fields still sets outtimeShift but
                // leaves filtertime2 null, because the substring line is never reached.
                String val2 = listdata.get(1);
                String[] time1array2 = TextUtils.split(val2, "#");
                String timeval12 = time1array2[0];
                String timeval22 = time1array2[1];
                outtimeShift = time1array2[3];
                String dailydate2 = time1array2[4];
                filtertime2 = timeval12.substring(0, timeval12.length() - 3);
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }

            try {
                String s1 = filtertime2;
                String s2 = "12:00";

                SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                // When filtertime2 is null, parse throws NullPointerException, which is caught
                // below, and the button keeps its layout text.
                Date date1 = format1.parse(s1);
                Date date2 = format1.parse(s2);
                // Like slot 1, anything from 12:00 on gets PM.
                if(timeIsBefore(date1,date2) == false)
                {
                    Time2.setText(filtertime2+" PM");
                }
                else {
                    Time2.setText(filtertime2+" AM");

                }

                Date date4 = format1.parse(outtimeShift);

                // The button turns red when the field-3 time is later than the punch: with 18:00
                // there, a punch at 17:30 turns red, while 18:00 or later does not. Slots 3 to 8
                // repeat this block, each with its own entry index.
                if(timeIsAfter(date4,date1) == true)
                {
                    Time2.setBackgroundResource(R.drawable.round_red_button);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }


           //Adding the 3 Time value
            String outtimeShift3 = null;
            String filtertime3 = null;
            try {
                // Entry index 2; each following slot reads the next index, up to 7 for slot 8.
                String val3 = listdata.get(2);
                String[] time1array3 = TextUtils.split(val3, "#");
                String timeval13 = time1array3[0];
                String timeval23 = time1array3[1];
                outtimeShift3 = time1array3[3];
                String dailydate3 = time1array3[4];
                filtertime3 = timeval13.substring(0, timeval13.length() - 3);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String s1 = filtertime3;
                String s2 = "12:00";

                SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                Date date1 = format1.parse(s1);
                Date date2 = format1.parse(s2);
                if(timeIsBefore(date1,date2) == false)
                {
                    Time3.setText(filtertime3+" PM");
                }
                else {
                    Time3.setText(filtertime3+" AM");

                }

                // The same later-than-punch check, made against this entry's own field 3.
                Date date4 = format1.parse(outtimeShift3);

                if(timeIsAfter(date4,date1) == true)
                {
                    Time3.setBackgroundResource(R.drawable.round_red_button);
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }


            //Adding the 4 Time value
            String outtimeShift4 = null;
            String filtertime4 = null;
            try
            {
                // Index 3, which is absent on rows with three or fewer entries; slot 4 then keeps
                // its layout text.
                String val4 = listdata.get(3);
                String[] time1array4 = TextUtils.split(val4, "#");
                String timeval14 = time1array4[0];
                String timeval24 = time1array4[1];
                outtimeShift4 = time1array4[3];
                String dailydate4 = time1array4[4];
                filtertime4 = timeval14.substring(0, timeval14.length() - 3);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try {
                String s1 = filtertime4;
                String s2 = "12:00";

                SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                Date date1 = format1.parse(s1);
                Date date2 = format1.parse(s2);
                if(timeIsBefore(date1,date2) == false)
                {
                    Time4.setText(filtertime4+" PM");
                }
                else {
                    Time4.setText(filtertime4+" AM");

                }

                Date date4 = format1.parse(outtimeShift4);

                if(timeIsAfter(date4,date1) == true)
                {
                    Time4.setBackgroundResource(R.drawable.round_red_button);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }




            //Adding the 5 Time value
            String outtimeShift5 = null;
            String filtertime5 = null;
            try
            {
                // Index 4; the pattern is identical to slots 2 to 4.
                String val5 = listdata.get(4);
                String[] time1array5 = TextUtils.split(val5, "#");
                String timeval15 = time1array5[0];
                String timeval25 = time1array5[1];
                outtimeShift5 = time1array5[3];
                String dailydate5 = time1array5[4];
                filtertime5 = timeval15.substring(0, timeval15.length() - 3);
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
            try {
                String s1 = filtertime5;
                String s2 = "12:00";

                SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                Date date1 = format1.parse(s1);
                Date date2 = format1.parse(s2);
                if(timeIsBefore(date1,date2) == false)
                {
                    Time5.setText(filtertime5+" PM");
                }
                else {
                    Time5.setText(filtertime5+" AM");

                }

                Date date4 = format1.parse(outtimeShift5);

                if(timeIsAfter(date4,date1) == true)
                {
                    Time5.setBackgroundResource(R.drawable.round_red_button);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }




            //Adding the 6 Time value
            String outtimeShift6 = null;
            String filtertime6 = null;
            try
            {
                // Index 5 feeds Time6, which is bound to btntime7.
                String val6= listdata.get(5);
                String[] time1array6 = TextUtils.split(val6, "#");
                String timeval16 = time1array6[0];
                String timeval26 = time1array6[1];
                outtimeShift6 = time1array6[3];
                String dailydate6 = time1array6[4];
                filtertime6 = timeval16.substring(0, timeval16.length() - 3);
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }

            try {
                String s1 = filtertime6;
                String s2 = "12:00";

                SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                Date date1 = format1.parse(s1);
                Date date2 = format1.parse(s2);
                if(timeIsBefore(date1,date2) == false)
                {
                    Time6.setText(filtertime6+" PM");
                }
                else {
                    Time6.setText(filtertime6+" AM");

                }

                Date date4 = format1.parse(outtimeShift6);

                if(timeIsAfter(date4,date1) == true)
                {
                    Time6.setBackgroundResource(R.drawable.round_red_button);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }




            //Adding the 7 Time value
            String outtimeShift7 = null;
            String filtertime7 = null;
            try {
                // Index 6 feeds Time7, which is bound to btntime4.
                String val7 = listdata.get(6);
                String[] time1array7 = TextUtils.split(val7, "#");
                String timeval17 = time1array7[0];
                String timeval27 = time1array7[1];
                outtimeShift7 = time1array7[3];
                String dailydate7 = time1array7[4];
                filtertime7 = timeval17.substring(0, timeval17.length() - 3);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String s1 = filtertime7;
                String s2 = "12:00";

                SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                Date date1 = format1.parse(s1);
                Date date2 = format1.parse(s2);
                if(timeIsBefore(date1,date2) == false)
                {
                    Time7.setText(filtertime7+" PM");
                }
                else {
                    Time7.setText(filtertime7+" AM");

                }

                Date date4 = format1.parse(outtimeShift7);

                if(timeIsAfter(date4,date1) == true)
                {
                    Time7.setBackgroundResource(R.drawable.round_red_button);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }



            //Adding the 8 Time value
            String outtimeShift8 = null;
            String filtertime8 = null;
            try
            {
                // Index 7 is the last entry this layout shows; any entries past eight are ignored.
                String val8 = listdata.get(7);
                String[] time1array8 = TextUtils.split(val8, "#");
                String timeval18 = time1array8[0];
                String timeval28 = time1array8[1];
                outtimeShift8 = time1array8[3];
                String dailydate8 = time1array8[4];
                filtertime8 = timeval18.substring(0, timeval18.length() - 3);
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
            try {
                String s1 = filtertime8;
                String s2 = "12:00";

                SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                Date date1 = format1.parse(s1);
                Date date2 = format1.parse(s2);
                if(timeIsBefore(date1,date2) == false)
                {
                    Time8.setText(filtertime8+" PM");
                }
                else {
                    Time8.setText(filtertime8+" AM");

                }

                Date date4 = format1.parse(outtimeShift8);

                if(timeIsAfter(date4,date1) == true)
                {
                    Time8.setBackgroundResource(R.drawable.round_red_button);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Splits "Date" on "-" into [0] year, [1] month number and [2] day. parseInt accepts a
            // zero-padded month, so 05 becomes 5 and then May. A non-numeric month throws
            // NumberFormatException out of getView, and fewer than three parts throws on get.
            String[] datearray = TextUtils.split(puredate, "-");
            ArrayList<String> myList = new ArrayList<String>(Arrays.asList(datearray));
            String valmonth = getMonthname(Integer.parseInt(myList.get(1)));
            monthname.setText(valmonth);
            // The day alone now replaces the full date set earlier.
            date.setText(myList.get(2));


            //Disabling the Layout Depending on the month change
            try {
                // Compares the previous row's "Date" with this row's slot-1 field 4, each cut to
                // yyyy-MM by dropping its last three characters. The current month therefore comes
                // from the first entry, not from this row's own "Date". A previous date ending
                // -05-30 and a field ending -05-31 in the same year reduce to equal values and
                // hide the header, while one ending -06-01 shows it.
                String puredateOld =  arraylist.get(position - 1).get("Date");
                String dateouter = puredateOld.substring(0, puredateOld.length() - 3);
                String dateinner = dailydate.substring(0, dailydate.length() - 3);
                SimpleDateFormat sdf12 = new SimpleDateFormat("yyyy-MM");
                Date dlout = sdf12.parse(dateouter);
                Date dlin = sdf12.parse(dateinner);
                if(dlout.compareTo(dlin) == 0)
                {
                    // The header ends up GONE, so it takes no space and this row sits directly
                    // under the previous one.
                    llhead.setVisibility(View.INVISIBLE);
                    llhead.setVisibility(View.GONE);
                }
                else
                {
                    llhead.setVisibility(View.VISIBLE);
                    // The header text joins the month name with the year part of "Date", giving
                    // for example "Attendance for May" followed by the year.
                    tvdate.setText("Attendance for " + valmonth + " " + myList.get(0));

                }
            }
            catch (IndexOutOfBoundsException ie)
            {
                // First row has no previous row, so the month header is always shown
                ie.printStackTrace();
                llhead.setVisibility(View.VISIBLE);
                tvdate.setText("Attendance for " + valmonth + " " + myList.get(0));

            }
            catch (ParseException e) {
                // On a parse error the header stays however the layout defines it.
                e.printStackTrace();
            }





        }
        else {
            // The layout used for any attendanceAttempts other than "8": one in button and one out
            // button fed by entries 0 and 1. This branch sets no header visibility.
            view = lm.inflate(R.layout.custom_attendance_detail, null);
            LinearLayout layout = (LinearLayout)view.findViewById(R.id.headerlayout);
            TextView view1 = (TextView)view.findViewById(R.id.textdate);
            RelativeLayout layout1 = (RelativeLayout)view.findViewById(R.id.layoutHoliday);
            RelativeLayout LayoutInAndOut = (RelativeLayout)view.findViewById(R.id.LayoutInAndOut);
            // LayoutInAndOut is made visible on every row.
            LayoutInAndOut.setVisibility(View.VISIBLE);
            TextView monthname = (TextView) view.findViewById(R.id.monthname);
            TextView date = (TextView) view.findViewById(R.id.tectDate);
            Button inTime = (Button)view.findViewById(R.id.btnInTime);
            Button OutIme = (Button)view.findViewById(R.id.btnOutTime);
            String puredate =  arraylist.get(position).get("Date");
            date.setText(puredate);
            String datavalue = arraylist.get(position).get("attendata");
            String filterval = datavalue.replace("[", "").replace("]", "");
            String[] array = TextUtils.split(filterval, ",");
            ArrayList<String> listdata = new ArrayList<String>(Arrays.asList(array));
            // The same first-entry parse as the eight-slot branch, also outside any try, so a
            // malformed first entry throws out of getView.
            String val1 = listdata.get(0);
            String[] time1array = TextUtils.split(val1, "#");
            String timeval1 = time1array[0];
            String timeval2 = time1array[1];
            String intimeShift = time1array[2];
            String filtertime = timeval1.substring(0, timeval1.length() - 3);

            try {
                String s1 = filtertime;
                String s2 = "12:00";

                SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                Date date1 = format1.parse(s1);
                Date date2 = format1.parse(s2);
                if(timeIsBefore(date1,date2) == true)
                {
                    inTime.setText(filtertime+" AM");
                }
                else {
                    inTime.setText(filtertime+" PM");

                }

                Date date3 = format1.parse(intimeShift);

                // The same earlier-than-punch check against intimeShift as slot 1.
                if(timeIsBefore(date3,date1) == true)
                {
                    inTime.setBackgroundResource(R.drawable.round_red_button);
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            String outtimeShift = null;
            String filtertime2 = null;
            try
            {
                // The out time comes from field 0 of entry 1 and its comparison time from field 3.
                // A row with a single entry leaves both null, so the out button keeps its layout
                // text.
                String val2 = listdata.get(1);
                String[] time1array2 = TextUtils.split(val2, "#");
                String timeval12 = time1array2[0];
                String timeval22 = time1array2[1];
                outtimeShift = time1array2[3];
                String dailydate2 = time1array2[4];
                filtertime2 = timeval12.substring(0, timeval12.length() - 3);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                String s1 = filtertime2;
                String s2 = "12:00";

                SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                Date date1 = format1.parse(s1);
                Date date2 = format1.parse(s2);
                if(timeIsBefore(date1,date2) == false)
                {
                    OutIme.setText(filtertime2+" PM");
                }
                else {
                    OutIme.setText(filtertime2+" AM");

                }


                Date date4 = format1.parse(outtimeShift);

                // The same later-than-punch check as slots 2 to 8.
                if(timeIsAfter(date4,date1) == true)
                {
                    OutIme.setBackgroundResource(R.drawable.round_red_button);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The same year, month and day split as the eight-slot branch, with the same failure
            // cases.
            String[] datearray = TextUtils.split(puredate, "-");
            ArrayList<String> myList = new ArrayList<String>(Arrays.asList(datearray));
            String valmonth = getMonthname(Integer.parseInt(myList.get(1)));
            monthname.setText(valmonth);
            date.setText(myList.get(2));

        }

        return view;
    }
    /**
     * Formats both dates as HH:mm and compares the text, so only hour and minute matter and any
     * day part is ignored. Zero padding makes text order match time order, so 09:59 sorts before
     * 10:00. Equal times give false.
     */
    public static boolean timeIsBefore(Date d1, Date d2) {
        DateFormat f = new SimpleDateFormat("HH:mm");
        return f.format(d1).compareTo(f.format(d2)) < 0;
    }
    /**
     * The mirror of timeIsBefore: it is true only when d1's HH:mm text sorts strictly after d2's,
     * and equal times give false.
     */
    public static boolean timeIsAfter(Date d1, Date d2) {
        DateFormat f = new SimpleDateFormat("HH:mm");
        return f.format(d1).compareTo(f.format(d2)) > 0;
    }


    /**
     * Maps 1 to 12 to three-letter English month names. Any other number, such as 0 or 13, matches
     * no case and returns an empty string.
     */
    public String getMonthname(int val)
    {
        String month = "";
        switch (val)
        {
            case 1:
                month = "Jan";
                break;
            case 2:
                month = "Feb";
                break;
            case 3:
                month = "Mar";
                break;
            case 4:
                month = "Apr";
                break;
            case 5:
                month = "May";
                break;
            case 6:
                month = "Jun";
                break;
            case 7:
                month = "Jul";
                break;
            case 8:
                month = "Aug";
                break;
            case 9:
                month = "Sep";
                break;
            case 10:
                month = "Oct";
                break;
            case 11:
                month = "Nov";
                break;
            case 12:
                month = "Dec";
                break;
        }
        return month;
    }
}
