/*
 * Registers itself for both screen actions on a caller-given context and turns each broadcast into
 * an empty message on the service's handler. The screen handling itself then runs wherever that
 * handler's looper runs, not in the receiver. register and unregister must be paired on the same
 * receiver.
 */
package com.landano.touter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.landano.touter.service.message.MessageCode;

/**
 * Passes screen on and off broadcasts on to the service's handler.
 */
class ScreenStateObserver extends BroadcastReceiver {
    final TouterService service;

    ScreenStateObserver(final TouterService service) {
        this.service = service;
    }

    /**
     * Call once before unregister. Unregistering through a context other than the one registered
     * with, or when not registered, makes Android throw IllegalArgumentException.
     */
    public void register(final Context context) {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(this, filter);
    }

    public void unregister(final Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored. Each send carries only the what code, with no extras from
        // the intent.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            service.handler.sendEmptyMessage(MessageCode.MSG_INTENT_ACTION_SCREEN_ON.getValue());
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            service.handler.sendEmptyMessage(MessageCode.MSG_INTENT_ACTION_SCREEN_OFF.getValue());
        }
    }
}
