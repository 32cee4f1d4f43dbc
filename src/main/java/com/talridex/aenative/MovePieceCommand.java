/*
 * Wraps a native command built from a timeline display, a sample piece and an integer passed as
 * _difSampleRate; the public constructor uses the first native constructor overload and owns the
 * result.
 */
package com.talridex.aenative;

public final class MovePieceCommand extends Command {
  private long nativeHandle;

  private MovePieceCommand(long _cPtr) {
    super(CoreJNI.MovePieceCommand_SWIGUpcast(_cPtr), true);
    nativeHandle = _cPtr;
  }
  
@Override
protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (nativeHandle != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MovePieceCommand(nativeHandle);
      }
      nativeHandle = 0;
    }
    super.delete();
  }

  public MovePieceCommand(TimeLineDisplayWrapper _dw, SamplePiece _sp, int _difSampleRate) {
    // Each wrapper travels beside its pointer so the display and sample piece wrappers stay
    // reachable during the native call.
    this(CoreJNI.new_MovePieceCommand__SWIG_0(TimeLineDisplayWrapper.getCPtr(_dw), _dw, SamplePiece.getCPtr(_sp), _sp, _difSampleRate, true));
  }

  @Override
  public String getLog() {
    return CoreJNI.MovePieceCommand_getLog(nativeHandle, this);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MovePieceCommand__Execute(nativeHandle, this);
  }

}
