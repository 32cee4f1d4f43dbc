/*
 * Wraps a native composite command built from a timeline display, a MIDI event map and two
 * integers; getLog and _Execute forward to it. delete clears this layer's pointer, frees the
 * native object only if the inherited ownership flag is set, and then calls CompositeCommand's
 * delete.
 */
package com.talridex.aenative;

public final class ChangeMIDIEventsCommand extends CompositeCommand {
  private transient long swigPointer;

  private ChangeMIDIEventsCommand(long cPtr) {
    super(CoreJNI.ChangeMIDIEventsCommand_SWIGUpcast(cPtr), true);
    swigPointer = cPtr;
  }
  @Override protected final void finalize() {
    delete();
  }

  @Override public final synchronized void delete() {
      if (swigPointer != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          CoreJNI.delete_ChangeMIDIEventsCommand(swigPointer);
        }
        swigPointer = 0;
      }
      super.delete();
    }
  public ChangeMIDIEventsCommand(TimeLineDisplayWrapper mc, MIDIEventMap om, int s, int e) {
    // s and e reach the native constructor unchanged, with no range check here; the trailing true
    // is fixed.
    this(CoreJNI.new_ChangeMIDIEventsCommand(TimeLineDisplayWrapper.getCPtr(mc), mc, MIDIEventMap.getCPtr(om), om, s, e, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.ChangeMIDIEventsCommand_getLog(swigPointer, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.ChangeMIDIEventsCommand__Execute(swigPointer, this);
  }

}
