/*
 * Turns a card button press into the matching settings callback: it reads the app at the card's
 * index from the adapter's list and passes that app's current value and unit, or its flags, to the
 * adapter's listener. Action codes other than the three button IDs are ignored.
 */
package com.landano.touter.model;

import com.landano.touter.R;

class CardActionRouter implements CardActionListener {
  final AppsAdapter adapter;

  CardActionRouter(AppsAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onCardAction(int actionCode, int cardIndex)
  {
    AppInfo app = adapter.items.get(cardIndex);
    switch(actionCode){
      case R.id.card_info_timeout:
        adapter.callbacks.onTimeoutChanged(app.getPackageName(),
                                           app.getPrimaryValue(),
                                           app.getPrimaryUnit());
        break;
      case R.id.card_info_brightness:
        adapter.callbacks.onBrightnessChanged(app.getPackageName(),
                                              app.getSecondaryValue(),
                                              app.getSecondaryUnit());
        break;
      case R.id.card_info_flag:
        adapter.callbacks.onFlagChanged(app.getPackageName(),
                                        app.getFlags());
        break;
    }

  }
}
