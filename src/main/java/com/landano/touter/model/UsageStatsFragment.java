/*
 * Usage-access prompt built on BaseImportantFragment. onCreate sets the caption, message and
 * button label resources, and onAccept asks the provider created for the activity to request
 * access. obtain reuses the fragment already added under its tag or adds a new one.
 */
package com.landano.touter.model;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.landano.touter.R;

/**
 * Asks the user to grant usage access.
 */
public class UsageStatsFragment extends BaseImportantFragment {
	public static BaseImportantFragment obtain(FragmentManager fm) {
		BaseImportantFragment fragment = (UsageStatsFragment) fm.findFragmentByTag("UsageStatsFragment");
		if (fragment == null) {
			fragment = new UsageStatsFragment();
			fm.beginTransaction().add(R.id.fragment_container, fragment, "UsageStatsFragment").commit();
		}
		return fragment;
	}


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);

		captionResId = R.string.hint_usage_access;
		messageResId = R.string.hint_usage_access_more;
		negativeLabelResId = R.string.cancel;
		positiveLabelResId = R.string.caption_enable;
	}


	@Override protected void onAccept() {
		ProviderFactory.create(getActivity()).requestAccess();
	}
}
