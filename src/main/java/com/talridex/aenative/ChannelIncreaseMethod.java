/*
 * Enum-style class whose two constants number themselves 0 and 1 in declaration order; fromValue
 * maps a native integer back to a constant.
 */
package com.talridex.aenative;

public final class ChannelIncreaseMethod {
  public final static ChannelIncreaseMethod
    CHANNEL_INCREASE_METHOD_CC = new ChannelIncreaseMethod("CHANNEL_INCREASE_METHOD_CC"),
    CHANNEL_INCREASE_METHOD_CHANNEL = new ChannelIncreaseMethod("CHANNEL_INCREASE_METHOD_CHANNEL");

  public final int getValue() { return value; }

  public final String toString() { return name; }

  /**
   * Tries the value as an array index first, then scans. fromValue(1) returns
   * CHANNEL_INCREASE_METHOD_CHANNEL at once, while fromValue(2) or fromValue(-1) fails both and
   * throws IllegalArgumentException.
   */
  public static ChannelIncreaseMethod fromValue(int value) {
    if (value < VALUES.length && value >= 0 && VALUES[value].value == value)
      return VALUES[value];
    for (int i = 0; i < VALUES.length; i++)
      if (VALUES[i].value == value)
        return VALUES[i];
    throw new IllegalArgumentException("No enum " + ChannelIncreaseMethod.class + " with value " + value);
  }

  private ChannelIncreaseMethod(String name) {
    this.name = name;
    this.value = nextValue++;
  }

  private final String name;
  private final int value;
  private static int nextValue = 0;
  private static ChannelIncreaseMethod[] VALUES = {CHANNEL_INCREASE_METHOD_CC, CHANNEL_INCREASE_METHOD_CHANNEL };
}
