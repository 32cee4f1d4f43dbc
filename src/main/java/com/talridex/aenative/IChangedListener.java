/*
 * Change-notification callback backed by a native listener: subclass it and use the no-argument
 * constructor, which creates an owned native object and connects it to this instance; ownership
 * and delete work as in Command.
 */
package com.talridex.aenative;

public class IChangedListener {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  public IChangedListener(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(IChangedListener obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  @Override
protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_IChangedListener(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  





  protected void swigDirectorDisconnect()
  {
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    CoreJNI.IChangedListener_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    CoreJNI.IChangedListener_change_ownership(this, swigCPtr, true);
  }
  
  public IChangedListener() {
    this(CoreJNI.new_IChangedListener(), true);
    CoreJNI.IChangedListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
  
  /**
   * Always calls the native onChanged, with no runtime-class check, unlike the virtual methods of
   * Command.
   */
  public void onChanged() {
    CoreJNI.IChangedListener_onChanged(swigCPtr, this);
  }
}
