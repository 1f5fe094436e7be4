/*
 * Puts the screen-off timeout saved by SaveDefaultTimeoutHandler back into system settings, in
 * milliseconds.
 */
package com.landano.touter.service;

import android.os.Message;
import android.provider.Settings;

import com.landano.touter.service.message.MessageHandler;
import com.landano.touter.util.Logger;

class RestoreDefaultTimeoutHandler implements MessageHandler {
    final IncomingMessageHandler owner;

    RestoreDefaultTimeoutHandler(final IncomingMessageHandler incomingHandler) {
        owner = incomingHandler;
    }

    @Override
    public void handle(Message msg) {
        // A key that was never saved falls back to 10000, so the timeout becomes 10 seconds.
        int defaultTimeoutValue = owner.service.preferences.getInt("KEY_WHAT_DEFAULT_TIMEOUT", 10000);
        // The write result is only logged, and a failed write is not retried.
        boolean result = Settings.System.putInt(owner.service.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, defaultTimeoutValue);
        Logger.debug(TouterService.logTag, String.format("MSG_WHAT_RESTORE_DEFAULT_TIMEOUT : %d %b", defaultTimeoutValue, result));
    }
}
