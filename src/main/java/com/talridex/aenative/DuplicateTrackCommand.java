/*
 * Wraps the native DuplicateTrackCommand for one track index on a timeline. The constructor
 * creates and owns the native object, getLog and _Execute forward to it, and delete frees it at
 * most once before Command.delete.
 */
package com.talridex.aenative;

public final class DuplicateTrackCommand extends Command {
  private transient long swigCPtr;

  private DuplicateTrackCommand(long cPtr) {
    super(CoreJNI.DuplicateTrackCommand_SWIGUpcast(cPtr), true);
    swigCPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  @Override
  public final synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_DuplicateTrackCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DuplicateTrackCommand(TimeLineDisplayWrapper timeLine, int trackIndex) {
    // Only the timeline and track index come from the caller; the trailing true is fixed.
    this(CoreJNI.new_DuplicateTrackCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, trackIndex, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.DuplicateTrackCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.DuplicateTrackCommand__Execute(swigCPtr, this);
  }

}
