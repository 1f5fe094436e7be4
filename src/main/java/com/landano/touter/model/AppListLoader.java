package com.landano.touter.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.AsyncTaskLoader;
import android.widget.Toast;

import com.landano.touter.R;
import com.landano.touter.db.PrefsDao;
import com.landano.touter.db.PrefsRecord;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the apps of one status code together with their labels.
 */
public class AppListLoader extends AsyncTaskLoader<List> {
	/**
	 * Tracks configuration across loads so that a change in locale, layout, UI mode or density
	 * forces a reload.
	 */
	final ConfigTracker configTracker = new ConfigTracker();

	final PackageManager packageManager;
	private ReloadReceiver reloadReceiver;


	// Last loaded apps; null until the first load completes.
	List apps;
	PackageChangeReceiver packageReceiver;

	private int statusCode;


	// Cancelled result.
	@Override public void onCanceled(List items) {
		deliverApps(items);
	}

	// Loaded result.
	@Override public void deliverResult(List items) { setApps(items); }

	// Runs in the background.
	@Override public List loadInBackground() { return loadApps(); }

	public AppListLoader(Context context) {
		super(context);
		this.packageManager = getContext().getPackageManager();
	}


	public AppListLoader(Context context, int statusCode) {
		this(context);
		this.statusCode = statusCode;
	}


	/**
	 * Reads the records from {@link PrefsDao} and resolves their app labels.
	 */
	public List loadApps() {
		List returnThis;
		try {
			Context context = getContext();
			PackageManager packageManager = context.getPackageManager();

			List<PrefsRecord> prefsRecords = PrefsDao.INSTANCE.findByStatusCode(statusCode);
			returnThis = new ArrayList<>(prefsRecords.size());

			for (PrefsRecord prefsRecord : prefsRecords) {
				try {
					// A package that cannot be found throws, and its record is then deleted from
					// the store.
					ApplicationInfo applicationInfo = packageManager.getApplicationInfo(prefsRecord.getPackageName(), 0);
					String name = applicationInfo.loadLabel(packageManager).toString();

					AppInfo app = new AppInfo(name, prefsRecord);
					// Relies on AppInfo equality to drop duplicate records.
					int index = returnThis.indexOf(app);
					// Skip duplicates.
					if (index == -1)
						returnThis.add(app);
				} catch (Exception e) {
					// The app can't be resolved; drop its record.
					PrefsDao.INSTANCE.delete(prefsRecord);
				}
			}

			Resources resources = context.getResources();
			String generalOrderKey = resources.getString(R.string.settings_key_general_order);
			String order = PreferenceManager.getDefaultSharedPreferences(context).getString(generalOrderKey, "");
			Collections.sort(returnThis, new AppOrderComparator(order));
		} catch (Error | Exception e) {
			Crashlytics.logException(e);
			// This runs on the loader's background thread, so the toast is shown from the main
			// thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override public void run() {
					Toast.makeText(getContext(), R.string.text_app_load_fail, Toast.LENGTH_SHORT).show();
				}
			});
			returnThis = new ArrayList<>();
		}
		return returnThis;
	}


	/**
	 * Called when there is new data to deliver to the client.
	 */
	public void setApps(List apps) {
		// Checks the reset flag that isReset() reports before the list is stored.
		if (isReset() && apps != null) {
			onAppsChanged(apps);
		}

		// Caches the list so that a later start can deliver it again.
		this.apps = apps;

		// Only pass the result on while the loader is started.
		if (isStarted()) {
			super.deliverResult(apps);
		}

		if (apps != null)
			onAppsChanged(apps);
	}


	/**
	 * Called so that the loader starts data acquisition. Delivers results if a change has occurred.
	 */
	@Override protected void onStartLoading() {
		// Delivers cached apps first, then decides below whether a fresh load is also needed.
		if (apps != null) {
			// Deliver the cached apps right away.
			setApps(apps);
		}


		// Receivers are created once and kept until reset.
		if (packageReceiver == null) packageReceiver = new PackageChangeReceiver(this);
		if (reloadReceiver == null) reloadReceiver = new ReloadReceiver(this);

		boolean configChanged = configTracker.hasConfigChanged(getContext().getResources());

		// Loads again on a content change, on the first run, or after a relevant configuration
		// change.
		if (takeContentChanged() || apps == null || configChanged) {
			// A change has occurred OR this is first run OR config / resources changed:
			forceLoad();
		}
	}


	/**
	 * Stops loading.
	 */
	@Override protected void onStopLoading() {
		// ...so, attempt to cancel the current load.
		cancelLoad();
	}


	/**
	 * Passes a cancelled result on.
	 */
	public void deliverApps(List apps) {
		super.onCanceled(apps);
		onAppsChanged(apps);
	}


	/**
	 * The loader has been completely reset. Assign references to null and do final cleanup / release.
	 */
	@Override protected void onReset() {
		// Stops loading before the cached list and the receivers are released.
		super.onReset();
		onStopLoading();

		if (apps != null) {
			onAppsChanged(apps);
			apps = null;
		}


		if (packageReceiver != null) {
			// Unregisters once; the constructor registered this receiver with two filters.
			getContext().unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}

		if (reloadReceiver != null) {
			reloadReceiver.stop();
			reloadReceiver = null;
		}
	}


	/**
	 * Hook for subclasses, called with the apps when they are delivered, cancelled or reset.
	 */
	protected void onAppsChanged(List apps) {}
}
