package com.landano.touter.service.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.landano.touter.service.message.MessageCode;
import com.landano.touter.util.Logger;

/**
 * Keeps the bound service's Messenger while connected and sends it messages whose replies go to
 * the activity's Messenger.
 */
public class MessengerServiceConnection implements ServiceConnection {
    private static final String TAG = MessengerServiceConnection.class.getSimpleName();
    private final Messenger replyTo;
    private Messenger service;

    public MessengerServiceConnection(final Messenger replyTo) {
        this.replyTo = replyTo;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder binder) {
        // Until this runs, sendMessage logs and drops every code.
        service = new Messenger(binder);
        // The reply tells the activity the service's current state.
        sendMessage(MessageCode.MSG_GET_STATE_FOREGROUND_SERVICE);
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // From here on, sendMessage drops codes until the service connects again.
        service = null;
    }

    /**
     * Sends the code to the service; nothing is sent while disconnected.
     */
    public void sendMessage(final MessageCode code) {
        if (service == null) {
            Logger.error(TAG, "Service not connected.");
            return;
        }
        final Message msg = Message.obtain(null, code.getValue());
        // Without replyTo the service sends no answer, so state replies would never reach the
        // activity.
        msg.replyTo = replyTo;
        try {
            service.send(msg);
        } catch (RemoteException e) {
            // Remote failures are logged only; the caller gets no sign that the message was lost.
            Logger.error(TAG, e.getMessage());
        }
    }
}
