/*
 * Stores one server-updated timestamp string in the settings table through the content provider.
 * save always inserts a new row and never replaces one, and get reads the first row of an
 * unordered query, so to change the stored value clear should run before save.
 */
package com.mitebex.quickteller.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.mitebex.quickteller.webservice.response.model.Settings;

import net.sqlcipher.database.SQLiteDatabase;

public class SettingsDao {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.Global_mall.quickteller.provider/settings");

	private ContentResolver resolver;

	public SettingsDao(Context context) {
		this.resolver = context.getContentResolver();
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE settings(_id INTEGER PRIMARY KEY AUTOINCREMENT,serverUpdatedT TEXT);");
	}

	private ContentValues toContentValues(Settings settings) {
		ContentValues contentValues = new ContentValues();

		contentValues.put(SettingsTable.SERVER_UPDATED, settings.getServerupdatedt());

		return contentValues;
	}

	public static void upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Versions are ignored; the table is rebuilt empty, so the next get returns the empty
		// default.
		db.execSQL("DROP TABLE IF EXISTS settings");
		createTable(db);
	}

	/**
	 * Never returns null: with no row or a null cursor it returns a Settings whose timestamp is an
	 * empty string.
	 */
	public Settings get() {
		Settings settingsObject;
		Cursor cursor = resolver
			.query(CONTENT_URI, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			settingsObject = fromCursor(cursor);
			cursor.close();
		} else {

			if (cursor != null) {
				cursor.close();
			}

			settingsObject = new Settings();
			settingsObject.setServerupdatedt("");
		}
		return settingsObject;
	}

	public void save(Settings data) {

		ContentValues contentValues = toContentValues(data);
		resolver.insert(CONTENT_URI, contentValues);
	}

	/**
	 * Deletes every row and returns the count removed.
	 */
	public int clear() {
		return resolver.delete(CONTENT_URI, null, null);
	}

	private Settings fromCursor(Cursor cursor) {
		Settings settings = new Settings();
		settings.setServerupdatedt(cursor
			.getString(cursor
				.getColumnIndex(SettingsTable.SERVER_UPDATED)));

		return settings;
	}

	private static final class SettingsTable implements BaseColumns {

		public static final String SERVER_UPDATED = "serverUpdatedT";

	}

}
