/*
 * Wraps the native device manager. It lists devices, finds one by name, picks the current input
 * and output device either by index or by wrapper, and moves all tracks or busses to a chosen
 * device. Every lookup returns a new AEMAudioDevice wrapper, or null when the native call yields
 * address 0, so two lookups of the same device give distinct Java objects.
 */
package com.talridex.aenative;

public final class AudioDeviceManager {
  /**
   * Starts false, so finalizing this wrapper only drops the address and leaves the native manager
   * in place.
   */
  protected transient boolean swigCMemOwn = false;
  private transient long cPtr;

  public AudioDeviceManager(long cPtr) {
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
        CoreJNI.delete_AudioDeviceManager(cPtr);
      }
      cPtr = 0;
    }
  }

  public final int getNumberOfDevices() {
    return CoreJNI.AudioDeviceManager_getNumberOfDevices(cPtr, this);
  }

  public final AEMAudioDevice getAudioDevice(int i) {
    // The index goes to the native call as given; getNumberOfDevices gives the count to iterate
    // against.
    long cPtr = CoreJNI.AudioDeviceManager_getAudioDevice(this.cPtr, this, i);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr);
  }

  public final AEMAudioDevice lookUpAudioDeviceByName(String name) {
    long cPtr = CoreJNI.AudioDeviceManager_lookUpAudioDeviceByName(this.cPtr, this, name);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr);
  }

  public final void changeAllTracksToInputDevice(AEMAudioDevice newDev) {
    CoreJNI.AudioDeviceManager_changeAllTracksToInputDevice(cPtr, this, AEMAudioDevice.getCPtr(newDev), newDev);
  }

  public final void changeAllBussesToOutputDevice(AEMAudioDevice newDev) {
    CoreJNI.AudioDeviceManager_changeAllBussesToOutputDevice(cPtr, this, AEMAudioDevice.getCPtr(newDev), newDev);
  }

  public final AEMAudioDevice createAndroidDevice(IntVector idsOuts) {
    // Passes the id list and a fixed true flag. The flag cannot be changed from Java through this
    // method.
    long cPtr = CoreJNI.AudioDeviceManager_createAndroidDevice(this.cPtr, this, IntVector.getCPtr(idsOuts), idsOuts, true);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr);
  }

  public final AEMAudioDevice getAndroidDevice() {
    long cPtr = CoreJNI.AudioDeviceManager_getAndroidDevice(this.cPtr, this);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr);
  }

  public final AEMAudioDevice getUSBAudioDevice() {
    long cPtr = CoreJNI.AudioDeviceManager_getUSBAudioDevice(this.cPtr, this);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr);
  }

  public final void setCurrentInputDeviceByIndex(int devIdx) {
    // Two native functions share this name, the index form here and the device form in
    // setCurrentInputDevice. The output pair below is split the same way.
    CoreJNI.AudioDeviceManager_setCurrentInputDevice__SWIG_0(cPtr, this, devIdx);
  }

  public final void setCurrentInputDevice(AEMAudioDevice device) {
    CoreJNI.AudioDeviceManager_setCurrentInputDevice__SWIG_1(cPtr, this, AEMAudioDevice.getCPtr(device), device);
  }

  public final AEMAudioDevice getCurrentInputDevice() {
    long cPtr = CoreJNI.AudioDeviceManager_getCurrentInputDevice(this.cPtr, this);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr);
  }

  /**
   * Lets callers test the current input device without building a wrapper through
   * getCurrentInputDevice; isOutputDeviceAndroid does the same for output.
   */
  public final boolean isInputDeviceAndroid() {
    return CoreJNI.AudioDeviceManager_isInputDeviceAndroid(cPtr, this);
  }

  public final void setCurrentOutputDeviceByIndex(int devIdx) {
    CoreJNI.AudioDeviceManager_setCurrentOutputDevice__SWIG_0(cPtr, this, devIdx);
  }

  public final void setCurrentOutputDevice(AEMAudioDevice device) {
    CoreJNI.AudioDeviceManager_setCurrentOutputDevice__SWIG_1(cPtr, this, AEMAudioDevice.getCPtr(device), device);
  }

  public final AEMAudioDevice getCurrentOutputDevice() {
    long cPtr = CoreJNI.AudioDeviceManager_getCurrentOutputDevice(this.cPtr, this);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr);
  }

    public final boolean isOutputDeviceAndroid() {
        return CoreJNI.AudioDeviceManager_isOutputDeviceAndroid(cPtr, this);
    }

}
