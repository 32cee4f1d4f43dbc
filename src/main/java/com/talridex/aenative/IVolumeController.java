/*
 * Wraps a native volume control that offers volume and mute getters and setters, a name and a
 * short ID. hasVolume and hasMute report which of those features the native control answers for.
 */
package com.talridex.aenative;

public final class IVolumeController {
  /**
   * This flag is false and nothing here sets it, so finalize never frees the native control.
   */
  protected transient boolean swigCMemOwn = false;
  private transient long swigCPtr;

  public IVolumeController(long cPtr) {
    swigCPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_IVolumeController(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public final int getCurrentVolume(boolean[] channels) {
    // Each of the three volume queries hands this boolean array to native code. setCurrentVolume
    // takes only the value and no channel array.
    return CoreJNI.IVolumeController_getCurrentVolume(swigCPtr, this, channels);
  }

  public final int getMinVolume(boolean[] channels) {
    return CoreJNI.IVolumeController_getMinVolume(swigCPtr, this, channels);
  }

  public final int getMaxVolume(boolean[] channels) {
    return CoreJNI.IVolumeController_getMaxVolume(swigCPtr, this, channels);
  }

  public final void setCurrentVolume(int value) {
    CoreJNI.IVolumeController_setCurrentVolume(swigCPtr, this, value);
  }

  public final boolean getMute() {
    return CoreJNI.IVolumeController_getMute(swigCPtr, this);
  }

  public final void setMute(boolean mute) {
    CoreJNI.IVolumeController_setMute(swigCPtr, this, mute);
  }

  public final String getName() {
    return CoreJNI.IVolumeController_getName(swigCPtr, this);
  }

  public final boolean hasMute() {
    return CoreJNI.IVolumeController_hasMute(swigCPtr, this);
  }

  public final boolean hasVolume() {
    return CoreJNI.IVolumeController_hasVolume(swigCPtr, this);
  }

  /**
   * The ID comes back as a Java short.
   */
  public final short getID() {
    return CoreJNI.IVolumeController_getID(swigCPtr, this);
  }

}
