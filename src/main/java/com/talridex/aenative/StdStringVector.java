/*
 * Wraps a native vector of strings that Java code fills with add and reads with size and get.
 * SFTrack.setFrozenEffectNames, for example, takes one of these.
 */
package com.talridex.aenative;

public final class StdStringVector {
  private transient long swigCPtr;
  /**
   * Owned by default, so the native vector is freed when this wrapper is deleted or finalized.
   */
  protected transient boolean swigCMemOwn = true;

  public StdStringVector(long cPtr) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(StdStringVector obj) {
    // Null maps to the zero pointer for native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected final void finalize() {
    delete();
  }

  private synchronized final void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_StdStringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StdStringVector() {
    this(CoreJNI.new_StdStringVector__SWIG_0());
  }

  public final long size() {
    return CoreJNI.StdStringVector_size(swigCPtr, this);
  }

  public final void add(String value) {
    CoreJNI.StdStringVector_add(swigCPtr, this, value);
  }

  public final String get(int idx) {
    // idx is an int, while size() returns a long.
    return CoreJNI.StdStringVector_get(swigCPtr, this, idx);
  }

}
