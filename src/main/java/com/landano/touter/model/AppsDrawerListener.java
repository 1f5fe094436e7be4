/*
 * Click handler that opens the activity's navigation drawer from the start edge; the drawer is
 * looked up by id on each click, so it must be in the activity's layout by then.
 */
package com.landano.touter.model;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.landano.touter.R;

class AppsDrawerListener implements View.OnClickListener {
	final AppsActivity activity;

	AppsDrawerListener(AppsActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		((DrawerLayout) activity.findViewById(R.id.navigation_drawer)).openDrawer(Gravity.START);
	}
}
