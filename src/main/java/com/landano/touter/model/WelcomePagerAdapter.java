package com.landano.touter.model;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows six pages, or five when skipLastPage drops the settings page.
 */
class WelcomePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
	final WelcomeActivity activity;
	private final boolean skipLastPage;

	public WelcomePagerAdapter(WelcomeActivity activity, FragmentManager fragman, boolean skipLastPage) {
		super(fragman);
		this.activity = activity;
		this.skipLastPage = skipLastPage;
	}

	// Page for the given position.
	@Override public Fragment getItem(int position) {
		// Positions must stay within the count returned by getCount, or the throw below is reached.
		switch (position) {
			case 0: {
				return activity.createIntroFragment();
			}
			case 1: {
				return activity.createPlayFragment();
			}
			case 2: {
				return activity.createAppsFragment();
			}
			case 3: {
				return activity.createCreateFragment();
			}
			case 4: {
				return activity.createStatusFragment();
			}
			case 5: {
				return activity.createSettingsFragment();
			}
		}

		throw new IllegalStateException("Invalid Welcome fragment.");
	}

	// Number of pages.
	@Override public int getCount() { return skipLastPage ? 5 : 6; }
}
