// Stand-in for SQLCipher (net.sqlcipher.database), whose served AAR carries native code for
// Android only: the query builder hands on to android.database.sqlite.SQLiteQueryBuilder (no
// encryption).
package net.sqlcipher.database;

import android.database.Cursor;

public class SQLiteQueryBuilder {
    private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String inTables) {
        builder.setTables(inTables);
    }

    public void setDistinct(boolean distinct) {
        builder.setDistinct(distinct);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder) {
        return builder.query(db.database, projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
    }
}
