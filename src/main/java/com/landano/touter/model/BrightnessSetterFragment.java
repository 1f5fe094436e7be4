/*
 * Brightness variant of the setter fragment. onCreate fills the shared fields with the brightness
 * action, layout and BrightnessUnits tables. applyExtras turns an incoming scaled value back into
 * a picker value and unit index, and combine scales the picked value for the result.
 */
package com.landano.touter.model;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.landano.touter.R;

public class BrightnessSetterFragment extends SetterFragment {
	/**
	 * Reuses the fragment already added under this tag; otherwise it adds a new one to
	 * fragment_container.
	 */
	public static BrightnessSetterFragment obtain(FragmentManager fm) {
		BrightnessSetterFragment fragment = (BrightnessSetterFragment) fm.findFragmentByTag("BrightnessSetterFragment");
		if (fragment == null) {
			fragment = new BrightnessSetterFragment();
			fm.beginTransaction().add(R.id.fragment_container, fragment, "BrightnessSetterFragment").commit();
		}
		return fragment;
	}


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps the values set by applyExtras across configuration changes.
		setRetainInstance(true);

		action = "com.landano.touter.ACTION_SET_BRIGHTNESS";
		layoutId = R.layout.fragment_v2_setter_brightness;

		unitLabels = BrightnessUnits.INSTANCE.getUnitsDisplayed();
		unitValues = BrightnessUnits.INSTANCE.getCodes();
		minValues = BrightnessUnits.INSTANCE.getMinValues();
		maxValues = BrightnessUnits.INSTANCE.getMaxValues();
	}


	@Override public void applyExtras(String packageName, int value, int unit) {
		packageHash = AppUtils.resolveCode(packageName);
		this.value = BrightnessUnits.unscale(value, unit);
		unitIndex = BrightnessUnits.toIndex(unit);
	}


	@Override protected int combine(int value, int unit) {
		return BrightnessUnits.scale(value, unit);
	}
}
