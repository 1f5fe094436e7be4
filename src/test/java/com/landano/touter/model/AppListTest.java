/*
 * Robolectric tests of AppsActivity's three tabs. They cover which stored rows show on which tab,
 * what a card shows, what a failed load does, and how an app stored by the running service reaches
 * the Pending tab once the user returns. Each test seeds installed packages and tbl_prefs rows
 * through Host and starts the activity with the service bound. It then polls Host.settle until the
 * asynchronously loaded lists reach the expected card count.
 */
package com.landano.touter.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.landano.touter.Host;
import com.landano.touter.R;
import com.landano.touter.db.DatabaseHolder;
import com.landano.touter.db.PrefsDao;
import com.landano.touter.db.PrefsRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Test
    public void tabsListTheAppsOfTheirStatusAndEmptyTabsShowTheHint() {
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.maps", "Maps");
        // Timeout 300000 over unit 60000 shows as "5 min" (300000 / 60000 = 5). Brightness 127
        // over unit 255 shows as "50 %" (127 / 255 ≈ 0.498).
        Host.addRow("com.example.mail", 2, 300000, 60000, 127, 255);
        Host.addRow("com.example.maps", 1, 0, 0, 0, 0);

        ActivityController<AppsActivity> controller = Host.start(AppsActivity.class);
        AppsActivity activity = controller.get();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.caption_app_preferences), toolbar.getTitle());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The pager holds three pages, and the middle one, Active at index 1, is shown first.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Active", pager.getAdapter().getPageTitle(1));

        View active = Host.page(activity, 1);
        // The status 2 row lands on Active, and the status 1 row is the one card on Pending at
        // index 0.
        assertTrue(Host.settle(() -> Host.cards(active) == 1, 5000));
        View card = ((RecyclerView) active.findViewById(R.id.my_recycler_view)).getChildAt(0);
        assertEquals("Mail", Host.text(card, R.id.card_header_text_primary));
        assertEquals("com.example.mail", Host.text(card, R.id.card_header_text_secondary));
        assertEquals("5 min", Host.text(card, R.id.card_info_timeout));
        assertEquals("50 %", Host.text(card, R.id.card_info_brightness));

        View pending = Host.page(activity, 0);
        assertTrue(Host.settle(() -> Host.cards(pending) == 1, 5000));

        View inactive = Host.page(activity, 2);
        // No row has Inactive's status, so that page shows the no-data view and its hint.
        assertEquals(View.VISIBLE, inactive.findViewById(R.id.no_data).getVisibility());
        assertEquals(activity.getString(R.string.hint_active), Host.text(inactive, R.id.no_data_hint));

        // The process dies in the background; the restored tabs keep their own lists.
        Bundle state = new Bundle();
        // Saving after pause, then rebinding and building a new activity from the bundle, plays a
        // process restart. Each restored tab must load its own list again.
        controller.pause().saveInstanceState(state);
        Host.bindService();
        AppsActivity restored = Robolectric.buildActivity(AppsActivity.class).setup(state).get();
        View restoredActive = Host.page(restored, 1);
        assertTrue(Host.settle(() -> Host.cards(restoredActive) == 1, 5000));
    }

    @Test
    public void aListThatCannotBeReadComesBackEmptyAndTellsTheUser() {
        Host.install("com.example.mail", "Mail");
        Host.addRow("com.example.mail", 2, 0, 0, 0, 0);
        AppsActivity activity = Host.start(AppsActivity.class).get();
        View active = Host.page(activity, 1);
        assertTrue(Host.settle(() -> Host.cards(active) == 1, 5000));

        // Closing the database makes the next load fail. The active list empties, the no-data view
        // shows, and a toast reports the failure.
        DatabaseHolder.getInstance().getDatabase().close();
        activity.refreshPages();
        assertTrue(Host.settle(() -> Host.cards(active) == 0, 5000));
        assertEquals(View.VISIBLE, active.findViewById(R.id.no_data).getVisibility());
        assertEquals(activity.getString(R.string.text_app_load_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAppStoredWhileTheUserIsAwayShowsOnPendingWhenTheUserComesBack() {
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.news", "News");
        Host.addRow("com.example.mail", 2, 0, 0, 0, 0);
        // Grants usage access with no last-used app, so the service's first poll finds nothing
        // new.
        Host.useApp(null);
        ActivityController<AppsActivity> controller = Host.start(AppsActivity.class);
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
                .putBoolean("general_notifications", false).commit();
        // Starts the bound service's command, which sends it to the foreground and starts polling.
        Host.service.startCommand(0, 1);
        View pending = Host.page(controller.get(), 0);
        View active = Host.page(controller.get(), 1);
        assertTrue(Host.settle(() -> Host.cards(active) == 1, 5000));

        // With the activity stopped, news becomes the last-used app. Advancing the clock 9 s lets
        // the service's delayed messages that are due by then run, until news has a stored row.
        controller.pause().stop();
        Host.useApp("com.example.news");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
        assertTrue(Host.settle(() -> Host.row("com.example.news") != null, 5000));
        // Host.resume rebinds. The connection's state query is then answered, after the state,
        // with the one-time reload reply, and the lists reload with news on Pending.
        controller.restart();
        Host.resume(controller);

        assertTrue(Host.settle(() -> Host.cards(pending) == 1, 5000));
        View card = ((RecyclerView) pending.findViewById(R.id.my_recycler_view)).getChildAt(0);
        assertEquals("News", Host.text(card, R.id.card_header_text_primary));
        assertEquals("com.example.news", Host.text(card, R.id.card_header_text_secondary));
        // The reload keeps the Active tab at its one card.
        assertEquals(1, Host.cards(active));

        // With nothing new, coming back again reloads nothing: a row stored behind the service's
        // back stays hidden.
        Host.install("com.example.maps", "Maps");
        // This row is written straight through PrefsDao, without the service. The reload flag was
        // already cleared by the last reply, so the next resume gets no reload reply.
        Host.addRow("com.example.maps", 1, 0, 0, 0, 0);
        controller.pause().stop().restart();
        Host.resume(controller);
        // Within one second the Pending tab must stay at one card.
        assertFalse(Host.settle(() -> Host.cards(pending) == 2, 1000));
    }
}
