/*
 * Forwards debug and error messages to android.util.Log while enabled, which is the default; when
 * switched off nothing is logged and both methods return 0.
 */
package com.landano.touter.util;

import android.util.Log;

/**
 * Log wrapper that can be switched off.
 */
public final class Logger {

    private static boolean enabled = true;
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static int debug(String tag, String msg) {
        return enabled ? Log.d(tag, msg) : 0;
    }

    public static int error(String tag, String msg) {
        return enabled ? Log.e(tag, msg) : 0;
    }
}
