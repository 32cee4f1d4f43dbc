/*
 * Wraps a native add-track command as a Command. The public constructor builds the native object,
 * getLog and _Execute forward the stored handle, and delete releases it once while this wrapper
 * owns it.
 */
package com.talridex.aenative;

public final class AddTrackCommand extends Command {
  private transient long nativeHandle;
  
  private AddTrackCommand(long nativeHandle_) {
    // The base class receives the upcast handle with ownership true.
    super(CoreJNI.AddTrackCommand_SWIGUpcast(nativeHandle_), true);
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
        CoreJNI.delete_AddTrackCommand(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
    super.delete();
  }
  
  public AddTrackCommand(TimeLineDisplayWrapper aTimeLineDisplay, int aTrackNr, TrackType aTrackType, boolean aExecuteImmediately) {
    // The track type is sent as its integer from getValue(), and aExecuteImmediately passes
    // through unchanged.
    this(CoreJNI.new_AddTrackCommand(TimeLineDisplayWrapper.getCPtr(aTimeLineDisplay), aTimeLineDisplay, aTrackNr, aTrackType.getValue(), aExecuteImmediately));
  }
  
  @Override
  public final String getLog() {
    return CoreJNI.AddTrackCommand_getLog(this.nativeHandle, this);
  }
  
  @Override
  public final boolean _Execute() {
    return CoreJNI.AddTrackCommand__Execute(this.nativeHandle, this);
  }
}
