package com.landano.touter.model;

import android.view.View;

class WelcomeNextCopyListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeNextCopyListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Same steps as WelcomeNextListener; updateNextButton sets it on the next button again.
	 */
	@Override public void onClick(View v) {
		activity.goToNextPage();
		activity.updateNextButton();
		activity.updateDoneButton();
	}
}
