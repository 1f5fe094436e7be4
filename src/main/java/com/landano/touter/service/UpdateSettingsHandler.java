/*
 * Polls the foreground package and applies the screen timeout and brightness kept for it. It
 * reschedules itself every 9 seconds with the package's hash in arg1, so the next run can tell
 * whether the foreground changed. An unknown package (hash 0), system UI, settings, or an
 * unchanged package only reschedules, leaving the last applied settings in place. A package seen
 * for the first time gets a default PrefsRecord, the defaults, the owner's reload flag and a
 * notification-manage message. A record with status code 2 gets its own values, and any other
 * status gets the defaults.
 */
package com.landano.touter.service;

import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.landano.touter.R;
import com.landano.touter.db.PrefsDao;
import com.landano.touter.db.PrefsRecord;
import com.landano.touter.model.AccessChecker;
import com.landano.touter.model.AppUtils;
import com.landano.touter.model.ProviderFactory;
import com.landano.touter.service.message.MessageCode;
import com.landano.touter.service.message.MessageHandler;
import com.landano.touter.util.Logger;
import com.crashlytics.android.Crashlytics;

class UpdateSettingsHandler implements MessageHandler {
    final int systemUiHash;
    final int settingsHash;
    final IncomingMessageHandler owner;
    final AccessChecker packageResolver;
    final String systemKey;
    final String touterKey;

    UpdateSettingsHandler(final IncomingMessageHandler incomingHandler) {
        owner = incomingHandler;
        systemKey = "System";
        touterKey = "Touter";
        // These hashes are computed once, and a match on either never triggers a settings change.
        systemUiHash = AppUtils.resolveCode("com.android.systemui");
        settingsHash = AppUtils.resolveCode("com.android.settings");
        packageResolver = ProviderFactory.create(owner.service);
    }

    @Override
    public void handle(Message msg) {
        handleForegroundPackage(msg);
    }

    private String currentPackageName() {
        String packageName = null;
        try {
            packageName = packageResolver.getForegroundPackageName();
            Log.i(TouterService.logTag, String.format("PackageName %s", packageName));
        } catch (Exception ex) {
            Log.w(TouterService.logTag, "PackageName unavailable.");
            // Any failure of the provider yields null, which hashes to 0 and is skipped, so a
            // failed lookup only waits for the next poll.
            Crashlytics.logException(ex);
        }
        return packageName;
    }

    private int hashPackageName(String packageName) {
        // A code of 0 counts as no package, whether it came from null or from resolveCode.
        return packageName != null ? AppUtils.resolveCode(packageName) : 0;
    }

    private void handleForegroundPackage(Message msg) {
        int previousHash = msg.arg1;
        String packageName = currentPackageName();
        int currentHash = hashPackageName(packageName);
        // For example, if A is in front with arg1 equal to A's hash, nothing is written. After A,
        // then system UI, then A again, the system-UI run passes its own hash forward, so A's
        // settings are applied again.
        if (currentHash == 0 || currentHash == systemUiHash || currentHash == settingsHash || currentHash == previousHash) {
            scheduleSettingsUpdate(currentHash);
        } else {
            PrefsRecord prefs = PrefsDao.INSTANCE.findByPackageHash(currentHash);

            if (prefs == null) {
                prefs = PrefsRecord.createDefault();
                prefs.setPackageName(packageName);
                prefs.setPackageHash(currentHash);
                // The new record is stored, but this run applies the defaults rather than the
                // record's values.
                PrefsDao.INSTANCE.insert(prefs);
                applyDefaultTimeout();
                applyDefaultBrightness();
                scheduleSettingsUpdate(currentHash);
                owner.reloadDataState = MessageCode.MSG_RELOAD_DATA_TRUE;
                // Mode 0 and the package name go through the same queue to the handler registered
                // for MSG_NOTIFICATION_MANAGE.
                sendPackageMessage(0, packageName);
            } else if (prefs.getStatusCode() == 2) {
                applyPreferredTimeout(prefs.getTimeoutValue());
                applyPreferredBrightness(prefs.getBrightnessValue());
                scheduleSettingsUpdate(currentHash);
            } else {
                applyDefaultTimeout();
                applyDefaultBrightness();
                scheduleSettingsUpdate(currentHash);
            }
        }
    }

    private void sendPackageMessage(int mode, String packageName) {
        Message msg = owner.service.handler.obtainMessage();
        msg.what = MessageCode.MSG_NOTIFICATION_MANAGE.getValue();
        msg.arg1 = mode;
        msg.obj = packageName;
        owner.service.handler.sendMessage(msg);
    }

    private void scheduleSettingsUpdate(int previousHash) {
        // obtainMessage reuses a pooled Message, and arg1 carries the hash that the next
        // handleForegroundPackage reads as previousHash.
        Message msg = owner.service.handler.obtainMessage();
        msg.what = MessageCode.MSG_WHAT_UPDATE_SETTINGS.getValue();
        msg.arg1 = previousHash;
        // Every branch of handleForegroundPackage calls this once, so the chain continues until
        // removeStaleMessages or quit clears the pending message.
        owner.service.handler.sendMessageDelayed(msg, 9000);
    }

    private void applyDefaultTimeout() {
        int defaultTimeoutValue = 10000;
        // An unset defaults preference reads as "System". For example, "System" with a saved 30000
        // applies 30000, while "Touter" always applies 10000.
        String defaultsUsing = owner.service.preferences.getString(owner.service.getString(R.string.settings_key_general_defaults), systemKey);
        if (!touterKey.equals(defaultsUsing)) {
            defaultTimeoutValue = owner.service.preferences.getInt("KEY_WHAT_DEFAULT_TIMEOUT", 10000);
        }
        boolean success = Settings.System.putInt(owner.service.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, defaultTimeoutValue);
        Logger.debug(TouterService.logTag, String.format("MSG_WHAT_UPDATE_TOUT_TIMEOUT_TO_DEFAULT : %d", defaultTimeoutValue));
        Logger.debug(TouterService.logTag, String.format("MSG_WHAT_UPDATE_TOUT_TIMEOUT_TO_DEFAULT : %b", success));
    }

    private void applyDefaultBrightness() {
        String defaultsUsing = owner.service.preferences.getString(owner.service.getString(R.string.settings_key_general_defaults), systemKey);
        if (touterKey.equals(defaultsUsing)) {
            boolean success = Settings.System.putInt(owner.service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            Logger.debug(TouterService.logTag, String.format("MSG_WHAT_UPDATE_TOUT_BRIGHTNESS_TO_DEFAULT : %b", success));
        } else {
            // The restore is queued rather than called, so the saved brightness comes back after
            // this poll finishes, behind any messages already waiting.
            owner.service.handler.sendEmptyMessage(MessageCode.MSG_WHAT_RESTORE_DEFAULT_BRIGHTNESS.getValue());
        }
    }

    private void applyPreferredTimeout(int timeoutValue) {
        // A timeout of 0 is never written, and the rules of applyDefaultTimeout apply in its
        // place.
        if (timeoutValue == 0) {
            Logger.debug(TouterService.logTag, "MSG_WHAT_UPDATE_TOUT_TIMEOUT_TO_PREFERED : NO");
            applyDefaultTimeout();
        } else {
            boolean success = Settings.System.putInt(owner.service.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeoutValue);
            Logger.debug(TouterService.logTag, String.format("MSG_WHAT_UPDATE_TOUT_TIMEOUT_TO_PREFERED : %b", success));
        }
    }

    private void applyPreferredBrightness(int brightnessValue) {
        boolean success;
        // A value of 0 falls back to the default brightness, 1 to 255 is a manual level, 256 is
        // automatic, and any other value also falls back to the default.
        if (brightnessValue == 0) {
            Logger.debug(TouterService.logTag, "MSG_WHAT_UPDATE_TOUT_BRIGHTNESS_TO_PREFERED : NO");
            applyDefaultBrightness();
        } else {
            if (brightnessValue > 0 && brightnessValue < 256) {
                Settings.System.putInt(owner.service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                success = Settings.System.putInt(owner.service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightnessValue);
            } else if (brightnessValue == 256) {
                // 256 stands for automatic brightness
                success = Settings.System.putInt(owner.service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                Logger.debug(TouterService.logTag, "MSG_WHAT_UPDATE_TOUT_BRIGHTNESS_TO_PREFERED : INVALID");
                applyDefaultBrightness();
                // Returning here skips the log, where success would still be unassigned.
                return;
            }
            Logger.debug(TouterService.logTag, String.format("MSG_WHAT_UPDATE_TOUT_BRIGHTNESS_TO_PREFERED : %b", success));
        }
    }
}
