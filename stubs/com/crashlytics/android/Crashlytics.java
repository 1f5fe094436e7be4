// Stand-in for the crash reporting service's client, which no registry here serves: it writes the
// reports to the device log instead of sending them anywhere.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        // Only logged here; the real client sends it.
        Log.e(TAG, "Reported exception", throwable);
    }

    public static void log(String message) {
        Log.e(TAG, message);
    }
}
