/*
 * Timeout variant of the setter fragment. onCreate loads TimeoutFormatter's unit labels,
 * millisecond unit values and per-unit limits. applyExtras splits a millisecond timeout into a
 * picker value and unit index, and combine multiplies them back.
 */
package com.landano.touter.model;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.landano.touter.R;

public class TimeoutSetterFragment extends SetterFragment {
	// Create or restore;
	public static TimeoutSetterFragment obtain(FragmentManager fm) {
		TimeoutSetterFragment fragment = (TimeoutSetterFragment) fm.findFragmentByTag("TimeoutSetterFragment");
		if (fragment == null) {
			fragment = new TimeoutSetterFragment();
			fm.beginTransaction().add(R.id.fragment_container, fragment, "TimeoutSetterFragment").commit();
		}
		return fragment;
	}


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);

		action = "com.landano.touter.ACTION_SET_TIMEOUT";
		layoutId = R.layout.fragment_v2_setter_timeout;

		// getUnitLabels returns null until TimeoutFormatter.load has run, so that load must come
		// before this onCreate.
		unitLabels = TimeoutFormatter.INSTANCE.getUnitLabels();
		unitValues = TimeoutFormatter.INSTANCE.getMillisValues();
		minValues = TimeoutFormatter.INSTANCE.getMinValues();
		maxValues = TimeoutFormatter.INSTANCE.getMaxValues();
	}


	/**
	 * For example, 120000 ms with a 60000 ms unit gives value 2 and unit index 2, and combine(2,
	 * 60000) returns 120000.
	 */
	@Override public void applyExtras(String packageName, int millis, int unitMillis) {
		packageHash = AppUtils.resolveCode(packageName);
		value = TimeoutFormatter.quotient(millis, unitMillis);
		unitIndex = TimeoutFormatter.indexOfMillis(unitMillis);
	}


	@Override protected int combine(int timeout, int unitMillis) {
		return TimeoutFormatter.product(timeout, unitMillis);
	}
}
