/*
 * Wraps a native command object. The public constructor builds it from a timeline display, an
 * index and two integer vectors, and getLog and _Execute forward to it. delete frees the native
 * command only when the ownership flag inherited from Command is set, then lets Command release
 * its own part.
 */
package com.talridex.aenative;

public final class ChangeDrumPatternSoundsCommand extends Command {
  private transient long swigPointer;

  private ChangeDrumPatternSoundsCommand(long cPtr) {
    super(CoreJNI.ChangeDrumPatternSoundsCommand_SWIGUpcast(cPtr), true);
    swigPointer = cPtr;
  }
  @Override protected final void finalize() {
    delete();
  }

  @Override public final synchronized void delete() {
      if (swigPointer != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          CoreJNI.delete_ChangeDrumPatternSoundsCommand(swigPointer);
        }
        swigPointer = 0;
      }
      super.delete();
    }
  public ChangeDrumPatternSoundsCommand(TimeLineDisplayWrapper tct, int dmi, IntVector l, IntVector n) {
    // The wrappers are converted to native pointers, and the trailing true is a fixed argument
    // that callers cannot change.
    this(CoreJNI.new_ChangeDrumPatternSoundsCommand(TimeLineDisplayWrapper.getCPtr(tct), tct, dmi, IntVector.getCPtr(l), l, IntVector.getCPtr(n), n, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.ChangeDrumPatternSoundsCommand_getLog(swigPointer, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.ChangeDrumPatternSoundsCommand__Execute(swigPointer, this);
  }

}
