package com.landano.touter;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.landano.touter.service.TouterService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that the system plays on a device: it binds TouterService as the system would,
 * starts activities, and lets the worker and loader threads finish.
 */
public final class Host {
    public static ServiceController<TouterService> service;

    /** Creates TouterService and hands its binder to whoever binds it. */
    public static TouterService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(TouterService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TouterService.class), service.get().onBind(null));
        return service.get();
    }

    /** Binds the service, then creates, starts and resumes the activity. */
    public static <T extends Activity> ActivityController<T> start(Class<T> activityClass) {
        bindService();
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        settle(() -> false, 300);
        return controller;
    }

    /**
     * Runs every looper until the condition holds or the time is up; returns the condition.
     */
    public static boolean settle(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return condition.getAsBoolean();
    }
}
