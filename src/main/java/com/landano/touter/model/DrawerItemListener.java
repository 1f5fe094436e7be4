/*
 * Handles taps in the navigation drawer for AppsActivity. Each tap marks the item checked and
 * dispatches on its ID: list entries replace the activity's current screen object, other entries
 * call an activity method, and an ID not in the switch does nothing beyond the check mark.
 */
package com.landano.touter.model;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import com.landano.touter.R;

class DrawerItemListener implements NavigationView.OnNavigationItemSelectedListener
{
  final AppsActivity activity;

  DrawerItemListener(AppsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem menuItem)
  {
    menuItem.setChecked(true);
    navigateTo(menuItem);
    // Returning true tells the NavigationView the selection was handled, so the item is shown as
    // selected.
    return true;

  }

  private void navigateTo(MenuItem menuItem)
  {
    DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.navigation_drawer);

    switch (menuItem.getItemId())
    {
    // Both list entries swap in a new screen object, which rebuilds the pager in place. The
    // settings and about entries do not call drawer.closeDrawers().
    case R.id.navigation_app_prefs:
      drawer.closeDrawers();
      activity.appListController = new TabbedAppsScreen(activity);
      break;
    case R.id.navigation_blacklist:
      drawer.closeDrawers();
      activity.appListController = new BlacklistScreen(activity);
      break;
    case R.id.navigation_settings:
      activity.openSettings();
      break;
    // Rate, share and feedback close the drawer first, then hand off to the activity.
    case R.id.navigation_rate:
      drawer.closeDrawers();
      activity.openStorePage();
      break;
    case R.id.navigation_share:
      drawer.closeDrawers();
      activity.shareApp();
      break;
    case R.id.navigation_feedback:
      drawer.closeDrawers();
      activity.sendFeedback();
      break;
    case R.id.navigation_about:
      activity.doNothing();
      break;
    }
  }
}
