/*
 * Wraps the native DeleteMIDIEventsCommand, a CompositeCommand built from a timeline, a vector of
 * MIDI events, a panel and a bus index. The constructor creates and owns the native object, getLog
 * and _Execute forward to it, and delete frees it once before CompositeCommand.delete.
 */
package com.talridex.aenative;

public final class DeleteMIDIEventsCommand extends CompositeCommand {
  private transient long swigCPtr;

  private DeleteMIDIEventsCommand(long cPtr) {
    super(CoreJNI.DeleteMIDIEventsCommand_SWIGUpcast(cPtr), true);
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
        CoreJNI.delete_DeleteMIDIEventsCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DeleteMIDIEventsCommand(TimeLineDisplayWrapper timeLine, MIDIEventPtrVector midiEvents, int panel, int busIndex) {
    // The whole event list crosses as one MIDIEventPtrVector pointer plus its Java wrapper, and
    // panel and busIndex are not checked here. The trailing true is fixed.
    this(CoreJNI.new_DeleteMIDIEventsCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, MIDIEventPtrVector.getCPtr(midiEvents), midiEvents, panel, busIndex, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.DeleteMIDIEventsCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.DeleteMIDIEventsCommand__Execute(swigCPtr, this);
  }

}
