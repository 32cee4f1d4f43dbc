/*
 * Wraps a native composite command built from a timeline display, a vector of MIDI event pointers,
 * a separate vector of offsets, a target channel and a piano key. The public constructor creates
 * and owns the native object; getLog and _Execute forward to it.
 */
package com.talridex.aenative;

public final class MoveMIDIEventsDifferentOffsetsCommand extends CompositeCommand {
  private long nativeHandle;

  private MoveMIDIEventsDifferentOffsetsCommand(long _cPtr) {
    super(CoreJNI.MoveMIDIEventsDifferentOffsetsCommand_SWIGUpcast(_cPtr), true);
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
        CoreJNI.delete_MoveMIDIEventsDifferentOffsetsCommand(nativeHandle);
      }
      nativeHandle = 0;
    }
    super.delete();
  }

  public MoveMIDIEventsDifferentOffsetsCommand(TimeLineDisplayWrapper _timeLineDisplayWrapper, MIDIEventPtrVector _events, DoubleVector _offsets, int _targetChannel, int _pianoKey) {
    // Each vector goes across as its native pointer next to its Java wrapper, which keeps the
    // wrapper reachable, and its native storage unfinalized, until the call returns.
    this(CoreJNI.new_MoveMIDIEventsDifferentOffsetsCommand(TimeLineDisplayWrapper.getCPtr(_timeLineDisplayWrapper), _timeLineDisplayWrapper, MIDIEventPtrVector.getCPtr(_events), _events, DoubleVector.getCPtr(_offsets), _offsets, _targetChannel, _pianoKey, true));
  }

  @Override
  public String getLog() {
    return CoreJNI.MoveMIDIEventsDifferentOffsetsCommand_getLog(nativeHandle, this);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MoveMIDIEventsDifferentOffsetsCommand__Execute(nativeHandle, this);
  }

}
