package com.landano.touter.model;

import android.content.Context;
import android.content.res.Resources;

import com.landano.touter.R;

/**
 * Singleton. The unit, min and max arrays are parallel and indexed by unit position.
 */
public class TimeoutFormatter {
	public static final TimeoutFormatter INSTANCE = new TimeoutFormatter();

	/**
	 * Index 0 has unit 0, and its min and max are also 0, so its picker shows only the value 0.
	 */
	private static final int[] millisValues = new int[]{0, 1000, 60000, 3600000};

	/**
	 * Seconds run from 10 to 59, minutes from 1 to 29 and hours from 1 to 24.
	 */
	private static final int[] minValues = new int[]{0, 10, 1, 1};
	private static final int[] maxValues = new int[]{0, 59, 29, 24};


	private String timeoutTitle;
	private String millisLabel;
	private String secondsLabel;
	private String minutesLabel;
	private String hoursLabel;

	private String[] unitLabels;


	private TimeoutFormatter() {}


	public static int identity(int v) {
		return v;
	}


	/**
	 * Returns -1 for a unit that is not in the table; a caller that uses it as an index will
	 * throw.
	 */
	public static int indexOfMillis(int timeoutMillis) {
		return millisValues[0] == timeoutMillis
				? 0
				: millisValues[1] == timeoutMillis
				? 1
				: millisValues[2] == timeoutMillis
				? 2
				: millisValues[3] == timeoutMillis
				? 3
				: -1;
	}


	/**
	 * @param timeoutInUnits Value from UI number picker.
	 * @param unitMillis Value from UI units picker.
	 * @return Product to use as timeout.
	 */
	public static int product(int timeoutInUnits, int unitMillis) {
		// The product is an int; 24 hours, 24 times 3600000, gives 86400000 and still fits.
		return timeoutInUnits * unitMillis;
	}


	/**
	 * @param timeoutMillis Timeout in millis.
	 * @param unitMillis Unit in millis.
	 * @return Quotient to pass to number picker.
	 */
	public static int quotient(int timeoutMillis, int unitMillis) {
		// A zero timeout short-circuits, so a zero unit never reaches the division when the
		// timeout is 0.
		return timeoutMillis == 0 ? 0 : timeoutMillis / unitMillis;
	}


	public void load(Context context) {
		Resources r = context.getResources();
		loadLabels(r);
	}


	/**
	 * These getters return the internal arrays, so any change to them affects every user.
	 */
	public int[] getMillisValues() {
		return millisValues;
	}


	public String[] getUnitLabels() {
		return unitLabels;
	}


	public int[] getMinValues() {
		return minValues;
	}


	public int[] getMaxValues() {
		return maxValues;
	}


	/**
	 * @param timeoutInUnits Timeout value, in units.
	 * @param timeoutUnitMillis Unit in millis.
	 * @return Formatted time string.
	 */
	public String formatTimeout(int timeoutInUnits, int timeoutUnitMillis) {
		String unitLabel = labelFor(timeoutUnitMillis);
		return timeoutInUnits == 0
				? unitLabel
				: String.format("%d %s", timeoutInUnits, unitLabel);
	}


	// ===================
	// = PRIVATE METHODS =
	// ===================

	private void loadLabels(Resources res) {
		timeoutTitle = res.getString(R.string.timeout);
		// The array must hold at least four entries, in the order millis, seconds, minutes, hours.
		unitLabels = res.getStringArray(R.array.timeout_units_displayed);
		millisLabel = unitLabels[0];
		secondsLabel = unitLabels[1];
		minutesLabel = unitLabels[2];
		hoursLabel = unitLabels[3];
	}


	/**
	 * A unit that is not in the table falls back to the millis label.
	 */
	private String labelFor(int timeoutMillis) {
		return timeoutMillis == 0
				? timeoutTitle
				: timeoutMillis == millisValues[1]
				? secondsLabel
				: timeoutMillis == millisValues[2]
				? minutesLabel
				: timeoutMillis == millisValues[3]
				? hoursLabel
				: millisLabel;
	}
}
