/*
 * Opens the SQLCipher-encrypted database file and builds or rebuilds the schema by delegating to
 * each table's create and upgrade methods.
 */
package com.mitebex.quickteller.database;

import android.content.Context;

import com.mitebex.quickteller.apputil.AppSettings;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "quickteller.db";
    private static final int DB_VERSION = 23;

    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public void onCreate(SQLiteDatabase db) {
        CategoryTable.createTable(db);
        SiteListDao.createTable(db);
        SettingsDao.createTable(db);
        FeatureDescriptionDao.createTable(db);
        HomeModuleDao.createTable(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CategoryTable.upgradeTable(db, oldVersion, newVersion);
        SiteListDao.upgradeTable(db, oldVersion, newVersion);
        SettingsDao.upgradeTable(db, oldVersion, newVersion);
        FeatureDescriptionDao.upgradeTable(db, oldVersion, newVersion);
        HomeModuleDao.upgradeTable(db, oldVersion, newVersion);

        // Stored preferences are wiped only when upgrading from below version 21, so an upgrade
        // from 20 to 23 clears them while one from 21 to 23 keeps them. The table upgrades above
        // run on every version change.
        if(oldVersion < 21){
            AppSettings.clearPreferences(context);
        }
    }
}
