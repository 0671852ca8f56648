/*
 * Wraps the SQLite database from DatabaseHelper behind one process-wide instance whose methods are
 * synchronized, so reads and writes on the three tables run one at a time. Each method opens the
 * writable database through openDatabase, which also stores the handle in the shared database
 * field, and most close it again in finally through closeDatabase. Store-and-forward rows are
 * queued by saveForward, flagged with updateStatus, read back in batches by getPendingItems and
 * removed by deleteForward. Notifications are keyed by tr_id, and the token table keeps the
 * current and previous push token in one row.
 */
package in.netcore.smartechfcm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import in.netcore.smartechfcm.util.PrefsStore;
import in.netcore.smartechfcm.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoreDatabase {
    private static StoreDatabase instance;
    private static final String TAG = "d";
    private SQLiteDatabase database;
    private static DatabaseHelper helper;

    /**
     * Only the first call creates the static helper, so a Context passed to any later call is
     * ignored.
     */
    public static synchronized StoreDatabase getInstance(Context context) {
        if (null == instance) {
            instance = new StoreDatabase();
            helper = new DatabaseHelper(context);
        }

        return instance;
    }

    /**
     * Closes the handle most recently stored by openDatabase.
     */
    private synchronized void closeDatabase() {
        database.close();
    }

    /**
     * Writes the first token row with the same value in token and old_token, so getToken returns
     * that token until a later refresh changes the row.
     */
    private synchronized void saveToken(Context context, String refreshedToken) {
        try {
            SQLiteDatabase database = this.openDatabase();

            ContentValues values = new ContentValues();
            values.put("token", refreshedToken);
            values.put("old_token", refreshedToken);

            database.insert("smt_token", null, values);
        } catch (SQLiteException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } finally {
            this.closeDatabase();
        }
    }

    /**
     * Returns old_token of the first row, not token. For example, after updateToken stored A and
     * then B, the row holds token B and old_token A, so this returns A. An empty table or any
     * error gives an empty string.
     */
    public synchronized String getToken(Context context) {
        Cursor c = null;
        String oldToken = "";

        try {
            SQLiteDatabase database = openDatabase();

            c = database.query("smt_token", new String[]{"token", "old_token"},
                    null,
                    null, null, null, null);

            if (null != c && c.getCount() > 0) {
                c.moveToFirst();
                oldToken = c.getString(c.getColumnIndex("old_token"));
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Error: " + e.getMessage());
            oldToken = "";
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            oldToken = "";
        } finally {
            if (c != null) c.close();
            this.closeDatabase();
        }
        return oldToken;
    }

    public synchronized ArrayList<Item> getPendingItems(Context context) {
        Cursor c = null;
        ArrayList<Item> items = new ArrayList<>();

        try {
            // Passed as the query LIMIT, so one call returns at most 50 rows; with no ORDER BY,
            // which rows come back is left to SQLite.
            String limit = "50";
            SQLiteDatabase database = openDatabase();
            c = database.query(
                    "storeForward",
                    new String[]{"_id", "Url", "JsonData", "Status"}, null,
                    null, null, null, null,
                    limit);

            if (null != c && c.getCount() > 0) {
                while (c.moveToNext()) {
                    int id = c.getInt(c.getColumnIndex("_id"));
                    String url = c.getString(c.getColumnIndex("Url"));
                    String eventData = c.getString(c.getColumnIndex("JsonData"));
                    Integer status = c.getInt(c.getColumnIndex("Status"));
                    Item item = new Item(url, eventData, id, status);
                    items.add(item);
                }
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Error: " + e.getMessage());
            this.closeDatabase();
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } finally {
            if (c != null) c.close();
            this.closeDatabase();
        }

        return items;
    }

    /**
     * Keeps the handle in the shared field so closeDatabase can close it later.
     */
    private synchronized SQLiteDatabase openDatabase() {
        database = helper.getWritableDatabase();
        return database;
    }

    /**
     * Returns the new _id from insert, or -1 when insert fails or an exception is caught. Status
     * is left at its column default of 0.
     */
    public synchronized long saveForward(String url, String jsonData) {
        long result = -1L;

        try {
            SQLiteDatabase database = openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Url", url);
            contentValues.put("JsonData", jsonData);
            result = database.insert("storeForward",
                    null,
                    contentValues);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

        return result;
    }

    /**
     * Returns the number of rows removed, 0 when no row has that _id, or -1 after an exception.
     */
    public synchronized int deleteForward(long rowID) {
        int deleteRows = -1;

        try {
            String arg = String.valueOf(rowID);
            SQLiteDatabase database = this.openDatabase();
            deleteRows = database.delete("storeForward",
                    "_id = ?",
                    new String[]{arg});
        } catch (SQLiteException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } catch (Exception e) {
        } finally {
            this.closeDatabase();
        }
        return deleteRows;
    }

    /**
     * Status is an INTEGER column read here as a string. Because _id is unique, moveToLast lands
     * on the single matching row, and an unknown _id yields an empty string.
     */
    public synchronized String getStatus(long rowID) {
        Cursor query = null;
        String status = "";
        try {
            String rowIDStr = String.valueOf(rowID);
            SQLiteDatabase database = this.openDatabase();

            query = database.query("storeForward",
                    new String[]{"Status"}, "_id=?",
                    new String[]{rowIDStr},
                    null, null, null);

            if (query.getCount() > 0) {
                boolean moveToLast = query.moveToLast();

                if (moveToLast) {
                    status = query.getString(query.getColumnIndex("Status"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } finally {
            if (query != null) {
                query.close();
            }
        }

        return status;
    }

    /**
     * rowID holds the _id as text, as StoreForwardWorker passes String.valueOf of the id from
     * saveForward. Returns the rows changed, or -1 after an exception.
     */
    public synchronized int updateStatus(String rowID, int status) {
        int updateRows = -1;

        try {
            SQLiteDatabase database = this.openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Status", status);
            updateRows = database.update("storeForward", contentValues,
                    "_id = ?",
                    new String[]{rowID});
        } catch (SQLiteException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } finally {
            closeDatabase();
        }

        return updateRows;
    }

    /**
     * Returns the stored JSON text for the _id, or an empty string when no row matches or the
     * query fails.
     */
    public synchronized String getJsonData(long rowID) {
        Cursor query = null;
        String jsonData = "";
        try {
            String rowIDStr = String.valueOf(rowID);
            SQLiteDatabase database = this.openDatabase();

            query = database.query("storeForward",
                    new String[]{"JsonData"}, "_id=?",
                    new String[]{rowIDStr},
                    null, null, null);

            if (query.getCount() > 0) {
                boolean moveToLast = query.moveToLast();

                if (moveToLast) {
                    jsonData = query.getString(query.getColumnIndex("JsonData"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } finally {
            if (query != null) {
                query.close();
            }
        }

        return jsonData;
    }

    /**
     * tr_id is the primary key, so at most one row matches and the descending deliver_time order
     * cannot change the result. No match gives an empty string.
     */
    public synchronized String getNotificationStatus(Context context, String trId) {
        Cursor c = null;
        String status = "";

        try {
            SQLiteDatabase database = openDatabase();

            c = database.query("smt_notification", new String[]{"tr_id", "message", "deliver_time", "status"},
                    "tr_id = ?",
                    new String[]{trId},
                    null, null, "deliver_time DESC");

            if (null != c && c.moveToFirst()) {
                status = c.getString(c.getColumnIndex("status"));
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Error: " + e.getMessage());
            status = "";
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            status = "";
        } finally {
            if (c != null) {
                c.close();
            }
            this.closeDatabase();
        }

        return status;
    }

    /**
     * Keeps a single row. When none exists, saveToken inserts it. Otherwise a new, different token
     * moves the stored token into old_token: row (A, A) refreshed with B becomes (B, A), and then
     * C gives (C, B). The same token leaves the row untouched.
     */
    public synchronized void updateToken(Context context, String refreshedToken) {
        Cursor c = null;
        try {
            SQLiteDatabase database = openDatabase();

            c = database.query("smt_token", new String[]{"token", "old_token"},
                    null, null, null, null, null);

            if (c.getCount() > 0) {
                c.moveToFirst();
                String token = c.getString(c.getColumnIndex("token"));
                String oldToken = c.getString(c.getColumnIndex("old_token"));

                if (!refreshedToken.equals(token)) {
                    ContentValues values = new ContentValues();
                    values.put("old_token", token);
                    values.put("token", refreshedToken);

                    // The WHERE clause matches the exact pair just read, so only that row is
                    // rewritten.
                    database.update("smt_token",
                            values,
                            "old_token = ? AND token = ? ",
                            new String[]{oldToken, token});
                }
            } else {
                saveToken(context, refreshedToken);
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            this.closeDatabase();
        }
    }

    /**
     * Only rows whose identity is still empty, as set by the column default, receive the identity.
     * Rows already tagged keep their value.
     */
    public synchronized void updateIdentity(Context context, String identity) {
        try {
            SQLiteDatabase database = openDatabase();
            String[] whereArgs = {""};
            ContentValues values = new ContentValues();
            values.put("identity", identity);
            database.update("smt_notification", values, "identity = ?", whereArgs);
        } catch (SQLiteException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } finally {
            this.closeDatabase();
        }
    }

    /**
     * Returns the new rowid, -999 when insertOrThrow hits a constraint such as an existing tr_id,
     * or -1 for any other failure.
     */
    public synchronized long insertNotification(Context context, String trId, JSONObject payload) {
        long rowId = -1;

        try {
            // Stores whole seconds as text, for example 1234567 ms becomes "1234".
            String deliverTime = String.valueOf(System.currentTimeMillis() / 1000);
            SQLiteDatabase database = openDatabase();

            ContentValues values = new ContentValues();
            values.put("tr_id", trId);
            values.put("message", payload.toString());
            values.put("deliver_time", deliverTime);
            values.put("status", "unread");
            values.put("identity", PrefsStore.getInstance(context).getIdentity());
            // insertOrThrow, unlike insert, raises the constraint exception that the first catch
            // turns into -999.
            rowId = database.insertOrThrow("smt_notification", null, values);
        } catch (SQLiteConstraintException exception) {
            Log.w(TAG, "Unique ID!");
            rowId = -999;
        } catch (SQLiteException e) {
            Log.e(TAG, "Error: " + e.getMessage());
            rowId = -1;
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            rowId = -1;
        } finally {
            this.closeDatabase();
        }

        return rowId;
    }

    public synchronized void updateNotificationStatus(List<String> messageIds, String status) {
        // A null or empty list returns before the database is opened.
        if (null == messageIds || messageIds.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase database = openDatabase();

            ContentValues values = new ContentValues();
            values.put("status", status);
            // Each id gets its own update, and ids with no row simply match nothing. An exception
            // stops the loop, and updates already made stay applied.
            for (int i = 0; i < messageIds.size(); i++) {
                database.update("smt_notification", values,
                        "tr_id = ?",
                        new String[]{messageIds.get(i)});
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } finally {
            this.closeDatabase();
        }
    }
}
