/*
 * Java handle to a native vector of presets, with size and indexed lookup. ownsNative starts true,
 * so every instance frees its native vector once when finalized. This holds whether the instance
 * came from the no-argument constructor or wraps a given pointer.
 */
package com.talridex.aenative;

public final class VIPresetVector {
  private transient long nativeHandle;
  
  protected transient boolean ownsNative = true;
  
  public VIPresetVector(long aNativePtr) {
    this.nativeHandle = aNativePtr;
  }
  
  @Override
  protected final void finalize() { releaseNative(); }
  
  private synchronized void releaseNative() {
    if (this.nativeHandle != 0L) {
      if (this.ownsNative) {
        this.ownsNative = false;
        CoreJNI.delete_VIPresetVector(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
  }
  
  public VIPresetVector() { this(CoreJNI.new_VIPresetVector__SWIG_0()); }
  
  public final long size() { return CoreJNI.VIPresetVector_size(this.nativeHandle, this); }
  
  public final VIPreset getPreset(int aPresetNr) {
    long tempHandle = CoreJNI.VIPresetVector_get(this.nativeHandle, this, aPresetNr);
    // A zero handle becomes null; the returned VIPreset keeps ownsNative false, so it never frees
    // the element.
    return (tempHandle == 0L) ? null : new VIPreset(tempHandle);
  }
}
