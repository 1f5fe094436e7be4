/*
 * Serves a fixed set of fragments to a ViewPager, with fragments and titles kept as parallel lists
 * that addFragment() grows together. addFragment() sends the pager no change notice, so both
 * screens add every page before handing the adapter to the pager.
 */
package com.landano.touter.model;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
{
  private final List<Fragment> fragments = new ArrayList<>();
  private final List<String> titles = new ArrayList<>();
  final AppsActivity activity;

  public TabPagerAdapter(AppsActivity activity, android.support.v4.app.FragmentManager fragMan)
  {
    super(fragMan);
    this.activity = activity;
  }

  @Override
  public int getCount()
  {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position)
  {
    return fragments.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position)
  {
    return titles.get(position);
  }

  public void addFragment(Fragment fragment, String title)
  {
    fragments.add(fragment);
    titles.add(title);
  }
}
