/*
 * Keeps the value picker's range and the fragment's unitIndex in step with the unit picker: each
 * change applies the new unit's min and max and stores its position.
 */
package com.landano.touter.model;

import android.widget.NumberPicker;

class UnitChangeListener implements NumberPicker.OnValueChangeListener {
	final SetterFragment fragment;
	final NumberPicker valuePicker;

	UnitChangeListener(SetterFragment fragment, NumberPicker valuePicker) {
		this.fragment = fragment;
		this.valuePicker = valuePicker;
	}

	@Override public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Set new limits.
		valuePicker.setMinValue(fragment.minValues[newVal]);
		valuePicker.setMaxValue(fragment.maxValues[newVal]);
		fragment.unitIndex = newVal;
	}
}
