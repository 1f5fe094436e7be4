/*
 * Runs a background HandlerThread whose IncomingMessageHandler does the work, and exposes that
 * handler to bound clients through a Messenger. The first start command puts the service in the
 * foreground and registers a screen-state observer. It then queues a notification message, saves
 * of the current timeout and brightness, and a delayed first poll that reschedules itself. Later
 * start commands return at once while foregroundState is on. onDestroy queues the quit message and
 * unregisters the observer.
 */
package com.landano.touter.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.landano.touter.R;
import com.landano.touter.model.AppsActivity;
import com.landano.touter.service.message.MessageCode;
import com.landano.touter.util.Logger;

public class TouterService extends Service {
    static final String logTag = TouterService.class.getSimpleName();
    private Messenger messenger;
    private ScreenStateObserver screenObserver;
    SharedPreferences preferences;
    IncomingMessageHandler handler;
    MessageCode foregroundState = MessageCode.MSG_OFF_STATE_FOREGROUND_SERVICE;

    /**
     * Every call reaches onStartCommand, which ignores all calls after the first while the service
     * is in the foreground.
     */
    public static ComponentName start(final Context context) {
        Logger.debug(logTag, "start()");

        return context.startService(new Intent(context, TouterService.class));
    }

    public static boolean stop(final Context context) {
        final boolean result = context.stopService(new Intent(context, TouterService.class));
        Logger.debug(logTag, String.format("stop() : %b", result));
        return result;
    }

    @Override
    public void onCreate() {
        Logger.debug(logTag, "onCreate()");
        HandlerThread thread = new HandlerThread("Touter Service Worker", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // Handlers read preferences only while handling a message, so assigning it after the
        // handler is built works as long as nothing is queued before onCreate returns.
        handler = new IncomingMessageHandler(this, thread.getLooper());
        messenger = new Messenger(handler);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(logTag, "onStartCommand()");
        // A start while running keeps the one polling chain and the defaults saved at the first
        // start.
        if (foregroundState == MessageCode.MSG_ON_STATE_FOREGROUND_SERVICE) {
            return Service.START_NOT_STICKY;
        }
        // Id 1 differs from NotificationHelper's 101, so the two notifications do not replace each
        // other.
        startForeground(1, buildNotification());
        foregroundState = MessageCode.MSG_ON_STATE_FOREGROUND_SERVICE;
        observeScreenState(true);
        // These three immediate messages run in order before the delayed poll, so the system
        // defaults are stored before any per-app value overwrites them.
        handler.sendMessage(handler.obtainMessage(MessageCode.MSG_NOTIFICATION_MANAGE.getValue(), 2, 0));
        handler.sendEmptyMessage(MessageCode.MSG_WHAT_SAVE_DEFAULT_TIMEOUT.getValue());
        handler.sendEmptyMessage(MessageCode.MSG_WHAT_SAVE_DEFAULT_BRIGHTNESS.getValue());
        // sendEmptyMessageDelayed leaves arg1 at 0, so the first poll, 9 seconds later, treats the
        // current package as changed.
        handler.sendEmptyMessageDelayed(MessageCode.MSG_WHAT_UPDATE_SETTINGS.getValue(), 9000);
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(logTag, "onBind()");
        // Messages sent through this binder are handled on the worker thread, just like local
        // ones.
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        Logger.debug(logTag, "onDestroy()");
        // QUIT is queued behind messages already due, and those run first. Looper.quit then
        // discards any that are still waiting, including delayed polls.
        handler.sendEmptyMessage(MessageCode.MSG_WHAT_QUIT.getValue());
        observeScreenState(false);
    }

    private Notification buildNotification() {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
        notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification_foreground_white_24dp)
                .setTicker(getResources().getString(R.string.starting_touter))
                .setContentTitle(getResources().getString(R.string.caption_touter))
                .setContentText(getResources().getString(R.string.running_tap_to_open))
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setColor(getResources().getColor(R.color.primary_color))
                .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                        new Intent(getApplicationContext(), AppsActivity.class), 0));
        return notificationBuilder.build();
    }

    void observeScreenState(boolean enable) {
        Logger.debug(logTag, String.format("observeScreenState(%b)", enable));
        // The null checks make both directions idempotent: enabling twice registers one observer,
        // and disabling when none exists does nothing.
        if (enable) {
            if (screenObserver == null) {
                screenObserver = new ScreenStateObserver(this);
                screenObserver.register(getApplicationContext());
            }
        } else {
            if (screenObserver != null) {
                screenObserver.unregister(getApplicationContext());
                screenObserver = null;
            }
        }
    }
}
