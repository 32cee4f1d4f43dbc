/*
 * Fixed set of MIDI event kinds held as singleton constants, numbered 0 to 5 in declaration order;
 * swigToEnum maps a native int back to its constant.
 */
package com.talridex.aenative;

public final class MIDIEventType {
  public final static MIDIEventType NOTE = new MIDIEventType("NOTE");
  public final static MIDIEventType CC = new MIDIEventType("CC");
  public final static MIDIEventType PC = new MIDIEventType("PC");
  public final static MIDIEventType CHANNEL_PRESSURE = new MIDIEventType("CHANNEL_PRESSURE");
  public final static MIDIEventType PITCH_BEND = new MIDIEventType("PITCH_BEND");
  public final static MIDIEventType POLY_PRESSURE = new MIDIEventType("POLY_PRESSURE");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static MIDIEventType swigToEnum(int swigValue) {
    // Fast path: when the value is a valid index whose constant holds that same value, as 2 gives
    // PC, it returns at once. Otherwise a linear scan runs, and a value such as 6 or -1 matches
    // nothing and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MIDIEventType.class + " with value " + swigValue);
  }

  private MIDIEventType(String swigName) {
    this.swigName = swigName;
    // swigNext counts up from its default 0 here, because its own initializer runs after the
    // constants and then resets it to 0.
    this.swigValue = swigNext++;
  }

  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
  
  private static MIDIEventType[] swigValues = {NOTE, CC, PC, CHANNEL_PRESSURE, PITCH_BEND, POLY_PRESSURE};
}
