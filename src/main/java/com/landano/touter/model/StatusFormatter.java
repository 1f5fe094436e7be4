/*
 * Singleton that turns status codes into display labels; load must run before label, because the
 * labels stay null until then. Codes 2, 3 and 4 take the first three status_units entries, code 1
 * takes the pending string and any other code takes the unknown string.
 */
package com.landano.touter.model;

import android.content.Context;
import android.content.res.Resources;

import com.landano.touter.R;

public class StatusFormatter {
	public static final StatusFormatter INSTANCE = new StatusFormatter();

	private static final int[] statusValues = new int[]{
			2, 3, 4
	};


	private String unknownLabel;
	private String pendingLabel;
	private String activeLabel;
	private String inactiveLabel;
	private String blacklistLabel;

	private String[] unitLabels;


	private StatusFormatter() {}


	public static int identity(int v) {
		return v;
	}


	public void load(Context context) {
		Resources res = context.getResources();
		loadLabels(res);
	}


	public String label(int statusCode) {
		return labelFor(statusCode);
	}


	// ===================
	// = PRIVATE METHODS =
	// ===================

	private void loadLabels(Resources res) {
		unitLabels = res.getStringArray(R.array.status_units);

		// The array must hold at least three entries, read in the order active, inactive,
		// blacklist.
		activeLabel = unitLabels[0];
		inactiveLabel = unitLabels[1];
		blacklistLabel = unitLabels[2];

		unknownLabel = res.getString(R.string.unknown);
		pendingLabel = res.getString(R.string.pending);
	}


	private String labelFor(int statusCode) {
		return statusCode == 1
				? pendingLabel
				: statusCode == 2
				? activeLabel
				: statusCode == 3
				? inactiveLabel
				: statusCode == 4
				? blacklistLabel
				: unknownLabel;
	}
}
