/*
 * Wraps a native composite command built from a timeline display, a vector of MIDI event pointers,
 * one offset applied to all of them and a target channel. The private constructor owns the native
 * object, so delete or finalization frees it; getLog and _Execute forward to it.
 */
package com.talridex.aenative;

public final class MoveMIDIEventsCommand extends CompositeCommand {
  private long nativeHandle;

  private MoveMIDIEventsCommand(long _cPtr) {
    super(CoreJNI.MoveMIDIEventsCommand_SWIGUpcast(_cPtr), true);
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
        CoreJNI.delete_MoveMIDIEventsCommand(nativeHandle);
      }
      nativeHandle = 0;
    }
    super.delete();
  }

  public MoveMIDIEventsCommand(TimeLineDisplayWrapper _timeLineDisplayWrapper, MIDIEventPtrVector _events, double _offset, int _targetChannel) {
    // The native constructor takes one argument more than this signature; it always receives 0
    // here.
    this(CoreJNI.new_MoveMIDIEventsCommand(TimeLineDisplayWrapper.getCPtr(_timeLineDisplayWrapper), _timeLineDisplayWrapper, MIDIEventPtrVector.getCPtr(_events), _events, _offset, _targetChannel, 0, true));
  }

  @Override
  public String getLog() {
    return CoreJNI.MoveMIDIEventsCommand_getLog(nativeHandle, this);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MoveMIDIEventsCommand__Execute(nativeHandle, this);
  }

}
