/*
 * Mirrors HomeModule records into the homeModule table through the content provider and reads them
 * back. sync acts on each module's mode: ADD and UPDATE modules are written by moduleId, updating
 * a row that exists and bulk inserting the rest, DELETE removes the row with that moduleId, and
 * any other mode, including null, is skipped. getAll returns every stored module sorted by
 * position. upgradeTable drops the table, so stored modules are lost on any schema upgrade.
 */
package com.mitebex.quickteller.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.mitebex.quickteller.webservice.response.model.HomeModule;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class HomeModuleDao {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.Global_mall.quickteller.provider/homeModule");
	private ContentResolver resolver;
	private Context context;

	public HomeModuleDao(Context context) {
		this.context = context;
		this.resolver = context.getContentResolver();
	}

	public static void createTable(SQLiteDatabase db) {
		// moduleId is UNIQUE ON CONFLICT REPLACE, so inserting an existing moduleId replaces that
		// row instead of failing.
		db.execSQL("CREATE TABLE homeModule(_id INTEGER PRIMARY KEY AUTOINCREMENT,moduleId TEXT UNIQUE ON CONFLICT REPLACE,type TEXT,siteDetailId TEXT,logoImage TEXT,bannerImage TEXT,position INTEGER,mode TEXT);");
	}

	public static void upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS homeModule");
		createTable(db);
	}

	/**
	 * moduleList must not be null. Deletes run inside the first loop, before any update or insert,
	 * so within one call a DELETE never removes a row that the same call writes.
	 */
	public void sync(List<HomeModule> moduleList) {

		List<HomeModule> filteredModules = new ArrayList<>();

		for (HomeModule module : moduleList) {
			String mode = module.getMode();
			// Comparing from the literal makes a null mode fall through both branches instead of
			// throwing.
			if ("ADD".equalsIgnoreCase(mode)
					|| "UPDATE".equalsIgnoreCase(mode)) {
				filteredModules.add(module);
			} else if ("DELETE".equalsIgnoreCase(mode)) {
				resolver.delete(CONTENT_URI, HomeModuleTable.MODULE_ID + " = ?",
						new String[] { module.getModuleId() });
			}
		}

		ContentValues[] contentValues = new ContentValues[filteredModules.size()];
		int i = 0;
		for (HomeModule module : filteredModules) {
			contentValues[i++] = toContentValues(module);
		}

		List<ContentValues> insertArray = new ArrayList<>();

		// Update first by moduleId; only values that changed no row are queued. With three modules
		// of which two are stored, two rows update and one is inserted.
		for (ContentValues values : contentValues) {
			int rowCount = resolver.update(CONTENT_URI, values,
					HomeModuleTable.MODULE_ID + " = ?",
					new String[] { values.getAsString(HomeModuleTable.MODULE_ID) });
			if (rowCount == 0) {
				insertArray.add(values);
			}
		}

		contentValues = new ContentValues[insertArray.size()];
		contentValues = insertArray.toArray(contentValues);

		// Called even when every module was updated, in which case the array is empty.
		resolver.bulkInsert(CONTENT_URI, contentValues);
	}

	public List<HomeModule> getAll() {
		List<HomeModule> list = new ArrayList<>();

		// Sorted ascending by the integer position column, so list order follows the stored
		// positions.
		Cursor cursor = resolver
			.query(CONTENT_URI, null, null, null, HomeModuleTable.POSITION);

		// A null or empty cursor yields an empty list, never null.
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
						HomeModule module = fromCursor(cursor);
						list.add(module);
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null)
			cursor.close();
		return list;
	}

	private ContentValues toContentValues(HomeModule module) {
		ContentValues value = new ContentValues();
		value.put(HomeModuleTable.MODULE_ID, module.getModuleId());
		value.put(HomeModuleTable.TYPE, module.getType());
		value.put(HomeModuleTable.SITE_DETAIL_ID, module.getSiteDetailId());
		value.put(HomeModuleTable.LOGO_IMAGE, module.getLogoImage());
		value.put(HomeModuleTable.BANNER_IMAGE, module.getBannerImage());
		value.put(HomeModuleTable.MODE, module.getMode());
		value.put(HomeModuleTable.POSITION, module.getPosition());

		return value;
	}

	private HomeModule fromCursor(Cursor cursor) {
		HomeModule module = new HomeModule();
		module.setModuleId(cursor.getString(cursor
				.getColumnIndex(HomeModuleTable.MODULE_ID)));
		module.setType(cursor.getString(cursor
			.getColumnIndex(HomeModuleTable.TYPE)));
		module.setSiteDetailId(cursor.getString(cursor
			.getColumnIndex(HomeModuleTable.SITE_DETAIL_ID)));
		module.setLogoImage(cursor.getString(cursor
			.getColumnIndex(HomeModuleTable.LOGO_IMAGE)));
		module.setBannerImage(cursor.getString(cursor
			.getColumnIndex(HomeModuleTable.BANNER_IMAGE)));
		module.setMode(cursor.getString(cursor
			.getColumnIndex(HomeModuleTable.MODE)));
		module.setPosition(cursor
			.getInt(cursor
				.getColumnIndex(HomeModuleTable.POSITION)));
		return module;
	}

	private static final class HomeModuleTable implements BaseColumns {

		public static final String MODULE_ID = "moduleId";
		public static final String TYPE = "type";
		public static final String SITE_DETAIL_ID = "siteDetailId";
		public static final String LOGO_IMAGE = "logoImage";
		public static final String BANNER_IMAGE = "bannerImage";
		public static final String MODE = "mode";
		public static final String POSITION = "position";

	}

}
