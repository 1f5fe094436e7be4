package com.landano.touter.model;

/**
 * Dummy implementation of the {@link AppSettingsListener} interface that does
 * nothing. Used by AppsFragment while it is not attached to an activity.
 */
final class NoOpCallbacks implements AppSettingsListener {

  @Override
  public void onTimeoutChanged(String packageName, int timeout, int unit)
  {
  }

  @Override
  public void onBrightnessChanged(String packageName, int brightness, int unit)
  {
  }

  @Override
  public void onFlagChanged(String packageName, int flags)
  {
  }
}
