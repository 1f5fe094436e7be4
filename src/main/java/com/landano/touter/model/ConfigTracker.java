/*
 * Keeps a copy of the last seen configuration and screen density, and reports a change when the
 * locale, screen layout, UI mode or density differs from that copy.
 */
package com.landano.touter.model;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Custom config change tracking.
 */
public class ConfigTracker {
	final Configuration configuration = new Configuration();

	// Density seen on the last check.
	int density;

	/**
	 * @return List should reload.
	 */
	boolean hasConfigChanged(Resources dynamicResources) {
		boolean reload = false;
		// updateFrom copies the new values into the kept configuration and returns a bit mask of
		// the fields that changed.
		int diff = configuration.updateFrom(dynamicResources.getConfiguration());

		// On the first call density is still 0, so any real density counts as a change.
		boolean mustReloadBecauseDensityChanged = density != dynamicResources.getDisplayMetrics().densityDpi;
		boolean mustReloadBecauseConfigChanged = (diff & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_SCREEN_LAYOUT | ActivityInfo.CONFIG_UI_MODE)) != 0;
		if (mustReloadBecauseDensityChanged || mustReloadBecauseConfigChanged) {
			density = dynamicResources.getDisplayMetrics().densityDpi;
			reload = true;
		}
		return reload;
	}
}
