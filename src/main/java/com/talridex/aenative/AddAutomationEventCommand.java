/*
 * Wraps a native command behind the Command base class. The public constructor creates it through
 * CoreJNI, getLog, _Execute and getLastAddedEntry forward to it, and delete frees it before the
 * base class releases its own handle.
 */
package com.talridex.aenative;

public final class AddAutomationEventCommand extends Command {
  private transient long cPtr;

  /**
   * The upcast address goes to the base class with a true flag, while the original address stays
   * here for this class's own native calls.
   */
  private AddAutomationEventCommand(long cPtr) {
    super(CoreJNI.AddAutomationEventCommand_SWIGUpcast(cPtr), true);
    this.cPtr = cPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected final void finalize() {
    delete();
  }

  @Override
  public final synchronized void delete() {
    // Zeroing cPtr makes any later delete, from user code or from finalize, skip the native free.
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AddAutomationEventCommand(cPtr);
      }
      cPtr = 0;
    }
    super.delete();
  }

  public AddAutomationEventCommand(TimeLineDisplayWrapper timeLine, int trackIndex, Parm parm, double timeBeats, double value) {
    this(CoreJNI.new_AddAutomationEventCommand__SWIG_1(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, trackIndex, Parm.getPointer(parm), parm, timeBeats, value, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.AddAutomationEventCommand_getLog(cPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.AddAutomationEventCommand__Execute(cPtr, this);
  }

  public final AutomationEntry getLastAddedEntry() {
    // The local cPtr shadows the field, so this.cPtr is the command; a zero result gives null.
    long cPtr = CoreJNI.AddAutomationEventCommand_getLastAddedEntry(this.cPtr, this);
    return (cPtr == 0) ? null : new AutomationEntry(cPtr);
  }

}
