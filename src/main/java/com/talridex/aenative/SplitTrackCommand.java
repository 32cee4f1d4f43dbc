/*
 * Command that splits the track with the given number in a timeline display. The native command is
 * created on construction, and getLog and _Execute forward to it.
 */
package com.talridex.aenative;

public final class SplitTrackCommand extends Command {
  private transient long swigCPtr;

  private SplitTrackCommand(long cPtr) {
    super(CoreJNI.SplitTrackCommand_SWIGUpcast(cPtr), true);
    swigCPtr = cPtr;
  }

  @Override protected final void finalize() {
    delete();
  }

  /**
   * Same release order as the other commands: first this layer, then Command.
   */
  @Override public synchronized final void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SplitTrackCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SplitTrackCommand(TimeLineDisplayWrapper display, int trackNr) {
    // The track is chosen by number alone, so no Track wrapper is needed.
    this(CoreJNI.new_SplitTrackCommand(TimeLineDisplayWrapper.getCPtr(display), display, trackNr, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.SplitTrackCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    // Returns whatever the native execute reports.
    return CoreJNI.SplitTrackCommand__Execute(swigCPtr, this);
  }

}
