/*
 * Finds the foreground app from the usage statistics service, available from API 21. isGranted()
 * treats any statistics in the last 24 hours as proof of access, requestAccess() opens the system
 * usage-access screen, and getForegroundPackageName() picks the entry with the latest last-used
 * time among those covering the last minute.
 */
package com.landano.touter.model;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import java.util.List;

@TargetApi(21)
public class UsageStatsProvider implements AccessChecker {

  private final UsageStatsManager usageStatsManager;
  private final Context context;

  public UsageStatsProvider(Context context)
  {
    Log.i("ForegroundAppProvider", "Version 21");
    this.context = context;
    usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
  }

  @Override
  public boolean isGranted()
  {
    List<UsageStats> usageStatsList = queryDailyStats();
    return usageStatsList != null && usageStatsList.size() > 0;
  }

  @Override
  public void requestAccess()
  {
    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
    context.startActivity(intent);
  }

  // Returns the package used most recently, or null if no usage stats are available.
  @Override
  public String getForegroundPackageName()
  {
    String currentApp = null;
    List<UsageStats> usageStatsList = queryRecentStats();
    if (usageStatsList != null && usageStatsList.size() > 0) {
      UsageStats recentUsage = usageStatsList.get(0);
      // Starts from the first entry and replaces it only on a strictly later time, so ties keep
      // the earlier entry: times 100, 250, 250 give the second one.
      for (UsageStats usageStats : usageStatsList) {
        if (usageStats.getLastTimeUsed() > recentUsage.getLastTimeUsed()) {
          recentUsage = usageStats;
        }
      }
      currentApp = recentUsage.getPackageName();
    }
    return currentApp;
  }

  private List<UsageStats> queryRecentStats()
  {
    long endTime = System.currentTimeMillis();
    // Asks for day-sized buckets overlapping the last minute; getForegroundPackageName() then
    // compares their last-used times.
    long beginTime = endTime - 60 * 1000; // 60 seconds ago
    return usageStatsManager
        .queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
  }

  private List<UsageStats> queryDailyStats()
  {
    long endTime = System.currentTimeMillis();
    // INTERVAL_BEST lets the service choose the bucket size for the 24-hour window.
    long beginTime = endTime - 1000 * 60 * 60 * 24; // 24 hours ago
    return usageStatsManager
        .queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
  }
}
