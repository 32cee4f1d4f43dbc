/*
 * Command that stretches a sample piece in a timeline display between begin and end, optionally
 * moving it to the cursor. The piece and display go to native code as pointers together with their
 * Java objects. getLog and _Execute forward to the native command.
 */
package com.talridex.aenative;

public final class StretchPieceCommand extends Command {
  private transient long swigCPtr;

  private StretchPieceCommand(long cPtr) {
    super(CoreJNI.StretchPieceCommand_SWIGUpcast(cPtr), true);
    swigCPtr = cPtr;
  }

  @Override protected final void finalize() {
    delete();
  }

  /**
   * Clears ownership before the native free so the command is released once, then frees the
   * Command part.
   */
  @Override public synchronized final void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_StretchPieceCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public StretchPieceCommand(TimeLineDisplayWrapper display, SamplePiece piece, int begin, int end, boolean moveToCursor) {
    // begin and end arrive as ints and are passed on as given, followed by moveToCursor and a
    // fixed true.
    this(CoreJNI.new_StretchPieceCommand(TimeLineDisplayWrapper.getCPtr(display), display, SamplePiece.getCPtr(piece), piece, begin, end, moveToCursor, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.StretchPieceCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.StretchPieceCommand__Execute(swigCPtr, this);
  }

}
