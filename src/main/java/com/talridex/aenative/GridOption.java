/*
 * Enum-style grid setting; the first number comes from CoreJNI and the rest count up from it.
 */
package com.talridex.aenative;

public final class GridOption {
  public final static GridOption
    NO_GRID = new GridOption("NO_GRID", CoreJNI.Project_NO_GRID_get()),
    DISPLAY_GRID = new GridOption("DISPLAY_GRID"),
    SNAP_TO_GRID = new GridOption("SNAP_TO_GRID"),
    REGION_MAGNET = new GridOption("REGION_MAGNET");

  public final int getValue() { return value; }

  public final String toString() { return name; }

  public static GridOption fromValue(int value) {
    if (value < VALUES.length && value >= 0 && VALUES[value].value == value)
      return VALUES[value];
    for (int i = 0; i < VALUES.length; i++)
      if (VALUES[i].value == value)
        return VALUES[i];
    throw new IllegalArgumentException("No enum " + GridOption.class + " with value " + value);
  }

  private GridOption(String name) {
    this.name = name;
    this.value = nextValue++;
  }

  /**
   * Reseeds the counter so later constants follow on. Were the native value 0, the four constants
   * would be 0 to 3, and fromValue(2) would hit SNAP_TO_GRID by index. Any other start makes the
   * index check fail and leaves the scan to do the work.
   */
  private GridOption(String name, int value) {
    this.name = name;
    this.value = value;
    nextValue = value+1;
  }

  private final String name;
  private final int value;
  private static int nextValue = 0;
  private static GridOption[] VALUES = {NO_GRID, DISPLAY_GRID, SNAP_TO_GRID, REGION_MAGNET };
}
