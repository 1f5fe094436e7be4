/*
 * Done button handler: it asks the activity's access checker to request access, then finishes the
 * welcome activity.
 */
package com.landano.touter.model;

import android.view.View;

class WelcomeDoneListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeDoneListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		activity.accessChecker.requestAccess();
		activity.finish();
	}
}
