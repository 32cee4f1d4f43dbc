/*
 * Wraps the native DeleteMIDIEventCommand, a CompositeCommand built from a timeline, one MIDI
 * event, a panel and a bus index. The constructor creates and owns the native object, getLog and
 * _Execute forward to it, and delete frees it once and then calls CompositeCommand.delete.
 */
package com.talridex.aenative;

public final class DeleteMIDIEventCommand extends CompositeCommand {
  private transient long swigCPtr;

  private DeleteMIDIEventCommand(long cPtr) {
    super(CoreJNI.DeleteMIDIEventCommand_SWIGUpcast(cPtr), true);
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
        CoreJNI.delete_DeleteMIDIEventCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DeleteMIDIEventCommand(TimeLineDisplayWrapper timeLine, MIDIEvent midiEvent, int panel, int busIndex) {
    // The panel and bus index reach native code without checks on this side. The trailing true is
    // fixed.
    this(CoreJNI.new_DeleteMIDIEventCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, MIDIEvent.getCPtr(midiEvent), midiEvent, panel, busIndex, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.DeleteMIDIEventCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.DeleteMIDIEventCommand__Execute(swigCPtr, this);
  }

}
