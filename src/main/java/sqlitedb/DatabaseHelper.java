/*
 * Opens the database named in DBConstants at its version. When the file does not yet exist, it
 * runs both CREATE TABLE statements from TableCreation.
 */
package sqlitedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
    This class opens the database and creates its tables
*/
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, DBConstants.DATABASE_NAME, null, DBConstants.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        //DataBase Table Creation

        db.execSQL(TableCreation.CREATETABLE_USER_REGISTERATION);

        db.execSQL(TableCreation.CREATETABLE_MARKED_ATTENDANCE);

    }

    /**
     * Empty, so raising the version leaves existing tables as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }


}
