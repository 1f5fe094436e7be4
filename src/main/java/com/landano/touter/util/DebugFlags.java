package com.landano.touter.util;

/**
 * Holds a global debug flag.
 */
public final class DebugFlags {

    /**
     * Off by default and only ever set here.
     */
    private static boolean enabled = false;
    public static void setEnabled(boolean enabled) {
        DebugFlags.enabled = enabled;
    }
}
