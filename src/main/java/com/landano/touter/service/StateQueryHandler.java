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

    /**
     * After the state, tells the sender once that the service stored new apps.
     */
    @Override
    public void handle(Message msg) {
        reply(msg, owner.service.foregroundState);
        // Sent only once: the flag is reset right after, so later queries get the state alone.
        if (owner.reloadDataState == MessageCode.MSG_RELOAD_DATA_TRUE) {
            reply(msg, MessageCode.MSG_RELOAD_DATA_TRUE);
            owner.reloadDataState = MessageCode.MSG_RELOAD_DATA_FALSE;
        }
    }

    /**
     * A message without a reply Messenger gets no answer.
     */
    static void reply(final Message msg, final MessageCode state) {
        if (msg.replyTo != null) {
            try {
                // The reply carries only the what code; arg1, arg2 and obj stay empty.
                msg.replyTo.send(Message.obtain(null, state.getValue()));
            } catch (RemoteException e) {
                // A failed send, such as to a sender that is gone, is logged and not rethrown.
                Logger.error(TouterService.logTag, e.getMessage());
            }
        }
    }
}
