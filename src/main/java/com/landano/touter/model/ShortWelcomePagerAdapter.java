/*
 * Supplies the five welcome pages in a fixed order and asks the activity to create each fragment.
 * getCount and the switch in getItem must stay in step, since any position outside 0 to 4 throws.
 */
package com.landano.touter.model;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class ShortWelcomePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
	final WelcomeActivity activity;

	public ShortWelcomePagerAdapter(WelcomeActivity activity, FragmentManager fragman) {
		super(fragman);
		this.activity = activity;
	}

	// Page for the given position.
	@Override public Fragment getItem(int position) {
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
		}

		throw new IllegalStateException("Invalid Welcome fragment.");
	}

	// Number of pages.
	@Override public int getCount() { return 5; }
}
