/*
 * Maps edit modes to integers passed to native code: the first constant reads its value from a
 * native constant, each later one takes the next integer, and fromValue maps an integer back.
 */
package com.talridex.aenative;

public final class EditEventType {
  /** Edit note events
   */
  public static final EditEventType NOTE_EVENT = new EditEventType("EDIT_NOTE_EVENT", CoreJNI.MidiTrack_EDIT_NOTE_EVENT_get());
  
  /** Edit velocities
   */
  public static final EditEventType NOTE_VELOCITY = new EditEventType("EDIT_NOTE_VELOCITY");

  /** Edit Control Change event
   */
  public static final EditEventType CC_EVENT = new EditEventType("EDIT_CC_EVENT");

  /** Edit Program Change event
   */
  public static final EditEventType PC_EVENT = new EditEventType("EDIT_PC_EVENT");
  
  /** Edit channel pressure event
   */
  public static final EditEventType CHANNEL_PRESSURE_EVENT = new EditEventType("EDIT_CHANNEL_PRESSURE_EVENT");

  /** Edit pitch bend event
   */
  public static final EditEventType PITCH_BEND_EVENT = new EditEventType("EDIT_PITCH_BEND_EVENT");

  public final int getValue() { return value; }
  @Override
  public final String toString() { return name; }
  public static EditEventType fromValue(int value) {
    // If NOTE_EVENT were 0, fromValue(3) returns VALUES[3] directly; if it were 2, VALUES[3] holds
    // 5, so the scan finds NOTE_VELOCITY.
    if (value < VALUES.length && value >= 0 && VALUES[value].value == value) {
       return VALUES[value];
    }
    for (int i = 0; i < VALUES.length; i++) {
      if (VALUES[i].value == value) {
         return VALUES[i];
      }
    }
    throw new IllegalArgumentException("No enum " + EditEventType.class + " with value " + value);
  }

  private EditEventType(String name) {
    this.name = name;
    value = nextValue++;
  }
  private EditEventType(String name, int value) {
    this.name = name;
    this.value = value;
    nextValue = value+1;
  }
  private final String name;
  private final int value;
  private static EditEventType[] VALUES = { NOTE_EVENT, NOTE_VELOCITY, CC_EVENT, PC_EVENT, CHANNEL_PRESSURE_EVENT, PITCH_BEND_EVENT };
  /**
   * Static initializers run in textual order, so every constant is built before this 0 is stored;
   * it does not affect their values.
   */
  private static int nextValue = 0;
}
