/*
 * Enum-like type for track kinds, used to decode native track types. Its int values follow
 * declaration order, from 0 for AUDIO up to 5 for SF_DRUM_PATTERN.
 */
package com.talridex.aenative;

public final class TrackType {
  public final static TrackType AUDIO = new TrackType("AUDIO");
  public final static TrackType MIDI = new TrackType("MIDI");
  public final static TrackType VIRTUAL_INSTRUMENT = new TrackType("VIRTUAL_INSTRUMENT");
  public final static TrackType VIDEO = new TrackType("VIDEO");
  public final static TrackType SF_VIRTUAL_INSTRUMENT = new TrackType("SF_VIRTUAL_INSTRUMENT");
  public final static TrackType SF_DRUM_PATTERN = new TrackType("SF_DRUM_PATTERN");

  public final int getValue() { return ordinal; }

  public final String toString() { return label; }

  public static TrackType fromValue(int value) {
    // Fast path: when the value is an in-range index whose entry has that ordinal, that entry is
    // returned directly; for example, fromValue(4) gives SF_VIRTUAL_INSTRUMENT.
    if (value < values.length && value >= 0 && values[value].ordinal == value)
      return values[value];
    // Otherwise every entry is scanned; a value like 6 or -1 finds no match and falls through to
    // the exception.
    for (int i = 0; i < values.length; i++)
      if (values[i].ordinal == value)
        return values[i];
    throw new IllegalArgumentException("No enum " + TrackType.class + " with value "
         + value);
  }

  private TrackType(String label) {
    this.label = label;
    // Ordinals come from construction order, because the constants are built while nextOrdinal
    // still holds its default zero, before its own initializer runs.
    ordinal = nextOrdinal++;
  }  
  
  
  private final int ordinal;
  private final String label;
  private static int nextOrdinal = 0;

  /**
   * Must list the constants in declaration order so that index and ordinal agree for the fast
   * path.
   */
  private static TrackType[] values = { AUDIO, MIDI, VIRTUAL_INSTRUMENT, VIDEO, SF_VIRTUAL_INSTRUMENT, SF_DRUM_PATTERN};
}
