/*
 * Wraps a native command that trims a MIDI region on one track from an old scene-time start and
 * end to new ones. Its constructor builds the native object, getLog and _Execute forward the
 * stored handle, and delete frees it once while swigCMemOwn is set.
 */
package com.talridex.aenative;

public final class TrimMIDIRegionCommand extends CompositeCommand {
  private transient long nativeHandle;
  
  private TrimMIDIRegionCommand(long nativeHandle_) {
    // The upcast handle goes to CompositeCommand with ownership true, while the derived handle
    // stays here.
    super(CoreJNI.TrimMIDIRegionCommand_SWIGUpcast(nativeHandle_), true);
    this.nativeHandle = nativeHandle_;
  }
  
  @Override
  protected final void finalize() {
    delete();
  }
  
  @Override
  public final synchronized void delete() {
    if (this.nativeHandle != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        CoreJNI.delete_TrimMIDIRegionCommand(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
    super.delete();
  }
  
  public TrimMIDIRegionCommand(TimeLineDisplayWrapper aTimeLineDisplay, int aTrackIndex, double aSceneTimeStart, double aSceneTimeEnd, double aNewSceneTimeStart, double aNewSceneTimeEnd) {
    // The four scene times go in the order old start, old end, new start, new end, followed by a
    // fixed true.
    this(CoreJNI.new_TrimMIDIRegionCommand(TimeLineDisplayWrapper.getCPtr(aTimeLineDisplay), aTimeLineDisplay, aTrackIndex, aSceneTimeStart, aSceneTimeEnd, aNewSceneTimeStart, aNewSceneTimeEnd, true));
  }
  
  @Override
  public final String getLog() {
    return CoreJNI.TrimMIDIRegionCommand_getLog(this.nativeHandle, this);
  }
  
  @Override
  public final boolean _Execute() {
    return CoreJNI.TrimMIDIRegionCommand__Execute(this.nativeHandle, this);
  }
}
