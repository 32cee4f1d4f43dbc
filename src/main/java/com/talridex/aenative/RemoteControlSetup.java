/*
 * Handle for a native remote-control setup. Instances come only from createInstance or load, and
 * each returns null when native code yields no object; every other method forwards the pointer to
 * CoreJNI. The wrapper always owns its native object and frees it in delete, which only finalize
 * calls, so the object lives until garbage collection. The action vectors it hands out do not own
 * their data.
 */
package com.talridex.aenative;

public final class RemoteControlSetup {
  private transient long swigCPtr;
  /**
   * Starts true and is changed only in delete, so every wrapper made by the constructor frees its
   * native object.
   */
  private transient boolean     swigCMemOwn = true;

  protected RemoteControlSetup(long cPtr)  {
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so callers can pass a missing setup as a zero pointer.
   */
  protected static long getCPtr(RemoteControlSetup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_RemoteControlSetup(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static RemoteControlSetup createInstance(String fileName)  {
    long cPtr = CoreJNI.RemoteControlSetup_createInstance(fileName);
    return (cPtr == 0) ? null : new RemoteControlSetup(cPtr);
  }

  public final String getFileName()  {
    return CoreJNI.RemoteControlSetup_getFileName(swigCPtr, this);
  }

  /**
   * Built with ownership false, so discarding the returned vector never frees the setup's native
   * list; a new wrapper is made on every call.
   */
  public final RTActionVector getCommandActions()  {
    return new RTActionVector(CoreJNI.RemoteControlSetup_getCommandActions(swigCPtr, this), false);
  }

  public final RTActionVector getTrackActions()  {
    return new RTActionVector(CoreJNI.RemoteControlSetup_getTrackActions(swigCPtr, this), false);
  }

  public final RTActionVector getBusActions()  {
    return new RTActionVector(CoreJNI.RemoteControlSetup_getBusActions(swigCPtr, this), false);
  }

  public final RTActionVector getInstrumentActions()  {
    return new RTActionVector(CoreJNI.RemoteControlSetup_getInstrumentActions(swigCPtr, this), false);
  }

  public final void setCcNr(int paramID, int trackNoOrProgram, int cc_id)  {
    CoreJNI.RemoteControlSetup_setCCNr(swigCPtr, this, paramID, trackNoOrProgram, cc_id);
  }

  /**
   * The flag picks which bank is read, and setBankSize uses it the same way to pick which bank is
   * written.
   */
  public final int getBankSize(boolean isInstrument)  {
    return CoreJNI.RemoteControlSetup_getBankSize(swigCPtr, this, isInstrument);
  }

  public final void setBankSize(boolean isInstrument, int nrOfEntries)  {
    CoreJNI.RemoteControlSetup_setBankSize(swigCPtr, this, isInstrument, nrOfEntries);
  }

  public final boolean getSwitchBetweenTracksAndBussesWithCc()  {
    return CoreJNI.RemoteControlSetup_getSwitchBetweenTracksAndBussesWithCC(swigCPtr, this);
  }

  public final void setSwitchBetweenTracksAndBussesWithCc(boolean switchOn)  {
    CoreJNI.RemoteControlSetup_setSwitchBetweenTracksAndBussesWithCC(swigCPtr, this, switchOn);
  }

  public final int getCcNrForSwitchingBetweenTracksAndBusses()  {
    return CoreJNI.RemoteControlSetup_getCCNrForSwitchingBetweenTracksAndBusses(swigCPtr, this);
  }

  public final void setCcNrForSwitchingBetweenTracksAndBusses(int ccID)  {
    CoreJNI.RemoteControlSetup_setCCNrForSwitchingBetweenTracksAndBusses(swigCPtr, this, ccID);
  }

  /**
   * Sends the constant's number, 0 for CC or 1 for CHANNEL; a null argument throws
   * NullPointerException before native code is reached.
   */
  public final void setChannelIncreaseMethod(ChannelIncreaseMethod channelIncreaseMethod)  {
    CoreJNI.RemoteControlSetup_setChannelIncreaseMethod(swigCPtr, this, channelIncreaseMethod.getValue());
  }

  /**
   * Any native result other than 0 or 1 makes fromValue throw IllegalArgumentException.
   */
  public final ChannelIncreaseMethod getChannelIncreaseMethod()  {
    return ChannelIncreaseMethod.fromValue(CoreJNI.RemoteControlSetup_getChannelIncreaseMethod(swigCPtr, this));
  }

  /**
   * The native call also takes a bus; this method always passes a null Bus together with its
   * pointer.
   */
  public final void sendParmFeedback(int paramID, int cc_value)  {
    CoreJNI.RemoteControlSetup_sendParmFeedback(swigCPtr, this, paramID, cc_value, Bus.getCPtr((Bus)null), (Bus)null);
  }

  public final boolean getSendParmFeedback()  {
    return CoreJNI.RemoteControlSetup_getSendParmFeedback(swigCPtr, this);
  }

  public final void setSendParmFeedback(boolean sendParmFeedback_)  {
    CoreJNI.RemoteControlSetup_setSendParmFeedback(swigCPtr, this, sendParmFeedback_);
  }

  public final boolean getPlayTriggersOn127Only()  {
    return CoreJNI.RemoteControlSetup_getPlayTriggersOn127Only(swigCPtr, this);
  }

  public final void setPlayTriggersOn127Only(boolean playTriggersOn127Only_)  {
    CoreJNI.RemoteControlSetup_setPlayTriggersOn127Only(swigCPtr, this, playTriggersOn127Only_);
  }

  /**
   * Passes both the device pointer and the Java object to native code.
   */
  public final void associateMidiInputDevice(MidiDevice pMidiDevice)  {
    CoreJNI.RemoteControlSetup_associateMidiInputDevice(swigCPtr, this, MidiDevice.getCPtr(pMidiDevice), pMidiDevice);
  }

  public final void associateMidiOutputDevice(MidiDevice pMidiDevice)  {
    CoreJNI.RemoteControlSetup_associateMidiOutputDevice(swigCPtr, this, MidiDevice.getCPtr(pMidiDevice), pMidiDevice);
  }

  public final void setPreferredInputAndOutputDevice(String input, String output)  {
    CoreJNI.RemoteControlSetup_setPreferredInputAndOutputDevice(swigCPtr, this, input, output);
  }

  public final String getPreferredInputDeviceName()  {
    return CoreJNI.RemoteControlSetup_getPreferredInputDeviceName(swigCPtr, this);
  }

  public final String getPreferredOutputDeviceName()  {
    return CoreJNI.RemoteControlSetup_getPreferredOutputDeviceName(swigCPtr, this);
  }

  public final void sendAllParmFeedback()  {
    CoreJNI.RemoteControlSetup_sendAllParmFeedback(swigCPtr, this);
  }

  /**
   * Returns the native success result; overwriteChannelSettings is passed through unchanged.
   */
  public final boolean save(String outFolder, boolean overwriteChannelSettings)  {
    return CoreJNI.RemoteControlSetup_save(swigCPtr, this, outFolder, overwriteChannelSettings);
  }

  /**
   * Reads a setup from a folder; a zero pointer from native code becomes null, so callers must
   * check the result before use.
   */
  public static RemoteControlSetup load(String inFolder)  {
    long cPtr = CoreJNI.RemoteControlSetup_load(inFolder);
    return (cPtr == 0) ? null : new RemoteControlSetup(cPtr);
  }

}
