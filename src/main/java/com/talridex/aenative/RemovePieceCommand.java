/*
 * Java handle for a native RemovePieceCommand taking a timeline display and a SamplePiece. getLog
 * and _Execute forward the subclass pointer to CoreJNI, and the upcast pointer goes to Command.
 */
package com.talridex.aenative;

public final class RemovePieceCommand extends Command {
  private transient long nativePtr;
  private RemovePieceCommand(long nativePtr)  {
    super(CoreJNI.RemovePieceCommand_SWIGUpcast(nativePtr), true);
    this.nativePtr = nativePtr;
  }


  protected final void finalize() {
    delete();
  }
  /**
   * Ownership is cleared before freeing so repeated calls free nothing twice, and super.delete
   * runs whether or not anything was freed.
   */
  @Override public final synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_RemovePieceCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public RemovePieceCommand(TimeLineDisplayWrapper timeLineDisplay, SamplePiece piece)  {
    this(CoreJNI.new_RemovePieceCommand(TimeLineDisplayWrapper.getCPtr(timeLineDisplay), timeLineDisplay, SamplePiece.getCPtr(piece), piece, true));
  }

  @Override public final String getLog()  {
    return CoreJNI.RemovePieceCommand_getLog(nativePtr, this);
  }

  @Override public final boolean _Execute()  {
    return CoreJNI.RemovePieceCommand__Execute(nativePtr, this);
  }

}
