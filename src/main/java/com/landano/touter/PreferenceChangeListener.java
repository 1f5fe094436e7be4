/*
 * Forwards every shared-preference change to the settings fragment's three handlers. Each handler
 * compares the key with its own preference key and acts only when they match.
 */
package com.landano.touter;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SettingsActivity.SettingsFragment fragment;

    PreferenceChangeListener(final SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // All three handlers are called on every change, and each one filters by key by itself.
        fragment.onDefaultsPreferenceChanged(sharedPreferences, key);

        fragment.onOrderPreferenceChanged(sharedPreferences, key);

        fragment.onBlackFlagPreferenceChanged(sharedPreferences, key);
    }
}
