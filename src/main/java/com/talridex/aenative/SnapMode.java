package com.talridex.aenative;

/**
 * How clips snap when moved: to the grid, or with both edges to the edges of other clips. Values
 * follow declaration order from 0.
 */
public final class SnapMode {
  public final static SnapMode GRID = new SnapMode("GRID");
  public final static SnapMode BOTH_EDGES = new SnapMode("BOTH_EDGES");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  /**
   * Direct lookup when the index equals the value, then a linear search. Any value outside 0 to 1
   * throws.
   */
  public static SnapMode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SnapMode.class + " with value " + swigValue);
  }

  private SnapMode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
  
  /**
   * Order must match declaration order so the direct lookup in swigToEnum hits.
   */
  private static SnapMode[] swigValues = {GRID, BOTH_EDGES};
}
