/*
 * Reads the old top_task table for migration and supplies the statement that drops that table.
 * getAllRecords queries every column and builds TopTaskRecord objects by reading the columns by
 * position.
 */
package com.landano.touter.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TopTaskDao {

    private static final TopTaskDao INSTANCE = new TopTaskDao();

    private static final String[] COLUMNS = new String[]{
            "id",
            "package",
            "flag",
            "timeout",
            "dim",
            "brightness",
            "timeout_ui",
            "brightness_ui"
    };

    private SQLiteDatabase database = null;

    private TopTaskDao() {
    }

    public static TopTaskDao getInstance() {
        return INSTANCE;
    }

    public String getDropTableSql() {
        return String.format("DROP TABLE IF EXISTS %s", "top_task");
    }

    public static List<TopTaskRecord> getAllRecords(final SQLiteDatabase db) {
        // A null projection returns every column in table order. The indices below assume the
        // order is id, package, flag, timeout, dim, brightness, timeout_ui, brightness_ui.
        Cursor cursor = db.query("top_task", null, null, null, null, null, null, null);

        final List<TopTaskRecord> records = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final TopTaskRecord record = new TopTaskRecord();
                record.setId(cursor.getInt(0));
                record.setPackageName(cursor.getString(1));
                // valueOf throws on null or on a name that is not a FlagColor constant. That
                // exception reaches DbUpgradeExecutor, which then reports failure and keeps the
                // old table.
                record.setFlag(FlagColor.valueOf(cursor.getString(2)));
                record.setTimeout(cursor.getInt(3));
                // The same rule applies here: the stored text must be exactly NO or YES.
                record.setDim(YesNo.valueOf(cursor.getString(4)));
                record.setBrightness(cursor.getInt(5));
                record.setTimeoutUi(cursor.getString(6));
                record.setBrightnessUi(cursor.getString(7));

                records.add(record);
            }
            cursor.close();
        }
        return records;
    }

}
