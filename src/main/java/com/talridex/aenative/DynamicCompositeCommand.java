/*
 * Wraps the native DynamicCompositeCommand, a CompositeCommand built from a timeline and a command
 * name. The constructor creates and owns the native object, getLog and _Execute forward to it, and
 * delete frees it once before CompositeCommand.delete.
 */
package com.talridex.aenative;

public final class DynamicCompositeCommand extends CompositeCommand {
  private transient long swigCPtr;

  private DynamicCompositeCommand(long cPtr) {
    super(CoreJNI.DynamicCompositeCommand_SWIGUpcast(cPtr), true);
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
        CoreJNI.delete_DynamicCompositeCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DynamicCompositeCommand(TimeLineDisplayWrapper timeLine, String commandName) {
    // commandName is passed as a Java String together with the timeline, and the trailing true is
    // fixed.
    this(CoreJNI.new_DynamicCompositeCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, commandName, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.DynamicCompositeCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.DynamicCompositeCommand__Execute(swigCPtr, this);
  }

}
