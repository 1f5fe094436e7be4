/*
 * Process-wide startup. It configures logging and crash reporting, opens the single shared
 * database, hands that database to the preferences DAO, and then writes the default preference
 * values. The order matters: PrefsDao gets the database only after openDatabase has returned it.
 */
package com.landano.touter;

import io.fabric.sdk.android.Fabric;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.landano.touter.db.DatabaseHolder;
import com.landano.touter.db.PrefsDao;
import com.landano.touter.db.TouterDbHelper;
import com.landano.touter.util.DebugFlags;
import com.landano.touter.util.Logger;
import com.crashlytics.android.Crashlytics;

public final class ToutApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.setEnabled(getResources().getBoolean(R.bool.enable_debug_logger));

        Fabric.with(this, new Crashlytics());

        DebugFlags.setEnabled(false);

        TouterDbHelper helper = new TouterDbHelper(getApplicationContext());
        // Opening here is the first access, so it may run TouterDbHelper's onCreate or onUpgrade
        // before returning.
        DatabaseHolder.getInstance().openDatabase(helper);

        PrefsDao.INSTANCE.setDatabase(DatabaseHolder.getInstance().getDatabase());

        // Passing false applies the XML defaults only the first time, without overwriting values
        // the user has already changed.
        PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.settings, false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

}
