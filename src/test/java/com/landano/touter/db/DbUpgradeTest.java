/*
 * Tests the migration of a version-6 database, in which apps live in top_task, to version 7 with
 * tbl_prefs. Each test writes an old-schema file under the app's database name and reopens it
 * through TouterDbHelper. It then checks the migrated tbl_prefs rows, or that top_task survives a
 * row that fails. The expected values trace how flags map to status codes and how the unit labels
 * map to unit numbers.
 */
package com.landano.touter.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.landano.touter.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest {

    /**
     * Replaces "tout" with a version-6 database holding the top_task rows (package, flag, timeout,
     * brightness, timeout_ui, brightness_ui), then opens it through TouterDbHelper as the app does.
     */
    private static SQLiteDatabase upgrade(Object[]... rows) {
        Context app = RuntimeEnvironment.getApplication();
        // The holder's open handle is closed first so the file can be deleted and replaced.
        DatabaseHolder.getInstance().getDatabase().close();
        app.deleteDatabase("tout");
        // Every row gets dim 'NO'; the six placeholders take each row's values in order.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("tout"), null);
        old.execSQL("CREATE TABLE top_task (id INTEGER PRIMARY KEY, package TEXT, flag TEXT,"
                + " timeout INTEGER, dim TEXT, brightness INTEGER, timeout_ui TEXT, brightness_ui TEXT)");
        for (Object[] row : rows) {
            old.execSQL("INSERT INTO top_task (package, flag, timeout, dim, brightness, timeout_ui,"
                    + " brightness_ui) VALUES (?, ?, ?, 'NO', ?, ?, ?)", row);
        }
        // Version 6 makes the helper run its upgrade when it opens the file; the assertion of 7
        // below confirms the upgrade ran.
        old.setVersion(6);
        old.close();

        DatabaseHolder.getInstance().openDatabase(new TouterDbHelper(app));
        SQLiteDatabase db = DatabaseHolder.getInstance().getDatabase();
        // PrefsDao must use the new handle, or Host.row would query the closed one.
        PrefsDao.INSTANCE.setDatabase(db);
        assertEquals(7, db.getVersion());
        return db;
    }

    private static boolean hasTopTask(SQLiteDatabase db) {
        // sqlite_master lists each table by name, so a count above zero means top_task still
        // exists.
        return DatabaseUtils.queryNumEntries(db, "sqlite_master", "name=?", new String[]{"top_task"}) > 0;
    }

    /** The package's tbl_prefs row, found by its resolveCode hash, holds these values. */
    private static void assertRow(String pkg, int status, int timeout, int timeoutUnit,
                                  int brightness, int brightnessUnit) {
        PrefsRecord row = Host.row(pkg);
        assertEquals(pkg, row.getPackageName());
        assertEquals(status, row.getStatusCode());
        assertEquals(timeout, row.getTimeoutValue());
        assertEquals(timeoutUnit, row.getTimeoutUnit());
        assertEquals(brightness, row.getBrightnessValue());
        assertEquals(brightnessUnit, row.getBrightnessUnit());
    }

    @Test
    public void aVersion6DatabaseMovesItsAppsToTblPrefsAndDropsTopTask() {
        SQLiteDatabase db = upgrade(
                new Object[]{"com.example.mail", "GREEN", 5, 50, "5 min", "50 %"},
                new Object[]{"com.example.maps", "YELLOW", 0, 0, "", ""});
        // GREEN becomes status 2. "5 min" gives timeout unit 60000, and "50 %" gives brightness
        // unit 255, with the values copied through.
        assertRow("com.example.mail", 2, 5, 60000, 50, 255);
        // YELLOW becomes 1, and the empty labels give unit 0 for both.
        assertRow("com.example.maps", 1, 0, 0, 0, 0);
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "tbl_prefs"));
        assertFalse(hasTopTask(db));
    }

    @Test
    public void flagsAndLabelsMapToStatusCodesAndUnits() {
        upgrade(new Object[]{"com.example.a", "RED", 30, 0, "30 Sec", "Auto"},
                new Object[]{"com.example.b", "BLACK", 2, 100, "2 hours", "100 %"},
                new Object[]{"com.example.c", "WHITE", 7, 9, "default", "dark"});
        // RED becomes 3, "30 Sec" gives unit 1000, and "Auto" gives brightness unit 256 with value
        // 0.
        assertRow("com.example.a", 3, 30, 1000, 0, 256);
        // BLACK becomes 4, and "2 hours" gives unit 3600000.
        assertRow("com.example.b", 4, 2, 3600000, 100, 255);
        // WHITE also becomes 1. Labels matching no unit, "default" and "dark", give unit 0 while
        // the values 7 and 9 are kept.
        assertRow("com.example.c", 1, 7, 0, 9, 0);
    }

    @Test
    public void whenARowFailsTopTaskStays() {
        // PURPLE is no known flag, so the second row fails, and top_task keeps both of its rows.
        SQLiteDatabase db = upgrade(new Object[]{"com.example.mail", "GREEN", 5, 50, "5 min", "50 %"},
                new Object[]{"com.example.maps", "PURPLE", 0, 0, "", ""});
        assertTrue(hasTopTask(db));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "top_task"));
    }
}
