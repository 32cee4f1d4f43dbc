/*
 * Wraps a native command built from a timeline display, a track index, a parameter, one automation
 * entry and that entry's old and new time and value. The public constructor creates the native
 * object and hands it, owned, to the private constructor; getLog and _Execute forward to it.
 */
package com.talridex.aenative;

public final class MoveAutomationEventCommand extends Command {
  private long nativeHandle;

  private MoveAutomationEventCommand(long _cPtr) {
    super(CoreJNI.MoveAutomationEventCommand_SWIGUpcast(_cPtr), true);
    nativeHandle = _cPtr;
  }

@Override
protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // A zero handle marks a released object, so repeated delete calls and a later finalizer run do
    // nothing.
    if (nativeHandle != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MoveAutomationEventCommand(nativeHandle);
      }
      nativeHandle = 0;
    }
    super.delete();
  }

  public MoveAutomationEventCommand(TimeLineDisplayWrapper _dw, int _trackIndex, Parm _parm, AutomationEntry _ae, double _oldTime, double _newTime, double _oldValue, double _newValue) {
    this(CoreJNI.new_MoveAutomationEventCommand(TimeLineDisplayWrapper.getCPtr(_dw), _dw, _trackIndex, Parm.getPointer(_parm), _parm, AutomationEntry.getCPtr(_ae), _ae, _oldTime, _newTime, _oldValue, _newValue, true));
  }

  @Override
  public String getLog() {
    return CoreJNI.MoveAutomationEventCommand_getLog(nativeHandle, this);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MoveAutomationEventCommand__Execute(nativeHandle, this);
  }

}
