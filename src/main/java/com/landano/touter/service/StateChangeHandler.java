/*
 * Toggles the foreground service. When it is off, it starts the service; otherwise it tears the
 * service down in a fixed order. In both cases it answers the sender with the new state through
 * StateQueryHandler.reply.
 */
package com.landano.touter.service;

import android.os.Message;

import com.landano.touter.service.message.MessageCode;
import com.landano.touter.service.message.MessageHandler;
import com.landano.touter.util.Logger;

/**
 * Switches the service on or off and replies to the sender with the new state.
 */
class StateChangeHandler implements MessageHandler {
    final IncomingMessageHandler owner;

    StateChangeHandler(final IncomingMessageHandler incomingHandler) {
        owner = incomingHandler;
    }

    @Override
    public void handle(Message msg) {
        final TouterService service = owner.service;
        final MessageCode newState;
        // Only the OFF code counts as off, so any other foregroundState value takes the teardown
        // branch.
        if (service.foregroundState == MessageCode.MSG_OFF_STATE_FOREGROUND_SERVICE) {
            // onStartCommand goes to the foreground and starts polling.
            TouterService.start(service);
            newState = MessageCode.MSG_ON_STATE_FOREGROUND_SERVICE;
        } else {
            // Removal runs before the two restore messages are queued, so it cannot affect them.
            owner.removeStaleMessages();
            service.handler.sendEmptyMessage(MessageCode.MSG_WHAT_RESTORE_DEFAULT_TIMEOUT.getValue());
            service.handler.sendEmptyMessage(MessageCode.MSG_WHAT_RESTORE_DEFAULT_BRIGHTNESS.getValue());
            service.stopForeground(true);
            service.observeScreenState(false);
            // Only this branch writes foregroundState; the start branch leaves it as it was.
            service.foregroundState = MessageCode.MSG_OFF_STATE_FOREGROUND_SERVICE;
            TouterService.stop(service);
            newState = MessageCode.MSG_OFF_STATE_FOREGROUND_SERVICE;
        }
        Logger.debug(TouterService.logTag, String.format("MSG_CHANGE_STATE_FOREGROUND_SERVICE : %s", newState));
        // A sender without replyTo gets no answer, but the state has still changed.
        StateQueryHandler.reply(msg, newState);
    }
}
