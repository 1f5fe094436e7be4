/*
 * Restarts polling at once when the screen turns on. The empty message carries arg1 0, so the next
 * poll treats any real foreground package as changed and reapplies its settings.
 */
package com.landano.touter.service;

import android.os.Message;

import com.landano.touter.service.message.MessageCode;
import com.landano.touter.service.message.MessageHandler;
import com.landano.touter.util.Logger;

class ScreenOnHandler implements MessageHandler {
    final IncomingMessageHandler owner;

    ScreenOnHandler(final IncomingMessageHandler incomingHandler) {
        owner = incomingHandler;
    }

    @Override
    public void handle(Message msg) {
        Logger.debug(TouterService.logTag, "MSG_INTENT_ACTION_SCREEN_ON");
        owner.service.handler.sendEmptyMessage(MessageCode.MSG_WHAT_UPDATE_SETTINGS.getValue());
    }
}
