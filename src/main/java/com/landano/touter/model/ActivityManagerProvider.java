/*
 * Reports the foreground app through the activity manager's running-task list. It needs no
 * separate user grant here, so isGranted() always answers true and requestAccess() does nothing.
 */
package com.landano.touter.model;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ActivityManagerProvider implements AccessChecker {

  private final ActivityManager activityManager;

  public ActivityManagerProvider(Context context)
  {
    Log.i("ForegroundAppProvider", "Version 15");
    activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
  }

  @Override
  public boolean isGranted()
  {
    return true;
  }

  @Override
  public void requestAccess()
  {

  }

  @TargetApi(19)
  @Override
  public String getForegroundPackageName()
  {
    // Asks for at most one task; the list is ordered most recent first, so index 0 holds the task
    // now in front.
    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
    ActivityManager.RunningTaskInfo task = runningTasks.get(0);
    ComponentName componentInfo = task.topActivity;
    return componentInfo.getPackageName();
  }
}
