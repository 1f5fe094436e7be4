/*
 * Click handler that finishes the welcome activity without requesting access first, unlike the
 * done handler.
 */
package com.landano.touter.model;

import android.view.View;

class WelcomeFinishListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeFinishListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		activity.finish();
	}
}
