/*
 * Wraps a native composite command built from a timeline display, a track number, a region index
 * and new begin and end positions; getLog and _Execute forward to the native object.
 */
package com.talridex.aenative;

public final class MoveMIDIRegionCommand extends CompositeCommand {
  private long nativeHandle;

  private MoveMIDIRegionCommand(long _cPtr) {
    super(CoreJNI.MoveMIDIRegionCommand_SWIGUpcast(_cPtr), true);
    nativeHandle = _cPtr;
  }

@Override
protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (nativeHandle != 0) {
      // The flag is cleared and the native object freed before super.delete() runs, and the handle
      // is zeroed so later calls skip this block.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MoveMIDIRegionCommand(nativeHandle);
      }
      nativeHandle = 0;
    }
    super.delete();
  }

  public MoveMIDIRegionCommand(TimeLineDisplayWrapper _timeLineDisplayW, int _trackNumber, int _regionIndex, double _newBeginPos, double _newEndPos) {
    this(CoreJNI.new_MoveMIDIRegionCommand(TimeLineDisplayWrapper.getCPtr(_timeLineDisplayW), _timeLineDisplayW, _trackNumber, _regionIndex, _newBeginPos, _newEndPos, true));
  }

  @Override
  public String getLog() {
    return CoreJNI.MoveMIDIRegionCommand_getLog(nativeHandle, this);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MoveMIDIRegionCommand__Execute(nativeHandle, this);
  }

}
