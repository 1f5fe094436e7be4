package com.landano.touter.service.message;

import android.os.Message;

/**
 * Handles the messages of one what code in the service's IncomingMessageHandler.
 */
public interface MessageHandler {
    /**
     * msg.replyTo may be null; replies are then skipped.
     */
    void handle(Message msg);
}
