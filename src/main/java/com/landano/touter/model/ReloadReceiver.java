/*
 * Registers itself with the app-local broadcast manager when constructed, listening for the
 * reload-apps action, and marks the loader's content as changed on each such broadcast. stop
 * unregisters it, so each instance needs one stop when the loader is reset.
 */
package com.landano.touter.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public final class ReloadReceiver extends BroadcastReceiver {
	private final AppListLoader loader;


	public ReloadReceiver(AppListLoader loader) {
		this.loader = loader;
		register();
	}


	@Override public void onReceive(Context context, Intent intent) {
		loader.onContentChanged();
	}


	public void stop() {
		unregister();
	}


	private IntentFilter createFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landano.touter.INTENT_RELOAD_APPS");
		return filter;
	}


	private void register() {
		// Using the loader's context for both register and unregister reaches the same
		// LocalBroadcastManager instance.
		LocalBroadcastManager.getInstance(loader.getContext()).registerReceiver(this, createFilter());
	}


	private void unregister() {
		LocalBroadcastManager.getInstance(loader.getContext()).unregisterReceiver(this);
	}
}
