/*
 * Wraps a native command built from a timeline display, an integer and a Parm; getLog and _Execute
 * forward to it. delete frees the native object at most once, because the flag inherited from
 * Command is cleared first, and then hands over to Command's delete.
 */
package com.talridex.aenative;

public final class ClearAutomationEventsCommand extends Command {
  private transient long swigPointer;

  private ClearAutomationEventsCommand(long cPtr) {
    super(CoreJNI.ClearAutomationEventsCommand_SWIGUpcast(cPtr), true);
    swigPointer = cPtr;
  }
  @Override protected final void finalize() {
    delete();
  }

  @Override public final synchronized void delete() {
      if (swigPointer != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          CoreJNI.delete_ClearAutomationEventsCommand(swigPointer);
        }
        swigPointer = 0;
      }
      super.delete();
    }
  public ClearAutomationEventsCommand(TimeLineDisplayWrapper tct, int rs, Parm dli) {
    // dli is converted with Parm.getPointer rather than a getCPtr method; the trailing true is
    // fixed.
    this(CoreJNI.new_ClearAutomationEventsCommand(TimeLineDisplayWrapper.getCPtr(tct), tct, rs, Parm.getPointer(dli), dli, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.ClearAutomationEventsCommand_getLog(swigPointer, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.ClearAutomationEventsCommand__Execute(swigPointer, this);
  }

}
