package com.landano.touter.util;

public class ThrottleUtil {

    private static final int ONE_SECOND_MILLIS = 1000;

    /** @return true when at least 1 second has passed since the last time stamp */
    public static boolean hasIntervalPassed(long currentTimeMillis, long lastTimeMillis) {
        // Written as a difference rather than a comparison. For example, 1000 + 5000 - 6000 = 0
        // passes, while 1000 + 5000 - 5999 = 1 does not.
        return ONE_SECOND_MILLIS + lastTimeMillis - currentTimeMillis <= 0;
    }
}
