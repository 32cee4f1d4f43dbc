/*
 * CompositeCommand that splits a MIDI region of a timeline display at a fraction of its time, with
 * part choosing the region. The public constructor builds the native command. getLog and _Execute
 * forward to it, and delete() frees this layer before the base.
 */
package com.talridex.aenative;

public final class SplitMIDIRegionCommand extends CompositeCommand {
  private transient long swigCPtr;

  private SplitMIDIRegionCommand(long cPtr) {
    super(CoreJNI.SplitMIDIRegionCommand_SWIGUpcast(cPtr), true);
    swigCPtr = cPtr;
  }

  @Override protected final void finalize() {
    delete();
  }

  @Override public synchronized final void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SplitMIDIRegionCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SplitMIDIRegionCommand(TimeLineDisplayWrapper display, int part, double fractionInTime) {
    // fractionInTime is passed unchanged as a double, with no range check on the Java side.
    this(CoreJNI.new_SplitMIDIRegionCommand(TimeLineDisplayWrapper.getCPtr(display), display, part, fractionInTime, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.SplitMIDIRegionCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    // The success flag comes straight from the native execute.
    return CoreJNI.SplitMIDIRegionCommand__Execute(swigCPtr, this);
  }

}
