/*
 * One welcome page that shows an icon and two texts from resource ids. newInstance stores the ids
 * in fields, onSaveInstanceState writes them to the bundle, onCreate reads them back, and
 * onCreateView applies them to the inflated views.
 */
package com.landano.touter.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landano.touter.R;

public class WelcomePageFragment extends Fragment {
	private int iconRes;
	private int primaryTextRes;
	private int secondaryTextRes;


	/**
	 * Sets the resources through setters; they are plain fields, kept in the saved instance state.
	 */
	public static WelcomePageFragment newInstance(int iconRes, int primaryRes, int secondaryRes) {
		WelcomePageFragment fragment = new WelcomePageFragment();
		fragment.setIconRes(iconRes);
		fragment.setPrimaryTextRes(primaryRes);
		fragment.setSecondaryTextRes(secondaryRes);
		return fragment;
	}


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps its fields across configuration changes; the bundle covers
		// restores where a new instance is created.
		setRetainInstance(true);
		// A page the system restores after the process died gets its resources back here.
		if (savedInstanceState != null) {
			setIconRes(savedInstanceState.getInt("iconRes"));
			setPrimaryTextRes(savedInstanceState.getInt("primaryTextRes"));
			setSecondaryTextRes(savedInstanceState.getInt("secondaryTextRes"));
		}
	}


	/**
	 * These keys must match the ones read in onCreate, or restored pages get id 0.
	 */
	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("iconRes", iconRes);
		outState.putInt("primaryTextRes", primaryTextRes);
		outState.putInt("secondaryTextRes", secondaryTextRes);
	}


	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.v2_fragment_welcome, container, false);

		// The icon is set as the view's background, so it is drawn to the view's bounds.
		fragmentView.findViewById(R.id.icon).setBackgroundResource(iconRes);
		((TextView) fragmentView.findViewById(R.id.text_primary)).setText(primaryTextRes);
		((TextView) fragmentView.findViewById(R.id.text_secondary)).setText(secondaryTextRes);

		return fragmentView;
	}


	void setIconRes(int resourceId) {
		iconRes = resourceId;
	}


	void setPrimaryTextRes(int stringRes) {
		primaryTextRes = stringRes;
	}


	void setSecondaryTextRes(int secondaryRes) {
		secondaryTextRes = secondaryRes;
	}
}
