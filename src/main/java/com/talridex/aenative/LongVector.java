/*
 * Owning wrapper over a native list: the public constructor allocates it, add appends to it, and
 * delete frees it once when finalized.
 */
package com.talridex.aenative;

public final class LongVector {
  private transient long cPtr;
  protected transient boolean memOwn = true;

  /**
   * This constructor is private, so every instance comes from the no-argument constructor and owns
   * a fresh native list.
   */
  private LongVector(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(LongVector obj) {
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
        CoreJNI.delete_LongVector(cPtr);
      }
      cPtr = 0;
    }
  }

  public LongVector() {
    this(CoreJNI.new_LongVector__SWIG_0());
  }

  public final void add(int item) {
    CoreJNI.LongVector_add(cPtr, this, item);
  }

}
