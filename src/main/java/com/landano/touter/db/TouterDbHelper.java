/*
 * Opens the "tout" database at schema version 7. For new installs it creates tbl_prefs; for older
 * installs it moves their data over from top_task. On upgrade from any older version the new table
 * is created and filled, and top_task is dropped only if the migration succeeded.
 */
package com.landano.touter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TouterDbHelper extends SQLiteOpenHelper {

    public TouterDbHelper(final Context context) {
        // Raising this version number makes existing installs run onUpgrade the next time the
        // database is opened.
        super(context, "tout", null, 7);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // A fresh install gets only tbl_prefs and never creates top_task.
        db.execSQL(PrefsDao.INSTANCE.getCreateTableSql());
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // The new table has to exist before the migration inserts rows into it.
        db.execSQL(PrefsDao.INSTANCE.getCreateTableSql());
        // Old table is dropped only after all its rows were migrated
        if (DbUpgradeExecutor.upgradeRecords(db)) {
            db.execSQL(TopTaskDao.getInstance().getDropTableSql());
        }
    }

}
