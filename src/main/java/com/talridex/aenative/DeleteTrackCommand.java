/*
 * Wraps the native DeleteTrackCommand for one track index on a timeline. The constructor creates
 * and owns the native object, getLog and _Execute forward to it, and delete frees it once before
 * Command.delete.
 */
package com.talridex.aenative;

public final class DeleteTrackCommand extends Command {
  private transient long swigCPtr;

  private DeleteTrackCommand(long cPtr) {
    super(CoreJNI.DeleteTrackCommand_SWIGUpcast(cPtr), true);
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
        CoreJNI.delete_DeleteTrackCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DeleteTrackCommand(TimeLineDisplayWrapper timeLine, int trackIndex, boolean writeLogEntry) {
    // Where sibling constructors pass a fixed true, this one passes the caller's writeLogEntry.
    this(CoreJNI.new_DeleteTrackCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, trackIndex, writeLogEntry));
  }

  @Override
  public final String getLog() {
    return CoreJNI.DeleteTrackCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.DeleteTrackCommand__Execute(swigCPtr, this);
  }

}
