/*
 * Base activity that binds to a service only while it is in the foreground and receives the
 * service's replies on the main thread. onCreate builds a handler on the main looper, wraps it in
 * a Messenger and gives that Messenger to the service connection. onResume binds to serviceClass
 * and onPause unbinds. Subclasses set serviceClass and messageHelper before onResume, because the
 * handler forwards each reply to messageHelper.
 */
package com.landano.touter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v7.app.AppCompatActivity;

import com.landano.touter.util.Logger;
import com.crashlytics.android.Crashlytics;

public class BoundServiceActivity extends AppCompatActivity {

    final static String TAG = BoundServiceActivity.class.getSimpleName();
    protected com.landano.touter.service.connection.MessengerServiceConnection serviceConnection;
    protected Messenger messenger;
    protected IncomingMessageHandler incomingHandler;
    /**
     * A subclass must set this before onResume. When it is null, binding is skipped and an error
     * is only logged and reported.
     */
    protected Class serviceClass;
    protected MessageHandlerHelper messageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is built on the main looper, so replies from the service are handled on the
        // UI thread.
        incomingHandler = new IncomingMessageHandler(this, getMainLooper());
        messenger = new Messenger(incomingHandler);
        // The connection keeps this Messenger, so it can pass it along when the binding completes.
        serviceConnection = new com.landano.touter.service.connection.MessengerServiceConnection(messenger);
    }

    @Override
    protected void onDestroy() {
        // Clearing these in onDestroy runs after onPause has already unbound, and it drops the
        // activity's own references to the handler chain.
        serviceConnection = null;
        messenger = null;
        incomingHandler = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (serviceClass == null) {
            Logger.error(TAG, "Service to bound can't be null");
            Crashlytics.logException(new IllegalStateException(
                    "Service to bound can't be null"));
        } else {
            final Intent intent = new Intent(this, serviceClass);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Binding happens on every resume, so unbinding on every pause keeps the calls paired
        // across pause/resume cycles.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }


}
