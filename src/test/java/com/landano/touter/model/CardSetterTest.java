/*
 * Drives the app list end to end: a seeded app row shows as a card, and a card button opens
 * SetterActivity. The result of that screen goes back to AppsActivity, which writes the row and
 * redraws the card. Each test seeds one row through start, finds the card with card, opens the
 * setter with tap and closes it with finish. The count that finish returns tells whether saving
 * started a service.
 */
package com.landano.touter.model;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.landano.touter.Host;
import com.landano.touter.R;
import com.landano.touter.db.PrefsRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardSetterTest {

    /**
     * Installs one app and gives it a row with the given status, timeout value and unit, and
     * brightness value and unit, then starts the list.
     */
    private static AppsActivity start(int status, int timeout, int timeoutUnit, int brightness, int brightnessUnit) {
        Host.install("com.example.mail", "Mail");
        Host.addRow("com.example.mail", status, timeout, timeoutUnit, brightness, brightnessUnit);
        AppsActivity activity = Host.start(AppsActivity.class).get();
        // The first run also opens the welcome screen.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** The only card of the page, once the page shows it with the text given (null: any). */
    private static View card(Activity activity, int page, int id, String text) {
        View view = Host.page(activity, page);
        // Waits up to 5000 ms, because the card may appear only some time after the activity
        // starts. Matching the text as well lets a caller wait for the redraw after an edit.
        assertTrue(Host.settle(() -> Host.cards(view) == 1
                && (text == null || text.equals(Host.text(card(view), id))), 5000));
        return card(view);
    }

    private static View card(View page) {
        // The card is the recycler's first child, so these helpers assume a single card per page.
        return ((RecyclerView) page.findViewById(R.id.my_recycler_view)).getChildAt(0);
    }

    /** Taps the card's button and opens the setter it starts. */
    private static SetterActivity tap(AppsActivity activity, View card, int button) {
        card.findViewById(button).performClick();
        // The setter is built from the intent that the click started.
        return Robolectric.buildActivity(SetterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static NumberPicker picker(Activity setter, int id) {
        return (NumberPicker) setter.findViewById(id);
    }

    /** Clicks the setter's button and hands its result back, as the system would. */
    private static int finish(AppsActivity activity, SetterActivity setter, int button) {
        setter.findViewById(button).performClick();
        assertTrue(setter.isFinishing());
        // The result is handed back to the list by hand. Any service the list then starts is run,
        // so the caller can check how many there were.
        Host.returnResult(activity, setter);
        return Host.runStartedServices();
    }

    @Test
    public void theTimeoutButtonStoresMinutesInMillisAndTheCardShowsThem() {
        AppsActivity activity = start(2, 120000, 60000, 0, 0);
        SetterActivity setter = tap(activity, card(activity, 1, 0, null), R.id.card_info_timeout);
        // 120000 ms in the unit 60000 gives the value 2, and the unit 60000 sits at picker
        // position 2.
        assertEquals(2, picker(setter, R.id.value).getValue());
        assertEquals(2, picker(setter, R.id.unit).getValue());

        picker(setter, R.id.value).setValue(5);
        // 5 × 60000 = 300000 ms is stored, and exactly one service start follows the save.
        assertEquals(1, finish(activity, setter, R.id.btn_right));
        PrefsRecord row = Host.row("com.example.mail");
        assertEquals(300000, row.getTimeoutValue());
        assertEquals(60000, row.getTimeoutUnit());
        card(activity, 1, R.id.card_info_timeout, "5 min");
    }

    @Test
    public void theBrightnessButtonStoresPercentOf255OrAutomatic() {
        AppsActivity activity = start(2, 0, 0, 63, 255);
        SetterActivity setter = tap(activity, card(activity, 1, 0, null), R.id.card_info_brightness);
        // 63 of 255 is 24.7 %, which the picker shows as 25; the unit 255 is picker position 1.
        assertEquals(25, picker(setter, R.id.value).getValue());
        assertEquals(1, picker(setter, R.id.unit).getValue());

        picker(setter, R.id.value).setValue(50);
        // 50 % of 255 is 127.5, and the row stores 127.
        finish(activity, setter, R.id.btn_right);
        assertEquals(127, Host.row("com.example.mail").getBrightnessValue());
        assertEquals(255, Host.row("com.example.mail").getBrightnessUnit());
        View card = card(activity, 1, R.id.card_info_brightness, "50 %");

        setter = tap(activity, card, R.id.card_info_brightness);
        assertEquals(50, picker(setter, R.id.value).getValue());
        // Position 2 is the unit 256. Saving it stores 256 as the value too, and the card shows
        // that unit's label instead of a number.
        picker(setter, R.id.unit).setValue(2);
        finish(activity, setter, R.id.btn_right);
        assertEquals(256, Host.row("com.example.mail").getBrightnessValue());
        assertEquals(256, Host.row("com.example.mail").getBrightnessUnit());
        card(activity, 1, R.id.card_info_brightness, "automatic");
    }

    @Test
    public void theStatusButtonMovesTheAppToItsTab() {
        AppsActivity activity = start(2, 0, 0, 0, 0);
        SetterActivity setter = tap(activity, card(activity, 1, 0, null), R.id.card_info_flag);

        // The inactive button closes the setter by itself, with no separate confirm step.
        finish(activity, setter, R.id.fragment_setter_status_inactive);
        // Status 3 is the one listed on page 2, so the card leaves page 1 and a snackbar names the
        // new tab.
        assertEquals(3, Host.row("com.example.mail").getStatusCode());
        assertEquals(activity.getString(R.string.caption_moved_to) + activity.getString(R.string.inactive),
                Host.snackbar(activity));
        card(activity, 2, 0, null);
        View active = Host.page(activity, 1);
        assertTrue(Host.settle(() -> Host.cards(active) == 0, 5000));
    }

    @Test
    public void cancelChangesNothing() {
        AppsActivity activity = start(2, 120000, 60000, 0, 0);
        View card = card(activity, 1, 0, null);
        SetterActivity setter = tap(activity, card, R.id.card_info_timeout);
        picker(setter, R.id.value).setValue(5);
        // Cancel starts no service, and neither the edited picker nor the status screen changes
        // the row.
        assertEquals(0, finish(activity, setter, R.id.btn_left));

        setter = tap(activity, card, R.id.card_info_flag);
        assertEquals(0, finish(activity, setter, R.id.btn_left));
        PrefsRecord row = Host.row("com.example.mail");
        assertEquals(120000, row.getTimeoutValue());
        assertEquals(2, row.getStatusCode());
        // The card still shows the stored 2 minutes.
        assertEquals("2 min", Host.text(card(activity, 1, 0, null), R.id.card_info_timeout));
    }
}
