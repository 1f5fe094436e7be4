/*
 * Data-access singleton for tbl_prefs, which stores one row of per-package settings keyed by a
 * unique package hash. Reads, updates, deletes and insert all go through the database given to
 * setDatabase, so that call must come first. insertInto instead takes an explicit database for use
 * during schema upgrades. Rows become PrefsRecord objects by reading cursor columns by position in
 * the order of COLUMNS, and records are written back through PrefsRecord.toContentValues.
 */
package com.landano.touter.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landano.touter.model.BrightnessUnits;
import com.landano.touter.model.StatusFormatter;
import com.landano.touter.model.TimeoutFormatter;

import java.util.ArrayList;
import java.util.List;

public class PrefsDao {

    public final static PrefsDao INSTANCE = new PrefsDao();

    /**
     * The order matters because fromCursor reads columns by index in exactly this order, so
     * reordering or inserting a name here shifts every field.
     */
    private static final String[] COLUMNS = new String[]{
            "id",
            "package_name",
            "package_hash",
            "status_code",
            "timeout_value",
            "timeout_unit",
            "brightness_value",
            "brightness_unit",
            "group_code"
    };

    /**
     * This is null until setDatabase runs, and every method except insertInto and
     * getCreateTableSql uses it.
     */
    private SQLiteDatabase database = null;

    private PrefsDao() {
    }

    public void setDatabase(final SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Both package_name and package_hash are UNIQUE, so a second row for the same package is
     * rejected. id is the integer primary key and SQLite assigns it, because toContentValues never
     * sets it.
     */
    public String getCreateTableSql() {
        return String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY," +
                        " %s TEXT UNIQUE, %s INTEGER UNIQUE, " +
                        "%s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER)",
                "tbl_prefs", "id",
                "package_name", "package_hash",
                "status_code",
                "timeout_value", "timeout_unit",
                "brightness_value", "brightness_unit",
                "group_code");
    }

    public long insert(final PrefsRecord prefsRecord) {
        // Returns the new row id, or -1 when SQLite rejects the row, for example because the
        // package hash is a duplicate.
        return database.insert("tbl_prefs", null, prefsRecord.toContentValues());
    }

    public long insertInto(final SQLiteDatabase db, final PrefsRecord prefsRecord) {
        return db.insert("tbl_prefs", null, prefsRecord.toContentValues());
    }

    /**
     * Looks up by hash and not by name, and returns null when no row matches.
     */
    public PrefsRecord findByPackageHash(final int pkgHash) {
        return queryOne(String.format("%s=?", "package_hash"),
                new String[]{String.valueOf(pkgHash)});
    }

    public List<PrefsRecord> findByStatusCode(final int statusCode) {
        return queryList(String.format("%s=?", "status_code"),
                new String[]{String.valueOf(statusCode)});
    }

    public int update(final PrefsRecord prefsRecord) {
        // The match uses the record's own hash, so the hash itself can't be changed this way.
        // Returns the number of rows changed, which is 0 when none matched.
        return updateRows(prefsRecord, String.format("%s=?", "package_hash"),
                new String[]{String.valueOf(prefsRecord.getPackageHash())});
    }

    public int delete(final PrefsRecord prefsRecord) {
        // Returns the number of rows removed, which is at most 1 because the hash column is
        // unique.
        return deleteRows(String.format("%s=?", "package_hash"),
                new String[]{String.valueOf(prefsRecord.getPackageHash())});
    }

    private PrefsRecord queryOne(final String where, final String[] whereArgs) {
        Cursor cursor = database.query("tbl_prefs", COLUMNS, where, whereArgs, null, null, null, null);
        PrefsRecord prefsRecord = null;
        if (cursor != null) {
            // With the unique hash column a lookup finds either one row or none. When no row
            // matches the count is 0 and the result stays null.
            cursor.moveToFirst();
            if (cursor.getCount() == 1) {
                prefsRecord = fromCursor(cursor);
            }

            cursor.close();
        }
        return prefsRecord;
    }

    private List<PrefsRecord> queryList(final String where, final String[] whereArgs) {
        Cursor cursor = database.query("tbl_prefs", COLUMNS, where, whereArgs, null, null, null, null);

        final List<PrefsRecord> records = new ArrayList<>();
        if (cursor != null) {
            // moveToNext starts from before the first row and visits each row once. An empty
            // result gives an empty list, never null.
            while (cursor.moveToNext()) {
                records.add(fromCursor(cursor));
            }
            cursor.close();
        }
        return records;
    }

    private int updateRows(final PrefsRecord prefsRecord, final String where,
                           final String[] whereArgs) {
        return database.update("tbl_prefs", prefsRecord.toContentValues(), where, whereArgs);
    }

    private int deleteRows(final String where, final String[] whereArgs) {
        return database.delete("tbl_prefs", where, whereArgs);
    }

    private PrefsRecord fromCursor(final Cursor cursor) {
        // Column 0, the id, is not copied, because the record has no id field.
        final PrefsRecord prefsRecord = new PrefsRecord();
        prefsRecord.setPackageName(cursor.getString(1));
        prefsRecord.setPackageHash(cursor.getInt(2));
        prefsRecord.setStatusCode(StatusFormatter.identity(cursor.getInt(3)));
        prefsRecord.setTimeoutValue(cursor.getInt(4));
        prefsRecord.setTimeoutUnit(TimeoutFormatter.identity(cursor.getInt(5)));
        prefsRecord.setBrightnessValue(cursor.getInt(6));
        prefsRecord.setBrightnessUnit(BrightnessUnits.identity(cursor.getInt(7)));
        prefsRecord.setGroupCode(cursor.getInt(8));
        return prefsRecord;
    }

}
