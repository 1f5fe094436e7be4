/*
 * Shared handler for the three status buttons. It asks the fragment which status the clicked
 * button stands for, returns the package hash and that status with RESULT_OK, and finishes the
 * activity.
 */
package com.landano.touter.model;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class StatusClickListener implements View.OnClickListener {
	final StatusSetterFragment fragment;

	StatusClickListener(StatusSetterFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void onClick(View v) {
		// A view with an unknown id yields 0.
		int statusCode = fragment.statusForButton(v);


		Intent intent = new Intent(fragment.action);
		intent.putExtra("com.landano.touter.KEY_EXTRA_PACKAGE_HASH", fragment.packageHash);
		intent.putExtra("com.landano.touter.KEY_EXTRA_VALUE", statusCode);


		fragment.getActivity().setResult(Activity.RESULT_OK, intent);
		fragment.getActivity().finish();
	}
}
