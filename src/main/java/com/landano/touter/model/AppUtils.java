/*
 * Static helpers used across the app: a string-to-int hash, a check for a newly installed build,
 * and a drawable lookup that picks the call matching the running API level.
 */
package com.landano.touter.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

/**
 * Static helpers. Failures are reported through Crashlytics and a default value is returned.
 */
public class AppUtils
{
  /**
   * Hashes the string's UTF-8 bytes with 32-bit MurmurHash3, so the same text always yields the
   * same int. Any exception inside the try, including one raised for a null value, is logged and 0
   * is returned.
   */
  public static int resolveCode(String value)
  {
    int code = 0;
    try {
      code = Hashing.murmur3_32().hashString(value, Charsets.UTF_8).asInt();
    }
    catch (Exception ex) {
      Crashlytics.logException(ex);
    }
    return code;
  }

  // Stores the current version code and tells whether it is newer than the stored one.
  public static boolean isUpdated(Context context)
  {
    boolean isUpdated = false;
    try {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
          context);
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      int currentVersion = packageInfo.versionCode;

      // The stored code defaults to 0, so on the first run any positive version code counts as an
      // update. The new code is saved before comparing, so a second call for the same build
      // returns false.
      int lastVersion = prefs.getInt("PREF_KEY_LAST_VERSION", 0);
      prefs.edit().putInt("PREF_KEY_LAST_VERSION", currentVersion).apply();

      if (currentVersion > lastVersion) {
        isUpdated = true;
      }
    }
    catch (Exception ex) {
      Crashlytics.logException(ex);
    }
    return isUpdated;
  }

  public static Drawable getDrawableCompat(Context context, int resourceId)
  {
    Drawable drawable;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      drawable = context.getDrawable(resourceId);
    }
    else {
      drawable = context.getResources().getDrawable(resourceId);
    }
    return drawable;
  }
}
