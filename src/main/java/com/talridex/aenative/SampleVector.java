/*
 * Wraps a native vector of samples. The no-argument constructor creates it empty, and get reads it
 * by index.
 */
package com.talridex.aenative;

public final class SampleVector {
  private transient long swigCPtr;
  /**
   * Starts true, so the native vector is freed on delete() or finalization.
   */
  protected transient boolean swigCMemOwn = true;

  public SampleVector(long cPtr) {
    swigCPtr = cPtr;
  }

  @Override protected final void finalize() {
    delete();
  }

  private synchronized final void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SampleVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SampleVector() {
    this(CoreJNI.new_SampleVector__SWIG_0());
  }

  public final long size() {
    return CoreJNI.SampleVector_size(swigCPtr, this);
  }

  public final Sample get(int n) {
    long cPtr = CoreJNI.SampleVector_get(swigCPtr, this, n);
    // A zero entry gives null; other entries become new Sample wrappers with ownership off.
    return (cPtr == 0) ? null : new Sample(cPtr);
  }

}
