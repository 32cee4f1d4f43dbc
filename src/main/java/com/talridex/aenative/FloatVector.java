/*
 * Holds a handle to a native vector of floats that supports append, size and indexed read.
 */
package com.talridex.aenative;

public final class FloatVector {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public FloatVector(long cPtr, boolean cMemoryOwn) {
    // Ownership is set by the caller. Only the no-argument constructor fixes it to true, making
    // finalize free the native vector.
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FloatVector obj) {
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
        CoreJNI.delete_FloatVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FloatVector() {
    this(CoreJNI.new_FloatVector__SWIG_0(), true);
  }

  public final long size() {
    return CoreJNI.FloatVector_size(swigCPtr, this);
  }

  public final void add(float x) {
    CoreJNI.FloatVector_add(swigCPtr, this, x);
  }

  public final float get(int i) {
    // The int index is passed with no Java-side bounds check, even though size returns a long.
    return CoreJNI.FloatVector_get(swigCPtr, this, i);
  }

}
