/*
 * Java handle for a native RepeatPieceCommand that repeats a SamplePiece. It takes no beat offset,
 * unlike the MIDI-region command, and it forwards construction, getLog and _Execute to CoreJNI.
 */
package com.talridex.aenative;

public final class RepeatPieceCommand extends Command {
  private transient long nativePtr;
  private RepeatPieceCommand(long nativePtr)  {
    super(CoreJNI.RepeatPieceCommand_SWIGUpcast(nativePtr), true);
    this.nativePtr = nativePtr;
  }


  protected final void finalize() {
    delete();
  }
  @Override public final synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_RepeatPieceCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  /**
   * The piece is sent both as its pointer and as the Java object. The frame offset, repeat count,
   * useBeats and thread count pass through unchecked, and the final true argument is fixed.
   */
  public RepeatPieceCommand(TimeLineDisplayWrapper timeLineDisplay, SamplePiece pieceToCopy, int framesAfterEnd, int noOfRepeats, boolean useBeats, int noOfThreads)  {
    this(CoreJNI.new_RepeatPieceCommand(TimeLineDisplayWrapper.getCPtr(timeLineDisplay), timeLineDisplay, SamplePiece.getCPtr(pieceToCopy), pieceToCopy, framesAfterEnd, noOfRepeats, useBeats, noOfThreads, true));
  }

  @Override public final String getLog()  {
    return CoreJNI.RepeatPieceCommand_getLog(nativePtr, this);
  }

  @Override public final boolean _Execute()  {
    return CoreJNI.RepeatPieceCommand__Execute(nativePtr, this);
  }

}
