/*
 * Tests the floating action button of AppsActivity that starts and stops TouterService. It checks
 * the snackbar, the foreground notice, the queued update poll, the system screen timeout put back
 * on stop, the dropping of a quick second tap, and the two screens that can come before a start.
 * The tests that expect a start call useApp(null) and store a confirmation first. Without the
 * first, the tap opens a usage-access hint; without the second, it opens a confirmation screen,
 * both as ImportantActivity.
 */
package com.landano.touter.service;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.landano.touter.Host;
import com.landano.touter.R;
import com.landano.touter.model.AppsActivity;
import com.landano.touter.model.ImportantActivity;
import com.landano.touter.service.message.MessageCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceToggleTest {

    private static void confirm() {
        // Stores the flag that marks the confirmation as already accepted, so the tap starts the
        // service directly.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("ImportantDialogFragment_PREF_KEY_IS_CONFIRMED", true).commit();
    }

    private static void tap(Activity activity) {
        activity.findViewById(R.id.fab).performClick();
        // The condition never holds, so the call only gives the click's work 200 ms to run.
        Host.settle(() -> false, 200);
    }

    private static ImportantActivity important(Intent intent) {
        assertEquals(ImportantActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the screen from the started intent after checking that the intent names
        // ImportantActivity.
        return Robolectric.buildActivity(ImportantActivity.class, intent).setup().get();
    }

    private static ImportantActivity important(Activity caller) {
        return important(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void theButtonSwitchesTheServiceOnAndOff() {
        Host.useApp(null);
        confirm();
        AppsActivity activity = Host.start(AppsActivity.class).get();
        TouterService service = Host.service.get();
        // 30000 is the system value the service should save when it starts and put back when it
        // stops.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);

        tap(activity);
        assertEquals(1, Host.runStartedServices());
        assertEquals(activity.getString(R.string.touter_started), Host.snackbar(activity));
        assertEquals(MessageCode.MSG_ON_STATE_FOREGROUND_SERVICE, service.foregroundState);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // A queued update message is how the service keeps polling.
        assertTrue(service.handler.hasMessages(MessageCode.MSG_WHAT_UPDATE_SETTINGS.getValue()));

        // The system's value changes while the service runs; switching off puts the saved one back.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 5000);
        // Starting the running service again saves nothing new.
        TouterService.start(service);
        // The repeated start is run and counted like any other start.
        assertEquals(1, Host.runStartedServices());
        // Moves the clock past the one-second window in which a second tap is dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        tap(activity);
        assertEquals(activity.getString(R.string.touter_stopped), Host.snackbar(activity));
        assertEquals(MessageCode.MSG_OFF_STATE_FOREGROUND_SERVICE, service.foregroundState);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertFalse(service.handler.hasMessages(MessageCode.MSG_WHAT_UPDATE_SETTINGS.getValue()));
        // The value saved at the first start, 30000, comes back, not the 5000 set while the
        // service ran.
        assertEquals(30000, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertNoScreenObserver();
    }

    private static void assertNoScreenObserver() {
        // Fails if any registered receiver is still a ScreenStateObserver.
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getBroadcastReceiver() instanceof ScreenStateObserver);
        }
    }

    @Test
    public void aSecondTapWithinASecondIsDropped() {
        Host.useApp(null);
        confirm();
        AppsActivity activity = Host.start(AppsActivity.class).get();
        // The clock does not move between the taps, so the second one falls inside the one-second
        // window and the service stays on.
        tap(activity);
        Host.runStartedServices();
        tap(activity);
        assertEquals(MessageCode.MSG_ON_STATE_FOREGROUND_SERVICE, Host.service.get().foregroundState);

        // The system stops the running service: its screen observer goes with it.
        Host.service.destroy();
        assertNoScreenObserver();
    }

    @Test
    public void withoutUsageAccessTheTapOpensTheUsageAccessPage() {
        AppsActivity activity = Host.start(AppsActivity.class).get();
        shadowOf(activity).clearNextStartedActivities();
        tap(activity);
        // Without usage access the tap starts no service and opens the usage-access hint instead.
        assertEquals(0, Host.runStartedServices());
        Intent usagePage = shadowOf(activity).getNextStartedActivity();
        ImportantActivity page = important(usagePage);
        assertEquals(activity.getString(R.string.hint_usage_access), Host.text(page.getWindow().getDecorView(), R.id.title));

        page.findViewById(R.id.btn_right).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(page.isFinishing());

        // A second screen is built from the same intent to test the other button: left closes it
        // and starts nothing.
        ImportantActivity again = important(usagePage);
        again.findViewById(R.id.btn_left).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void theToggleWaitsOnTheConfirmation() {
        Host.useApp(null);
        ActivityController<AppsActivity> controller = Host.start(AppsActivity.class);
        AppsActivity activity = controller.get();

        tap(activity);
        // With no stored confirmation, the tap opens the confirmation screen instead of starting
        // the service.
        ImportantActivity refused = important(activity);
        refused.findViewById(R.id.btn_left).performClick();
        // The result is handed over between pause and resume, the order in which Android delivers
        // a result to an activity coming back to the front. A refusal starts nothing.
        controller.pause();
        Host.returnResult(activity, refused);
        Host.resume(controller);
        assertEquals(0, Host.runStartedServices());

        tap(activity);
        ImportantActivity dialog = important(activity);
        dialog.findViewById(R.id.btn_right).performClick();
        // Accepting returns RESULT_OK, and once the list gets it, it starts the service.
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        controller.pause();
        Host.returnResult(activity, dialog);
        Host.resume(controller);
        assertEquals(1, Host.runStartedServices());
        assertEquals(MessageCode.MSG_ON_STATE_FOREGROUND_SERVICE, Host.service.get().foregroundState);
    }
}
