package com.landano.touter.service;

import android.os.Message;

import com.landano.touter.service.message.MessageHandler;

/**
 * Owns the service's NotificationHelper: arg1 2 registers its reset receiver, arg1 0 posts the
 * new-app notice for the package name in obj.
 */
class NotificationManageHandler implements MessageHandler {
    final IncomingMessageHandler owner;
    final NotificationHelper helper;

    NotificationManageHandler(final IncomingMessageHandler incomingHandler) {
        owner = incomingHandler;
        // One helper per handler, so the receiver registered by arg1 2 and the notices posted by
        // arg1 0 share the same instance.
        helper = new NotificationHelper(owner.service);
    }

    @Override
    public void handle(Message msg) {
        // Any other arg1 value is ignored.
        if (msg.arg1 == 2) {
            helper.register(owner.service.getApplicationContext());
        } else if (msg.arg1 == 0) {
            helper.notifyNewApp((String) msg.obj);
        }
    }
}
