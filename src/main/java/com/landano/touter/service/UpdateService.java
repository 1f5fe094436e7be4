package com.landano.touter.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.landano.touter.db.PrefsDao;
import com.landano.touter.db.PrefsRecord;
import com.landano.touter.model.BrightnessUnits;
import com.landano.touter.model.StatusFormatter;
import com.landano.touter.model.TimeoutFormatter;

/**
 * Applies per-package setting changes off the main thread, one intent at a time, then broadcasts
 * locally so open screens can reload.
 */
public class UpdateService extends IntentService {
    private static final String TAG_PACKAGE_HASH = "package_hash";
    private static final String TAG_STATUS_CODE = "status_code";
    private static final String TAG_TIMEOUT_VALUE = "timeout_value";
    private static final String TAG_TIMEOUT_UNIT = "timeout_unit";
    private static final String TAG_BRIGHTNESS_VALUE = "brightness_value";
    private static final String TAG_BRIGHTNESS_UNIT = "brightness_unit";

    /**
     * Requests update for new status on the specified package.
     *
     * @param context     The context in which the request is made.
     * @param packageHash The hash of the target package.
     * @param statusCode  The new touter status.
     */
    public static void requestStatusUpdate(final Context context, final int packageHash, final int statusCode) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra(TAG_PACKAGE_HASH, packageHash);
        intent.putExtra(TAG_STATUS_CODE, statusCode);
        context.startService(intent);
    }

    /**
     * Requests update for new timeout on the specified package.
     *
     * @param context      The context in which the request is made.
     * @param packageHash  The hash of the target package.
     * @param timeoutValue The new timeout value.
     * @param timeoutUnit  The timeout unit.
     */
    public static void requestTimeoutUpdate(final Context context, final int packageHash, final int timeoutValue,
                                            final int timeoutUnit) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra(TAG_PACKAGE_HASH, packageHash);
        intent.putExtra(TAG_TIMEOUT_VALUE, timeoutValue);
        intent.putExtra(TAG_TIMEOUT_UNIT, timeoutUnit);
        context.startService(intent);
    }

    /**
     * Requests update for new brightness on the specified package.
     *
     * @param context         The context in which the request is made.
     * @param packageHash     The hash of the target package.
     * @param brightnessValue The new brightness value.
     * @param brightnessUnit  The brightness unit.
     */
    public static void requestBrightnessUpdate(final Context context, final int packageHash,
                                               final int brightnessValue, final int brightnessUnit) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra(TAG_PACKAGE_HASH, packageHash);
        intent.putExtra(TAG_BRIGHTNESS_VALUE, brightnessValue);
        intent.putExtra(TAG_BRIGHTNESS_UNIT, brightnessUnit);
        context.startService(intent);
    }

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any failure is logged and dropped, and in that case no update broadcast is sent.
        try {
            applyUpdateExtras(intent);
            broadcastUpdate();
        } catch (Exception e) {
            Log.e("UpdateService", "Unable to update.", e);
        }
    }

    private void applyUpdateExtras(Intent intent) {
        // getExtras() gives null when the intent has no extras; the catch in onHandleIntent
        // absorbs the exception that follows.
        Bundle extras = intent.getExtras();
        // getInt returns 0 when the hash is missing, and the lookup then finds no record.
        int packageHash = extras.getInt(TAG_PACKAGE_HASH);
        PrefsRecord prefs = PrefsDao.INSTANCE.findByPackageHash(packageHash);
        // An unknown package is skipped without creating a record.
        if (prefs != null) {
            if (extras.containsKey(TAG_STATUS_CODE)) {
                prefs.setStatusCode(StatusFormatter.identity(extras.getInt(TAG_STATUS_CODE)));
            }
            // Value and unit are applied only as a pair, so a record never gets a value without a
            // matching unit.
            if (extras.containsKey(TAG_TIMEOUT_VALUE) && extras.containsKey(TAG_TIMEOUT_UNIT)) {
                int unit = TimeoutFormatter.identity(extras.getInt(TAG_TIMEOUT_UNIT));
                int value = extras.getInt(TAG_TIMEOUT_VALUE);
                prefs.setTimeoutUnit(unit);
                prefs.setTimeoutValue(value);
            }
            if (extras.containsKey(TAG_BRIGHTNESS_VALUE) && extras.containsKey(TAG_BRIGHTNESS_UNIT)) {
                int unit = BrightnessUnits.identity(extras.getInt(TAG_BRIGHTNESS_UNIT));
                int value = extras.getInt(TAG_BRIGHTNESS_VALUE);
                prefs.setBrightnessUnit(unit);
                prefs.setBrightnessValue(value);
            }
            // One write per intent, even when several kinds of extras are present.
            PrefsDao.INSTANCE.update(prefs);
        }
    }

    private void broadcastUpdate() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.landano.touter.service.UpdateService.update"));
    }
}
