/*
 * Builds the three-tab app list inside AppsActivity: pending, active and inactive fragments, found
 * again by tag when they already exist, go into a new pager adapter that the tab strip is linked
 * to. The constructor then opens the tab derived from the activity's status code.
 */
package com.landano.touter.model;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.landano.touter.R;

class TabbedAppsScreen implements AppsScreen
{
  final AppsActivity activity;

  public TabbedAppsScreen(AppsActivity activity)
  {
    this.activity = activity;
    android.support.v4.app.FragmentManager fragMan = activity.getSupportFragmentManager();

    // Filters: 1 = pending, 2 = active, 3 = inactive.
    AppsFragment fragPending = AppsFragment.newInstance(fragMan, 1);
    AppsFragment fragActive = AppsFragment.newInstance(fragMan, 2);
    AppsFragment fragInactive = AppsFragment.newInstance(fragMan, 3);

    TabPagerAdapter adapter = new TabPagerAdapter(activity, fragMan);
    adapter.addFragment(fragPending, activity.getString(R.string.pending));
    adapter.addFragment(fragActive, activity.getString(R.string.active));
    adapter.addFragment(fragInactive, activity.getString(R.string.inactive));

    ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
    viewPager.setAdapter(adapter);

    TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tabs);
    tabLayout.setVisibility(View.VISIBLE);
    // Must follow setAdapter(), because the tabs are created from the adapter's page titles.
    tabLayout.setupWithViewPager(viewPager);

    Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.caption_app_preferences);

    int currentTab = activity.toPageIndex(activity.statusCode);
    viewPager.setCurrentItem(currentTab);
    // getTabAt() returns null outside 0..2, so toPageIndex() has to give a valid page index.
    tabLayout.getTabAt(currentTab).select();
  }
}
