/*
 * Command that splits a sample piece at a given frame within a timeline display. The display and
 * the piece each cross to native code as a pointer, zero for null, alongside the Java object.
 */
package com.talridex.aenative;

public final class SplitPieceCommand extends Command {
  private transient long swigCPtr;

  private SplitPieceCommand(long cPtr) {
    super(CoreJNI.SplitPieceCommand_SWIGUpcast(cPtr), true);
    swigCPtr = cPtr;
  }

  @Override protected final void finalize() {
    delete();
  }

  /**
   * Frees the native command at most once, then lets Command release its own part.
   */
  @Override public synchronized final void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SplitPieceCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SplitPieceCommand(TimeLineDisplayWrapper display, SamplePiece piece, int frame) {
    // Passes the piece pointer from SamplePiece.getCPtr, then the frame and a fixed true.
    this(CoreJNI.new_SplitPieceCommand(TimeLineDisplayWrapper.getCPtr(display), display, SamplePiece.getCPtr(piece), piece, frame, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.SplitPieceCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.SplitPieceCommand__Execute(swigCPtr, this);
  }

}
