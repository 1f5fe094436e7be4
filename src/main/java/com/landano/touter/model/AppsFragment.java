package com.landano.touter.model;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landano.touter.R;

import java.util.List;

/**
 * List of app cards for one filter code. The loader ID is the filter code, so each filter keeps
 * its own loader.
 */
public class AppsFragment extends Fragment implements LoaderManager.LoaderCallbacks<List>
{
  private static final AppSettingsListener dummyListener = new NoOpCallbacks();

  private int appFilter;
  private AppsAdapter adapter;
  private View noDataView;

  private AppSettingsListener callbacks;

  public static AppsFragment newInstance(FragmentManager fragMan, int id)
  {
    // Each filter looks up its own tag, so a fragment found under it already holds this filter.
    AppsFragment fragAppList = (AppsFragment) fragMan.findFragmentByTag("AppsFragment" + id);
    if (fragAppList == null){
      fragAppList = new AppsFragment();
    }
    // The filter must be set before the loader is started in onActivityCreated(). Both the loader
    // ID and the query depend on it.
    fragAppList.setAppFilter(id);
    return fragAppList;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setRetainInstance(true);
    // A fragment the system restores after the process died gets its filter back here.
    if (savedInstanceState != null) {
      setAppFilter(savedInstanceState.getInt("appFilter"));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putInt("appFilter", appFilter);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    getLoaderManager().initLoader(appFilter, null, this);
  }

  // The host activity receives the actions triggered from the cards.
  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    if (!(activity instanceof AppSettingsListener)) {
      // Fails fast, because the card actions need a host that implements AppSettingsListener.
      throw new IllegalStateException("Activity must implement fragment's callbacks.");
    }
    callbacks = (AppSettingsListener) activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.fragment_v2, container, false);
    RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

    noDataView = rootView.findViewById(R.id.no_data);
    ((TextView) noDataView.findViewById(R.id.no_data_hint)).setText(appFilter == 1 ?
                                                                        R.string.hint_pending :
                                                                        R.string.hint_active);

    // Per Android docs: set performance improvement if changes wont alter layout size.
    rv.setHasFixedSize(true);

    // Per Android docs: use linear layout manager.
    rv.setLayoutManager(new LinearLayoutManager(getActivity()));

    // The adapter keeps the callbacks that were current when the view was made. A later swap to
    // dummyListener does not reach it.
    adapter = new AppsAdapter(callbacks);
    rv.setAdapter(adapter);
    return rootView;
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    // Switches to the no-op listener once detached, so callbacks stay non-null.
    callbacks = dummyListener;
  }

  @Override
  public Loader<List> onCreateLoader(int id, Bundle args)
  {
    return new AppListLoader(getActivity(), appFilter);
  }

  @Override
  public void onLoadFinished(Loader<List> loader, List items)
  {
    adapter.clear();
    adapter.addItems(items);
    adapter.notifyDataSetChanged();
    // The no-data hint is shown only when the loaded list is empty.
    noDataView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void onLoaderReset(Loader loader)
  {
    adapter.clear();
    adapter.notifyDataSetChanged();
  }

  public void setAppFilter(int appFilter)
  {
    this.appFilter = appFilter;
  }

  /**
   * Ready once attached with its adapter and its loader, which reload() uses.
   */
  public boolean isReady()
  {
    return isAdded() && adapter != null && getLoaderManager().getLoader(appFilter) != null;
  }

  /**
   * Calls the loader for this filter, then refreshes the list.
   */
  public void reload()
  {
    getLoaderManager().getLoader(appFilter).onContentChanged();
    adapter.notifyDataSetChanged();
  }
}
