/*
 * Copies every row of the old top_task table into tbl_prefs during a schema upgrade. Each old
 * record is read, logged, converted to a PrefsRecord and inserted through the given database
 * handle. The flag, timeout label and brightness label are mapped to numeric codes along the way.
 * The boolean result tells the caller whether the whole pass finished without an exception.
 */
package com.landano.touter.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.landano.touter.model.AppUtils;
import com.crashlytics.android.Crashlytics;

import java.util.List;

public class DbUpgradeExecutor {

    public static boolean upgradeRecords(final SQLiteDatabase db) {
        // This stays false if reading, converting or inserting throws, so the caller then keeps
        // the old table.
        boolean done = false;

        try {
            final List<TopTaskRecord> taskRecords = TopTaskDao.getAllRecords(db);
            for (TopTaskRecord taskRecord : taskRecords) {
                Log.i("DbUpgradeExecutor", "Old:");
                taskRecord.logValues();
                final PrefsRecord pr = toPrefsRecord(taskRecord);
                Log.i("DbUpgradeExecutor", "New:");
                Log.i("DbUpgradeExecutor", pr.toString());
                // This uses the passed db and not the DAO's own handle. During an upgrade that
                // handle is not set yet, because ToutApplication hands it over only after
                // openDatabase returns.
                PrefsDao.INSTANCE.insertInto(db, pr);
            }
            done = true;
        } catch (Exception e) {
            Log.e("DbUpgradeExecutor", "Unable to upgrade.", e);
            Crashlytics.logException(e);
        }
        return done;
    }

    private static PrefsRecord toPrefsRecord(final TopTaskRecord task) {
        // Starting from the defaults leaves the group code at 0.
        final PrefsRecord pr = PrefsRecord.createDefault();

        pr.setPackageName(task.getPackageName());
        pr.setPackageHash(AppUtils.resolveCode(task.getPackageName()));

        final int statusCode = colorCode(task.getFlag());
        pr.setStatusCode(statusCode);

        pr.setTimeoutValue(task.getTimeout());
        final int timeoutUnit = timeoutMillis(task.getTimeoutUi());
        pr.setTimeoutUnit(timeoutUnit);

        pr.setBrightnessValue(task.getBrightness());
        final int brightnessUnit = brightnessCode(task.getBrightnessUi());
        pr.setBrightnessUnit(brightnessUnit);

        return pr;
    }

    private static int colorCode(final FlagColor color) {
        // Any other flag, such as YELLOW, WHITE or null, maps to 1, which is the same status code
        // as the default record.
        int flagCode = 1;
        if (color == FlagColor.GREEN) {
            flagCode = 2;
        } else if (color == FlagColor.RED) {
            flagCode = 3;
        } else if (color == FlagColor.BLACK) {
            flagCode = 4;
        }
        return flagCode;
    }

    private static int timeoutMillis(final String timeoutUi) {
        // Labels are matched by substring in this order. For example, "30 sec" gives 1000, "5
        // minutes" gives 60000 and "2 hours" gives 3600000, while an unmatched label gives 0.
        int millis = 0;
        String str = timeoutUi.toLowerCase();
        if (str.contains("sec")) {
            millis = 1000;
        } else if (str.contains("min")) {
            millis = 60 * 1000;
        } else if (str.contains("hour")) {
            millis = 60 * 60 * 1000;
        }
        return millis;
    }

    private static int brightnessCode(final String brightnessUi) {
        // "Auto" maps to 256 and any label containing a percent sign maps to 255. "auto 50%" still
        // gives 256 because auto is tested first, and any other label gives 0.
        int unit = 0;

        String str = brightnessUi.toLowerCase();
        if (str.contains("auto")) {
            unit = 256;
        } else if (str.contains("%")) {
            unit = 255;
        }
        return unit;
    }

}
