/*
 * Mutable view of one top_task row. Every column value is kept in a ContentValues map rather than
 * in fields, and the id is kept separately. Setters store enums by name and numbers as integers.
 * The string getters return an empty string for a key that was never set, while the numeric and
 * enum getters need a value to be present. logValues writes the fields through the debug logger.
 */
package com.landano.touter.db;

import android.content.ContentValues;

import com.landano.touter.util.Logger;

public final class TopTaskRecord {

    private static final String defaultPackage = null;
    private static final FlagColor DEFAULT_FLAG = FlagColor.YELLOW;
    private static final YesNo DEFAULT_DIM = YesNo.NO;

    /**
     * The keys match the top_task column names.
     */
    private final ContentValues values = new ContentValues();
    private int id;

    void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPackageName(final String packageName) {
        values.put("package", packageName);
    }

    public String getPackageName() {
        // Returns an empty string when no package was set, but returns null if a null name was
        // stored.
        return values.containsKey("package") ? values.getAsString("package") : "";
    }

    public void setFlag(final FlagColor flag) {
        values.put("flag", flag.toString());
    }

    public FlagColor getFlag() {
        // Throws if the flag was never set, because the stored name is then null.
        return Enum.valueOf(FlagColor.class, values.getAsString("flag"));
    }

    public void setTimeout(final int timeout) {
        values.put("timeout", timeout);
    }

    public int getTimeout() {
        // Unboxing throws if the timeout was never set, because getAsInteger then returns null.
        return values.getAsInteger("timeout");
    }

    public void setDim(final YesNo dim) {
        values.put("dim", dim.toString());
    }

    public void setBrightness(final int brightness) {
        values.put("brightness", brightness);
    }

    public int getBrightness() {
        // As with the timeout, this throws if brightness was never set.
        return values.getAsInteger("brightness");
    }

    public void setTimeoutUi(final String ui) {
        values.put("timeout_ui", ui);
    }

    public String getTimeoutUi() {
        return values.containsKey("timeout_ui") ? values.getAsString("timeout_ui") : "";
    }

    public void setBrightnessUi(final String ui) {
        values.put("brightness_ui", ui);
    }

    public String getBrightnessUi() {
        return values.containsKey("brightness_ui") ? values.getAsString("brightness_ui") : "";
    }

    public String getFlagString() {
        return values.containsKey("flag") ? values.getAsString("flag") : "";
    }

    public String getTimeoutString() {
        // getAsString turns the stored Integer into its decimal text, so 30 becomes "30".
        return values.containsKey("timeout") ? values.getAsString("timeout") : "";
    }

    public String getBrightnessString() {
        return values.containsKey("brightness") ? values.getAsString("brightness") : "";
    }

    public void logValues() {
        // Each value goes to the logger as a separate line, in column order, with empty strings
        // for unset text fields.
        Logger.debug("DB", String.valueOf(getId()));
        Logger.debug("DB", getPackageName());
        Logger.debug("DB", getFlagString());
        Logger.debug("DB", getTimeoutString());
        Logger.debug("DB", getTimeoutUi());
        Logger.debug("DB", getBrightnessString());
        Logger.debug("DB", getBrightnessUi());
    }
}
