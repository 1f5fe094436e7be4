/*
 * Writes back the brightness saved under KEY_WHAT_DEFAULT_BRIGHTNESS, where 256 selects automatic
 * mode and any other value is a manual level. A missing key also reads as 256.
 */
package com.landano.touter.service;

import android.os.Message;
import android.provider.Settings;

import com.landano.touter.service.message.MessageHandler;
import com.landano.touter.util.Logger;

class RestoreDefaultBrightnessHandler implements MessageHandler {
    final IncomingMessageHandler owner;

    RestoreDefaultBrightnessHandler(final IncomingMessageHandler incomingHandler) {
        owner = incomingHandler;
    }

    @Override
    public void handle(Message msg) {
        int brightnessValue = owner.service.preferences.getInt("KEY_WHAT_DEFAULT_BRIGHTNESS", 256);
        boolean result;
        if (brightnessValue == 256) {
            result = Settings.System.putInt(owner.service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            // Manual mode is set first so that the level written next is used as a fixed level.
            // For example, a saved 120 gives manual mode at 120. Only the second write's result is
            // logged.
            Settings.System.putInt(owner.service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            result = Settings.System.putInt(owner.service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightnessValue);
        }
        Logger.debug(TouterService.logTag, String.format("MSG_WHAT_RESTORE_DEFAULT_BRIGHTNESS : %b", result));
    }
}
