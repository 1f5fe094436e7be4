/*
 * Plain value holder for one tbl_prefs row: a package's name and hash, a status code, timeout and
 * brightness value/unit pairs, and a group code. toContentValues maps the fields to column names
 * for insert and update. Equality and hashing use every numeric field but ignore the package name.
 */
package com.landano.touter.db;

import android.content.ContentValues;

public class PrefsRecord {

    private String packageName;
    /**
     * This is the key PrefsDao uses to find, update and delete a row, and it is unique in the
     * table.
     */
    private int packageHash;
    private int statusCode;
    private int timeoutValue;
    /**
     * For migrated records this is a millisecond multiplier of 1000, 60000 or 3600000, or 0 when
     * the old label matched none of them.
     */
    private int timeoutUnit;
    private int brightnessValue;
    /**
     * For migrated records this is 256 for an automatic label, 255 for a percent label, and 0
     * otherwise.
     */
    private int brightnessUnit;
    /**
     * It is written to and read from group_code, but there is no getter for it.
     */
    private int groupCode;

    /**
     * Starting record used by the migration: an empty name, hash 0, status 1, and 0 for every
     * other value.
     */
    public static PrefsRecord createDefault() {
        final PrefsRecord record = new PrefsRecord();
        record.setPackageName("");
        record.setPackageHash(0);
        record.setStatusCode(1);
        record.setTimeoutValue(0);
        record.setTimeoutUnit(0);
        record.setBrightnessValue(0);
        record.setBrightnessUnit(0);
        record.setGroupCode(0);
        return record;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public int getPackageHash() {
        return packageHash;
    }

    public void setPackageHash(final int packageHash) {
        this.packageHash = packageHash;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    public int getTimeoutValue() {
        return timeoutValue;
    }

    public void setTimeoutValue(final int timeoutValue) {
        this.timeoutValue = timeoutValue;
    }

    public int getTimeoutUnit() {
        return timeoutUnit;
    }

    public void setTimeoutUnit(final int timeoutUnit) {
        this.timeoutUnit = timeoutUnit;
    }

    public int getBrightnessValue() {
        return brightnessValue;
    }

    public void setBrightnessValue(final int brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    public int getBrightnessUnit() {
        return brightnessUnit;
    }

    public void setBrightnessUnit(final int brightnessUnit) {
        this.brightnessUnit = brightnessUnit;
    }

    public void setGroupCode(final int groupCode) {
        this.groupCode = groupCode;
    }

    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        // The keys must match the column names in PrefsDao's create statement. id is left out so
        // that SQLite chooses it on insert.
        values.put("package_name", packageName);
        values.put("package_hash", packageHash);
        values.put("status_code", statusCode);
        values.put("timeout_value", timeoutValue);
        values.put("timeout_unit", timeoutUnit);
        values.put("brightness_value", brightnessValue);
        values.put("brightness_unit", brightnessUnit);
        values.put("group_code", groupCode);
        return values;
    }

    @Override
    public String toString() {
        return "PrefsRecord{" +
                "packageName=" + packageName +
                ", packageHash=" + packageHash +
                ", statusCode=" + statusCode +
                ", timeoutValue=" + timeoutValue +
                ", timeoutUnit=" + timeoutUnit +
                ", brightnessValue=" + brightnessValue +
                ", brightnessUnit=" + brightnessUnit +
                ", groupCode=" + groupCode +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means a subclass instance never equals a PrefsRecord.
        if (o == null || getClass() != o.getClass()) return false;

        PrefsRecord that = (PrefsRecord) o;

        // packageName is not compared, so two records that differ only in name are equal.
        if (packageHash != that.packageHash) return false;
        if (statusCode != that.statusCode) return false;
        if (timeoutValue != that.timeoutValue) return false;
        if (timeoutUnit != that.timeoutUnit) return false;
        if (brightnessValue != that.brightnessValue) return false;
        if (brightnessUnit != that.brightnessUnit) return false;
        return groupCode == that.groupCode;
    }

    @Override
    public int hashCode() {
        // It uses the same fields as equals, so equal records always hash equally. The
        // multiply-and-add may overflow and wrap, which only changes the hash value.
        int result = packageHash;
        result = 31 * result + statusCode;
        result = 31 * result + timeoutValue;
        result = 31 * result + timeoutUnit;
        result = 31 * result + brightnessValue;
        result = 31 * result + brightnessUnit;
        result = 31 * result + groupCode;
        return result;
    }
}
