// Stand-in for SQLCipher (net.sqlcipher.database), whose served AAR carries native code for
// Android only: the members the app calls, handed on to android.database.sqlite. There is NO
// encryption: the passphrase given to SQLiteOpenHelper.getWritableDatabase is not used.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;

public class SQLiteDatabase {
    final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public static void loadLibs(Context context) {
        // android.database.sqlite needs no native libraries of its own to be loaded.
    }

    public void execSQL(String sql) throws SQLException {
        database.execSQL(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {
        return database.insertOrThrow(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
