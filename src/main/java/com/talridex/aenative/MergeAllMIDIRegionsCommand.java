/*
 * Wraps a native command that merges the MIDI regions of one track, chosen by number, on a
 * timeline; its log text and execution are forwarded through CoreJNI to that native object.
 */
package com.talridex.aenative;

/** Merge all MIDI regions in a track to 1
 */
public final class MergeAllMIDIRegionsCommand extends Command {
  private transient long swigCPtr;

  private MergeAllMIDIRegionsCommand(long cPtr) {
    super(CoreJNI.MergeAllMIDIRegionsCommand_SWIGUpcast(cPtr), true);
    swigCPtr = cPtr;
  }

  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // A zero pointer marks the object already deleted, so repeat calls, including the one from
    // finalize, free nothing twice.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MergeAllMIDIRegionsCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MergeAllMIDIRegionsCommand(TimeLineDisplayWrapper timeLine, int trackNr) {
    this(CoreJNI.new_MergeAllMIDIRegionsCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, trackNr, true));
  }

  @Override
  public String getLog() {
    return CoreJNI.MergeAllMIDIRegionsCommand_getLog(swigCPtr, this);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MergeAllMIDIRegionsCommand__Execute(swigCPtr, this);
  }

}
