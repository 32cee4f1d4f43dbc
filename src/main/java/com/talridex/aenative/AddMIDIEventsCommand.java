/*
 * Java handle for a native AddMIDIEventsCommand. The public constructor creates the native object
 * through CoreJNI, and getLog and _Execute forward the stored pointer. The same object is also
 * reached through the upcast pointer given to CompositeCommand.
 */
package com.talridex.aenative;

public final class AddMIDIEventsCommand extends CompositeCommand {
  private transient long nativePtr;
  private AddMIDIEventsCommand(long nativePtr)  {
    super(CoreJNI.AddMIDIEventsCommand_SWIGUpcast(nativePtr), true);
    this.nativePtr = nativePtr;
  }


  protected final void finalize() {
    delete();
  }
  /**
   * Ownership is dropped before freeing, so a second call, whether from finalize or by hand, never
   * frees the native object twice.
   */
  @Override public final synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AddMIDIEventsCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public AddMIDIEventsCommand(TimeLineDisplayWrapper timeLineDisplay, MIDIEventPtrVector events, int originalLength, int noOfTimes)  {
    this(CoreJNI.new_AddMIDIEventsCommand(TimeLineDisplayWrapper.getCPtr(timeLineDisplay), timeLineDisplay, MIDIEventPtrVector.getCPtr(events), events, originalLength, noOfTimes, true));
  }

  @Override public final String getLog()  {
    return CoreJNI.AddMIDIEventsCommand_getLog(nativePtr, this);
  }

  @Override public final boolean _Execute()  {
    return CoreJNI.AddMIDIEventsCommand__Execute(nativePtr, this);
  }

}
