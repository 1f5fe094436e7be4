package com.landano.touter.model;

/**
 * Interface that allows consumer activities to handle
 * new app settings from the list view.
 *
 */
public interface AppSettingsListener
{
  /**
   * Values are passed through unchanged from AppInfo. Implementations decide what the codes and
   * units mean.
   */
  public void onTimeoutChanged(String packageName, int timeout, int unit);

  public void onBrightnessChanged(String packageName, int brightness, int unit);

  public void onFlagChanged(String packageName, int flags);
}
