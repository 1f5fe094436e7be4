/*
 * Next button handler: it moves to the next page, then refreshes the next and done buttons for
 * that page.
 */
package com.landano.touter.model;

import android.view.View;

class WelcomeNextListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeNextListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		activity.goToNextPage();
		activity.updateNextButton();
		activity.updateDoneButton();
	}
}
