/*
 * Cancel button handler: it sets RESULT_CANCELED with no data on the fragment's activity and
 * finishes it.
 */
package com.landano.touter.model;

import android.app.Activity;
import android.view.View;

class SetterCancelListener implements View.OnClickListener {
	final SetterFragment fragment;

	SetterCancelListener(SetterFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void onClick(View v) {
		fragment.getActivity().setResult(Activity.RESULT_CANCELED);
		fragment.getActivity().finish();
	}
}
