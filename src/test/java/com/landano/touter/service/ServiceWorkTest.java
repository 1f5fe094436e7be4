/*
 * Tests what TouterService does each time it polls the app in front. An app it has not seen gets a
 * pending row and a notice, and an active app gets its own timeout and brightness written into the
 * system settings. Other apps get defaults chosen by the general_defaults preference. start lets
 * the service save the system's values (30 s, level 100) and then changes them, so a test can tell
 * the saved values from the current ones. poll puts an app in front and moves the clock to the
 * next poll, and screen-off and screen-on broadcasts stop and restart the polling.
 */
package com.landano.touter.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.landano.touter.Host;
import com.landano.touter.db.PrefsRecord;
import com.landano.touter.service.message.MessageCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static android.provider.Settings.System.SCREEN_BRIGHTNESS;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
import static android.provider.Settings.System.SCREEN_OFF_TIMEOUT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceWorkTest {
    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static int system(String name) {
        // -1 stands for a setting that was never written.
        return Settings.System.getInt(resolver(), name, -1);
    }

    /** Sets the system's timeout and a manual brightness level. */
    private static void setSystem(int timeout, int brightness) {
        Settings.System.putInt(resolver(), SCREEN_OFF_TIMEOUT, timeout);
        Settings.System.putInt(resolver(), SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver(), SCREEN_BRIGHTNESS, brightness);
    }

    /** Starts the service with the system at 30 s and level 100, then changes the system's values. */
    private static TouterService start(String defaults) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        setSystem(30000, 100);
        Host.bindService();
        Host.service.get().preferences.edit().putString("general_defaults", defaults).commit();
        Host.service.startCommand(0, 1);
        Host.settle(() -> false, 100);
        // After the start the system holds 5000 and 30, so a later 30000 or 100 can only come from
        // the service's saved copy.
        setSystem(5000, 30);
        return Host.service.get();
    }

    /** Makes the package the app in front and lets the next poll run. */
    private static void poll(String packageName) {
        Host.useApp(packageName);
        // The tests count on 9 s being enough to reach the next scheduled poll.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
        Host.settle(() -> false, 100);
    }

    private static ShadowNotificationManager notices() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static NotificationHelper helper() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof NotificationResetReceiver) {
                // The helper that keeps the unread count sits in the registered reset receiver;
                // the method returns null if no such receiver is registered.
                return ((NotificationResetReceiver) wrapper.getBroadcastReceiver()).helper;
            }
        }
        return null;
    }

    private static boolean polling(TouterService service) {
        return service.handler.hasMessages(MessageCode.MSG_WHAT_UPDATE_SETTINGS.getValue());
    }

    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        Host.settle(() -> false, 100);
    }

    @Test
    public void aNewAppInFrontGetsAPendingRowTheSavedDefaultsAndANotice() throws Exception {
        TouterService service = start("System");
        poll("com.example.mail");

        PrefsRecord row = Host.row("com.example.mail");
        assertNotNull(row);
        // Status 1 is the pending status a new app gets.
        assertEquals(1, row.getStatusCode());
        // With the defaults set to "System", the saved values (30000, manual, 100) are put back,
        // not the 5000 and 30 written after the start.
        assertEquals(30000, system(SCREEN_OFF_TIMEOUT));
        assertEquals(SCREEN_BRIGHTNESS_MODE_MANUAL, system(SCREEN_BRIGHTNESS_MODE));
        assertEquals(100, system(SCREEN_BRIGHTNESS));
        // After adding the row, the service marks that the data must be reloaded, and polling goes
        // on.
        assertEquals(MessageCode.MSG_RELOAD_DATA_TRUE, service.handler.reloadDataState);
        assertTrue(polling(service));

        Notification notice = notices().getNotification(101);
        assertNotNull(notice);
        // Notice 101 carries the new app's package name as its text.
        assertEquals("com.example.mail", shadowOf(notice).getContentText());
        NotificationHelper helper = helper();
        assertEquals(1, helper.unreadCount);

        // Dismissing the notice resets the count; the cancel-all broadcast removes the notices.
        notice.deleteIntent.send();
        Host.settle(() -> false, 100);
        assertEquals(0, helper.unreadCount);
        broadcast("com.landano.touter.INTENT_NOTIFICATION_CANCEL_ALL");
        assertNull(notices().getNotification(101));
    }

    @Test
    public void withNotificationsOffANewAppGetsItsRowButNoNotice() {
        TouterService service = start("System");
        service.preferences.edit().putBoolean("general_notifications", false).commit();
        poll("com.example.mail");
        assertNotNull(Host.row("com.example.mail"));
        assertNull(notices().getNotification(101));
        assertEquals(0, helper().unreadCount);
    }

    @Test
    public void anActiveAppGetsItsOwnTimeoutAndBrightness() {
        // Rows are written as stored. Mail's 200 with unit 255 becomes level 200 in manual mode.
        // Maps, with unit 256, switches the mode to automatic, so no level is checked for it.
        Host.addRow("com.example.mail", 2, 120000, 60000, 200, 255);
        Host.addRow("com.example.maps", 2, 60000, 60000, 256, 256);
        Host.addRow("com.example.news", 2, 0, 0, 0, 0);
        start("System");

        poll("com.example.mail");
        assertEquals(120000, system(SCREEN_OFF_TIMEOUT));
        assertEquals(SCREEN_BRIGHTNESS_MODE_MANUAL, system(SCREEN_BRIGHTNESS_MODE));
        assertEquals(200, system(SCREEN_BRIGHTNESS));

        poll("com.example.maps");
        assertEquals(60000, system(SCREEN_OFF_TIMEOUT));
        assertEquals(SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(SCREEN_BRIGHTNESS_MODE));

        // 0 means the app has no value of its own: the saved system values come back.
        poll("com.example.news");
        assertEquals(30000, system(SCREEN_OFF_TIMEOUT));
        assertEquals(SCREEN_BRIGHTNESS_MODE_MANUAL, system(SCREEN_BRIGHTNESS_MODE));
        assertEquals(100, system(SCREEN_BRIGHTNESS));
        // Apps that already have rows raise no notice.
        assertNull(notices().getNotification(101));
    }

    @Test
    public void otherStatusesGetTheDefaultsOfTheDefaultsSetting() {
        // Statuses 3 and 1 ignore the row's own 120000 and 200.
        Host.addRow("com.example.mail", 3, 120000, 60000, 200, 255);
        Host.addRow("com.example.maps", 1, 120000, 60000, 200, 255);
        TouterService service = start("System");

        poll("com.example.mail");
        // Under "System" such an app gets the saved system values.
        assertEquals(30000, system(SCREEN_OFF_TIMEOUT));
        assertEquals(SCREEN_BRIGHTNESS_MODE_MANUAL, system(SCREEN_BRIGHTNESS_MODE));
        assertEquals(100, system(SCREEN_BRIGHTNESS));

        service.preferences.edit().putString("general_defaults", "Touter").commit();
        poll("com.example.maps");
        // Under "Touter", the pending app gets a 10000 ms timeout and automatic brightness.
        assertEquals(10000, system(SCREEN_OFF_TIMEOUT));
        assertEquals(SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void settingsSystemUiAndTheSameAppAgainOnlyReschedule() {
        Host.addRow("com.example.mail", 2, 120000, 60000, 200, 255);
        TouterService service = start("System");
        poll("com.example.mail");
        // The system values change after mail's settings are applied, so any rewrite by the next
        // polls would show.
        setSystem(5000, 30);

        // The same app again, com.android.settings and com.android.systemui each leave the system
        // values alone, keep the polling going and get no row.
        for (String packageName : new String[]{"com.example.mail", "com.android.settings", "com.android.systemui"}) {
            poll(packageName);
            assertEquals(5000, system(SCREEN_OFF_TIMEOUT));
            assertEquals(30, system(SCREEN_BRIGHTNESS));
            assertTrue(polling(service));
        }
        assertNull(Host.row("com.android.settings"));
        assertNull(Host.row("com.android.systemui"));
    }

    @Test
    public void screenOffStopsThePollingAndScreenOnPollsAtOnce() {
        TouterService service = start("System");
        broadcast(Intent.ACTION_SCREEN_OFF);
        // Screen off removes the queued poll, so the following poll call runs nothing and creates
        // no row.
        assertFalse(polling(service));
        poll("com.example.mail");
        assertNull(Host.row("com.example.mail"));

        broadcast(Intent.ACTION_SCREEN_ON);
        // Screen on polls at once: the row appears within the broadcast's 100 ms wait without
        // moving the clock, and mail, being new, gets the saved 30000.
        assertNotNull(Host.row("com.example.mail"));
        assertEquals(30000, system(SCREEN_OFF_TIMEOUT));
        assertTrue(polling(service));
    }
}
