/*
 * Refreshes the welcome activity's next and done buttons whenever the pager selects a page; the
 * two scroll callbacks do nothing.
 */
package com.landano.touter.model;

import android.support.v4.view.ViewPager;

class WelcomePageListener implements ViewPager.OnPageChangeListener {
	final WelcomeActivity activity;

	WelcomePageListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}


	@Override public void onPageSelected(int position) {
		activity.updateNextButton();
		activity.updateDoneButton();
	}


	@Override public void onPageScrollStateChanged(int state) {

	}
}
