package calendar;

import com.squareup.timessquare.CalendarCellView;

/**
 * Adapter to customize day view appearance.
 * 自定义日历item的监听
 */
public interface DayViewAdapter {

  /**
   * A method called to allow clients to customize day cell views.
   * @param cellView the cell that should be configured.
   */
  void makeCellView(CalendarCellView cellView);
}
