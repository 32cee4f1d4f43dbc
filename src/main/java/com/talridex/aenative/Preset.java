/*
 * Wraps a native preset, exposing its name and its values as a float vector through paired getters
 * and setters.
 */
package com.talridex.aenative;

public final class Preset {
  private long nativeHandle;
  /**
   * Starts false and no constructor here changes it, so release leaves the native preset in place
   * unless same-package code sets it.
   */
  protected boolean ownsMemory = false;

  public Preset(long _cPtr) {
    nativeHandle = _cPtr;
  }

@Override
protected void finalize() {
    release();
  }
  
  private synchronized void release() {
    if (nativeHandle != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_Preset(nativeHandle);
      }
      nativeHandle = 0;
    }
  }

  public void setPresetName(String value) {
    CoreJNI.Preset_m_presetName_set(nativeHandle, this, value);
  }

  public String getPresetName() {
    return CoreJNI.Preset_m_presetName_get(nativeHandle, this);
  }

  public void setPresetValues(FloatVector value) {
    CoreJNI.Preset_m_presetValues_set(nativeHandle, this, FloatVector.getCPtr(value), value);
  }

  public FloatVector getPresetValues() {
    long cPtr = CoreJNI.Preset_m_presetValues_get(nativeHandle, this);
    return (cPtr == 0) ? null : new FloatVector(cPtr, false);
  }

}
