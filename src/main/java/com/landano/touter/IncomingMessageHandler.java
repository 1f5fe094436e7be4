/*
 * A handler on the activity's main looper that passes every message it receives to that activity's
 * messageHelper. If no helper is set, the message is dropped, and an error is logged and reported
 * instead of being thrown.
 */
package com.landano.touter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landano.touter.util.Logger;
import com.crashlytics.android.Crashlytics;

final class IncomingMessageHandler extends Handler {

    final BoundServiceActivity activity;

    public IncomingMessageHandler(final BoundServiceActivity activity, final Looper looper) {
        super(looper);
        this.activity = activity;
        Logger.debug(BoundServiceActivity.TAG, "IncomingMessageHandler()");
    }

    @Override
    public void handleMessage(final Message msg) {
        Logger.debug(BoundServiceActivity.TAG, "handleMessage()");
        // The helper is read fresh for each message, so it can be set or replaced after the
        // handler is built.
        if (activity.messageHelper == null) {
            Logger.error(BoundServiceActivity.TAG,
                    "MsgHandlerHelper can't be null.");
            Crashlytics.logException(new IllegalStateException(
                    "MsgHandlerHelper can't be null."));
        } else {
            activity.messageHelper.handleMessage(msg);
        }
    }

}
