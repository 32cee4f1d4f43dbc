/*
 * Command that splits MIDI channels identified by a display number in a timeline display.
 * Construction builds the native command. getLog, _Execute and delete() forward to the matching
 * native functions.
 */
package com.talridex.aenative;

public final class SplitMidiChannelsCommand extends Command {
  private transient long swigCPtr;

  private SplitMidiChannelsCommand(long cPtr) {
    // Keeps the original pointer for its own calls, while the Command base receives the upcast
    // one.
    super(CoreJNI.SplitMidiChannelsCommand_SWIGUpcast(cPtr), true);
    swigCPtr = cPtr;
  }

  @Override protected final void finalize() {
    delete();
  }

  @Override public synchronized final void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SplitMidiChannelsCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SplitMidiChannelsCommand(TimeLineDisplayWrapper display, int displayNr) {
    // The display is passed both as its pointer, zero for null, and as the Java object.
    this(CoreJNI.new_SplitMidiChannelsCommand(TimeLineDisplayWrapper.getCPtr(display), display, displayNr, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.SplitMidiChannelsCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.SplitMidiChannelsCommand__Execute(swigCPtr, this);
  }

}
