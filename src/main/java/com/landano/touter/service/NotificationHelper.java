/*
 * Posts a single "new app" notification whose text is a package name, and counts the posts since
 * the count was last reset. The builder is made once and reused, so each post replaces the same
 * notification id with the latest package. Dismissing the notification broadcasts the reset
 * action. Once register has been called, NotificationResetReceiver handles that action and a
 * cancel-all action, and it zeroes unreadCount through the package-private fields.
 */
package com.landano.touter.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.landano.touter.R;
import com.landano.touter.model.AppsActivity;
import com.landano.touter.util.Logger;

public class NotificationHelper {
    private static final String logTag = NotificationHelper.class.getSimpleName();
    /**
     * The id is fixed, so each notify call replaces the notification already shown rather than
     * adding another.
     */
    private final int notificationId = 101;
    private final String newAppTitle;
    private final String newAppText;
    private final String settingsKey;
    private final SharedPreferences preferences;
    final NotificationManager notificationManager;
    private final NotificationCompat.Builder notificationBuilder;
    private final BroadcastReceiver resetReceiver;
    int unreadCount = 0;

    public NotificationHelper(Context context) {
        Resources resources = context.getResources();
        newAppTitle = resources.getString(R.string.notifications_new_app_title);
        newAppText = resources.getString(R.string.notifications_new_app_text);
        settingsKey = resources.getString(R.string.settings_key_general_notifications);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This runs after the strings are loaded because createBuilder reads newAppTitle.
        notificationBuilder = createBuilder(context, newAppText);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        resetReceiver = new NotificationResetReceiver(this);
    }

    public void notifyNewApp(String packageName) {
        // Nothing is posted or counted while the preference is off, and an unset preference counts
        // as on.
        if (isNotificationsEnabled()) {
            // Overwrites the text on the shared builder, so the shown notification names only the
            // most recent package.
            notificationBuilder.setContentText(packageName);
            notificationManager.notify(notificationId, notificationBuilder.build());
            unreadCount++;
        }
    }

    private boolean isNotificationsEnabled() {
        return preferences.getBoolean(settingsKey, true);
    }

    private NotificationCompat.Builder createBuilder(final Context context, final String text) {
        Intent intent = new Intent(context, AppsActivity.class);
        intent.putExtra("com.landano.touter.INTENT_RESET_NOTIFICATION_NUMBER", true);
        intent.putExtra("com.landano.touter.INTENT_EXTRA_STATUS_CODE", 1);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Dismissing the notification sends the reset broadcast as its delete intent. Tapping it
        // opens AppsActivity with the reset and status extras, and auto-cancel then removes it.
        builder.setSmallIcon(R.drawable.ic_flag_white_24dp)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setColor(context.getResources().getColor(R.color.primary_color))
                .setAutoCancel(true)
                .setContentTitle(newAppTitle)
                .setContentText(text)
                .setDeleteIntent(PendingIntent.getBroadcast(context, 0,
                        new Intent("com.landano.touter.INTENT_RESET_NOTIFICATION_NUMBER"), 0))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
        return builder;
    }

    public void register(final Context context) {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.landano.touter.INTENT_RESET_NOTIFICATION_NUMBER");
        intentFilter.addAction("com.landano.touter.INTENT_NOTIFICATION_CANCEL_ALL");
        // Without this call, the delete intent's broadcast reaches no receiver here and
        // unreadCount keeps growing.
        context.registerReceiver(resetReceiver, intentFilter);
    }

    public void unregister(final Context context) {
        // unregisterReceiver throws when the receiver is not registered. A call without a matching
        // register, or a second call, therefore only logs the exception.
        try {
            context.unregisterReceiver(resetReceiver);
        } catch (Exception e) {
            Logger.debug(logTag, e.getMessage());
        }
    }
}
