/*
 * Checks that uninstalling an app drops both its card and its stored row. The package is removed
 * from the shadow package manager and the removal broadcast is sent, and the test then waits for
 * the list to shrink. The other app's card and row stay.
 */
package com.landano.touter.model;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.landano.touter.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemovedAppTest {

    @Test
    public void aRemovedAppLeavesTheListAndTblPrefs() {
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.maps", "Maps");
        Host.addRow("com.example.mail", 2, 0, 0, 0, 0);
        Host.addRow("com.example.maps", 2, 0, 0, 0, 0);
        AppsActivity activity = Host.start(AppsActivity.class).get();
        View active = Host.page(activity, 1);
        assertTrue(Host.settle(() -> Host.cards(active) == 2, 5000));

        // The package is gone from the package manager before the broadcast goes out, as on a
        // device.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.maps");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.maps")));

        assertTrue(Host.settle(() -> Host.cards(active) == 1, 5000));
        assertNull(Host.row("com.example.maps"));
        assertNotNull(Host.row("com.example.mail"));
    }
}
