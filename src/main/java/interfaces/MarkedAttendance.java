/*
 * Callback contract reporting an employee's attendance result with status, state and message.
 */
package interfaces;

public interface MarkedAttendance {

    public void attendance_status(String emp_uid, String status, int state, String msg);
}
