/*
 * Lists the track input methods as integers numbered from 0 in declaration order, with fromValue
 * mapping a native integer back to a constant.
 */
package com.talridex.aenative;

public final class InputMethod {
  public static final InputMethod VIRTUAL_KEYBOARD = new InputMethod("INPUT_METHOD_VIRTUAL_KEYBOARD");
  public static final InputMethod DRUM_PADS = new InputMethod("INPUT_METHOD_DRUM_PADS");
  public final int getValue() { return value; }
  @Override
  public final String toString() { return name; }
  public static InputMethod fromValue(int value) {
    if (value < VALUES.length && value >= 0 && VALUES[value].value == value) {
       return VALUES[value];
    }
    for (int i = 0; i < VALUES.length; i++) {
      if (VALUES[i].value == value) {
         return VALUES[i];
      }
    }
    // Reached for any integer with no constant, e.g. -1 or 2, since the two values are 0 and 1.
    throw new IllegalArgumentException("No enum " + InputMethod.class + " with value " + value);
  }

  private InputMethod(String name) {
    this.name = name;
    value = nextValue++;
  }
  private final String name;
  private final int value;
  private static InputMethod[] VALUES = { VIRTUAL_KEYBOARD, DRUM_PADS };
  private static int nextValue = 0;
}
