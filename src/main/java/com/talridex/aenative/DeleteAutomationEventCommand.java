/*
 * Wraps the native DeleteAutomationEventCommand, built from a timeline, a track index, a parameter
 * and one automation entry. The constructor creates and owns the native object, getLog and
 * _Execute forward to it, and delete frees it at most once before Command.delete runs.
 */
package com.talridex.aenative;

public final class DeleteAutomationEventCommand extends Command {
  private transient long swigCPtr;

  private DeleteAutomationEventCommand(long cPtr) {
    super(CoreJNI.DeleteAutomationEventCommand_SWIGUpcast(cPtr), true);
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
        CoreJNI.delete_DeleteAutomationEventCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DeleteAutomationEventCommand(TimeLineDisplayWrapper timeLine, int trackIndex, Parm param, AutomationEntry automationEvent) {
    // The parameter's pointer comes from Parm.getPointer, while the timeline and the entry use
    // getCPtr. The final true is a fixed native argument.
    this(CoreJNI.new_DeleteAutomationEventCommand__SWIG_1(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, trackIndex, Parm.getPointer(param), param, AutomationEntry.getCPtr(automationEvent), automationEvent, true));
  }

  @Override
  public final String getLog() {
    return CoreJNI.DeleteAutomationEventCommand_getLog(swigCPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.DeleteAutomationEventCommand__Execute(swigCPtr, this);
  }

}
