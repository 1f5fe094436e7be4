package com.landano.touter.model;

import android.view.View;

class WelcomeNextCopyListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeNextCopyListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Same steps as WelcomeNextListener, for a second button.
	 */
	@Override public void onClick(View v) {
		activity.goToNextPage();
		activity.updateNextButton();
		activity.updateDoneButton();
	}
}
