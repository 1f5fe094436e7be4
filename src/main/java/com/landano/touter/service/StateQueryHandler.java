package com.landano.touter.service;

import android.os.Message;
import android.os.RemoteException;

import com.landano.touter.service.message.MessageCode;
import com.landano.touter.service.message.MessageHandler;
import com.landano.touter.util.Logger;

/**
 * Replies to the sender with the service's foreground state.
 */
class StateQueryHandler implements MessageHandler {
    final IncomingMessageHandler owner;

    StateQueryHandler(final IncomingMessageHandler incomingHandler) {
        owner = incomingHandler;
    }

    @Override
    public void handle(Message msg) {
        reply(msg, owner.service.foregroundState);
    }

    /**
     * A message without a reply Messenger gets no answer.
     */
    static void reply(final Message msg, final MessageCode state) {
        if (msg.replyTo != null) {
            try {
                msg.replyTo.send(Message.obtain(null, state.getValue()));
            } catch (RemoteException e) {
                Logger.error(TouterService.logTag, e.getMessage());
            }
        }
    }
}
