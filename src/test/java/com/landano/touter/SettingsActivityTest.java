/*
 * Robolectric tests of the settings screen reached from AppsActivity's drawer. They check the
 * preference summaries, the title and the back arrow. They also check that changing the order or
 * the black-flag preference reloads and re-sorts the Active tab's list. Each test seeds installed
 * packages and tbl_prefs rows through Host before starting the activity. It then polls with
 * Host.settle, because the lists load asynchronously.
 */
package com.landano.touter;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.landano.touter.model.AppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Opens the settings from the app's drawer. */
    private static SettingsActivity open(AppsActivity apps) {
        // Clearing first makes getNextStartedActivity return the intent the drawer item started,
        // not one recorded earlier.
        shadowOf(apps).clearNextStartedActivities();
        ((NavigationView) apps.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.navigation_settings, 0);
        Intent intent = shadowOf(apps).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the settings activity is built from it
        // by hand.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /**
     * The fragment is declared in the layout under settings_fragment and lives in the platform
     * FragmentManager.
     */
    private static SettingsActivity.SettingsFragment fragment(SettingsActivity settings) {
        return (SettingsActivity.SettingsFragment) settings.getFragmentManager()
                .findFragmentById(R.id.settings_fragment);
    }

    @Test
    public void settingsShowTheVersionAndTheChosenEntriesAndTheBackArrowClosesThem() {
        SettingsActivity settings = open(Host.start(AppsActivity.class).get());
        SettingsActivity.SettingsFragment fragment = fragment(settings);
        // With no stored preferences, each summary shows the entry the preference starts with.
        assertEquals("1.0", fragment.findPreference("about_version").getSummary());
        assertEquals("System values", fragment.findPreference("general_defaults").getSummary());
        assertEquals("Name", fragment.findPreference("general_order").getSummary());

        Toolbar toolbar = (Toolbar) settings.findViewById(R.id.toolbar);
        assertEquals(settings.getString(R.string.caption_settings), toolbar.getTitle());
        // The navigation icon is the toolbar's ImageButton child; clicking it must finish the
        // activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(settings.isFinishing());
    }

    @Test
    public void changingTheOrderOrTheBlackFlagReloadsTheLists() {
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.maps", "Maps");
        Host.install("com.example.news", "News");
        Host.addRow("com.example.mail", 2, 0, 0, 0, 0);
        AppsActivity apps = Host.start(AppsActivity.class).get();
        View active = Host.page(apps, 1);
        // Only mail has a row, and status 2 rows show on the Active page, so the page starts with
        // one card.
        assertTrue(Host.settle(() -> Host.cards(active) == 1, 5000));
        SettingsActivity.SettingsFragment fragment = fragment(open(apps));

        // Rows stored without the update broadcast show only when the lists reload.
        Host.addRow("com.example.maps", 2, 0, 0, 0, 0);
        ((ListPreference) fragment.findPreference("general_order")).setValue("package");
        // Setting the value fires the preference change that reloads the lists, and the maps row
        // appears: 1 card becomes 2.
        assertTrue(Host.settle(() -> Host.cards(active) == 2, 5000));

        Host.addRow("com.example.news", 2, 0, 0, 0, 0);
        ((CheckBoxPreference) fragment.findPreference("general_black_flag")).setChecked(true);
        // Toggling the black flag reloads the lists the same way: 2 cards become 3.
        assertTrue(Host.settle(() -> Host.cards(active) == 3, 5000));
    }

    /** The labels of a list page's cards, top to bottom. */
    private static String labels(View page) {
        // cards() measures and lays out the list so its child views exist before their text is
        // read.
        Host.cards(page);
        ViewGroup list = (ViewGroup) page.findViewById(R.id.my_recycler_view);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.append(Host.text(list.getChildAt(i), R.id.card_header_text_primary)).append(' ');
        }
        // The labels are joined with spaces and the trailing one is trimmed, for example "Books
        // Notes Reader Zebra".
        return labels.toString().trim();
    }

    @Test
    public void theOrderSettingOrdersTheListsByNameOrByPackage() {
        // com.example.alpha is labelled Zebra so the two orders differ: by label Zebra comes last,
        // by package alpha sorts first.
        String[][] stored = {{"com.example.reader", "Reader"}, {"com.example.notes", "Notes"},
                {"com.example.books", "Books"}, {"com.example.alpha", "Zebra"}};
        for (String[] app : stored) {
            Host.install(app[0], app[1]);
            Host.addRow(app[0], 2, 0, 0, 0, 0);
        }
        AppsActivity apps = Host.start(AppsActivity.class).get();
        View active = Host.page(apps, 1);
        assertTrue(Host.settle(() -> labels(active).equals("Books Notes Reader Zebra"), 5000));

        ListPreference order = (ListPreference) fragment(open(apps)).findPreference("general_order");
        order.setValue("package");
        assertTrue(Host.settle(() -> labels(active).equals("Zebra Books Notes Reader"), 5000));
        // "name", like any value other than "package", sorts by label again.
        order.setValue("name");
        assertTrue(Host.settle(() -> labels(active).equals("Books Notes Reader Zebra"), 5000));
    }
}
