/*
 * Read-only view of a native virtual instrument: preset name, instrument file name, bank and
 * preset numbers, and its parameter list. The wrapper starts as a non-owner, so releasing it does
 * not call delete_VirtualInstrument unless same-package code sets the flag.
 */
package com.talridex.aenative;

public final class VirtualInstrument {
  private transient long nativeHandle;
  protected transient boolean ownsNative = false;
  
  public VirtualInstrument(long aNativePtr) {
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
        CoreJNI.delete_VirtualInstrument(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
  }
  
  public final String getPresetName() {
    return CoreJNI.VirtualInstrument_getPresetName(this.nativeHandle, this);
  }
  
  public final String getInstrumentFileName() {
    return CoreJNI.VirtualInstrument_getInstrumentFileName(this.nativeHandle, this);
  }
  
  public final int getBankNr() {
    return CoreJNI.VirtualInstrument_getBankNr(this.nativeHandle, this);
  }
  
  public final int getPresetNr() {
    return CoreJNI.VirtualInstrument_getPresetNr(this.nativeHandle, this);
  }
  
  public final ParmVector getParms() {
    // Builds a new ParmVector on each call and passes false as its second constructor argument.
    return new ParmVector(CoreJNI.VirtualInstrument_getParms(this.nativeHandle, this), false);
  }
}
