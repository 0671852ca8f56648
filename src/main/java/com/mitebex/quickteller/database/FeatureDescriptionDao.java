/*
 * Keeps the per-country description text of each site detail id in the FeatureDescription table,
 * reading and writing through the content provider at CONTENT_URI; only createTable and
 * upgradeTable touch a raw SQLiteDatabase. A row is identified by the pair of site detail id and
 * country id, and the site detail id always comes from the caller, not from the SiteDescription.
 * update, insert and delete write rows for one site, and getDescription reads back one message for
 * a site and country.
 */
package com.mitebex.quickteller.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.mitebex.quickteller.apputil.DebugLog;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class FeatureDescriptionDao {
    private ContentResolver resolver;
    public static final Uri CONTENT_URI = Uri.parse("content://com.Global_mall.quickteller.provider/FeatureDescription");
    public FeatureDescriptionDao(Context context) {
        this.resolver = context.getContentResolver();
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE FeatureDescription(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "SITE_DETAIL_ID TEXT, " +
                "COUNTRY_ID TEXT, " +
                "DESCRIPTION TEXT);");
    }

    /**
     * Returns 0 when the list is null or empty, or when no row has this site id. SiteListDao.sync
     * treats 0 as the cue to insert instead. Each entry updates the site's row of its country.
     */
    public int update (String siteDetailId, List<SiteDescription> list) {
        int rowCount = 0;
        if (list != null && !list.isEmpty() && list.size() > 0) {
            for (SiteDescription description : list) {
                ContentValues value = toContentValues(siteDetailId, description);
                // Each entry's where clause matches only its own site and country pair, and
                // rowCount sums the rows changed, so two entries whose rows both exist give 2.
                rowCount += resolver.update(CONTENT_URI, value, FeatureDescriptionTable.SITE_DETAIL_ID + " = ? AND "
                        + FeatureDescriptionTable.COUNTRY_ID + " = ?", new String[]{siteDetailId, description.getCountryId()});
            }

            DebugLog.verbose("tag", "Update count : " + rowCount);
        }
        return rowCount;
    }

    /**
     * Version numbers are ignored: the table is dropped and rebuilt, so every stored description
     * is lost on any upgrade.
     */
    public static void upgradeTable(SQLiteDatabase db, int fromVersion, int toVersion) {
        db.execSQL("DROP TABLE IF EXISTS FeatureDescription");
        createTable(db);
    }

    /**
     * Sends all entries in one bulkInsert and returns the count the provider reports; a null or
     * empty list returns 0 without calling the provider. The table has no unique key, so inserting
     * a pair that already exists adds a second row.
     */
    public int insert(String siteDetailId, List<SiteDescription> list) {
        int insertionResult = 0;
        if (list != null && !list.isEmpty()) {
            ContentValues[] detailList = new ContentValues[list.size()];
            for (int i = 0; i < list.size(); i++) {
                detailList[i] = toContentValues(siteDetailId, list.get(i));
            }
            insertionResult = resolver.bulkInsert(CONTENT_URI, detailList);
            DebugLog.verbose("tag", "inserted records : " + insertionResult);
        }

        return insertionResult;
    }

    /**
     * Removes the site's rows for every country at once and returns how many went.
     */
    public int delete(String siteDetailId) {
        int count = 0;
        count = resolver.delete(CONTENT_URI, FeatureDescriptionTable.SITE_DETAIL_ID + " = ?",
                new String[] {siteDetailId});
        DebugLog.verbose("tag", "Deleted Records : " + count);
        return count;
    }

    /**
     * Returns an empty string when the cursor is null or no row matches; if several rows share the
     * pair, only the first is read.
     */
    public String getDescription(String siteDetailId, String countryId) {
        String message = "";
        Cursor cursor = resolver.query(CONTENT_URI, null, FeatureDescriptionTable.SITE_DETAIL_ID +
                " = ? AND " + FeatureDescriptionTable.COUNTRY_ID + " = ?", new String[] {siteDetailId, countryId}, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                SiteDescription description = fromCursor(cursor);
                message = description.getMessage();
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return message;
    }

    private ContentValues toContentValues(String siteDetailId, SiteDescription description) {
        ContentValues value = new ContentValues();
        value.put(FeatureDescriptionTable.SITE_DETAIL_ID, siteDetailId);
        value.put(FeatureDescriptionTable.COUNTRY_ID, description.getCountryId());
        value.put(FeatureDescriptionTable.DESCRIPTION, description.getMessage());

        return value;
    }

    /**
     * Only country id and message are read back; the site detail id is not set on the result.
     */
    private SiteDescription fromCursor(Cursor cursor) {
        SiteDescription description = new SiteDescription();
        description.setCountryId(cursor.getString(cursor.getColumnIndex(FeatureDescriptionTable.COUNTRY_ID)));
        description.setMessage(cursor.getString(cursor.getColumnIndex(FeatureDescriptionTable.DESCRIPTION)));

        return description;
    }

    /**
     * Constants must equal the column names in createTable, since the where clauses and
     * ContentValues keys are built from them.
     */
    private static final class FeatureDescriptionTable implements BaseColumns {
        public static final String SITE_DETAIL_ID = "SITE_DETAIL_ID";
        public static final String COUNTRY_ID = "COUNTRY_ID";
        public static final String DESCRIPTION = "DESCRIPTION";

    }

}
