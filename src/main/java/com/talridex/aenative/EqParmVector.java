/*
 * Holds a handle to a native list of EqParm elements, with size and indexed access.
 */
package com.talridex.aenative;

public final class EqParmVector {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public EqParmVector(long cPtr, boolean cMemoryOwn) {
    // Ownership comes from the caller. The no-argument constructor passes true, so vectors created
    // here free their native storage on finalize.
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
        CoreJNI.delete_EqParmVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EqParmVector() {
    this(CoreJNI.new_EqParmVector__SWIG_0(), true);
  }

  public final long size() {
    return CoreJNI.EqParmVector_size(swigCPtr, this);
  }

  public final EqParm get(int i) {
    // A 0 pointer yields null. Otherwise each call builds a new EqParm wrapper, so reading one
    // index twice gives two distinct Java objects.
    long cPtr = CoreJNI.EqParmVector_get(swigCPtr, this, i);
    return (cPtr == 0) ? null : new EqParm(cPtr);
  }

}
