/*
 * Status variant of the setter fragment that replaces the pickers with three buttons, one per
 * status. onCreate sets only the action and layout, applyExtras keeps only the package hash, and
 * StatusClickListener returns the chosen status. It uses none of the inherited unit tables.
 */
package com.landano.touter.model;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.landano.touter.R;

public class StatusSetterFragment extends SetterFragment {
	/**
	 * Reuses the fragment already added under its tag, otherwise adds a new one to
	 * fragment_container.
	 */
	public static StatusSetterFragment obtain(FragmentManager fm) {
		StatusSetterFragment fragment = (StatusSetterFragment) fm.findFragmentByTag("StatusSetterFragment");
		if (fragment == null) {
			fragment = new StatusSetterFragment();
			fm.beginTransaction().add(R.id.fragment_container, fragment, "StatusSetterFragment").commit();
		}
		return fragment;
	}


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps the packageHash set by applyExtras across recreation.
		setRetainInstance(true);

		action = "com.landano.touter.ACTION_SET_STATUS";
		layoutId = R.layout.fragment_v2_setter_status;
	}


	/**
	 * This replaces the base view entirely, because the base onCreateView would index unitLabels
	 * and minValues, which this class leaves null.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(layoutId, container, false);

		Button cancelBtn = (Button) fragmentView.findViewById(R.id.btn_left);
		cancelBtn.setOnClickListener(new StatusCancelListener(this));

		// One listener serves all three buttons and tells them apart by view id.
		StatusClickListener listener = new StatusClickListener(this);
		Button activeBtn = (Button) fragmentView.findViewById(R.id.fragment_setter_status_active);
		activeBtn.setOnClickListener(listener);
		Button inactiveBtn = (Button) fragmentView.findViewById(R.id.fragment_setter_status_inactive);
		inactiveBtn.setOnClickListener(listener);
		Button blacklistBtn = (Button) fragmentView.findViewById(R.id.fragment_setter_status_blacklist);
		blacklistBtn.setOnClickListener(listener);

		return fragmentView;
	}


	@Override public void applyExtras(String packageName, int value, int unit) {
		packageHash = AppUtils.resolveCode(packageName);
	}


	/**
	 * Nothing in this view calls it, since this fragment creates no apply listener.
	 */
	@Override protected int combine(int value, int unit) {
		throw new IllegalStateException("Do not call this.");
	}


	// Status codes: 2 active, 3 inactive, 4 blacklisted, 0 unknown.
	int statusForButton(View v) {
		// For example, clicking the inactive button returns 3, and any other view returns 0.
		switch (v.getId()) {
			case R.id.fragment_setter_status_active:
				return 2;
			case R.id.fragment_setter_status_inactive:
				return 3;
			case R.id.fragment_setter_status_blacklist:
				return 4;
		}
		return 0;
	}
}
