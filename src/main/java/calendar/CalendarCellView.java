package calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the times-square calendar's day cell, used by CalendarCellDecorator and
 * DayViewAdapter.
 */
public class CalendarCellView extends com.squareup.timessquare.CalendarCellView {

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
