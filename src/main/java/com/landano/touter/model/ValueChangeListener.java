/*
 * Copies each new value-picker position into the fragment's value field, so that onCreateView
 * restores it when the view is rebuilt.
 */
package com.landano.touter.model;

import android.widget.NumberPicker;

class ValueChangeListener implements NumberPicker.OnValueChangeListener {
	final SetterFragment fragment;

	ValueChangeListener(SetterFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		fragment.value = newVal;
	}
}
