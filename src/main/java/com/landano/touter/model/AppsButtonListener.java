/*
 * Click handler that calls the activity's toggleService on every click, using the activity given
 * at construction.
 */
package com.landano.touter.model;

import android.view.View;

class AppsButtonListener implements View.OnClickListener {
	final AppsActivity activity;

	AppsButtonListener(AppsActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		activity.toggleService();
	}
}
