/*
 * Forwards transport control to one native transport object. It covers initialization, starting
 * and stopping play and record, and preparing, starting and stopping the USB, OpenSL ES and Oboe
 * audio paths. Every method passes the constructor's handle plus its arguments, and some insert
 * fixed extra flags. The wrapper starts as a non-owner, so release drops only the Java handle.
 */
package com.talridex.aenative;

public final class Transport {
  private transient long nativeHandle;
  /**
   * No method in this class sets it to true, so unless same-package code does, releaseNative only
   * zeroes nativeHandle and never calls delete_Transport.
   */
  protected transient boolean ownsNative = false;
  
  public Transport(long aNativePtr) {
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
        CoreJNI.delete_Transport(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
  }
  
  public final boolean initTransport(double maxLength, boolean doRecording, boolean doPlaying, boolean doMonitoring, int nrOfTracks, double latSec, int numChannels, boolean useJNI, boolean useUsb, boolean engineCallback, boolean useOpenSL, boolean isFirstPrepare) {
    // All twelve arguments reach the native call unchanged and in order, and the native boolean is
    // returned as is.
    return CoreJNI.Transport_InitTransport(this.nativeHandle, this, maxLength, doRecording, doPlaying, doMonitoring, nrOfTracks, latSec, numChannels, useJNI, useUsb, engineCallback, useOpenSL, isFirstPrepare);
  }
  
  public final void stopTransport(boolean aUpdateMeters) {
    // A fixed false is passed ahead of aUpdateMeters.
    CoreJNI.Transport_StopTransport(this.nativeHandle, this, false, aUpdateMeters);
  }
  
  public final boolean isRecordingToStorage() {
    return CoreJNI.Transport_isRecordingToStorage(this.nativeHandle, this);
  }
  
  public final boolean isInternalCounterRunning() {
    return CoreJNI.Transport_isInternalCounterRunning(this.nativeHandle, this);
  }
  
  public final boolean isMonitoringOnly() {
    // Calls the native check with a fixed true argument.
    return CoreJNI.Transport_isMonitoringOnly(this.nativeHandle, this, true);
  }
  
  public final boolean isPlaying() {
    return CoreJNI.Transport_isPlaying(this.nativeHandle, this);
  }
  
  public final boolean isRecording() {
    return CoreJNI.Transport_isRecording(this.nativeHandle, this);
  }
  
  public final void startPlay(boolean recordCommand) {
    CoreJNI.Transport_StartPlay(this.nativeHandle, this, recordCommand);
  }
  
  public final boolean startUsbTransfers(boolean engineCallback, boolean forFileRecording, StdStringVector activeTrackUniqueSerials, double latency, boolean autoRestart, boolean use24bit, boolean msbFirst, boolean useNoDropDetector, boolean prioritizeLowLatency, boolean addPersonalityCorrection, boolean forMidiRecording, int midiDeviceNoThatIsRecording, boolean midiInputCorrectionOnly) {
    // The string vector is passed as its native pointer and as the Java object, which keeps the
    // wrapper reachable for the length of the call. The other twelve values pass through in order.
    return CoreJNI.Transport_StartUSBTransfers(this.nativeHandle, this, engineCallback, forFileRecording, StdStringVector.getCPtr(activeTrackUniqueSerials), activeTrackUniqueSerials, latency, autoRestart, use24bit, msbFirst, useNoDropDetector, prioritizeLowLatency, addPersonalityCorrection, forMidiRecording, midiDeviceNoThatIsRecording, midiInputCorrectionOnly);
  }
  
  public final int stopUsbTransfers() {
    return CoreJNI.Transport_StopUSBTransfers(this.nativeHandle, this);
  }
  
  public final int getAudioStreamTimeForMidi() {
    return CoreJNI.Transport_getAudioStreamTimeForMIDI(this.nativeHandle, this);
  }
  
  public final double getSecondsBasedOnRecording() {
    return CoreJNI.Transport_getSecondsBasedOnRecording(this.nativeHandle, this);
  }
  
  public final void setMasterOptions(String aSoundFontName, int aSoundFontBankNr, String aSoundFontPresetName, int aVstIndex, boolean aVstForMidiRecordingOnly, boolean aMidiForEveryone) {
    // A fixed false is inserted between aVstForMidiRecordingOnly and aMidiForEveryone.
    CoreJNI.Transport_SetMasterOptions(this.nativeHandle, this, aSoundFontName, aSoundFontBankNr, aSoundFontPresetName, aVstIndex, aVstForMidiRecordingOnly, false, aMidiForEveryone);
  }
  
  public final boolean startOpenSles(boolean engineCallback, StdStringVector activeTrackUniqueSerials, double latency, boolean autoRestart, int deviceForMonitoring, boolean forMidiRecording, long outputSampleRate, long inputSampleRate) {
    // Adds a fixed true before engineCallback and a fixed false after deviceForMonitoring, while
    // the sample rates go through as given.
    return CoreJNI.Transport_StartOpenSLES(this.nativeHandle, this, true, engineCallback, StdStringVector.getCPtr(activeTrackUniqueSerials), activeTrackUniqueSerials, latency, autoRestart, deviceForMonitoring, false, forMidiRecording, outputSampleRate, inputSampleRate);
  }
  
  public final int stopOpenSles(boolean immediate) {
    return CoreJNI.Transport_StopOpenSLES(this.nativeHandle, this, immediate);
  }
  
  public final boolean prepareOboe(boolean switchInputAndOutputStreams, int inputDeviceId, double latency, long oboeOutputSampleRate, int inputBufferCapacityInFrames, int inputBufferSizeInFrames) {
    // A fixed false is inserted right after latency.
    return CoreJNI.Transport_prepareOboe(this.nativeHandle, this, switchInputAndOutputStreams, inputDeviceId, latency, false, oboeOutputSampleRate, inputBufferCapacityInFrames, inputBufferSizeInFrames);
  }
  
  public final boolean startOboe(boolean autoRestart, boolean forMidiRecording) {
    // A fixed true comes before autoRestart.
    return CoreJNI.Transport_StartOboe(this.nativeHandle, this, true, autoRestart, forMidiRecording);
  }
  
  public final int stopOboe(boolean immediate) {
    return CoreJNI.Transport_StopOboe(this.nativeHandle, this, immediate);
  }
  
  public final boolean isOboeIdling() {
    return CoreJNI.Transport_isOboeIdling(this.nativeHandle, this);
  }
  
  public final void setPlayingAndMonitoring(boolean doPlaying) {
    // A fixed true comes before doPlaying.
    CoreJNI.Transport_setPlayingAndMonitoring(this.nativeHandle, this, true, doPlaying);
  }
  
  public final void setSecondsOwnerByPlayRec(boolean recordOwner, boolean playOwner) {
    CoreJNI.Transport_setSetSecondsOwnerByPlayRec(this.nativeHandle, this, recordOwner, playOwner);
  }
  
  public final void setTimeLineDisplay(TimeLineDisplayWrapper aTimeLineDisplayWrapper) {
    // Sends the display's native pointer together with the wrapper object itself.
    CoreJNI.Transport_setTimeLineDisplay(this.nativeHandle, this, TimeLineDisplayWrapper.getCPtr(aTimeLineDisplayWrapper), aTimeLineDisplayWrapper);
  }
  
  public final void startMidiRemoteControl() {
    CoreJNI.Transport_startMidiRemoteControl(this.nativeHandle, this);
  }
}
