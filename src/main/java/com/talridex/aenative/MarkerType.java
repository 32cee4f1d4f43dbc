/*
 * Fixed set of marker kinds held as singleton constants, numbered 0 to 8 in declaration order from
 * PUNCH_IN to EDIT_END; swigToEnum maps a native int back to its constant.
 */
package com.talridex.aenative;

public final class MarkerType {
  public final static MarkerType PUNCH_IN = new MarkerType("PUNCH_IN");
  public final static MarkerType PUNCH_OUT = new MarkerType("PUNCH_OUT");
  public final static MarkerType PREROLL = new MarkerType("PREROLL");
  public final static MarkerType LOCATOR = new MarkerType("LOCATOR");
  public final static MarkerType TIME = new MarkerType("TIME");
  public final static MarkerType LOOP_START = new MarkerType("LOOP_START");
  public final static MarkerType LOOP_STOP = new MarkerType("LOOP_STOP");
  public final static MarkerType EDIT_START = new MarkerType("EDIT_START");
  public final static MarkerType EDIT_END = new MarkerType("EDIT_END");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static MarkerType swigToEnum(int swigValue) {
    // For 0 to 8 the array index equals the value, so 4 returns TIME directly. The scan below runs
    // only for other values, finds no match and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MarkerType.class + " with value " + swigValue);
  }

  private MarkerType(String swigName) {
    this.swigName = swigName;
    // Numbering starts from swigNext's default 0, because its explicit initializer runs only after
    // all nine constants.
    this.swigValue = swigNext++;
  }

  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
  
  private static MarkerType[] swigValues = {PUNCH_IN, PUNCH_OUT, PREROLL, LOCATOR, TIME, LOOP_START, LOOP_STOP, EDIT_START, EDIT_END};
}
