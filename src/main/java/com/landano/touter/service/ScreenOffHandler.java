/*
 * When the screen turns off, drops the pending polling and update-settings messages, so no
 * settings are applied while it stays off.
 */
package com.landano.touter.service;

import android.os.Message;

import com.landano.touter.service.message.MessageHandler;
import com.landano.touter.util.Logger;

class ScreenOffHandler implements MessageHandler {
    final IncomingMessageHandler owner;

    ScreenOffHandler(final IncomingMessageHandler incomingHandler) {
        owner = incomingHandler;
    }

    @Override
    public void handle(Message msg) {
        Logger.debug(TouterService.logTag, "MSG_INTENT_ACTION_SCREEN_OFF");
        owner.removeStaleMessages();
    }
}
