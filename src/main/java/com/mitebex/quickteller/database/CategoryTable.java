/*
 * Keeps a local copy of the category tree from the server in the category table, reached through
 * the provider's category URIs rather than through the database directly. syncCategories applies a
 * batch of change records by deleting and then upserting rows keyed by cid. The two lookups walk
 * the tree by parent id in either direction. DatabaseHelper calls the static create and upgrade
 * methods.
 */
package com.mitebex.quickteller.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mitebex.quickteller.webservice.response.model.Category;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class CategoryTable {
    /**
     * Reads the same category table, but the provider queries it with DISTINCT, so repeated values
     * in the projection collapse to one row.
     */
    public static final Uri CATEGORY_DISTRICT_URI = Uri.parse("content://com.Global_mall.quickteller.provider/category_district");
    public static final Uri CATEGORY_URI = Uri.parse("content://com.Global_mall.quickteller.provider/category");

    private ContentResolver resolver;

    public CategoryTable(Context context) {
        this.resolver = context.getContentResolver();
    }

    public static void createTable(SQLiteDatabase db) {
        // _id is the provider's row key. cid is the server id that sync and lookups match on.
        // ordernumber is an integer column, so sorting on it is numeric.
        db.execSQL("CREATE TABLE category(_id INTEGER PRIMARY KEY AUTOINCREMENT,pid TEXT,cid TEXT,cname TEXT,cimage TEXT,mode TEXT, ordernumber INTEGER);");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discards all stored categories on any version change, whatever version numbers are
        // passed.
        db.execSQL("DROP TABLE IF EXISTS category");
        createTable(db);
    }

    public void syncCategories(List<Category> categories) {
        List<Category> insertionList = new ArrayList();
        List<Category> deletionList = new ArrayList();
        for (Category category : categories) {
            String mode = category.getMode();
            // Mode must be non-null and is matched ignoring case. ADD and UPDATE are both handled
            // as upserts, DELETE removes by cid, and any other mode is skipped.
            if (mode.equalsIgnoreCase("ADD") || mode.equalsIgnoreCase("UPDATE")) {
                insertionList.add(category);
            } else if (mode.equalsIgnoreCase("DELETE")) {
                deletionList.add(category);
            }
        }
        // Deletions run before upserts, so a batch holding both DELETE and ADD for the same cid
        // ends with that row present.
        for (Category category : deletionList) {
            this.resolver.delete(CATEGORY_URI, "cid = ?", new String[]{category.getcId()});
        }
        ContentValues[] contentValues = new ContentValues[insertionList.size()];
        int index = 0;
        for (Category category : insertionList) {
            contentValues[index] = toContentValues(category);
            index++;
        }
        List<ContentValues> notUpdated = new ArrayList();
        for (ContentValues values : contentValues) {
            // Each value first updates any row with the same cid, so an ADD for an existing cid
            // changes that row instead of duplicating it. Only values that matched no row are
            // inserted afterwards. Each update is a separate provider call outside any
            // transaction.
            int updateCount = this.resolver.update(CATEGORY_URI, values, "cid = ?", new String[]{values.getAsString("cid")});
            if (updateCount == 0) {
                notUpdated.add(values);
            }
        }
        contentValues = new ContentValues[notUpdated.size()];
        // The provider inserts this remainder in one transaction. If any row fails, none of this
        // batch is kept, but the earlier deletes and updates stay applied.
        this.resolver.bulkInsert(CATEGORY_URI, notUpdated.toArray(contentValues));
    }

    public List<String> getCategoryIdsByParent(String cid) {
        String[] projection = new String[]{"cid"};
        String[] selectionArgs = new String[]{cid};
        String selection = "pid = ?";
        String ordering = "ordernumber";
        Cursor cs = this.resolver.query(CATEGORY_URI, projection, selection, selectionArgs, ordering);
        List<String> cids = new ArrayList();
        // A null or empty cursor yields an empty list. The cursor is closed whenever one was
        // returned.
        if (cs != null && cs.getCount() > 0) {
            cs.moveToFirst();
            do {
                cids.add(cs.getString(cs.getColumnIndex("cid")));
            } while (cs.moveToNext());
        }
        if (cs != null)
            cs.close();
        return cids;
    }

    /**
     * With ids 4 and 7 the selection becomes cid IN (? ,?) AND pid != ? and the arguments are 4, 7
     * and 0, so rows whose pid is 0 are left out. That last argument is why the array has one
     * extra slot. The district URI makes the returned parent ids unique.
     */
    public List<String> getParentIdsByCategoryIds(String[] ids) {
        String[] selectionArgs = new String[(ids.length + 1)];
        List<String> pIds = new ArrayList();
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("cid IN (");
        for (int index = 0; index < ids.length; index++) {
            if (index != 0) {
                selectionBuilder.append(" ,");
            }
            selectionBuilder.append("?");
            selectionArgs[index] = ids[index];
        }
        selectionBuilder.append(")").append(" AND ").append("pid != ?");
        selectionArgs[ids.length] = "0";
        String selection = selectionBuilder.toString();
        Cursor cs = this.resolver.query(CATEGORY_DISTRICT_URI, new String[]{"pid"}, selection, selectionArgs, "ordernumber");
        if (cs != null && cs.getCount() > 0) {
            cs.moveToFirst();
            do {
                pIds.add(cs.getString(cs.getColumnIndex("pid")));
            } while (cs.moveToNext());
        }
        if (cs != null)
            cs.close();
        return pIds;
    }

    private ContentValues toContentValues(Category category) {
        ContentValues values = new ContentValues();
        values.put("pid", category.getpId());
        values.put("cid", category.getcId());
        values.put("cname", category.getcName());
        values.put("cimage", category.getcImage());
        values.put("mode", category.getMode());
        // ordernumber must be a decimal integer string. Otherwise Integer.parseInt throws, and
        // syncCategories stops after its deletes but before any update or insert.
        values.put("ordernumber", Integer.parseInt(category.getOrderNumber()));
        return values;
    }

    /**
     * Reads the row the cursor is positioned on. ordernumber goes back to string form, so a stored
     * 3 becomes "3".
     */
    public static Category fromCursor(Cursor cursor) {
        Category category = new Category();
        category.setpId(cursor.getString(cursor.getColumnIndex("pid")));
        category.setcId(cursor.getString(cursor.getColumnIndex("cid")));
        category.setcName(cursor.getString(cursor.getColumnIndex("cname")));
        category.setcImage(cursor.getString(cursor.getColumnIndex("cimage")));
        category.setMode(cursor.getString(cursor.getColumnIndex("mode")));
        category.setOrderNumber(String.valueOf(cursor.getInt(cursor.getColumnIndex("ordernumber"))));
        return category;
    }
}
