/*
 * Process-wide singleton that holds one writable SQLite database, opened on demand from a helper.
 */
package com.landano.touter.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHolder {

    private static final DatabaseHolder INSTANCE = new DatabaseHolder();

    private SQLiteDatabase database = null;

    private DatabaseHolder() {
    }

    public static DatabaseHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null until openDatabase has been called.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void openDatabase(final SQLiteOpenHelper helper) {
        // The database is reopened only when none is held or the held one was closed, so repeated
        // calls reuse the same handle.
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
    }

}
