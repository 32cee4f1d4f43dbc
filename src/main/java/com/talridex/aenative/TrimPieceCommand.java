/*
 * Wraps a native trim command for a SamplePiece as a Command. It also offers a static doTrim that
 * works on a piece directly, with no command wrapper built in Java. Instance methods forward the
 * stored handle, and delete frees the native object once while swigCMemOwn is set.
 */
package com.talridex.aenative;

public final class TrimPieceCommand extends Command {
  private transient long nativeHandle;
  
  private TrimPieceCommand(long nativeHandle_) {
    super(CoreJNI.TrimPieceCommand_SWIGUpcast(nativeHandle_), true);
    this.nativeHandle = nativeHandle_;
  }
  
  @Override
  protected final void finalize() {
    delete();
  }
  
  @Override
  public final synchronized void delete() {
    if (this.nativeHandle != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        CoreJNI.delete_TrimPieceCommand(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
    super.delete();
  }
  
  public TrimPieceCommand(TimeLineDisplayWrapper aTimeLineDisplay, SamplePiece aTrimPiece, int aNewTrimFlag, boolean aParentIsVideoManager) {
    // aNewTrimFlag and aParentIsVideoManager pass through unchanged, followed by a fixed true.
    this(CoreJNI.new_TrimPieceCommand(TimeLineDisplayWrapper.getCPtr(aTimeLineDisplay), aTimeLineDisplay, SamplePiece.getCPtr(aTrimPiece), aTrimPiece, aNewTrimFlag, aParentIsVideoManager, true));
  }
  
  @Override
  public final String getLog() {
    return CoreJNI.TrimPieceCommand_getLog(this.nativeHandle, this);
  }
  
  @Override
  public final boolean _Execute() {
    return CoreJNI.TrimPieceCommand__Execute(this.nativeHandle, this);
  }
  
  /**
   * Static, so it needs no command handle, only the piece's native pointer, the piece object and
   * the three values.
   */
  public static void doTrim(SamplePiece aPiece, int aTrimFlag, int requestingTrackNr, boolean aShowMessages) {
    CoreJNI.TrimPieceCommand_DoTrim(SamplePiece.getCPtr(aPiece), aPiece, aTrimFlag, requestingTrackNr, aShowMessages);
  }
}
