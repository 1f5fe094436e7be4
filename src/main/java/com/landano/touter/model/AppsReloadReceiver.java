/*
 * Broadcast receiver that refreshes the activity's pages on every broadcast it gets, ignoring the
 * intent; it does not register itself.
 */
package com.landano.touter.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppsReloadReceiver extends BroadcastReceiver {
	final AppsActivity activity;

	AppsReloadReceiver(AppsActivity activity) {
		this.activity = activity;
	}

	@Override public void onReceive(Context context, Intent intent) {
		activity.refreshPages();
	}
}
