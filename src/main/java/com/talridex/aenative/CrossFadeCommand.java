/*
 * Native cross-fade command over a sample piece, built from fade-in and fade-out positions; it
 * owns its native object from construction and frees it once through the same delete chain as
 * CompositeCommand.
 */
package com.talridex.aenative;

public final class CrossFadeCommand
  extends Command
{
  private transient long nativePtr;
  
  private CrossFadeCommand(long cPtr)
  {
    super(CoreJNI.CrossFadeCommand_SWIGUpcast(cPtr), true);
    nativePtr = cPtr;
  }
  
  @Override
protected final void finalize() {
    delete();
  }
  
  @Override
public final synchronized void delete() {
    if (nativePtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_CrossFadeCommand(nativePtr);
      }
      nativePtr = 0L;
    }
    super.delete();
  }
  
  public CrossFadeCommand(TimeLineDisplayWrapper gui, int fadeInStart, int fadeInEnd, int fadeOutStart, int fadeOutEnd, SamplePiece sp) {
    // The trailing true is a fixed extra argument to the native constructor, beyond those the
    // caller supplies.
    this(CoreJNI.new_CrossFadeCommand(TimeLineDisplayWrapper.getCPtr(gui), gui, fadeInStart, fadeInEnd, fadeOutStart, fadeOutEnd, SamplePiece.getCPtr(sp), sp, true));
  }
  
  @Override
public final String getLog(){
    return CoreJNI.CrossFadeCommand_getLog(nativePtr, this);
  }
  
  @Override
public final boolean _Execute() {
    return CoreJNI.CrossFadeCommand__Execute(nativePtr, this);
  }
}
