/*
 * Handles the two broadcasts registered by NotificationHelper. The reset action zeroes
 * helper.unreadCount, and the cancel-all action also cancels the app's shown notifications.
 */
package com.landano.touter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationResetReceiver extends BroadcastReceiver {
    final NotificationHelper helper;

    NotificationResetReceiver(final NotificationHelper notificationHelper) {
        super();
        helper = notificationHelper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The two checks are separate ifs, but an intent has one action, so at most one branch
        // runs.
        if (intent.getAction().equals("com.landano.touter.INTENT_RESET_NOTIFICATION_NUMBER")) {
            helper.unreadCount = 0;
        }
        if (intent.getAction().equals("com.landano.touter.INTENT_NOTIFICATION_CANCEL_ALL")) {
            helper.notificationManager.cancelAll();
            helper.unreadCount = 0;
        }
    }
}
