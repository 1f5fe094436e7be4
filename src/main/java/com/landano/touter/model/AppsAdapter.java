/*
 * Feeds a list of app entries to a RecyclerView as cards. Each card holder gets a CardActionRouter
 * pointing back at this adapter, which reads items and callbacks to turn a button tap into a
 * settings callback for the app at that card's position. The fragment refills the list with
 * clear() then addItems() and notifies the adapter itself.
 */
package com.landano.touter.model;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landano.touter.R;
import com.landano.touter.icon.IconLoader;

import java.util.ArrayList;
import java.util.List;

class AppsAdapter extends RecyclerView.Adapter
{
  final List<AppInfo> items = new ArrayList<>();
  final AppSettingsListener callbacks;

  public AppsAdapter(AppSettingsListener callbacks)
  {
    this.callbacks = callbacks;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createCardHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    // The cast holds because createCardHolder() is the only holder factory and viewType is not
    // used.
    bindCard((CardViewHolder) holder, position);
  }

  public CardViewHolder createCardHolder(ViewGroup parent, int viewType)
  {
    // Creates a new card view for each card.
    View cardView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.card_v2, parent, false);

    // Set the View's event handler.
    return new CardViewHolder(cardView, new CardActionRouter(this));
  }


  @Override
  public int getItemCount()
  {
    return items.size();
  }

  public void bindCard(CardViewHolder holder, int position)
  {
    AppInfo app = items.get(position);

    IconLoader.loadIcon(holder.icon.getContext(),
                                app.getPackageName(),
                                holder.icon);

    // The header shows the label first and the package name second.
    holder.primaryText.setText(app.getLabel());
    holder.secondaryText.setText(app.getPackageName());

    holder.timeoutButton.setText(app.getPrimaryText());
    holder.brightnessButton.setText(app.getSecondaryText());

    // The router looks the app up by this stored index, so it is rewritten on every bind as
    // holders are recycled.
    holder.position = position;
  }

  public void clear()
  {
    items.clear();
  }

  public void addItems(List list)
  {
    items.addAll(list);
  }
}
