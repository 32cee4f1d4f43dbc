/*
 * Wraps the native ImportMIDIFileCommand, a CompositeCommand built from a timeline, a track index,
 * a second index and a list of MIDI regions. The constructor creates and owns the native object,
 * getLog and _Execute forward to it, and delete frees it once before CompositeCommand.delete.
 */
package com.talridex.aenative;

public final class ImportMIDIFileCommand extends CompositeCommand {
  private transient long swigCPtr;

  private ImportMIDIFileCommand(long cPtr) {
    super(CoreJNI.ImportMIDIFileCommand_SWIGUpcast(cPtr), true);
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
        CoreJNI.delete_ImportMIDIFileCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ImportMIDIFileCommand(TimeLineDisplayWrapper timeLine, int trackIndex, int idx, MidiRegionVector midiRegions) {
    // trackIndex and idx are passed unchecked, and the regions arrive as one MidiRegionVector
    // pointer with its wrapper. The trailing true is fixed.
    this(CoreJNI.new_ImportMIDIFileCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, trackIndex, idx, MidiRegionVector.getCPtr(midiRegions), midiRegions, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.ImportMIDIFileCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.ImportMIDIFileCommand__Execute(swigCPtr, this);
  }

}
