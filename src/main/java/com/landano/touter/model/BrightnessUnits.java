/*
 * Holds the brightness unit codes with their allowed value ranges and turns a stored value into
 * display text. One shared instance exists; load() must run before format() or
 * getUnitsDisplayed(), since the labels stay null until then. Only code 255 carries a number,
 * which scale() and unscale() convert to and from the 0..255 range.
 */
package com.landano.touter.model;

import android.content.Context;
import android.content.res.Resources;

import com.landano.touter.R;

/**
 * Handles values related to brightness.
 *
 */
public class BrightnessUnits
{
  public static final BrightnessUnits INSTANCE = new BrightnessUnits();

  /**
   * CODES, MIN_VALUES and MAX_VALUES are parallel arrays by index.
   */
  private static final int CODES[] = new int[]{
      0, 255, 256, 257
  };

  private static final int MIN_VALUES[] = new int[]{
      0, 1, 0, 0
  };

  private static final int MAX_VALUES[] = new int[]{
      0, 100, 0, 0
  };

  private String brightnessLabel;
  private String defaultLabel;
  private String percentLabel;
  private String automaticLabel;
  private String darkLabel;

  private String[] unitsDisplayed;

  /**
   * Maps a unit code to its index in the parallel arrays, e.g. 256 gives 2; an unknown code gives
   * -1.
   */
  public static int toIndex(int unit)
  {
    switch (unit) {
    case 0:
      return 0;
    case 255:
      return 1;
    case 256:
      return 2;
    case 257:
      return 3;
    default:
      return -1;
    }
  }

  /**
   * Only unit 255 scales a percent. For example, scale(50, 255) is 50*255/100 = 127. Any other
   * unit returns the unit itself.
   */
  public static int scale(int value, int unit)
  {
    switch (unit) {
    case 255:
      return value * unit / 100;
    default:
      return unit;
    }
  }

  /**
   * Inverse of scale(), rounding up so a round trip keeps the value: unscale(127, 255) is
   * ceil(49.8) = 50. Other units return the unit itself.
   */
  public static int unscale(int value, int unit)
  {
    switch (unit) {
    case 255:
      return (int) Math.ceil(((double) value / unit) * 100);
    default:
      return unit;
    }
  }

  public static int identity(int unit)
  {
    return unit;
  }

  public void load(Context context)
  {
    loadStrings(context.getResources());
  }

  public int[] getCodes()
  {
    return CODES;
  }

  public String[] getUnitsDisplayed()
  {
    return unitsDisplayed;
  }

  public int[] getMinValues()
  {
    return MIN_VALUES;
  }

  public int[] getMaxValues()
  {
    return MAX_VALUES;
  }

  // Only the unit 255 shows its value in front of the label.
  public String format(int value, int unit)
  {
    switch (unit) {
    case 255:
      return String.format("%d %s", value, unitLabel(unit));
    default:
      return unitLabel(unit);
    }
  }

  /**
   * Reads at least three entries from the units array; the dark label is a fixed string, not a
   * resource.
   */
  private void loadStrings(Resources res)
  {
    brightnessLabel = res.getString(R.string.brightness);
    unitsDisplayed = res.getStringArray(R.array.brightness_units_displayed);
    defaultLabel = unitsDisplayed[0];
    percentLabel = unitsDisplayed[1];
    automaticLabel = unitsDisplayed[2];
    darkLabel = "dark 1";
  }

  /**
   * Unit 0 shows the general brightness label, while an unknown code falls back to the first
   * displayed entry.
   */
  private String unitLabel(int units)
  {
    switch (units)
    {
    case 0:
      return brightnessLabel;
    case 255:
      return percentLabel;
    case 256:
      return automaticLabel;
    case 257:
      return darkLabel;
    default:
      return defaultLabel;
    }
  }

  private BrightnessUnits()
  {
  }
}
