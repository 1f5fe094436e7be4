/*
 * Hosts the apps screen: a navigation drawer, a tabbed pager of app lists, a toolbar and a
 * floating button. Per-app edits are a round trip: an AppSettingsListener callback starts
 * SetterActivity for a result under one of the request codes, and onActivityResult forwards the
 * returned package hash, value and unit to UpdateService. A receiver is registered for
 * UpdateService's update action for the whole life of the activity, and refreshPages reloads every
 * ready tab. statusCode, read from the launching intent, picks the tab that a new intent opens.
 */
package com.landano.touter.model;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;

import com.landano.touter.BoundServiceActivity;
import com.landano.touter.R;
import com.landano.touter.SettingsActivity;
import com.landano.touter.service.TouterService;
import com.landano.touter.service.UpdateService;
import com.landano.touter.service.message.MessageCode;
import com.landano.touter.util.Logger;
import com.landano.touter.util.ThrottleUtil;
import com.crashlytics.android.Crashlytics;

/**
 * Implementation of Apps use case.
 */
public class AppsActivity extends BoundServiceActivity implements AppSettingsListener {

    /**
     * SetterActivity picks its fragment from these codes.
     */
    static final int REQUEST_TIMEOUT = 100;
    static final int REQUEST_BRIGHTNESS = 101;
    static final int REQUEST_STATUS = 102;
    /**
     * ImportantActivity.startForConfirmation starts the confirmation under this code.
     */
    static final int REQUEST_CONFIRM_IMPORTANT = 200;

    /**
     * -1 means no toggle yet; hasIntervalPassed then needs 1000 - 1 - now <= 0, which holds once
     * elapsed realtime reaches 999 ms.
     */
    private long lastToggleTime = -1;
    private int selectedNavId = R.id.navigation_app_prefs;

    /**
     * Set by onActivityResult when the confirmation screen returns RESULT_OK.
     */
    boolean importantConfirmed;
    /**
     * Status code from the intent, 2 by default; toPageIndex maps 1 to tab 0, 3 to tab 2 and
     * anything else to tab 1.
     */
    int statusCode = 2;
    /**
     * Built once in onCreate, chosen by selectedNavId.
     */
    AppsScreen appListController;
    /**
     * The state the button was last drawn for. It starts false, so a first
     * swapButtonToState(false) leaves the layout's button untouched and shows no snackbar.
     */
    private boolean fabChecked;
    private BroadcastReceiver updateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the setup steps below, which look up its views.
        setContentView(R.layout.v2_nav_drawer);
        applyStatusFromIntent(getIntent());
        setupNavigation();
        initListController();
        setupToolbar();
        // Only assigns the service class and message handler used by BoundServiceActivity.
        initServiceBinding();
        setupFab();
        // Loads the three shared formatters with the application context, which AppInfo and the
        // status snackbar use to format values.
        loadFormatters();
        // Paired with unregisterUpdateReceiver in onDestroy.
        registerUpdateReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterUpdateReceiver();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A relaunch carrying a status code switches to that tab and reloads every ready page.
        applyStatusFromIntent(intent);
        showPage(toPageIndex(statusCode));
        refreshPages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.landano.touter.KEY_FAB_CHECKED", fabChecked);
    }

    private void applyStatusFromIntent(Intent intent) {
        // The extra defaults to 2 when absent and is passed through StatusFormatter.identity.
        statusCode = StatusFormatter.identity(intent.getIntExtra(
                "com.landano.touter.INTENT_EXTRA_STATUS_CODE", 2));
    }

    private void showPage(int pageIndex) {
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        // The pager and the tab strip are both moved so the selected tab matches the shown page.
        pager.setCurrentItem(pageIndex);
        tabs.getTabAt(pageIndex).select();
    }

    /**
     * Example: status 3 gives page 2, while 2 or an unknown code such as 7 gives the middle page
     * 1.
     */
    final int toPageIndex(int statusCode) {
        int index;
        switch (statusCode) {
            case 1: index = 0; break;
            case 3: index = 2; break;
            default: index = 1; break;
        }
        return index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed child activity changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Missing extras fall back to 0 for the hash and Integer.MAX_VALUE for the value, and
        // these are passed on unchanged.
        int packageNameHash = data.getIntExtra("com.landano.touter.KEY_EXTRA_PACKAGE_HASH", 0);
        int extraValue = data.getIntExtra("com.landano.touter.KEY_EXTRA_VALUE", Integer.MAX_VALUE);

        switch (requestCode) {
            case REQUEST_TIMEOUT: {
                int extraUnit = data.getIntExtra("com.landano.touter.KEY_EXTRA_UNIT", Integer.MAX_VALUE);
                UpdateService.requestTimeoutUpdate(this, packageNameHash, extraValue, extraUnit);
                break;
            }
            case REQUEST_BRIGHTNESS: {
                int extraUnit = data.getIntExtra("com.landano.touter.KEY_EXTRA_UNIT", Integer.MAX_VALUE);
                UpdateService.requestBrightnessUpdate(this, packageNameHash, extraValue, extraUnit);
                break;
            }
            case REQUEST_STATUS: {
                // For status the chosen code travels in the value extra and no unit is read; the
                // snackbar names the status the app moved to.
                UpdateService.requestStatusUpdate(this, packageNameHash, extraValue);
                showSnackbar(getString(R.string.caption_moved_to) + StatusFormatter.INSTANCE.label(extraValue));
                break;
            }
            case REQUEST_CONFIRM_IMPORTANT: {
                // Only recorded here; the confirmation preference itself is written by
                // ImportantFragment.onAccept.
                importantConfirmed = true;
                break;
            }
            default: {
                // Any other request code is logged to Crashlytics and shown as an error snackbar.
                Crashlytics.log("Invalid request code.");
                showStringSnackbar(R.string.caption_something_unexpected_happened);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it leave the
        // activity.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.navigation_drawer);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    private void initListController() {
        // The app-prefs item gives the tabbed screen, any other item the blacklist screen.
        if (selectedNavId == R.id.navigation_app_prefs) {
            appListController = new TabbedAppsScreen(this);
        } else {
            appListController = new BlacklistScreen(this);
        }
    }

    private void registerUpdateReceiver() {
        updateReceiver = new AppsReloadReceiver(this);
        // Only broadcasts sent through LocalBroadcastManager with this action reach the receiver.
        IntentFilter updateFilter = new IntentFilter("com.landano.touter.service.UpdateService.update");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, updateFilter);
    }

    private void unregisterUpdateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        // Dropped so the released receiver is not kept referenced.
        updateReceiver = null;
    }

    private void setupFab() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new AppsButtonListener(this));
    }

    /**
     * Redraws only on a change: checked shows the checked icon on the red tint with a started
     * snackbar, unchecked the other icon on green with a stopped snackbar. Repeated calls with the
     * same state do nothing.
     */
    final void swapButtonToState(boolean checked) {
        if (fabChecked != checked) {
            fabChecked = checked;
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            if (checked) {
                fab.setImageDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_checked_white_24dp));
                fab.setBackgroundTintList(getResources().getColorStateList(R.color.fab_red_state));
                showStringSnackbar(R.string.touter_started);
            } else {
                fab.setImageDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_not_checked_white_24dp));
                fab.setBackgroundTintList(getResources().getColorStateList(R.color.fab_green_state));
                showStringSnackbar(R.string.touter_stopped);
            }
        }
    }

    private void loadFormatters() {
        TimeoutFormatter.INSTANCE.load(getApplicationContext());
        BrightnessUnits.INSTANCE.load(getApplicationContext());
        StatusFormatter.INSTANCE.load(getApplicationContext());
    }

    private void initServiceBinding() {
        serviceClass = TouterService.class;
        messageHelper = new AppsMessageHandler(this);
    }

    /**
     * Either check may start ImportantActivity itself. Usage access is checked first, and the ||
     * skips the second check, so when both are missing only the usage-access screen opens this
     * time.
     */
    final void toggleService() {
        if (ImportantActivity.needsUsageAccess(this)
            || ImportantActivity.needsConfirmation(this)) {
            // Hand over control to the new activity
            return;
        }

        // Throttle tap events to 1/s
        long elapsedRealTime = SystemClock.elapsedRealtime();
        // Taps less than a second apart are dropped: with last 5000 and now 5600, 1000 + 5000 -
        // 5600 = 400 > 0, so nothing is sent; at now 6000 the sum is 0 and the toggle goes
        // through. Only accepted taps move lastToggleTime.
        if (ThrottleUtil.hasIntervalPassed(elapsedRealTime, lastToggleTime)) {
            lastToggleTime = elapsedRealTime;
            // Only the request is sent; the button is not redrawn in this method.
            serviceConnection.sendMessage(MessageCode.MSG_CHANGE_STATE_FOREGROUND_SERVICE);
        } else {
            Logger.debug("MainActivity", "Fast ON/OFF tap.");
        }
    }

    @Override
    public void onTimeoutChanged(String packageName, int timeoutValue, int timeoutUnit) {

        // SetterActivity picks its fragment from the request code extra and fills it from the
        // package, value and unit extras; the result returns to onActivityResult under the same
        // code.
        Intent intent = new Intent(this, SetterActivity.class);
        intent.putExtra("com.landano.touter.KEY_EXTRA_REQUEST_CODE", REQUEST_TIMEOUT);
        intent.putExtra("com.landano.touter.KEY_EXTRA_VALUE", timeoutValue);
        intent.putExtra("com.landano.touter.KEY_EXTRA_UNIT", timeoutUnit);
        intent.putExtra("com.landano.touter.KEY_EXTRA_PACKAGE_NAME", packageName);
        startActivityForResult(intent, REQUEST_TIMEOUT);
    }

    @Override
    public void onBrightnessChanged(String packageName, int brightnessValue, int brightnessUnit) {

        Intent intent = new Intent(this, SetterActivity.class);
        intent.putExtra("com.landano.touter.KEY_EXTRA_REQUEST_CODE", REQUEST_BRIGHTNESS);
        intent.putExtra("com.landano.touter.KEY_EXTRA_VALUE", brightnessValue);
        intent.putExtra("com.landano.touter.KEY_EXTRA_UNIT", brightnessUnit);
        intent.putExtra("com.landano.touter.KEY_EXTRA_PACKAGE_NAME", packageName);
        startActivityForResult(intent, REQUEST_BRIGHTNESS);
    }

    @Override
    public void onFlagChanged(String packageName, int flags) {

        // The current flags go under the unit key and no value extra is set, so SetterActivity
        // hands the status fragment value 0 and the flags as unit.
        Intent intent = new Intent(this, SetterActivity.class);
        intent.putExtra("com.landano.touter.KEY_EXTRA_REQUEST_CODE", REQUEST_STATUS);
        intent.putExtra("com.landano.touter.KEY_EXTRA_UNIT", flags);
        intent.putExtra("com.landano.touter.KEY_EXTRA_PACKAGE_NAME", packageName);
        startActivityForResult(intent, REQUEST_STATUS);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        // Navigation icon taps go to AppsDrawerListener.
        toolbar.setNavigationOnClickListener(new AppsDrawerListener(this));
    }

    private void setupNavigation() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // selectedNavId must be an item of the drawer menu, as it is looked up and checked there.
        navigationView.getMenu().findItem(selectedNavId).setChecked(true);
        navigationView.setNavigationItemSelectedListener(new DrawerItemListener(this));
    }

    /**
     * Every page item must be an AppsFragment or the cast fails; pages that are null or not ready
     * are skipped so they are not reloaded before they are set up.
     */
    final void refreshPages() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            AppsFragment fragment = (AppsFragment) adapter.getItem(i);
            // Only reload pages whose fragment exists and is ready.
            if (fragment != null && fragment.isReady()) {
                fragment.reload();
            }
        }
    }

    final void openWelcomeIfFirstRun() {
        // Starts the welcome screen only when AppUtils.isUpdated returns true for this activity.
        if (AppUtils.isUpdated(this)) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
    }

    final void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    final void sendFeedback() {
        Resources resources = getResources();
        String mailtoScheme = "mailto";
        String feedbackEmail = resources.getString(R.string.feedback_landano_email);
        // A mailto URI from the configured address limits ACTION_SENDTO to apps that handle
        // mailto; the subject is prefilled and a chooser is always shown.
        Uri feedbackEmailUri = Uri.fromParts(mailtoScheme, feedbackEmail, null);
        Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO, feedbackEmailUri);
        feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.feedback_subject));
        startActivity(Intent.createChooser(feedbackIntent, resources.getString(R.string.feedback_chooser_title)));
    }

    final void openStorePage() {
        Resources resources = getResources();
        try {
            String appListingUrl = resources.getString(R.string.store_app_link);
            Intent appListingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appListingUrl));
            startActivity(appListingIntent);
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
            showStringSnackbar(R.string.caption_something_unexpected_happened);
        }
    }

    final void shareApp() {
        // Shares a plain-text subject and body through a chooser.
        Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
        shareAppIntent.setType("text/plain");

        Resources resources = getResources();
        String subject = resources.getString(R.string.text_share_me_subject);
        String text = resources.getString(R.string.text_share_me_text);
        String chooserTitle = resources.getString(R.string.text_share_me_chooser_title);

        shareAppIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareAppIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareAppIntent, chooserTitle));
    }

    final void doNothing() {
        // NOP
    }

    /**
     * Both snackbar helpers anchor to the main_content view and use Snackbar.LENGTH_LONG.
     */
    private void showStringSnackbar(int resId) {
        Snackbar.make(findViewById(R.id.main_content),
                getString(resId), Snackbar.LENGTH_LONG).show();
    }

    private void showSnackbar(String message) {
        Snackbar.make(findViewById(R.id.main_content),
                message, Snackbar.LENGTH_LONG).show();
    }
}
