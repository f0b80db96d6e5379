/*
 * Wraps SQLite access for two tables: employee registrations and marked attendance. getInstance
 * hands out one shared instance and lazily creates the static DatabaseHelper. Each read or write
 * method takes a database handle from that helper, runs one statement and closes the handle before
 * returning. Saving a registration first counts rows with the same employee id, then updates them
 * or inserts a new row. Reads map each result column into model objects by column name, and
 * several reads append caller-built condition text straight after WHERE.
 */
package sqlitedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import sqlitedb.Model.MarkedAttendance;
import sqlitedb.Model.UserRegisteration;

/*
    This class provides Create read update delete operations on sqlite database
 */
public class CRUD {

    /**
     * Static and created once, so the Context given to the first getInstance call is the one the
     * helper keeps.
     */
    private static DatabaseHelper db_helper;
    /**
     * Built eagerly and shared by every caller. It holds no per-call state.
     */
    private static CRUD instance = new CRUD();
    private Context context;

    /**
     * Private, so the only instance is the one returned by getInstance.
     */
    private CRUD() {
    }


    /**
     * The data methods use db_helper without a null check, so this must be called before any of
     * them. Later calls ignore their Context once the helper exists.
     */
    public static CRUD getInstance(Context c) {
        if (db_helper == null)
            db_helper = new DatabaseHelper(c);
        return instance;
    }


    /**
     * Applies the same lazy creation as getInstance, but returns the helper itself.
     */
    private DatabaseHelper get_db_helper_instance(Context context) {

        if (db_helper == null)
            db_helper = new DatabaseHelper(context);

        return db_helper;
    }


    /**
     * Upserts by employee id. If any row already has this EMP_UID, all such rows are overwritten;
     * otherwise one row is inserted. The result is that of the write, or false if anything throws,
     * including the count query.
     */
    public boolean insertRegisterationData(UserRegisteration reg_instance){
        try {
            // ID is never put. On insert the INTEGER PRIMARY KEY column receives a new rowid, and
            // on update the existing ID is kept.
            ContentValues contentValues = new ContentValues();
            contentValues.put(DBConstants.KEY_EMP_UID, reg_instance.getEmp_uid());
            contentValues.put(DBConstants.KEY_EMP_NAME, reg_instance.getEmp_name());
            contentValues.put(DBConstants.KEY_MOBILE, reg_instance.getMobile());
            contentValues.put(DBConstants.KEY_EMP_CODE, reg_instance.getEmp_code());
            contentValues.put(DBConstants.KEY_START_TIME, reg_instance.getTime_start());
            contentValues.put(DBConstants.KEY_END_TIME, reg_instance.getTime_end());
            contentValues.put(DBConstants.KEY_FIRST_FINGER_SAMPLE, reg_instance.getFirst_finger_sample());
            contentValues.put(DBConstants.KEY_SECOND_FINGER_SAMPLE, reg_instance.getSecond_finger_sample());
            contentValues.put(DBConstants.KEY_STATUS, reg_instance.getStatus());

            // quotes doubled so the id stays a single SQL string literal
            String emp_uid = String.valueOf(reg_instance.getEmp_uid()).replace("'", "''");

            // String.valueOf turns a null id into the text "null", which is then matched
            // literally. With the doubled quotes, an id ab'c becomes WHERE EMP_UID = 'ab''c'.
            String selection_query ="SELECT * FROM " + DBConstants.TABLE_USER_REGISTERATION + " WHERE " + DBConstants.KEY_EMP_UID + " = " + "'" + emp_uid + "'";

            // getTotalCounts opens and closes its own handle, so the chosen write reopens the
            // database.
            if(getTotalCounts(selection_query)!=0){
                // The same escaped id forms the where clause, so the rows updated are exactly the
                // ones counted.
                return updation(DBConstants.TABLE_USER_REGISTERATION, contentValues, DBConstants.KEY_EMP_UID + " = " + "'" + emp_uid + "'");
            }else {
                return insertion(DBConstants.TABLE_USER_REGISTERATION, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Returns false when insert reports -1, since SQLiteDatabase.insert signals failure by return
     * value, not exception.
     */
    public boolean insertion(String tablename, ContentValues values) {
        try {
            // Each call gets a fresh writable handle and closes it before returning, so no handle
            // outlives the call.
            SQLiteDatabase db = db_helper.getWritableDatabase();
            long row = db.insert(tablename, null, values);
            db.close();
            Log.d("" + getClass(), "inserted row " + row);
            return row != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true whenever update does not throw, even if the where clause matched nothing,
     * because the affected-row count is not read. where is used as given with no bound arguments,
     * so values inside it must already be quoted and escaped.
     */
    public boolean updation(String tablename, ContentValues values, String where) {
        try {

            SQLiteDatabase db = db_helper.getWritableDatabase();
            db.update(tablename, values, where, null);
            db.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Executes any statement text through execSQL, not only DELETE. true means only that no
     * exception was thrown.
     */
    public boolean deletion(String query) {
        try {
            SQLiteDatabase db = db_helper.getWritableDatabase();
            db.execSQL(query);
            db.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Counts by running the full query and reading the cursor's row count rather than using SELECT
     * COUNT. Nothing is caught here, so a bad query throws to the caller.
     */
    public int getTotalCounts(String query) {
        SQLiteDatabase db = db_helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();

        return count;

    }

    /**
     * condition is pasted after WHERE unescaped. Only the first matching row is read; with none,
     * null is returned.
     */
    public UserRegisteration getRegisteruser(String condition) {

        SQLiteDatabase db = db_helper.getReadableDatabase();
        String query=" SELECT * FROM " + DBConstants.TABLE_USER_REGISTERATION + " WHERE " + condition;

        Log.d("" + getClass(), "getRecord query ********  " + query);

        Cursor cursor = db.rawQuery(query,null);

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        } else {
            cursor.close();
            db.close();
            return null;
        }

        UserRegisteration reg_instance = new UserRegisteration();
        // Columns are found by name with getColumnIndex, so column order in the table does not
        // affect the mapping.
        reg_instance.setId(cursor.getInt(cursor.getColumnIndex(DBConstants.KEY_ID)));
        reg_instance.setEmp_uid(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_EMP_UID)));
        reg_instance.setEmp_name(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_EMP_NAME)));
        reg_instance.setEmp_code(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_EMP_CODE)));
        reg_instance.setMobile(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_MOBILE)));
        reg_instance.setTime_start(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_START_TIME)));
        reg_instance.setTime_end(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_END_TIME)));
        reg_instance.setStatus(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_STATUS)));
        reg_instance.setFirst_finger_sample(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_FIRST_FINGER_SAMPLE)));
        reg_instance.setSecond_finger_sample(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_SECOND_FINGER_SAMPLE)));

        cursor.close();
        db.close();

        return reg_instance;
    }


    /**
     * Maps every registration row into a list in the order the cursor returns them. An empty table
     * gives an empty list, never null.
     */
    public List<UserRegisteration> getAllRegisteredUsers() {

        List<UserRegisteration> registeredUsers_list = new ArrayList<UserRegisteration>();

        SQLiteDatabase db = db_helper.getReadableDatabase();
        String query=" SELECT * FROM " + DBConstants.TABLE_USER_REGISTERATION + ";";

        Log.d("" + getClass(), "getRecord query ********  " + query);

        Cursor cursor = db.rawQuery(query,null);

        // moveToFirst is skipped on an empty cursor. isAfterLast reports true when the count is
        // zero, so the loop below never runs and the cursor is still closed.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {

            UserRegisteration reg_instance = new UserRegisteration();
            reg_instance.setId(cursor.getInt(cursor.getColumnIndex(DBConstants.KEY_ID)));
            reg_instance.setEmp_uid(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_EMP_UID)));
            reg_instance.setEmp_name(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_EMP_NAME)));
            reg_instance.setEmp_code(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_EMP_CODE)));
            reg_instance.setMobile(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_MOBILE)));
            reg_instance.setTime_start(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_START_TIME)));
            reg_instance.setTime_end(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_END_TIME)));
            reg_instance.setStatus(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_STATUS)));
            reg_instance.setFirst_finger_sample(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_FIRST_FINGER_SAMPLE)));
            reg_instance.setSecond_finger_sample(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_SECOND_FINGER_SAMPLE)));

            registeredUsers_list.add(reg_instance);
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return registeredUsers_list;
    }


    /**
     * Always inserts a new row with no duplicate check, so marking the same employee twice stores
     * two rows. The result is insertion's.
     */
    public boolean insertAttendanceData(MarkedAttendance attendance_instance){
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DBConstants.KEY_EMP_UID, attendance_instance.getEmp_uid());
            contentValues.put(DBConstants.KEY_EMP_CODE, attendance_instance.getEmp_code());
            contentValues.put(DBConstants.KEY_DATE, attendance_instance.getDate());
            contentValues.put(DBConstants.KEY_TIME, attendance_instance.getTime());
            contentValues.put(DBConstants.KEY_STATE, attendance_instance.getState());
            contentValues.put(DBConstants.KEY_LATITUDE, attendance_instance.getLatitude());
            contentValues.put(DBConstants.KEY_LONGITUDE, attendance_instance.getLongitude());
            contentValues.put(DBConstants.KEY_CELLID, attendance_instance.getCell_id());
            contentValues.put(DBConstants.KEY_LAC, attendance_instance.getLac());
            contentValues.put(DBConstants.KEY_MCC, attendance_instance.getMcc());
            contentValues.put(DBConstants.KEY_MNC, attendance_instance.getMnc());
            // FLAG is stored as supplied; updateFlag later turns every row whose FLAG is 0 into 1.
            contentValues.put(DBConstants.KEY_FLAG, attendance_instance.getFlag());

            return insertion(DBConstants.TABLE_MARKED_ATTENDANCE, contentValues);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Returns every attendance row matching condition, which is appended after WHERE without
     * escaping. No match gives an empty list; the empty-cursor loop works as in
     * getAllRegisteredUsers.
     */
    public List<MarkedAttendance> getAllAttendance(String condition) {

        List<MarkedAttendance> attendance_list = new ArrayList<MarkedAttendance>();

        SQLiteDatabase db = db_helper.getReadableDatabase();
        String query=" SELECT * FROM " + DBConstants.TABLE_MARKED_ATTENDANCE + " WHERE " + condition;

        Log.d("" + getClass(), "getAllAttendance query ********  " + query);

        Cursor cursor = db.rawQuery(query,null);

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {


            String st =  cursor.getString(cursor.getColumnIndex(DBConstants.KEY_EMP_UID));

            Log.d("" + getClass(), "getAllAttendance attendance_list item ****** " + st);


            MarkedAttendance attendance_instance = new MarkedAttendance();
            // EMP_UID is read a second time here for the model, after the logging read above.
            attendance_instance.setEmp_uid(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_EMP_UID)).toString());
            attendance_instance.setEmp_code(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_EMP_CODE)));
            attendance_instance.setDate(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_DATE)));
            attendance_instance.setTime(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_TIME)));
            attendance_instance.setState(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_STATE)));
            attendance_instance.setLatitude(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_LATITUDE)));
            attendance_instance.setLongitude(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_LONGITUDE)));
            attendance_instance.setCell_id(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_CELLID)));
            attendance_instance.setLac(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_LAC)));
            attendance_instance.setMcc(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_MCC)));
            attendance_instance.setMnc(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_MNC)));
            attendance_instance.setFlag(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_FLAG)));

            Log.d("" + getClass(), "getAllAttendance attendance_list item ****** " + attendance_instance);

            attendance_list.add(attendance_instance);
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        Log.d("" + getClass(), "getAllAttendance attendance_list ****** " + attendance_list);

        return attendance_list;
    }



    /**
     * Like getRegisteruser, returns null when no row matches.
     */
    public MarkedAttendance getAttendanceRecord(String condition) {

        SQLiteDatabase db = db_helper.getReadableDatabase();
        String query=" SELECT * FROM " + DBConstants.TABLE_MARKED_ATTENDANCE + " WHERE " + condition;

        Log.d("" + getClass(), "getAttendanceRecord query ********  " + query);

        Cursor cursor = db.rawQuery(query,null);

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        } else {
            cursor.close();
            db.close();
            return null;
        }

        // The attendance table has no ID column, so no id is set on this model.
        MarkedAttendance attendance_instance = new MarkedAttendance();
        attendance_instance.setEmp_uid(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_EMP_UID)));
        attendance_instance.setEmp_code(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_EMP_CODE)));
        attendance_instance.setDate(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_DATE)));
        attendance_instance.setTime(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_TIME)));
        attendance_instance.setState(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_STATE)));
        attendance_instance.setLatitude(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_LATITUDE)));
        attendance_instance.setLongitude(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_LONGITUDE)));
        attendance_instance.setCell_id(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_CELLID)));
        attendance_instance.setLac(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_LAC)));
        attendance_instance.setMcc(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_MCC)));
        attendance_instance.setMnc(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_MNC)));
        attendance_instance.setFlag(cursor.getString(cursor.getColumnIndex(DBConstants.KEY_FLAG)));

        cursor.close();
        db.close();

        return attendance_instance;
    }


    /**
     * Sets FLAG to "1" on every attendance row whose FLAG equals 0, with no filter by employee or
     * date, so all such rows change in one statement. FLAG has TEXT affinity, so the literal 0 is
     * compared as the text "0".
     */
    public boolean updateFlag() {
        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put(DBConstants.KEY_FLAG, "1");
            String where=DBConstants.KEY_FLAG + " = 0 ";

            // The result comes from updation, so it is true even when no row had FLAG 0.
            return updation(DBConstants.TABLE_MARKED_ATTENDANCE,contentValues, where);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }



}
