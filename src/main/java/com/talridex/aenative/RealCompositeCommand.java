/*
 * Java handle for a native RealCompositeCommand built from a timeline display and a title.
 * Execution and log text are forwarded to CoreJNI with the subclass pointer, while
 * CompositeCommand keeps the upcast one.
 */
package com.talridex.aenative;

public final class RealCompositeCommand extends CompositeCommand {
  private transient long nativePtr;
  private RealCompositeCommand(long nativePtr)  {
    super(CoreJNI.RealCompositeCommand_SWIGUpcast(nativePtr), true);
    this.nativePtr = nativePtr;
  }


  protected final void finalize() {
    delete();
  }
  /**
   * Clearing ownership first means a repeated delete never frees the native object twice; the
   * superclass delete always runs afterwards.
   */
  @Override public final synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_RealCompositeCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public RealCompositeCommand(TimeLineDisplayWrapper timeLineDisplay, String title)  {
    this(CoreJNI.new_RealCompositeCommand(TimeLineDisplayWrapper.getCPtr(timeLineDisplay), timeLineDisplay, title, true));
  }

  @Override public final boolean _Execute()  {
    return CoreJNI.RealCompositeCommand__Execute(nativePtr, this);
  }

  @Override public final String getLog()  {
    return CoreJNI.RealCompositeCommand_getLog(nativePtr, this);
  }

}
