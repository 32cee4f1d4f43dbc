/*
 * Java side of a native undoable command: an instance holds one native address plus a flag saying
 * whether Java owns it, and only an owned address is freed. Subclasses built through the protected
 * constructor are connected to their native object so native virtual calls reach Java overrides.
 */
package com.talridex.aenative;

public class Command {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  public Command(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(Command obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  @Override
protected void finalize() {
    delete();
  }
  
  /**
   * Safe to repeat: the address is zeroed after the first call, and ownership is cleared before
   * the native delete, so the free runs at most once even via finalize.
   */
  public synchronized void delete() {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Command(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  





  /**
   * Drops ownership first, so delete only zeroes the address and never frees the native object.
   */
  protected void swigDirectorDisconnect()
  {
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    CoreJNI.Command_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    CoreJNI.Command_change_ownership(this, swigCPtr, true);
  }
  
  public boolean Execute(boolean noHistory)
  {
    // Exact Command instances use native virtual dispatch; subclasses call the explicit base
    // version, so a super call from an override does not loop back into that override.
    if (getClass() == Command.class) return CoreJNI.Command_Execute(swigCPtr, this, noHistory);
    return CoreJNI.Command_ExecuteSwigExplicitCommand(swigCPtr, this, noHistory);
  }
  
  public void AddToHistory() {
    CoreJNI.Command_AddToHistory(swigCPtr, this);
  }
  
  public boolean Redo() {
    if (getClass() == Command.class) return CoreJNI.Command_Redo(swigCPtr, this); else {
      return CoreJNI.Command_RedoSwigExplicitCommand(swigCPtr, this);
    }
  }
  
  public boolean GetHistory() {
    return CoreJNI.Command_GetHistory(swigCPtr, this);
  }
  
  public Command GetUndoCommand() {
    long cPtr = CoreJNI.Command_GetUndoCommand(swigCPtr, this);
    // The wrapper is built as non-owning, so deleting it never frees the undo command; each call
    // yields a new wrapper.
    return cPtr == 0L ? null : new Command(cPtr, false);
  }
  
  public void SetUndoCommand(Command undoCommand) {
    CoreJNI.Command_SetUndoCommand(swigCPtr, this, getCPtr(undoCommand), undoCommand);
  }
  
  public boolean Undo()
  {
    if (getClass() == Command.class) return CoreJNI.Command_Undo(swigCPtr, this); else {
      return CoreJNI.Command_UndoSwigExplicitCommand(swigCPtr, this);
    }
  }
  
  public String getLog() {
    if (getClass() == Command.class) return CoreJNI.Command_getLog(swigCPtr, this); else {
      return CoreJNI.Command_getLogSwigExplicitCommand(swigCPtr, this);
    }
  }
  
  public String getCommandName() {
    return CoreJNI.Command_getCommandName(swigCPtr, this);
  }
  




  public String GetClassString()
  {
    if (getClass() == Command.class) return CoreJNI.Command_GetClassString(swigCPtr, this); else {
      return CoreJNI.Command_GetClassStringSwigExplicitCommand(swigCPtr, this);
    }
  }
  
  public String GetLog() {
    if (getClass() == Command.class) return CoreJNI.Command_GetLog(swigCPtr, this); else
      return CoreJNI.Command_GetLogSwigExplicitCommand(swigCPtr, this);
  }
  
  protected Command(TimeLineDisplayWrapper display, String CommandName, boolean noHistory) {
    this(CoreJNI.new_Command(TimeLineDisplayWrapper.getCPtr(display), display, CommandName, noHistory), true);
    // Runs after this(...) has created the owned native object, linking it to this instance so
    // native calls reach overrides.
    CoreJNI.Command_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
  
  protected boolean _Execute() {
    return CoreJNI.Command__Execute(swigCPtr, this);
  }
}
