/*
 * Wraps a native command built from a timeline display, a vector of clips, a vector of integer
 * sample positions and two flags, _cutMidi and mergeAllSelected; getLog and _Execute forward to
 * the native object.
 */
package com.talridex.aenative;

public final class MultiCutCommand extends Command {
  private long nativeHandle;

  private MultiCutCommand(long _cPtr) {
    super(CoreJNI.MultiCutCommand_SWIGUpcast(_cPtr), true);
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
        CoreJNI.delete_MultiCutCommand(nativeHandle);
      }
      nativeHandle = 0;
    }
    super.delete();
  }

  public MultiCutCommand(TimeLineDisplayWrapper _timeLine, ClipVector _clips, IntVector _samplePositions, boolean _cutMidi, boolean mergeAllSelected) {
    // Each vector goes over as its native pointer next to its Java wrapper, which stays reachable
    // for the length of the call.
    this(CoreJNI.new_MultiCutCommand(TimeLineDisplayWrapper.getCPtr(_timeLine), _timeLine, ClipVector.getCPointer(_clips), _clips, IntVector.getCPtr(_samplePositions), _samplePositions, _cutMidi, mergeAllSelected, true));
  }

  @Override
  public String getLog() {
    return CoreJNI.MultiCutCommand_getLog(nativeHandle, this);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MultiCutCommand__Execute(nativeHandle, this);
  }

}
