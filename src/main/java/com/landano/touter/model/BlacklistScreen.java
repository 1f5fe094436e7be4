/*
 * Builds the blacklist view inside AppsActivity: the constructor alone puts a one-page adapter
 * holding the filter-4 list into the shared ViewPager and sets the toolbar title.
 */
package com.landano.touter.model;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.landano.touter.R;

class BlacklistScreen implements AppsScreen
{
  final AppsActivity activity;

  public BlacklistScreen(AppsActivity activity)
  {
    this.activity = activity;
    android.support.v4.app.FragmentManager fragMan = activity.getSupportFragmentManager();
    // Filter 4 = blacklist.
    AppsFragment fragBlacklist = AppsFragment.newInstance(fragMan, 4);

    TabPagerAdapter adapter = new TabPagerAdapter(activity, fragMan);
    adapter.addFragment(fragBlacklist, activity.getString(R.string.blacklist));

    ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
    viewPager.setAdapter(adapter);

    TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tabs);
    // With a single page there is nothing to switch to, so the tab strip that the tabbed screen
    // makes visible is hidden.
    tabLayout.setVisibility(View.GONE);

    Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.caption_blacklist);
  }
}
