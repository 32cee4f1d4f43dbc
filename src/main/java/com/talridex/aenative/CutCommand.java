/*
 * Wraps the native cut operation over a time span of one track and bus as a Command. The public
 * constructor creates and owns the native object, getLog and _Execute forward to it, and delete
 * frees it before handing on to Command.delete.
 */
package com.talridex.aenative;

public final class CutCommand extends Command {
  private transient long swigCPtr;

  private CutCommand(long cPtr) {
    super(CoreJNI.CutCommand_SWIGUpcast(cPtr), true);
    swigCPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  @Override
  public final synchronized void delete() {
    // The ownership flag is cleared before the native delete and the pointer is zeroed after it. A
    // second call, such as finalize after an explicit delete, therefore goes straight to
    // super.delete.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_CutCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CutCommand(TimeLineDisplayWrapper timeLine, int trackIndex, int busIndex, double xStartSelTime, double xEndSelTime, int startAudioSample, int endAudioSample, boolean withinTrackID) {
    // The two fixed true values come before withinTrackID in the native call, so callers cannot
    // set them.
    this(CoreJNI.new_CutCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, trackIndex, busIndex, xStartSelTime, xEndSelTime, startAudioSample, endAudioSample, true, true, withinTrackID));
  }

  @Override
  public final String getLog() {
    return CoreJNI.CutCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.CutCommand__Execute(swigCPtr, this);
  }

}
