/*
 * Wraps a native vector of track pointers, with ownership chosen at construction. Entries are read
 * by index as Track wrappers.
 */
package com.talridex.aenative;

public final class TrackPtrVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * cMemoryOwn decides whether delete() frees the native vector; the no-argument constructor
   * passes true.
   */
  public TrackPtrVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TrackPtrVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected final void finalize() {
    delete();
  }

  private synchronized final void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_TrackPtrVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TrackPtrVector() {
    this(CoreJNI.new_TrackPtrVector__SWIG_0(), true);
  }

  public final long size() {
    return CoreJNI.TrackPtrVector_size(swigCPtr, this);
  }

  public final Track get(int n) {
    long cPtr = CoreJNI.TrackPtrVector_get(swigCPtr, this, n);
    // A zero entry gives null; otherwise a new Track wrapper that owns nothing is returned.
    return (cPtr == 0) ? null : new Track(cPtr);
  }

}
