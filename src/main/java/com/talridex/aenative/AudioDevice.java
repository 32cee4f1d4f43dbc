/*
 * Wraps a native audio device and exposes its input and output modes, sample rates and sample
 * resolutions through CoreJNI calls on the stored address. Each setting comes in two forms: set by
 * value (setSampleRate, setInputResolution, setOutputResolution) or set through an index (the
 * ByIndex methods). The getAvailable methods return the full list of values and the is…Available
 * methods test a single value. Mode getters build a new AudioMode on every call and return null
 * for a zero address. release zeros the address, so later calls pass 0 to CoreJNI.
 */
package com.talridex.aenative;

public class AudioDevice {
  /**
   * Starts false, so release only drops the address unless a subclass or other package code sets
   * the flag.
   */
  protected transient boolean swigCMemOwn = false;
  private transient long cPtr;

  public AudioDevice(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(AudioDevice obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @Override
  protected void finalize() {
    release();
  }

  /**
   * Public and non-final, so callers can drop the address before finalization. The synchronized
   * zero check makes repeated calls do nothing.
   */
  public synchronized void release() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AudioDevice(cPtr);
      }
      cPtr = 0;
    }
  }

  public final AudioMode getCurrentOutputMode() {
    // Two calls give distinct AudioMode objects even for the same native mode, so == does not
    // compare modes.
    long cPtr = CoreJNI.AudioDevice_getCurrentOutputMode(this.cPtr, this);
    return (cPtr == 0) ? null : new AudioMode(cPtr);
  }

  public final void setCurrentOutputMode(AudioMode currentOutputMode) {
    // A null mode is passed as address 0 through AudioMode.getCPtr.
    CoreJNI.AudioDevice_setCurrentOutputMode(cPtr, this, AudioMode.getCPtr(currentOutputMode), currentOutputMode);
  }

  public final int getNumberOfInputModes() {
    return CoreJNI.AudioDevice_getNumberOfInputModes(cPtr, this);
  }

  public final int getNumberOfOutputModes() {
    return CoreJNI.AudioDevice_getNumberOfOutputModes(cPtr, this);
  }

  public final void setLastUsedInputMode(AudioMode lastUsedInputMode) {
    CoreJNI.AudioDevice_setLastUsedInputMode(cPtr, this, AudioMode.getCPtr(lastUsedInputMode), lastUsedInputMode);
  }

  public final AudioMode getInputMode(int channel) {
    long cPtr = CoreJNI.AudioDevice_getInputMode(this.cPtr, this, channel);
    return (cPtr == 0) ? null : new AudioMode(cPtr);
  }

  public final AudioMode getOutputMode(int channel) {
    long cPtr = CoreJNI.AudioDevice_getOutputMode(this.cPtr, this, channel);
    return (cPtr == 0) ? null : new AudioMode(cPtr);
  }

  public final String getName() {
    return CoreJNI.AudioDevice_getName(cPtr, this);
  }

  /**
   * Gives the index of a mode in the device's input list; audioOutputModeToIndex does the same
   * against the output list.
   */
  public final int audioInputModeToIndex(AudioMode mode) {
    return CoreJNI.AudioDevice_audioInputModeToIndex(cPtr, this, AudioMode.getCPtr(mode), mode);
  }

  public final int audioOutputModeToIndex(AudioMode mode) {
    return CoreJNI.AudioDevice_audioOutputModeToIndex(cPtr, this, AudioMode.getCPtr(mode), mode);
  }

  /**
   * Returns the boolean from the native call. setSampleRateByIndex takes an index instead and
   * returns nothing.
   */
  public final boolean setSampleRate(int sampleRate) { return CoreJNI.AudioDevice_setSampleRate(cPtr, this, sampleRate); }

  public final int getCurrentSampleRate() { return CoreJNI.AudioDevice_getCurrentSampleRate(cPtr, this); }

  public final int getSampleRate(int idx) { return CoreJNI.AudioDevice_getSampleRate(cPtr, this, idx); }

  public final void setSampleRateByIndex(int idx) { CoreJNI.AudioDevice_setSampleRateByIndex(cPtr, this, idx); }

  /**
   * Wraps the returned address in a new IntVector on each call; the resolution lists below do the
   * same.
   */
  public final IntVector getAvailableSampleRates() { return new IntVector(CoreJNI.AudioDevice_getAvailableSampleRates(cPtr, this)); }

  public final boolean isSampleRateAvailable(int sampleRate) { return CoreJNI.AudioDevice_isSampleRateAvailable(cPtr, this, sampleRate); }

  /**
   * Unlike setSampleRate, the resolution setters return nothing, so no result shows whether a
   * value took effect. isInputResolutionAvailable and isOutputResolutionAvailable test a value
   * beforehand.
   */
  public final void setInputResolution(int res) { CoreJNI.AudioDevice_setInputResolution(cPtr, this, res); }
  public final int getCurrentInputResolution() { return CoreJNI.AudioDevice_getCurrentInputResolution(cPtr, this); }
  public final int getInputResolution(int idx) { return CoreJNI.AudioDevice_getInputResolution(cPtr, this, idx); }
  public final void setInputResolutionByIndex(int idx) { CoreJNI.AudioDevice_setInputResolutionByIndex(cPtr, this, idx); }
  public final IntVector getAvailableInputResolutions() { return new IntVector(CoreJNI.AudioDevice_getAvailableInputResolutions(cPtr, this)); }
  public final boolean isInputResolutionAvailable(int res) { return CoreJNI.AudioDevice_isInputResolutionAvailable(cPtr, this, res); }
  public final void setOutputResolution(int res) { CoreJNI.AudioDevice_setOutputResolution(cPtr, this, res); }
  public final int getCurrentOutputResolution() { return CoreJNI.AudioDevice_getCurrentOutputResolution(cPtr, this); }
  public final int getOutputResolution(int idx) { return CoreJNI.AudioDevice_getOutputResolution(cPtr, this, idx); }
  public final void setOutputResolutionByIndex(int idx) { CoreJNI.AudioDevice_setOutputResolutionByIndex(cPtr, this, idx); }
  public final IntVector getAvailableOutputResolutions() { return new IntVector(CoreJNI.AudioDevice_getAvailableOutputResolutions(cPtr, this)); }
  public final boolean isOutputResolutionAvailable(int res) { return CoreJNI.AudioDevice_isOutputResolutionAvailable(cPtr, this, res); }

  /**
   * Product and vendor ids come straight from the native device as ints.
   */
  public final int getProductId() {
    return CoreJNI.AudioDevice_getProductId(cPtr, this);
  }

  public final int getVendorId() {
    return CoreJNI.AudioDevice_getVendorId(cPtr, this);
  }

}
