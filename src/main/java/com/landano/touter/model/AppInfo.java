/*
 * Wraps a display label and a PrefsRecord for one list row. The record's timeout is exposed as the
 * primary value, unit and text, its brightness as the secondary ones, and its status code as
 * flags. Equality follows the package name, and the hash follows the record's package hash.
 */
package com.landano.touter.model;

import com.landano.touter.db.PrefsRecord;

/**
 * Maintains all data that represents an app on each List item.
 */
public class AppInfo {

    private final String label;
    private final PrefsRecord info;
    private final int extraCount;
    private final int extraFlags;

    /**
     * The record must be non-null, since every getter except getLabel reads it.
     */
    public AppInfo(String label, PrefsRecord info) {
        this.extraCount = 0;
        this.extraFlags = 0;

        this.label = label;
        this.info = info;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return info.getPackageName();
    }

    public int getPrimaryValue() {
        return info.getTimeoutValue();
    }

    public int getPrimaryUnit() {
        return info.getTimeoutUnit();
    }

    public String getPrimaryText() {
        // The stored value goes through TimeoutFormatter.quotient with its unit before it is
        // formatted in that unit.
        int timeout = TimeoutFormatter.quotient(info.getTimeoutValue(), info.getTimeoutUnit());
        return TimeoutFormatter.INSTANCE.formatTimeout(timeout, info.getTimeoutUnit());
    }

    public int getSecondaryValue() {
        return info.getBrightnessValue();
    }

    public int getSecondaryUnit() {
        return info.getBrightnessUnit();
    }

    public String getSecondaryText() {
        // The stored value goes through BrightnessUnits.unscale with its unit before it is
        // formatted.
        int brightness = BrightnessUnits.unscale(info.getBrightnessValue(), info.getBrightnessUnit());
        return BrightnessUnits.INSTANCE.format(brightness, info.getBrightnessUnit());
    }

    public int getFlags() {
        return info.getStatusCode();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean equals(Object that) {
        if (that == this) return true;
        if (!(that instanceof AppInfo)) return false;

        AppInfo appInfo = (AppInfo) that;
        // Compares the package names. hashCode uses the package hash, so both must stay consistent.
        return appInfo.getPackageName().equals(info.getPackageName());
    }

    @Override
    public int hashCode() {
        int result = 17;
        // For a package hash h the result is 31 * 17 + h, that is 527 + h.
        result = 31 * result + info.getPackageHash();
        return result;
    }
}
