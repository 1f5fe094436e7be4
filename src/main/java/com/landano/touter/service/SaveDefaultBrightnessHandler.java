/*
 * Records the current system brightness under the key RestoreDefaultBrightnessHandler reads. It
 * stores either the value 256 for automatic mode or the manual level.
 */
package com.landano.touter.service;

import android.content.SharedPreferences;
import android.os.Message;
import android.provider.Settings;

import com.landano.touter.service.message.MessageHandler;
import com.landano.touter.util.Logger;

class SaveDefaultBrightnessHandler implements MessageHandler {
    final IncomingMessageHandler owner;

    SaveDefaultBrightnessHandler(final IncomingMessageHandler incomingHandler) {
        owner = incomingHandler;
    }

    @Override
    public void handle(Message msg) {
        // 256 stands for automatic brightness
        int brightnessValue = 256;
        // A missing mode is read as automatic, so 256 is saved.
        int mode = Settings.System.getInt(owner.service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Only manual mode reads the level. A missing level also falls back to 256, so it is later
        // restored as automatic.
        if (mode != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            brightnessValue = Settings.System.getInt(owner.service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 256);
        }
        SharedPreferences.Editor editor = owner.service.preferences.edit();
        editor.putInt("KEY_WHAT_DEFAULT_BRIGHTNESS", brightnessValue);
        // commit writes synchronously and returns whether it succeeded, and the result is only
        // logged.
        boolean result = editor.commit();
        Logger.debug(TouterService.logTag, String.format("MSG_WHAT_SAVE_DEFAULT_BRIGHTNESS : %b", result));
    }
}
