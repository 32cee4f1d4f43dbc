/*
 * Command wrapper built from a timeline and a file name. Its log text and execution come from the
 * native command, and delete frees that object before the base class clears its upcast handle.
 */
package com.talridex.aenative;

public final class LoadSampleCommand extends Command {
  private transient long cPtr;

  /**
   * This constructor is private, so only the public constructor, which creates the native object,
   * can wrap an address.
   */
  private LoadSampleCommand(long cPtr) {
    super(CoreJNI.LoadSampleCommand_SWIGUpcast(cPtr), true);
    this.cPtr = cPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected final void finalize() {
    delete();
  }

  @Override
  public final synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_LoadSampleCommand(cPtr);
      }
      cPtr = 0;
    }
    super.delete();
  }

  public LoadSampleCommand(TimeLineDisplayWrapper timeLine, String fileName) {
    this(CoreJNI.new_LoadSampleCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, fileName, false));
  }

  @Override
  public final String getLog() {
    return CoreJNI.LoadSampleCommand_getLog(cPtr, this);
  }

  @Override
  public final boolean _Execute() {
    return CoreJNI.LoadSampleCommand__Execute(cPtr, this);
  }

}
