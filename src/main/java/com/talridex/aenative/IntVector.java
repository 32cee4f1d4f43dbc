/*
 * Wraps a native int list that it owns by default. The no-argument constructor allocates the list,
 * size, add and get forward to CoreJNI, and finalize frees it once.
 */
package com.talridex.aenative;

public final class IntVector {
  private transient long cPtr;
  /**
   * This is true by default, so wrapping an address handed in from elsewhere also takes ownership
   * of it.
   */
  protected transient boolean memOwn = true;

  public IntVector(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(IntVector obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (cPtr != 0) {
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_IntVector(cPtr);
      }
      cPtr = 0;
    }
  }

  public IntVector() {
    this(CoreJNI.new_IntVector__SWIG_0());
  }

  public final long size() {
    return CoreJNI.IntVector_size(cPtr, this);
  }

  public final void add(int item) {
    CoreJNI.IntVector_add(cPtr, this, item);
  }

  public final int get(int index) {
    return CoreJNI.IntVector_get(cPtr, this, index);
  }

}
