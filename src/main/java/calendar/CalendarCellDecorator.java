package calendar;

import com.squareup.timessquare.CalendarCellView;

import java.util.Date;

/**
 * An interface for configuring a calendar cell.
 * <p>
 * Implementations of this class will be called every time a cell is being
 * initialized.
 * 日历单元初始化的监听
 */
public interface CalendarCellDecorator {
  /**
   * Called for every cell as it is set up, with the date that cell shows.
   */
  void decorate(CalendarCellView cellView, Date date);
}
