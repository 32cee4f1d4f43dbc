/*
 * Wraps a native list of buses and reads its size and elements through CoreJNI. Each element comes
 * back as a plain Bus wrapper, not an AudioBus.
 */
package com.talridex.aenative;

public final class BusVector {
  protected transient boolean swigCMemOwn;
  private transient long cPtr;

  public BusVector(long cPtr, boolean cMemoryOwn) {
    // Ownership is set by the caller. The no-argument constructor creates the list and passes
    // true, so finalizing that instance frees it.
    swigCMemOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_BusVector(cPtr);
      }
      cPtr = 0;
    }
  }

  public BusVector() {
    this(CoreJNI.new_BusVector__SWIG_0(), true);
  }

  public final long size() {
    return CoreJNI.BusVector_size(cPtr, this);
  }

  public final Bus get(int i) {
    long cPtr = CoreJNI.BusVector_get(this.cPtr, this, i);
    return (cPtr == 0) ? null : new Bus(cPtr);
  }

}
