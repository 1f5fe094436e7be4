/*
 * Copies the current screen-off timeout into the service preferences, where
 * RestoreDefaultTimeoutHandler and UpdateSettingsHandler read it back later.
 */
package com.landano.touter.service;

import android.content.SharedPreferences;
import android.os.Message;
import android.provider.Settings;

import com.landano.touter.service.message.MessageHandler;
import com.landano.touter.util.Logger;

class SaveDefaultTimeoutHandler implements MessageHandler {
    final IncomingMessageHandler owner;

    SaveDefaultTimeoutHandler(IncomingMessageHandler incomingHandler) {
        owner = incomingHandler;
    }

    @Override
    public void handle(Message msg) {
        SharedPreferences.Editor editor = owner.service.preferences.edit();
        // If the setting is absent, 10000 ms is stored in its place.
        int defaultTimeoutValue = Settings.System.getInt(owner.service.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 10000);
        editor.putInt("KEY_WHAT_DEFAULT_TIMEOUT", defaultTimeoutValue);
        // The commit is synchronous, and its success is only logged.
        boolean result = editor.commit();
        Logger.debug(TouterService.logTag, String.format("MSG_WHAT_SAVE_DEFAULT_TIMEOUT : %d %b", defaultTimeoutValue, result));
    }
}
