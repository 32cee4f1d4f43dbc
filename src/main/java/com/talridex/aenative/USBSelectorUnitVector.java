/*
 * Wraps a native vector of USB selector units that this wrapper owns from the start, so finalize
 * frees it. Only the size and the element at index 0 are exposed.
 */
package com.talridex.aenative;

public final class USBSelectorUnitVector {
  private transient long nativeHandle;
  protected transient boolean ownsNative = true;
  
  public USBSelectorUnitVector(long aNativePtr) {
    this.nativeHandle = aNativePtr;
  }
  
  @Override
  protected final void finalize() {
    releaseNative();
  }
  
  private synchronized void releaseNative() {
    if (this.nativeHandle != 0L) {
      if (this.ownsNative) {
        this.ownsNative = false;
        CoreJNI.delete_USBSelectorUnitVector(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
  }
  
  public USBSelectorUnitVector() {
    this(CoreJNI.new_USBSelectorUnitVector__SWIG_0());
  }
  
  public final long size() {
    return CoreJNI.USBSelectorUnitVector_size(this.nativeHandle, this);
  }
  
  public final USBSelectorUnit getFirst() {
    // Always reads index 0. A zero handle becomes null, and the returned USBSelectorUnit does not
    // own its element because its ownsNative starts false.
    long tempHandle = CoreJNI.USBSelectorUnitVector_get(this.nativeHandle, this, 0);
    return tempHandle == 0L ? null : new USBSelectorUnit(tempHandle);
  }
}
