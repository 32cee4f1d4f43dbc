/*
 * Wraps a native command built from a timeline display and a source and target row; getLog and
 * _Execute forward to the native object, which is freed on delete or finalization.
 */
package com.talridex.aenative;

public final class MoveTrackCommand extends Command {
  private long nativeHandle;

  private MoveTrackCommand(long _cPtr) {
    super(CoreJNI.MoveTrackCommand_SWIGUpcast(_cPtr), true);
    nativeHandle = _cPtr;
  }

@Override
protected void finalize() {
    delete();
  }

  /**
   * synchronized keeps an explicit delete and the finalizer thread from freeing the native command
   * at the same time.
   */
  @Override
  public synchronized void delete() {
    if (nativeHandle != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MoveTrackCommand(nativeHandle);
      }
      nativeHandle = 0;
    }
    super.delete();
  }

  public MoveTrackCommand(TimeLineDisplayWrapper _dw, int _sourceRow, int _targetRow) {
    this(CoreJNI.new_MoveTrackCommand(TimeLineDisplayWrapper.getCPtr(_dw), _dw, _sourceRow, _targetRow, true));
  }

  @Override
  public String getLog() {
    return CoreJNI.MoveTrackCommand_getLog(nativeHandle, this);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MoveTrackCommand__Execute(nativeHandle, this);
  }

}
