/*
 * Holds the views of one app card and reports presses of its three buttons. The holder itself is
 * the click listener for all three; onClick forwards the pressed button's view ID and the stored
 * position to the CardActionListener given at construction.
 */
package com.landano.touter.model;

import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landano.touter.R;

public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
  public ImageView icon;
  public TextView primaryText;
  public TextView secondaryText;
  public Button timeoutButton;
  public Button brightnessButton;
  public Button flagButton;
  public CardActionListener listener;
  /**
   * Index of the bound item, written by AppsAdapter.bindCard(); it stays 0 until the first bind.
   */
  public int position;

  public CardViewHolder(View view, CardActionListener handler)
  {
    super(view);
    listener = handler;

    icon = (ImageView) view.findViewById(R.id.card_header_img);
    primaryText = (TextView) view.findViewById(R.id.card_header_text_primary);
    secondaryText = (TextView) view.findViewById(R.id.card_header_text_secondary);

    timeoutButton = (Button) view.findViewById(R.id.card_info_timeout);
    brightnessButton = (Button) view.findViewById(R.id.card_info_brightness);
    flagButton = (Button) view.findViewById(R.id.card_info_flag);

    timeoutButton.setOnClickListener(this);
    brightnessButton.setOnClickListener(this);
    flagButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View view)
  {
    // Feedback is given for any click before the ID is checked, so even an unhandled view gets it.
    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    int resourceId = view.getId();
    switch (resourceId) {
      case R.id.card_info_timeout:
      case R.id.card_info_brightness:
      case R.id.card_info_flag:
        listener.onCardAction(resourceId, position);
        break;
      default:
        break;
    }
  }
}
