/*
 * Chooses the foreground-app source by API level: usage stats from Lollipop on, the running-task
 * list before.
 */
package com.landano.touter.model;

import android.content.Context;
import android.os.Build;

public class ProviderFactory
{
  public static AccessChecker create(Context context)
  {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      return new UsageStatsProvider(context);
    }
    else {
      return new ActivityManagerProvider(context);
    }
  }
}
