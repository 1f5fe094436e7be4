/*
 * Tests the intro that AppsActivity opens on first run: its pages, what each page shows, and how
 * Next and the last button behave. It also checks that neither back nor a rebuilt process loses
 * the reader's place. PAGES lists, for each page, the icon resource, the headline string and the
 * detail string. assertPage checks a page against its row, walk taps through them all, and welcome
 * picks up the intro that AppsActivity started.
 */
package com.landano.touter.model;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.landano.touter.Host;
import com.landano.touter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * Rows are in pager order. The last row, the usage-access page, appears only while the app
     * lacks usage access, which is why walk is given 6 pages in one test and 5 in the other.
     */
    private static final int[][] PAGES = {
            {R.drawable.touter_v2_512, R.string.explanation_welcome, R.string.explanation_app_purpose},
            {R.drawable.play_512, R.string.hint_1, R.string.hint_1_more},
            {R.drawable.apps_512, R.string.hint_2, R.string.hint_2_more},
            {R.drawable.create_512, R.string.hint_3, R.string.hint_3_more},
            {R.drawable.status_512, R.string.hint_4, R.string.hint_4_more},
            {R.drawable.settings_512, R.string.hint_usage_access, R.string.hint_usage_access_more}};

    /** The welcome screen that the state reply to the started AppsActivity must have opened. */
    private static WelcomeActivity welcome(AppsActivity apps) {
        Intent intent = shadowOf(apps).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // The condition never holds, so the call only gives the pager 50 ms to settle.
        Host.settle(() -> false, 50);
        return activity;
    }

    private static void assertPage(WelcomeActivity activity, int index) {
        assertEquals(index, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        View page = Host.page(activity, index);
        // The icon is matched by the resource its background drawable was created from.
        assertEquals(PAGES[index][0], shadowOf(page.findViewById(R.id.icon).getBackground()).getCreatedFromResId());
        assertEquals(activity.getString(PAGES[index][1]), Host.text(page, R.id.text_primary));
        assertEquals(activity.getString(PAGES[index][2]), Host.text(page, R.id.text_secondary));
    }

    /** Taps Next through every page, checking each, and returns the button of the last page. */
    private static Button walk(WelcomeActivity activity, int pages) {
        Button next = (Button) activity.findViewById(R.id.next);
        assertEquals(pages, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        // Every page but the last shows Next. The last button's text depends on access, so the
        // caller checks it.
        for (int i = 0; i < pages - 1; i++) {
            assertPage(activity, i);
            assertEquals(activity.getString(R.string.caption_next), next.getText().toString());
            next.performClick();
            Host.settle(() -> false, 50);
        }
        assertPage(activity, pages - 1);
        return next;
    }

    @Test
    public void theFirstReplyOpensTheIntroOnceAndNextMovesOn() {
        ActivityController<AppsActivity> controller = Host.start(AppsActivity.class);
        WelcomeActivity activity = welcome(controller.get());
        assertPage(activity, 0);

        // A full back press, key down then key up, must not close the intro.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.next).performClick();
        assertPage(activity, 1);

        // The next reply, after a rebind, finds the version already stored.
        controller.pause();
        Host.resume(controller);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // The process dies behind the intro on its second page; the system restores the pages.
        ActivityController<WelcomeActivity> intro = Robolectric.buildActivity(WelcomeActivity.class, activity.getIntent()).setup();
        intro.get().findViewById(R.id.next).performClick();
        Bundle state = new Bundle();
        // Pause comes before saveInstanceState, as when the system saves state. The intro rebuilt
        // from that bundle must open on index 1.
        intro.pause().saveInstanceState(state);
        assertPage(Robolectric.buildActivity(WelcomeActivity.class, activity.getIntent()).setup(state).get(), 1);
    }

    @Test
    public void withoutAccessTheLastPageReadsEnableAndOpensTheUsageAccessSettings() {
        WelcomeActivity activity = welcome(Host.start(AppsActivity.class).get());
        // Six pages: without access, the usage-access page comes last.
        Button last = walk(activity, 6);
        assertEquals(activity.getString(R.string.caption_enable), last.getText().toString());
        last.performClick();
        // Enable opens the system's usage access settings and closes the intro.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAccessTheIntroHasFivePagesAndDoneFinishes() {
        // useApp(null) is the setup that the without-access test skips. With it, the intro drops
        // the usage-access page.
        Host.useApp(null);
        WelcomeActivity activity = welcome(Host.start(AppsActivity.class).get());
        Button last = walk(activity, 5);
        assertEquals(activity.getString(R.string.caption_done), last.getText().toString());
        last.performClick();
        // Done starts nothing; it only closes the intro.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
