/*
 * Holds a handle to a native list of FxSend elements with indexed access.
 */
package com.talridex.aenative;

public final class FxSendVector {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public FxSendVector(long cPtr, boolean cMemoryOwn) {
    // Ownership is set by the caller. The no-argument constructor passes true.
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_FxSendVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FxSendVector() {
    this(CoreJNI.new_FxSendVector__SWIG_0(), true);
  }

  public final FxSend get(int i) {
    // A 0 pointer gives null. Otherwise a new FxSend is built, and that wrapper never frees the
    // element.
    long cPtr = CoreJNI.FxSendVector_get(swigCPtr, this, i);
    return (cPtr == 0) ? null : new FxSend(cPtr);
  }

}
