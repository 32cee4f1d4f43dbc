/*
 * Wraps a native command that adds a MIDI event to a region picked by track and region number; its
 * log text, its execution and the last added event all come from native calls through CoreJNI.
 */
package com.talridex.aenative;

/** Add an event to a MIDI region
 */
public final class AddMIDIEventCommand extends CompositeCommand {
  private transient long swigCPtr;

  private AddMIDIEventCommand(long cPtr) {
    super(CoreJNI.AddMIDIEventCommand_SWIGUpcast(cPtr), true);
    swigCPtr = cPtr;
  }

  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Zeroing the pointer lets a second call, as from finalize, skip the native free; the
    // superclass then releases its own part.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AddMIDIEventCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public AddMIDIEventCommand(TimeLineDisplayWrapper timeLine, MIDIEvent event, int trackNr, int regionNr) {
    this(CoreJNI.new_AddMIDIEventCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, MIDIEvent.getCPtr(event), event, trackNr, regionNr, true));
  }

  @Override
  public String getLog() {
    return CoreJNI.AddMIDIEventCommand_getLog(swigCPtr, this);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.AddMIDIEventCommand__Execute(swigCPtr, this);
  }

  public MIDIEvent getLastAddedEvent() {
    long cPtr = CoreJNI.AddMIDIEventCommand_getLastAddedEvent(swigCPtr, this);
    return (cPtr == 0) ? null : new MIDIEvent(cPtr);
  }

}
