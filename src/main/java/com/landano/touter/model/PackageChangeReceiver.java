package com.landano.touter.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * For now, only supports package CHANGE / REMOVE ; no action on package ADD.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
	final AppListLoader loader;


	/**
	 * Registers itself at once; the loader must unregister it on reset.
	 */
	public PackageChangeReceiver(AppListLoader loader) {
		this.loader = loader;

		// Registers listener for applications being updated or removed:
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry a package: URI and match only when the scheme is set.
		filter.addDataScheme("package");
		this.loader.getContext().registerReceiver(this, filter);

		// Registers listener for external storage being mounted / unmounted.
		IntentFilter externalFilter = new IntentFilter();
		// External app availability broadcasts carry no data, so they need a filter without a
		// scheme.
		externalFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		externalFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		this.loader.getContext().registerReceiver(this, externalFilter);
	}


	/**
	 * Every matching broadcast notifies the loader the same way, whatever its action.
	 */
	@Override public void onReceive(Context context, Intent intent) {
		// Tell the loader about the change.
		loader.onContentChanged();
	}
}
