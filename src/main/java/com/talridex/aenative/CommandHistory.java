/*
 * Wraps a native undo/redo command history held by a raw pointer. Objects built with the public
 * constructor own their native object and delete it when finalized. getInstance instead returns a
 * non-owning wrapper that finalization leaves untouched.
 */
package com.talridex.aenative;

/** Wrapper for the CommandHistory C++ class */



public final class CommandHistory {
  protected transient boolean ownsCppMemory;
  private transient long cPointer;

  private CommandHistory(long cPointer, boolean ownCppMemory) {
      this.ownsCppMemory = ownCppMemory;
      this.cPointer = cPointer;
  }

  @Override
  protected final void finalize() {
    deleteNative();
  }

  private synchronized void deleteNative() {
    if (cPointer != 0) {
      if (ownsCppMemory) {
        ownsCppMemory = false;
        CoreJNI.delete_CommandHistory(cPointer);
      }
      cPointer = 0;
    }
  }

  public CommandHistory() {
    this(CoreJNI.new_CommandHistory(), true);
  }

  /**
   * Returns null when the native side reports no instance. Each call builds a new wrapper with
   * ownership off, so freeing that wrapper never deletes the shared history.
   */
  public static CommandHistory getInstance() {
    long cPtr = CoreJNI.CommandHistory_GetInstance();
    return (cPtr == 0) ? null : new CommandHistory(cPtr, false);
  }

  public final void clear() {
    CoreJNI.CommandHistory_Clear(cPointer, this);
  }

  public final boolean undo() {
    return CoreJNI.CommandHistory_Undo(cPointer, this);
  }

  public final boolean redo() {
    return CoreJNI.CommandHistory_Redo(cPointer, this);
  }

}
