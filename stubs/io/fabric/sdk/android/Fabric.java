// Stand-in for the crash reporting service's start-up call, which no registry here serves: it only
// notes that reporting is on; Crashlytics writes its reports to the device log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    public static void with(Context context, Crashlytics crashlytics) {
        // Ignores both arguments; the real call starts the kits.
        Log.i("Fabric", "Crash reports go to the device log.");
    }
}
