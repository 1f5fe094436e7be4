/*
 * Container activity that shows either the important notice or the usage-access fragment, chosen
 * by the what extra. needsConfirmation and needsUsageAccess act as gates: each checks its
 * condition and, when it is not met, starts this activity itself and returns true so the caller
 * stops. The confirmation case starts for a result under REQUEST_CONFIRM_IMPORTANT, while the
 * usage-access case uses a plain startActivity and returns no result.
 */
package com.landano.touter.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.landano.touter.R;

/**
 * Use case for important dialog. Can also handle Usage Access check.
 */
public class ImportantActivity extends AppCompatActivity {

    private static final String WHAT_EXTRA = "what";
    private static final String WHAT_IMPORTANT = "important";
    private static final String WHAT_USAGE_STATS = "usage-stats";

    /**
     * The result under AppsActivity.REQUEST_CONFIRM_IMPORTANT sets importantConfirmed.
     */
    public static void startForConfirmation(Activity activity) {
        Intent intent = new Intent(activity, ImportantActivity.class);
        intent.putExtra(WHAT_EXTRA, WHAT_IMPORTANT);
        activity.startActivityForResult(intent, AppsActivity.REQUEST_CONFIRM_IMPORTANT);
    }

    public static boolean needsConfirmation(Activity activity) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // This is the flag ImportantFragment.onAccept writes; until it is true, every call starts
        // the confirmation screen again.
        boolean showImportant = !sp.getBoolean("ImportantDialogFragment_PREF_KEY_IS_CONFIRMED", false);
        if (showImportant) {
            startForConfirmation(activity);
        }
        return showImportant;
    }

    public static void startForUsageStats(Context context) {
        Intent intent = new Intent(context, ImportantActivity.class);
        intent.putExtra(WHAT_EXTRA, WHAT_USAGE_STATS);
        context.startActivity(intent);
    }

    public static boolean needsUsageAccess(Context context) {
        // A fresh AccessChecker is created from ProviderFactory on each call.
        boolean showUsageStats = !ProviderFactory.create(context).isGranted();
        if (showUsageStats) {
            startForUsageStats(context);
        }
        return showUsageStats;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        showFragment();
    }

    private void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String what = getIntent().getStringExtra(WHAT_EXTRA);
        // The what extra must be present; important shows the notice and any other value shows the
        // usage-access fragment.
        if (what.equals(WHAT_IMPORTANT)) {
            ImportantFragment.getOrAddInstance(fragmentManager);
        } else {
            UsageStatsFragment.obtain(fragmentManager);
        }
    }
}
