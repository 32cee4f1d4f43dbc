/*
 * Command that splits a drum track shown in a timeline display. The native command is built from
 * the display pointer and a display number. getLog and _Execute forward to native code.
 * canPerformSplit can be asked first without building a command.
 */
package com.talridex.aenative;

public final class SplitDrumTrackCommand extends Command {
  private transient long swigCPtr;

  private SplitDrumTrackCommand(long cPtr) {
    // Private, so only the public constructor wraps a freshly created native command. The base
    // gets the upcast pointer and true.
    super(CoreJNI.SplitDrumTrackCommand_SWIGUpcast(cPtr), true);
    swigCPtr = cPtr;
  }

  @Override protected final void finalize() {
    delete();
  }

  @Override public synchronized final void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SplitDrumTrackCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SplitDrumTrackCommand(TimeLineDisplayWrapper display, int displayNr) {
    // A null display is passed as the zero pointer.
    this(CoreJNI.new_SplitDrumTrackCommand(TimeLineDisplayWrapper.getCPtr(display), display, displayNr, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.SplitDrumTrackCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.SplitDrumTrackCommand__Execute(swigCPtr, this);
  }

  public static boolean canPerformSplit(int displayNr) {
    // Static check that takes only the display number and needs no command instance.
    return CoreJNI.SplitDrumTrackCommand_canPerformSplit(displayNr);
  }

}
