/*
 * Tests the navigation drawer of AppsActivity: opening and closing it, and switching the list
 * between the single blacklist page and the three-tab app preferences. It also covers the rate,
 * share, feedback and about items, judged by the intents they start or the snackbar they show.
 * Items are picked through the drawer's menu, as a tap would pick them. The drawer's slide is
 * stepped by hand by moving the system clock.
 */
package com.landano.touter.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.landano.touter.Host;
import com.landano.touter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static AppsActivity start() {
        AppsActivity activity = Host.start(AppsActivity.class).get();
        // The first run also opens the welcome screen.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Picks the drawer item the way a tap on it does: through the menu to the item listener. */
    private static void select(Activity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
        // The condition never holds, so the call only gives the item's work 100 ms to run before
        // the caller checks the result.
        Host.settle(() -> false, 100);
    }

    /** Runs the drawer's slide frame by frame, as the screen's draw passes would. */
    private static boolean drawerOpen(Activity activity) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.navigation_drawer);
        // 60 frames of 16 ms, about one second of slide; each frame moves the clock, and
        // computeScroll then moves the drawer's animation on.
        for (int frame = 0; frame < 60; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // Lets any queued callbacks run before the final state is read.
        Host.settle(() -> false, 50);
        return drawer.isDrawerOpen(Gravity.START);
    }

    /** The chooser started last, with its title checked; returns the intent it offers. */
    private static Intent chooser(Activity activity, int title) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real intent in EXTRA_INTENT, and callers check that inner intent.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void theMenuIconOpensTheDrawerAndBackClosesItBeforeLeaving() {
        AppsActivity activity = start();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The navigation icon is found by type: every ImageButton among the toolbar's children is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(drawerOpen(activity));

        // The first back press only closes the open drawer. The second, with the drawer closed,
        // finishes the activity.
        activity.onBackPressed();
        assertFalse(drawerOpen(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBlacklistShowsItsAppsOnOnePageUntilAppPreferencesBringTheTabsBack() {
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.game", "Game");
        // Mail in status 2 belongs on the app preferences' page 1. Game in status 4 is the app the
        // blacklist lists.
        Host.addRow("com.example.mail", 2, 0, 0, 0, 0);
        Host.addRow("com.example.game", 4, 0, 0, 0, 0);
        AppsActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);

        select(activity, R.id.navigation_blacklist);
        // The blacklist replaces the three tabs with a single page, hides the tab strip and sets
        // its own title.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals(activity.getString(R.string.caption_blacklist), toolbar.getTitle());
        assertEquals("Game", onlyCard(activity, 0));

        select(activity, R.id.navigation_app_prefs);
        // App preferences bring back three pages. Mail returns to page 1, while pages 0 and 2 end
        // up empty, with page 2 showing its no-data view.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals(activity.getString(R.string.caption_app_preferences), toolbar.getTitle());
        assertEquals("Mail", onlyCard(activity, 1));
        View inactive = Host.page(activity, 2);
        assertTrue(Host.settle(() -> Host.cards(Host.page(activity, 0)) + Host.cards(inactive) == 0
                && inactive.findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 5000));
    }

    /**
     * Waits for the page to hold exactly one card and returns that card's primary header text.
     */
    private static String onlyCard(Activity activity, int page) {
        View view = Host.page(activity, page);
        assertTrue(Host.settle(() -> Host.cards(view) == 1, 5000));
        return Host.text(((ViewGroup) view.findViewById(R.id.my_recycler_view)).getChildAt(0),
                R.id.card_header_text_primary);
    }

    @Test
    public void rateOpensTheStoreLinkOrSaysWhenNoAppTakesIt() {
        AppsActivity activity = start();
        select(activity, R.id.navigation_rate);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.store_app_link)), store.getData());

        // checkActivities(true) makes Robolectric fail any start whose intent no activity
        // resolves. The second tap therefore takes the error path and shows the generic snackbar.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        select(activity, R.id.navigation_rate);
        assertEquals(activity.getString(R.string.caption_something_unexpected_happened),
                Host.snackbar(activity));
    }

    @Test
    public void shareOffersTheSubjectAndTextInAChooser() {
        AppsActivity activity = start();
        select(activity, R.id.navigation_share);
        Intent share = chooser(activity, R.string.text_share_me_chooser_title);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.text_share_me_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.text_share_me_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackOffersAMailToTheFeedbackAddressInAChooser() {
        AppsActivity activity = start();
        select(activity, R.id.navigation_feedback);
        Intent mail = chooser(activity, R.string.feedback_chooser_title);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The address is the scheme-specific part of the mailto data.
        assertEquals(activity.getString(R.string.feedback_landano_email), mail.getData().getSchemeSpecificPart());
        assertEquals(activity.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutDoesNothing() {
        AppsActivity activity = start();
        select(activity, R.id.navigation_about);
        // About starts no activity and leaves the pager at its three pages.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
