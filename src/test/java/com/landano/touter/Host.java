package com.landano.touter;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landano.touter.db.DatabaseHolder;
import com.landano.touter.db.PrefsDao;
import com.landano.touter.db.PrefsRecord;
import com.landano.touter.db.TouterDbHelper;
import com.landano.touter.model.AppUtils;
import com.landano.touter.service.TouterService;
import com.landano.touter.service.UpdateService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that the system plays on a device: it binds TouterService as the system would,
 * starts activities, and lets the worker and loader threads finish.
 */
public final class Host {
    /**
     * The last bound service; fresh destroys it, and runStartedServices delivers its start
     * commands.
     */
    public static ServiceController<TouterService> service;
    private static Application lastApp;

    /**
     * Robolectric gives each test a new application but keeps the app's static state: the first
     * call in a test stops the last test's service thread and opens the new test's database.
     */
    private static void fresh() {
        Application app = RuntimeEnvironment.getApplication();
        // Identity check: only the first helper call in a test finds a different application.
        if (lastApp != app) {
            lastApp = app;
            if (service != null) {
                // onDestroy quits the worker's looper: wait until its thread has ended.
                try {
                    service.destroy();
                } catch (IllegalArgumentException e) {
                    // Its screen observer was registered with the last test's application.
                }
                for (Looper looper : ShadowLooper.getAllLoopers()) {
                    // This name must match the worker thread's name in TouterService, or the wait
                    // below is skipped.
                    if ("Touter Service Worker".equals(looper.getThread().getName())) {
                        try {
                            // The wait is capped at 2 seconds, so a thread that hangs cannot block
                            // the test forever.
                            looper.getThread().join(2000);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
            // The DatabaseHolder singleton outlives the application; reopen it on the new test's
            // files.
            DatabaseHolder.getInstance().getDatabase().close();
            DatabaseHolder.getInstance().openDatabase(new TouterDbHelper(app));
            // PrefsDao keeps its own database reference, which would still point at the closed
            // one.
            PrefsDao.INSTANCE.setDatabase(DatabaseHolder.getInstance().getDatabase());
        }
    }

    /** Creates TouterService and hands its binder to whoever binds it. */
    public static TouterService bindService() {
        fresh();
        Application app = RuntimeEnvironment.getApplication();
        // Created but not started: onStartCommand runs only through runStartedServices or an
        // explicit startCommand.
        service = Robolectric.buildService(TouterService.class).create();
        // Any bindService for this component now gets this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TouterService.class), service.get().onBind(null));
        return service.get();
    }

    /** Binds the service, then creates, starts and resumes the activity. */
    public static <T extends Activity> ActivityController<T> start(Class<T> activityClass) {
        // A device has been up for a while when the app starts.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // Bound first, because the activity binds the service while it is set up.
        bindService();
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        // Drops the bind that Robolectric recorded as a start, so runStartedServices sees only
        // real starts.
        forgetBinding();
        settle(() -> false, 300);
        return controller;
    }

    /** Resumes the activity, which binds the service again. */
    public static void resume(ActivityController<?> controller) {
        controller.resume();
        forgetBinding();
        settle(() -> false, 300);
    }

    /** Robolectric lists a bind among the started services: that one is not a start. */
    private static void forgetBinding() {
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    /**
     * Runs every looper until the condition holds or the time is up; returns the condition.
     */
    public static boolean settle(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Dead threads are skipped because their loopers can no longer run; the main
                // looper goes last, after whatever the others posted to it.
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // Lets real worker and loader threads make progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        // Checked once more after the time is up, so a late finish still counts.
        return condition.getAsBoolean();
    }

    /** Installs a package in the package manager under the given label. */
    public static void install(String packageName, String label) {
        fresh();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // A nonLocalizedLabel gives the app a label without any resources.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Stores a tbl_prefs row for the package. */
    public static PrefsRecord addRow(String packageName, int status, int timeout, int timeoutUnit,
                                     int brightness, int brightnessUnit) {
        fresh();
        PrefsRecord row = PrefsRecord.createDefault();
        row.setPackageName(packageName);
        // Rows are looked up by this hash, so it must come from the same resolveCode as row().
        row.setPackageHash(AppUtils.resolveCode(packageName));
        row.setStatusCode(status);
        row.setTimeoutValue(timeout);
        row.setTimeoutUnit(timeoutUnit);
        row.setBrightnessValue(brightness);
        row.setBrightnessUnit(brightnessUnit);
        PrefsDao.INSTANCE.insert(row);
        return row;
    }

    public static PrefsRecord row(String packageName) {
        return PrefsDao.INSTANCE.findByPackageHash(AppUtils.resolveCode(packageName));
    }

    /** The view of the pager's page at the index: the fragment the pager holds, restored or new. */
    public static View page(Activity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(com.landano.touter.R.id.viewpager);
        // instantiateItem returns the fragment the pager already holds, or creates one.
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    /** The number of cards a list page shows. */
    public static int cards(View page) {
        RecyclerView list = (RecyclerView) page.findViewById(com.landano.touter.R.id.my_recycler_view);
        // A fixed 480 by 800 layout makes the list create its children without a window. Only the
        // cards that fit are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildCount();
    }

    /** The text of the snackbar the activity shows, or null when it shows none. */
    public static String snackbar(Activity activity) {
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        // Null when no snackbar view is attached.
        return text == null ? null : text.getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Runs the services that were started since the last call, as the system would: TouterService
     * through the bound instance, UpdateService as a new one. Returns how many ran.
     */
    public static int runStartedServices() {
        int count = 0;
        Intent intent;
        // Drains the queue in order, including services started by the ones run here.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (TouterService.class.getName().equals(intent.getComponent().getClassName())) {
                // The same instance is reused so its state carries over; startIds count up from 1.
                service.withIntent(intent).startCommand(0, ++count);
            } else {
                // Each UpdateService start gets a new instance, as the system would create one.
                Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, ++count);
            }
            settle(() -> false, 100);
        }
        return count;
    }

    /**
     * Grants usage access with the package as the one used last; null only grants the access.
     */
    public static void useApp(String packageName) {
        Context app = RuntimeEnvironment.getApplication();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // With null the app's own package is used, so access is granted without naming another app
        // as used.
        String name = packageName != null ? packageName : app.getPackageName();
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager.UsageStatsBuilder builder = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(name).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2)
                .setLastTimeUsed(packageName != null ? now + 1000 : 0);
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, builder.build());
        if (packageName != null) {
            // Only a named package also gets a daily entry.
            usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, builder.build());
        }
    }

    /** Hands the result a finished activity set back to the activity that started it. */
    public static void returnResult(Activity caller, Activity finished) {
        // Takes the next for-result start, so call this once for each activity started that way.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        settle(() -> false, 100);
    }
}
