/*
 * Wraps a native command that merges two MIDI regions, given by number, in one track of a
 * timeline, with logging and execution forwarded through CoreJNI.
 */
package com.talridex.aenative;

/** Merge MIDI regions
 */
public final class MergeMIDIRegionsCommand extends Command {
  private transient long swigCPtr;

  private MergeMIDIRegionsCommand(long cPtr) {
    super(CoreJNI.MergeMIDIRegionsCommand_SWIGUpcast(cPtr), true);
    swigCPtr = cPtr;
  }

  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Only an owning wrapper frees the native command, once; the pointer is zeroed either way
    // before the superclass releases its part.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MergeMIDIRegionsCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MergeMIDIRegionsCommand(TimeLineDisplayWrapper timeLine, int trackNr, int regionNr1, int regionNr2) {
    this(CoreJNI.new_MergeMIDIRegionsCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, trackNr, regionNr1, regionNr2, true));
  }

  @Override
  public String getLog() {
    return CoreJNI.MergeMIDIRegionsCommand_getLog(swigCPtr, this);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MergeMIDIRegionsCommand__Execute(swigCPtr, this);
  }

}
