/*
 * Native composite command wrapper that keeps its own derived address next to the upcast one held
 * by Command; its overrides always call the CompositeCommand native entry points, with no
 * runtime-class check.
 */
package com.talridex.aenative;

public class CompositeCommand extends Command {
  private transient long swigCPtr;
  
  public CompositeCommand(long cPtr, boolean cMemoryOwn)
  {
    super(CoreJNI.CompositeCommand_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(CompositeCommand obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  @Override
protected void finalize() {
    delete();
  }
  
  @Override
public synchronized void delete() {
    if (swigCPtr != 0L) {
      // Clearing the shared ownership flag before freeing stops super.delete from freeing the
      // upcast address again; that call then only zeroes its copy.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_CompositeCommand(swigCPtr);
      }
      swigCPtr = 0L;
    }
    super.delete();
  }
  
  @Override
public boolean Execute(boolean noHistory) {
    return CoreJNI.CompositeCommand_Execute__SWIG_0(swigCPtr, this, noHistory);
  }
  
/**
 * A separate native overload with no history flag.
 */
public boolean Execute() {
    return CoreJNI.CompositeCommand_Execute__SWIG_1(swigCPtr, this);
  }
  
  @Override
public boolean Undo() {
    return CoreJNI.CompositeCommand_Undo(swigCPtr, this);
  }
  
  @Override
public boolean Redo() {
    return CoreJNI.CompositeCommand_Redo(swigCPtr, this);
  }
  
  public void AddSubCommand(Command c) {
    CoreJNI.CompositeCommand_AddSubCommand(swigCPtr, this, Command.getCPtr(c), c);
  }
  
  @Override
public String getLog() {
    return CoreJNI.CompositeCommand_getLog(swigCPtr, this);
  }
}
