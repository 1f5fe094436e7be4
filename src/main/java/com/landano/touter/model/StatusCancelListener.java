/*
 * Cancel handler for the status picker: it finishes the fragment's activity with RESULT_CANCELED
 * and no result intent, so no status is returned.
 */
package com.landano.touter.model;

import android.app.Activity;
import android.view.View;

class StatusCancelListener implements View.OnClickListener {
	final StatusSetterFragment fragment;

	StatusCancelListener(StatusSetterFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void onClick(View v) {
		fragment.getActivity().setResult(Activity.RESULT_CANCELED);
		fragment.getActivity().finish();
	}
}
