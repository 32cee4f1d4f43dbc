/*
 * Wraps a native composite command that the constructor builds from a timeline, a file name, a
 * track index, a window index and a flag. getLog and _Execute forward to the native command, and
 * delete frees it before the base class releases its own handle.
 */
package com.talridex.aenative;

public final class LoadSampleAndPlacePieceCommand extends CompositeCommand {
  private transient long cPtr;

  private LoadSampleAndPlacePieceCommand(long cPtr) {
    super(CoreJNI.LoadSampleAndPlacePieceCommand_SWIGUpcast(cPtr), true);
    this.cPtr = cPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected final void finalize() {
    delete();
  }

  @Override
  public final synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_LoadSampleAndPlacePieceCommand(cPtr);
      }
      cPtr = 0;
    }
    // super.delete runs even when cPtr is already zero, so the base handle is released on every
    // path.
    super.delete();
  }

  public LoadSampleAndPlacePieceCommand(TimeLineDisplayWrapper timeLine, String fileName, int trackIndex, int windowIndex, boolean removeOldSamples) {
    // Both the timeline's address and the timeline object are passed, followed by two fixed zeros.
    this(CoreJNI.new_LoadSampleAndPlacePieceCommand__SWIG_0(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, fileName, trackIndex, windowIndex, removeOldSamples, 0, 0));
  }

  @Override
  public final String getLog() {
    return CoreJNI.LoadSampleAndPlacePieceCommand_getLog(cPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.LoadSampleAndPlacePieceCommand__Execute(cPtr, this);
  }

}
