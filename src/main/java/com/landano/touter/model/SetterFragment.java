/*
 * Base for the value-and-unit pickers. Subclasses fill the protected fields in onCreate and
 * applyExtras, and onCreateView builds two number pickers from them and wires the cancel, apply,
 * unit and value listeners. Those listeners write the picked value and unit index back into these
 * fields.
 */
package com.landano.touter.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.landano.touter.R;

/**
 * Picks a value and its unit and returns them to the calling activity.
 */
public abstract class SetterFragment extends Fragment {
	protected int layoutId;

	protected String action;

	protected int packageHash;

	protected String[] unitLabels;
	protected int[] unitValues;

	protected int unitIndex;
	protected int value;
	protected int[] minValues;
	protected int[] maxValues;


	/**
	 * Sets packageHash, value and unitIndex from an incoming value and unit code; unitIndex must
	 * be a valid position in minValues and maxValues before onCreateView runs.
	 */
	abstract public void applyExtras(String packageName, int value, int unit);

	/**
	 * Turns a picker value and a unit code into the single number sent back as the result.
	 */
	abstract protected int combine(int value, int unit);


	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(layoutId, container, false);

		NumberPicker numberPicker = (NumberPicker) fragmentView.findViewById(R.id.value);
		NumberPicker unitSpinner = (NumberPicker) fragmentView.findViewById(R.id.unit);


		Button cancelBtn = (Button) fragmentView.findViewById(R.id.btn_left);
		cancelBtn.setOnClickListener(new SetterCancelListener(this));

		Button applyBtn = (Button) fragmentView.findViewById(R.id.btn_right);
		applyBtn.setOnClickListener(new SetterApplyListener(this, unitSpinner, numberPicker));

		// The unit picker's positions are indexes into unitLabels, unitValues, minValues and
		// maxValues.
		unitSpinner.setMinValue(0);
		unitSpinner.setMaxValue(unitLabels.length - 1);
		unitSpinner.setDisplayedValues(unitLabels);
		unitSpinner.setOnValueChangedListener(new UnitChangeListener(this, numberPicker));
		unitSpinner.setValue(unitIndex);

		// The limits of the current unit are set before the value, so that NumberPicker keeps the
		// value within the range just set.
		numberPicker.setMinValue(minValues[unitIndex]);
		numberPicker.setMaxValue(maxValues[unitIndex]);
		numberPicker.setValue(value);

		numberPicker.setOnValueChangedListener(new ValueChangeListener(this));

		return fragmentView;
	}
}
