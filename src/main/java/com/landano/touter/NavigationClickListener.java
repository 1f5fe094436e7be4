/*
 * Click listener for the settings toolbar's navigation icon. It closes the settings screen by
 * finishing the activity that owns it.
 */
package com.landano.touter;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

    final SettingsActivity settingsActivity;

    NavigationClickListener(final SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(final View v) {
        settingsActivity.finish();
    }
}
