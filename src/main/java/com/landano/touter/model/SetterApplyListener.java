/*
 * Builds the result when apply is clicked. It maps the unit position to a unit code and lets the
 * fragment combine value and unit. It then returns the package hash, combined value and unit under
 * the fragment's action with RESULT_OK and finishes the activity.
 */
package com.landano.touter.model;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

class SetterApplyListener implements View.OnClickListener {
	final SetterFragment fragment;
	final NumberPicker unitPicker;
	final NumberPicker valuePicker;

	SetterApplyListener(SetterFragment fragment, NumberPicker unitPicker, NumberPicker valuePicker) {
		this.fragment = fragment;
		this.unitPicker = unitPicker;
		this.valuePicker = valuePicker;
	}

	@Override public void onClick(View v) {
		int unitIndex = unitPicker.getValue(); // 0 based

		// The unit picker runs from 0 to unitLabels.length - 1, so unitValues must be at least as
		// long as unitLabels.
		int unit = fragment.unitValues[unitIndex];

		int resultValue = fragment.combine(valuePicker.getValue(), unit);

		Intent intent = new Intent(fragment.action);
		intent.putExtra("com.landano.touter.KEY_EXTRA_PACKAGE_HASH", fragment.packageHash);
		intent.putExtra("com.landano.touter.KEY_EXTRA_VALUE", resultValue);
		intent.putExtra("com.landano.touter.KEY_EXTRA_UNIT", unit);

		fragment.getActivity().setResult(Activity.RESULT_OK, intent);
		fragment.getActivity().finish();
	}
}
