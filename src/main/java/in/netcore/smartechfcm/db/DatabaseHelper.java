/*
 * Defines the SQLite schema for the "smartech" database at version 3: a store-and-forward table of
 * URL and JSON rows with a status flag, a notification table keyed by tr_id, and a token table.
 * Fresh installs get all three tables from onCreate. Older files are brought forward column by
 * column in onUpgrade.
 */
package in.netcore.smartechfcm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = "b";

    /**
     * The Context only locates the database file. Version 3 is what makes Android call onUpgrade
     * for files created at version 1 or 2.
     */
    protected DatabaseHelper(Context context) {
        super(context, "smartech", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Tables are created in this order. If one statement throws, the later ones are skipped
        // and the error is only logged, so onCreate still returns normally.
        try {
            String CREATE_TABLE_STORE = "CREATE TABLE " + "storeForward" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "Url" + " VARCHAR(255) ,"
                    + "JsonData" + " VARCHAR(500),"
                    + "Status" + " INTEGER DEFAULT 0"
                    + ")";

            String CREATE_TABLE_NOTIFICATION = "CREATE TABLE smt_notification"
                    + "(tr_id TEXT PRIMARY KEY,"
                    + "message TEXT,"
                    + "deliver_time TEXT,"
                    + "status TEXT,"
                    + "identity TEXT DEFAULT ''"
                    + ")";

            String CREATE_TABLE_TOKEN = "CREATE TABLE smt_token"
                    + "(token TEXT,"
                    + "old_token TEXT"
                    + ")";

            database.execSQL(CREATE_TABLE_STORE);
            database.execSQL(CREATE_TABLE_NOTIFICATION);
            database.execSQL(CREATE_TABLE_TOKEN);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Cases are chosen by the stored version: a version 1 file gets identity and then, by
        // falling through, Status, while a version 2 file gets only Status.
        switch (oldVersion) {
            case 1:
                try {
                    database.execSQL("ALTER TABLE smt_notification ADD COLUMN identity TEXT DEFAULT ''");
                } catch (Exception e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                    // Returning here also skips the Status change in the next case.
                    return;
                }
                // falls through to the version 2 upgrade
            case 2:
                try {
                    database.execSQL("ALTER TABLE storeForward ADD COLUMN Status INTEGER DEFAULT 0");
                } catch (Exception e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }
        }
    }
}
