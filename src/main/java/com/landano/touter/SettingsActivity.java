/*
 * Settings screen. The activity shows a layout whose toolbar back icon finishes it, and the nested
 * fragment loads the preference tree from XML. The fragment shows the app's version name and
 * copies the selected entries of the defaults and order lists into their summaries. It listens for
 * preference changes between onStart and onStop. Changes to the order or black-flag settings send
 * a local reload-apps broadcast so other components in the process can refresh.
 */
package com.landano.touter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_fragment_settings);
        initToolbar();
    }

    private void initToolbar() {
        // The layout must contain a Toolbar with this id; otherwise the calls below throw on a
        // null view.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.caption_settings);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    }

    public static class SettingsFragment extends PreferenceFragment {
        public static final String TAG = SettingsFragment.class.getSimpleName();

        /**
         * This is kept in a field because SharedPreferences holds registered listeners only
         * weakly, and because unregister needs the same instance that was registered.
         */
        protected final SharedPreferences.OnSharedPreferenceChangeListener
                preferenceListener = new PreferenceChangeListener(this);

        protected String lastOrder;
        protected String orderKey;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            // If the package lookup fails, the version summary is left as it was and the exception
            // is swallowed.
            try {
                // Show version name
                PackageInfo info = getActivity().getPackageManager()
                        .getPackageInfo(getActivity().getPackageName(), 0);
                Preference versionPref = findPreference(getResources()
                        .getString(R.string.settings_key_about_version));
                versionPref.setSummary(info.versionName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The resource key is resolved here, once the fragment is attached to its activity.
            orderKey = getResources().getString(R.string.settings_key_general_order);
            lastOrder = null;
            // The summaries are filled in once at startup, because the change listener only fires
            // for later edits.
            updateListSummary(R.string.settings_key_general_defaults);
            updateListSummary(R.string.settings_key_general_order);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The listener is active only while the fragment is started, so changes made while it
            // is stopped trigger no summary refresh or broadcast.
            getPreferenceScreen().getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(preferenceListener);
        }

        @Override
        public void onStop() {
            super.onStop();
            getPreferenceScreen().getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }

        protected void onDefaultsPreferenceChanged(final SharedPreferences sharedPreferences,
                                                   final String key) {
            final String defaultsKey = getResources().getString(R.string.settings_key_general_defaults);
            // Only the defaults list refreshes its summary here; no broadcast is sent for it.
            if (key.equals(defaultsKey)) {
                updateListSummary(R.string.settings_key_general_defaults);
            }
        }

        protected void onOrderPreferenceChanged(final SharedPreferences sharedPreferences,
                                                final String key) {
            final String orderPrefKey = getResources().getString(R.string.settings_key_general_order);
            // A change of order both updates the shown entry and asks listeners to reload apps.
            if (key.equals(orderPrefKey)) {
                updateListSummary(R.string.settings_key_general_order);
                broadcastReloadApps();
            }
        }

        protected void onBlackFlagPreferenceChanged(final SharedPreferences sharedPreferences,
                                                    final String key) {
            final String blackFlagKey = getResources().getString(
                    R.string.settings_key_general_black_flag);

            // For this key only the broadcast is sent; its summary is left unchanged.
            if (key.equals(blackFlagKey)) {
                broadcastReloadApps();
            }
        }

        protected void setSummaryByKey(final String prefKey, final String summary) {
            // Any failure, including a key with no preference, is swallowed and leaves the summary
            // as it was.
            try {
                Preference preference = findPreference(prefKey);
                preference.setSummary(summary);
            } catch (Exception ignored) {
            }
        }

        protected void broadcastReloadApps() {
            // Local broadcasts stay inside this process. Receivers must register with
            // LocalBroadcastManager for this exact action string.
            LocalBroadcastManager.getInstance(getActivity())
                    .sendBroadcast(new Intent("com.landano.touter.INTENT_RELOAD_APPS"));
        }

        protected void updateListSummary(final int keyId) {
            final String prefKey = getResources().getString(keyId);
            // A missing key gives null and is skipped. The cast assumes that any key that does
            // exist names a ListPreference.
            final ListPreference pref = (ListPreference) findPreference(prefKey);
            if (pref != null) {
                // getEntry gives the label shown in the list for the stored value, not the value
                // itself, and it is null when the value matches no entry.
                pref.setSummary(pref.getEntry());
            }
        }
    }
}
