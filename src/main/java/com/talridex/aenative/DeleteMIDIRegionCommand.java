/*
 * Wraps the native DeleteMIDIRegionCommand, a CompositeCommand built from a timeline, a track
 * index, one MIDI region and that region's index. The constructor creates and owns the native
 * object, getLog and _Execute forward to it, and delete frees it at most once.
 */
package com.talridex.aenative;

public final class DeleteMIDIRegionCommand extends CompositeCommand {
  private transient long swigCPtr;

  private DeleteMIDIRegionCommand(long cPtr) {
    super(CoreJNI.DeleteMIDIRegionCommand_SWIGUpcast(cPtr), true);
    swigCPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  @Override
  public final synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_DeleteMIDIRegionCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DeleteMIDIRegionCommand(TimeLineDisplayWrapper timeLine, int trackIndex, MidiRegion midiRegion, long regionIndex) {
    // regionIndex is a long, unlike the int trackIndex. Both go to native code unchecked, and the
    // trailing true is fixed.
    this(CoreJNI.new_DeleteMIDIRegionCommand__SWIG_1(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, trackIndex, MidiRegion.getCPtr(midiRegion), midiRegion, regionIndex, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.DeleteMIDIRegionCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.DeleteMIDIRegionCommand__Execute(swigCPtr, this);
  }

}
