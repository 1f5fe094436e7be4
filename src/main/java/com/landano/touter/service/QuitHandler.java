/*
 * Stops the worker looper behind the service's handler. Looper.quit discards messages still
 * queued, so later polls and saves never run.
 */
package com.landano.touter.service;

import android.os.Message;

import com.landano.touter.service.message.MessageHandler;
import com.landano.touter.util.Logger;

class QuitHandler implements MessageHandler {
    final IncomingMessageHandler owner;

    QuitHandler(final IncomingMessageHandler incomingHandler) {
        owner = incomingHandler;
    }

    @Override
    public void handle(Message msg) {
        Logger.debug(TouterService.logTag, "MSG_WHAT_QUIT");
        owner.service.handler.getLooper().quit();
    }
}
