/*
 * Queries and configures a native USB audio manager. It offers presence checks for audio, MIDI and
 * MIDI-output devices, the current audio device, a firmware directory, a per-channel doThreadMagic
 * call and a latency flag. The wrapper does not own the native object by default, so release only
 * clears the handle.
 */
package com.talridex.aenative;

public final class USBAudioManager {
  private transient long nativeHandle;
  protected transient boolean ownsNative = false;
  
  public USBAudioManager(long aNativePtr) {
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
        CoreJNI.delete_USBAudioManager(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
  }
  
  public final boolean isMidiOutputDevicePresent() {
    return CoreJNI.USBAudioManager_isMidiOutputDevicePresent(this.nativeHandle, this);
  }
  
  public final AEMAudioDevice getCurrentAudioDevice() {
    long tempHandle = CoreJNI.USBAudioManager_getCurrentAudioDeviceAsAudioDevice(this.nativeHandle, this);
    // A zero handle becomes null. Otherwise each call makes a new AEMAudioDevice wrapper, so two
    // calls return distinct Java objects even when the handle is the same.
    return tempHandle == 0L ? null : new AEMAudioDevice(tempHandle);
  }
  
  public final boolean isAudioDevicePresent() {
    return CoreJNI.USBAudioManager_isAudioDevicePresent(this.nativeHandle, this);
  }
  
  public final boolean isMidiDevicePresent() {
    return CoreJNI.USBAudioManager_isMidiDevicePresent(this.nativeHandle, this);
  }
  
  public final void setFirmwareDirectory(String dir) {
    CoreJNI.USBAudioManager_setFirmwareDirectory(this.nativeHandle, this, dir);
  }
  
  public final void applyThreadMagic(int channel) {
    // Passes channel unchanged to the native doThreadMagic call.
    CoreJNI.USBAudioManager_doThreadMagic(this.nativeHandle, this, channel);
  }
  
  public final boolean isUltraLowLatency() {
    return CoreJNI.USBAudioManager_isUltraLowLatency(this.nativeHandle, this);
  }
}
