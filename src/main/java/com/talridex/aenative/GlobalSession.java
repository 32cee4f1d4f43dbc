/*
 * Provides Java access to the native global session, obtained only through getInstance, which
 * returns null if the native side reports no instance. Each method forwards to CoreJNI with this
 * wrapper's pointer. Getters that return objects wrap a non-zero pointer in a new wrapper and
 * return null for 0. The wrapper never owns the session: its flag starts false and nothing here
 * sets it, so finalize only clears the pointer.
 */
package com.talridex.aenative;

public final class GlobalSession {
  protected transient boolean swigCMemOwn = false;
  private transient long swigCPtr;

  private GlobalSession(long cPtr) {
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
        CoreJNI.delete_GlobalSession(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static GlobalSession getInstance() {
    // Each call creates a new wrapper, so two calls never return the same Java object even when
    // the native pointer is the same.
    long cPtr = CoreJNI.GlobalSession_getInstance();
    return (cPtr == 0) ? null : new GlobalSession(cPtr);
  }

  public final void initRemoteControl(Object javaObject, TimeLineDisplayWrapper timeline) {
    // javaObject is passed unchanged to native code, along with the timeline's pointer and its
    // wrapper.
    CoreJNI.GlobalSession_initRemoteControl(swigCPtr, this, javaObject, TimeLineDisplayWrapper.getCPtr(timeline), timeline);
  }

  public final void setRemoteControlSetup(RemoteControlSetup setup) {
    CoreJNI.GlobalSession_setRemoteControlSetup(swigCPtr, this, RemoteControlSetup.getCPtr(setup), setup);
  }

  public final void deleteUSB() {
    CoreJNI.GlobalSession_deleteUSB(swigCPtr, this);
  }

  public final AEMAudioDevice addUSBAudioDevice() {
    // Returns null when the native call yields 0; otherwise the device pointer is wrapped in a new
    // AEMAudioDevice.
    long cPtr = CoreJNI.GlobalSession_AddUSBAudioDeviceToAudioDeviceManager(swigCPtr, this);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr);
  }

  public final void removeAllUSBAudioDevices() {
    CoreJNI.GlobalSession_RemoveAllUSBAudioDevicesFromAudioDeviceManager(swigCPtr, this);
  }

  public final AudioDeviceManager getAudioDeviceManager() {
    long cPtr = CoreJNI.GlobalSession_getAudioDeviceManager(swigCPtr, this);
    return (cPtr == 0) ? null : new AudioDeviceManager(cPtr);
  }

  public final void removeUSBDevice(int requestedDeviceInput, int requestedDeviceOutput) {
    CoreJNI.GlobalSession_removeUSBDevice(swigCPtr, this, requestedDeviceInput, requestedDeviceOutput);
  }

  public final void restartUSBAudioManager(boolean connectToExistingDevices) {
    CoreJNI.GlobalSession_RestartUSBAudioManager(swigCPtr, this, connectToExistingDevices);
  }

  public final boolean initUSB(boolean playback, int requestedDeviceInput, int requestedDeviceOutput, boolean updateAudioDeviceManager) {
    // The device indexes and flags are not checked here, and the native boolean is returned as is.
    return CoreJNI.GlobalSession_InitUSB(swigCPtr, this, playback, requestedDeviceInput, requestedDeviceOutput, updateAudioDeviceManager);
  }

  public final USBAudioManager getUSBAudioManager() {
    long cPtr = CoreJNI.GlobalSession_getUSBAudioManager(swigCPtr, this);
    return (cPtr == 0) ? null : new USBAudioManager(cPtr);
  }

  public final boolean initUSBDevice(int usbDeviceIndex, int usbDeviceInputOffset, int usbDeviceOutputOffset, boolean[] inputChannels, boolean[] outputChannels, boolean playback, boolean exclusive) {
    // A fixed true is inserted between the channel arrays and playback, so callers cannot choose
    // that native argument.
    return CoreJNI.GlobalSession_InitUSBDevice(swigCPtr, this, usbDeviceIndex, usbDeviceInputOffset, usbDeviceOutputOffset, inputChannels, outputChannels, true, playback, exclusive);
  }

  public final boolean initUSBDeviceByName(int usbDeviceIndex, String deviceTypeName, int usbDeviceInputOffset, int usbDeviceOutputOffset, boolean[] inputChannels, boolean playback, boolean exclusive, byte[] inputChannelNames, int inputChannelNamesLen, int inputChannelNamesOffset) {
    // inputChannelNames is a raw byte array passed with an explicit length and offset for the
    // native side to read. As in initUSBDevice, a fixed true sits between inputChannels and
    // playback.
    return CoreJNI.GlobalSession_InitUSBDeviceByName(swigCPtr, this, usbDeviceIndex, deviceTypeName, usbDeviceInputOffset, usbDeviceOutputOffset, inputChannels, true, playback, exclusive, inputChannelNames, inputChannelNamesLen, inputChannelNamesOffset);
  }

  public final boolean isAudioDevicePresentForLinux() {
    return CoreJNI.GlobalSession_isAudioDevicePresentForLinux(swigCPtr, this);
  }

  public final String getOpenDeviceErrorMessage() {
    return CoreJNI.GlobalSession_getOpenDeviceErrorMessage(swigCPtr, this);
  }

  public final void setBaseDirectory(String baseDirectory) {
    CoreJNI.GlobalSession_setBaseDirectory(swigCPtr, this, baseDirectory);
  }

  public final void newProject(String fullPathAndFileName, Object progress) {
    // Besides the path and the progress object, a fixed long constant is passed that callers
    // cannot change.
    CoreJNI.GlobalSession_NewProject(swigCPtr, this, fullPathAndFileName, progress, 1566212587985L);
  }

  public final Project getCurrentProject() {
    long cPtr = CoreJNI.GlobalSession_getCurrentProject(swigCPtr, this);
    // Both project getters return null on a 0 pointer and otherwise a new Project; they differ
    // only in which native function they call.
    return (cPtr == 0) ? null : new Project(cPtr);
  }

  public final Project getCurrentProjectNoCheck() {
    long cPtr = CoreJNI.GlobalSession_getCurrentProjectNoCheck(swigCPtr, this);
    return (cPtr == 0) ? null : new Project(cPtr);
  }

  public final String getProjectDirectory() {
    return CoreJNI.GlobalSession_GetProjectDirectory(swigCPtr, this);
  }

  public final void setProjectDirectory(String directory) {
    CoreJNI.GlobalSession_SetProjectDirectory(swigCPtr, this, directory);
  }

  public final VirtualInstrumentManager getVirtualInstrumentManager() {
    long cPtr = CoreJNI.GlobalSession_getVirtualInstrumentManager(swigCPtr, this);
    return (cPtr == 0) ? null : new VirtualInstrumentManager(cPtr);
  }

  public final void addClipboardChangedListener(IChangedListener listener) {
    // The listener crosses as both its native pointer and its Java object, and removal passes the
    // same pair.
    CoreJNI.GlobalSession_addClipboardChangedListener(swigCPtr, this, IChangedListener.getCPtr(listener), listener);
  }

  public final void removeClipboardChangedListener(IChangedListener listener) {
    CoreJNI.GlobalSession_removeClipboardChangedListener(swigCPtr, this, IChangedListener.getCPtr(listener), listener);
  }

  public final void setIgnoreMidiVelocity(boolean ignore) {
    CoreJNI.GlobalSession_setIgnoreMidiVelocity(swigCPtr, this, ignore);
  }

  public final float getCPUUsage() {
    return CoreJNI.GlobalSession_getCPUUsage(swigCPtr, this);
  }

  public final float getIOUsage() {
    return CoreJNI.GlobalSession_getIOUsage(swigCPtr, this);
  }

  public final void setChannelPressure(boolean channelPressure) {
    // Forwards to the native channel-pressure setter; this class has no matching getter.
    CoreJNI.GlobalSession_m_channelPressure_set(swigCPtr, this, channelPressure);
  }

  public final RemoteControlSetup getRemoteControlSetup() {
    long cPtr = CoreJNI.GlobalSession_getRemoteControlSetup(swigCPtr, this);
    return (cPtr == 0) ? null : new RemoteControlSetup(cPtr);
  }

  public final void addMIDILearnHandler(Object javaObject) {
    // This method takes any Java object, while removeMIDILearnHandler takes no argument, so
    // removal does not name a handler.
    CoreJNI.GlobalSession_addMIDILearnHandler(swigCPtr, this, javaObject);
  }

  public final void removeMIDILearnHandler() {
    CoreJNI.GlobalSession_removeMIDILearnHandler(swigCPtr, this);
  }

}
