/*
 * Exposes the encrypted database's tables through content URIs, mapping each path to an integer
 * code that every operation switches on. The category_district path, code 5, reads the category
 * table but is handled only by query, where it turns on DISTINCT. Codes a method does not handle
 * get different results in each method: delete returns -1, update returns 0, bulkInsert falls back
 * to the framework's per-row insert, and the rest throw IllegalArgumentException.
 */
package com.mitebex.quickteller.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.mitebex.quickteller.mfaandroid.MFAApplication;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class MFAContentProvider extends ContentProvider {
    private SQLiteDatabase database;
    /**
     * With NO_MATCH as the root code, unknown paths fall to each switch's default branch.
     */
    private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * The codes registered here must match the numbers in every switch below; category_district
     * shares a table with category but has its own code.
     */
    public MFAContentProvider() {
        this.uriMatcher.addURI("com.Global_mall.quickteller.provider", "category", 1);
        this.uriMatcher.addURI("com.Global_mall.quickteller.provider", "category_district", 5);
        this.uriMatcher.addURI("com.Global_mall.quickteller.provider", "siteList", 2);
        this.uriMatcher.addURI("com.Global_mall.quickteller.provider", "settings", 3);
        this.uriMatcher.addURI("com.Global_mall.quickteller.provider", "FeatureDescription", 6);
        this.uriMatcher.addURI("com.Global_mall.quickteller.provider", "homeModule", 7);
    }

    public boolean onCreate() {
        // SQLCipher's native libraries must be loaded before any database is opened. The database
        // is then opened writable with the application's encryption key and kept for the
        // provider's lifetime. onCreate returns false only if that open gives null.
        SQLiteDatabase.loadLibs(getContext());
        this.database = new DatabaseHelper(getContext()).getWritableDatabase(MFAApplication.getEncryptionKey());
        if (this.database != null) {
            return true;
        }
        return false;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed. Selection and arguments go straight to SQLite, so a
        // null selection removes every row of the table.
        switch (this.uriMatcher.match(uri)) {
            case 1:
                return this.database.delete("category", selection, selectionArgs);
            case 2:
                return this.database.delete("siteList", selection, selectionArgs);
            case 3:
                return this.database.delete("settings", selection, selectionArgs);
            case 6:
                return this.database.delete("FeatureDescription", selection, selectionArgs);
            case 7:
                return this.database.delete("homeModule", selection, selectionArgs);
            default:
                return -1;
        }
    }

    public String getType(Uri uri) {
        // Every type is a directory type because each path addresses a whole table rather than a
        // single row.
        switch (this.uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.mastercategory.categoryRecords";
            case 2:
                return "vnd.android.cursor.dir/vnd.mastercategory.siteList";
            case 3:
                return "vnd.android.cursor.dir/vnd.mastercategory.settings";
            case 6:
                return "vnd.android.cursor.dir/vnd.master.FeatureDescription";
            case 7:
                return "vnd.android.cursor.dir/vnd.mastercategory.homeModule";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    public Uri insert(Uri uri, ContentValues values) {
        ContentValues defaults = withDefaults(values);
        long row = -1;
        switch (this.uriMatcher.match(uri)) {
            case 1:
                row = this.database.insert("category", null, defaults);
                // Row ids start at 1, so a positive id means success and is appended to the URI. A
                // failed insert returns -1, breaks out of the switch and ends with a null result.
                if (row > 0) {
                    return ContentUris.withAppendedId(uri, row);
                }
                break;
            case 2:
                row = this.database.insert("siteList", null, defaults);
                if (row > 0) {
                    return ContentUris.withAppendedId(uri, row);
                }
                break;
            case 3:
                row = this.database.insert("settings", null, defaults);
                if (row > 0) {
                    return ContentUris.withAppendedId(uri, row);
                }
                break;
            case 6:
                row = this.database.insert("FeatureDescription", null, defaults);
                if (row > 0) {
                    return ContentUris.withAppendedId(uri, row);
                }
                break;
            case 7:
                row = this.database.insert("homeModule", null, defaults);
                if (row > 0) {
                    return ContentUris.withAppendedId(uri, row);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        boolean isDistinct = false;
        switch (this.uriMatcher.match(uri)) {
            case 1:
                builder.setTables("category");
                break;
            case 2:
                builder.setTables("siteList");
                break;
            case 3:
                builder.setTables("settings");
                break;
            case 5:
                isDistinct = true;
                builder.setTables("category");
                break;
            case 6:
                builder.setTables("FeatureDescription");
                break;
            case 7:
                builder.setTables("homeModule");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // DISTINCT applies to the projected columns, so on the district path duplicate pid or cid
        // values collapse to one row.
        builder.setDistinct(isDistinct);
        Cursor cursor = builder.query(this.database, projection, selection, selectionArgs, null, null, sortOrder);
        // Observers of this URI hear of changes only through bulkInsert's notifyChange calls;
        // insert, update and delete here do not call notifyChange.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the affected row count. Paths without a case here report 0 without touching the
        // database.
        switch (this.uriMatcher.match(uri)) {
            case 1:
                return this.database.update("category", values, selection, selectionArgs);
            case 2:
                return this.database.update("siteList", values, selection, selectionArgs);
            case 3:
                return this.database.update("settings", values, selection, selectionArgs);
            case 6:
                return this.database.update("FeatureDescription", values, selection, selectionArgs);
            case 7:
                return this.database.update("homeModule", values, selection, selectionArgs);
            default:
                return 0;
        }
    }

    /**
     * Gives insert a non-null map when the caller passes null; otherwise the caller's own object
     * is used as it is.
     */
    private ContentValues withDefaults(ContentValues values) {
        if (values == null) {
            return new ContentValues();
        }
        return values;
    }

    public int bulkInsert(Uri uri, ContentValues[] values) {
        switch (this.uriMatcher.match(uri)) {
            case 1:
                // Each batch is one transaction. A failing row throws, endTransaction runs without
                // setTransactionSuccessful, and every row of the batch is rolled back.
                // insertOrThrow already throws on failure, and the row check also rejects
                // non-positive ids.
                this.database.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long row = this.database.insertOrThrow("category", null, value);
                        if (0 >= row) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                    }
                    this.database.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(uri, null);
                    // break first runs the finally block, which commits, and then leaves the
                    // switch. The method returns the input length, so an empty array gives 0 after
                    // an empty commit and a notification.
                    break;
                } finally {
                    this.database.endTransaction();
                }
            case 2:
                this.database.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long row = this.database.insertOrThrow("siteList", null, value);
                        if (0 >= row) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                    }
                    this.database.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                } finally {
                    this.database.endTransaction();
                }
            case 6:
                this.database.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long row = this.database.insertOrThrow("FeatureDescription", null, value);
                        if (0 >= row) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                    }
                    this.database.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                } finally {
                    this.database.endTransaction();
                }
            case 7:
                this.database.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long row = this.database.insertOrThrow("homeModule", null, value);
                        if (0 >= row) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                    }
                    this.database.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                } finally {
                    this.database.endTransaction();
                }

            default:
                // Settings and district have no batched case, so the framework inserts row by row
                // through insert. For settings each row is committed separately, and for the
                // district path the first insert throws.
                return super.bulkInsert(uri, values);
        }
        return values.length;
    }
}
