/*
 * Holds a handle to a native vector of doubles that Java code can append to and read by index.
 */
package com.talridex.aenative;

public final class DoubleVector {
  /**
   * This flag starts true and no constructor changes it. Every instance, including one built from
   * an existing pointer, therefore frees its native vector when finalized.
   */
  protected transient boolean swigCMemOwn = true;
  private transient long swigCPtr;

  public DoubleVector(long cPtr) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(DoubleVector obj) {
    // A null wrapper maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_DoubleVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DoubleVector() {
    this(CoreJNI.new_DoubleVector__SWIG_0());
  }

  public final void add(double x) {
    CoreJNI.DoubleVector_add(swigCPtr, this, x);
  }

  public final double get(int i) {
    // The index is forwarded with no bounds check on the Java side.
    return CoreJNI.DoubleVector_get(swigCPtr, this, i);
  }

}
