/*
 * Handle for a native vector of RTAction entries, read by size and index and freed by delete only
 * when the wrapper owns it.
 */
package com.talridex.aenative;

public final class RTActionVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RTActionVector(long cPtr, boolean cMemoryOwn)  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_RTActionVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RTActionVector()  {
    this(CoreJNI.new_RTActionVector__SWIG_0(), true);
  }

  public final long size()  {
    return CoreJNI.RTActionVector_size(swigCPtr, this);
  }

  /**
   * Each call wraps the native element in a new RTAction; the index is passed through without a
   * range check.
   */
  public final RTAction get(int index)  {
    return new RTAction(CoreJNI.RTActionVector_get(swigCPtr, this, index));
  }

}
