/*
 * Transport command codes whose values are fetched from native code when the interface
 * initializes; AudioEngineApi implements it, so they are reachable there too.
 */
package com.talridex.aenative;

public abstract interface TransportCommands
{
  /**
   * These are not compile-time constants, so they cannot serve as switch case labels, and their
   * values are known only at run time.
   */
  public static final int COMMAND_PLAY = CoreJNI.COMMAND_PLAY_get();
  public static final int COMMAND_STOP = CoreJNI.COMMAND_STOP_get();
  public static final int COMMAND_REC = CoreJNI.COMMAND_REC_get();
  public static final int COMMAND_FFWD = CoreJNI.COMMAND_FFWD_get();
  public static final int COMMAND_FBD = CoreJNI.COMMAND_FBD_get();
  public static final int COMMAND_TO_START = CoreJNI.COMMAND_TO_START_get();
  public static final int COMMAND_PLAY_FROM_START = CoreJNI.COMMAND_PLAY_FROM_START_get();
  public static final int COMMAND_ADD_MARKER = CoreJNI.COMMAND_ADD_MARKER_get();
  public static final int COMMAND_JUMP_TO_NEXT_MARKER = CoreJNI.COMMAND_JUMP_TO_NEXT_MARKER_get();
  public static final int COMMAND_JUMP_TO_PREV_MARKER = CoreJNI.COMMAND_JUMP_TO_PREV_MARKER_get();
  public static final int COMMAND_LOOP = CoreJNI.COMMAND_LOOP_get();
  public static final int COMMAND_NEXT_BANK = CoreJNI.COMMAND_NEXT_BANK_get();
  public static final int COMMAND_PREV_BANK = CoreJNI.COMMAND_PREV_BANK_get();
}
