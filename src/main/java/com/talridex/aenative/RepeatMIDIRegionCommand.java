/*
 * Java handle for a native RepeatMIDIRegionCommand that copies from a MidiRegion. Construction
 * passes every argument to CoreJNI, and getLog and _Execute forward the stored pointer.
 */
package com.talridex.aenative;

public final class RepeatMIDIRegionCommand extends Command {
  private transient long nativePtr;
  private RepeatMIDIRegionCommand(long nativePtr)  {
    super(CoreJNI.RepeatMIDIRegionCommand_SWIGUpcast(nativePtr), true);
    this.nativePtr = nativePtr;
  }


  protected final void finalize() {
    delete();
  }
  @Override public final synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_RepeatMIDIRegionCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  /**
   * All arguments, meaning the beat and frame offsets, the repeat count, the useBeats flag and the
   * thread count, reach CoreJNI without checks on the Java side; the region goes as both its
   * pointer and the Java object.
   */
  public RepeatMIDIRegionCommand(TimeLineDisplayWrapper timeLineDisplay, MidiRegion midiRegionToCopy, int beatOnMidiRegion, int framesAfterEnd, int noOfRepeats, boolean useBeats, int noOfThreads)  {
    this(CoreJNI.new_RepeatMIDIRegionCommand(TimeLineDisplayWrapper.getCPtr(timeLineDisplay), timeLineDisplay, MidiRegion.getCPtr(midiRegionToCopy), midiRegionToCopy, beatOnMidiRegion, framesAfterEnd, noOfRepeats, useBeats, noOfThreads, true));
  }

  @Override public final String getLog()  {
    return CoreJNI.RepeatMIDIRegionCommand_getLog(nativePtr, this);
  }

  @Override public final boolean _Execute()  {
    return CoreJNI.RepeatMIDIRegionCommand__Execute(nativePtr, this);
  }

}
