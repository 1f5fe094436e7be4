package com.landano.touter.model;

/**
 * Handles events from a card item.
 */
public interface CardActionListener
{
  /**
   * actionCode is the view ID of the clicked button.
   */
  public void onCardAction(int actionCode, int position);
}
