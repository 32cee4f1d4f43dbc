/*
 * Read-only Java handle to a native preset, exposing its name and number. ownsNative starts false
 * and the constructor leaves it that way, so unless it is set to true, releaseNative, which runs
 * only from finalize, frees nothing and just zeroes the handle.
 */
package com.talridex.aenative;

public final class VIPreset {
  private transient long nativeHandle;
  
  protected transient boolean ownsNative = false;
  
  public VIPreset(long aNativePtr) {
    this.nativeHandle = aNativePtr;
  }
  
  /**
   * Maps a null wrapper to zero.
   */
  public static long getNativePointer(VIPreset obj) { return (obj == null) ? 0L : obj.nativeHandle; }
  
  @Override
  protected final void finalize() { releaseNative(); }
  
  private synchronized void releaseNative() {
    if (this.nativeHandle != 0L) {
      if (this.ownsNative) {
        this.ownsNative = false;
        CoreJNI.delete_VIPreset(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
  }
  
  public final String getPresetName() { return CoreJNI.VIPreset_m_presetName_get(this.nativeHandle, this); }
  
  public final int getPresetNr() { return CoreJNI.VIPreset_m_presetNr_get(this.nativeHandle, this); }
}
