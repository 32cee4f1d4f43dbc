/*
 * Wraps a native add-MIDI-region command as a CompositeCommand and keeps its own handle next to
 * the upcast handle given to the base class. Each public constructor builds the native object and
 * passes its handle to the private constructor. getLog and _Execute then forward that handle, and
 * delete frees it at most once before calling super.delete().
 */
package com.talridex.aenative;

public final class AddMIDIRegionCommand extends CompositeCommand {
  /**
   * Handle of the derived native object. delete() sets it to 0, so later delete calls skip the
   * native free.
   */
  private transient long nativeHandle;
  
  private AddMIDIRegionCommand(long nativeHandle_) {
    // The base class gets the upcast handle with ownership true, while this field keeps the
    // derived handle for this class's own native calls.
    super(CoreJNI.AddMIDIRegionCommand_SWIGUpcast(nativeHandle_), true);
    this.nativeHandle = nativeHandle_;
  }
  
  @Override
  protected final void finalize() {
    delete();
  }
  
  @Override
  public final synchronized void delete() {
    if (this.nativeHandle != 0L) {
      // Clearing swigCMemOwn before the free makes the native delete run only once, even when
      // delete() is reached again from finalize().
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        CoreJNI.delete_AddMIDIRegionCommand(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
    super.delete();
  }
  
  public AddMIDIRegionCommand(TimeLineDisplayWrapper aTimeLineDisplay, int aTrackIndex, double aSceneTime) {
    // A fixed 0.0 is passed between the track index and the scene time, and a fixed true follows
    // it.
    this(CoreJNI.new_AddMIDIRegionCommand__SWIG_0(TimeLineDisplayWrapper.getCPtr(aTimeLineDisplay), aTimeLineDisplay, aTrackIndex, 0.0D, aSceneTime, true));
  }
  
  public AddMIDIRegionCommand(TimeLineDisplayWrapper aTimeLineDisplay, int aTrackIndex, MidiRegion aRegion, long aRegionStartTime) {
    this(CoreJNI.new_AddMIDIRegionCommand__SWIG_1(TimeLineDisplayWrapper.getCPtr(aTimeLineDisplay), aTimeLineDisplay, aTrackIndex, MidiRegion.getCPtr(aRegion), aRegion, aRegionStartTime, true));
  }
  
  @Override
  public final String getLog() {
    return CoreJNI.AddMIDIRegionCommand_getLog(this.nativeHandle, this);
  }
  
  @Override
  public final boolean _Execute() {
    return CoreJNI.AddMIDIRegionCommand__Execute(this.nativeHandle, this);
  }
}
