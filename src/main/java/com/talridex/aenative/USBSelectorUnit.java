/*
 * Forwards input selection for one native USB selector unit: the input count, the input number at
 * an index, and selecting an input by index.
 */
package com.talridex.aenative;

public final class USBSelectorUnit {
  private transient long nativeHandle;
  /**
   * False by default, so releasing this wrapper only zeroes nativeHandle unless same-package code
   * sets the flag.
   */
  protected transient boolean ownsNative = false;
  
  public USBSelectorUnit(long aNativePtr) {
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
        CoreJNI.delete_USBSelectorUnit(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
  }
  
  public final void selectInput(int index) {
    CoreJNI.USBSelectorUnit_selectInput(this.nativeHandle, this, index);
  }
  
  public final int getNumberOfInputs() {
    return CoreJNI.USBSelectorUnit_getNumberOfInputs(this.nativeHandle, this);
  }
  
  public final int getInputNr(int inputIndex) {
    // The index-to-number lookup is left to the native call, and this method adds no range check.
    return CoreJNI.USBSelectorUnit_getInputNr(this.nativeHandle, this, inputIndex);
  }
}
