/*
 * Wraps a native audio bus for Java callers. Each method passes the address held in cPtr, together
 * with this object, to a CoreJNI call. Methods that return objects turn a zero address into null
 * and otherwise build a fresh wrapper on every call. The Bus superclass holds the address
 * converted by AudioBus_SWIGUpcast, so inherited Bus methods reach the same bus through that
 * converted address. release clears this layer first and then the Bus layer, after which cPtr is 0
 * and later calls pass 0 to CoreJNI.
 */
package com.talridex.aenative;

public class AudioBus extends Bus {
  /**
   * Address of the native bus as an AudioBus. It differs from the converted address kept by Bus,
   * and release resets it to 0.
   */
  private transient long cPtr;

  public AudioBus(long cPtr) {
    // The superclass must receive the converted address, not the raw one, because Bus methods pass
    // their own cPtr to Bus-level calls.
    super(CoreJNI.AudioBus_SWIGUpcast(cPtr));
    this.cPtr = cPtr;
  }

  public static long getCPtr(AudioBus obj) {
    // A null wrapper maps to address 0, which is how connectTo and connectSendTo pass a missing
    // destination bus.
    return (obj == null) ? 0 : obj.cPtr;
  }

  @Override
  protected void finalize() {
    release();
  }

  @Override
  public synchronized void release() {
    // swigCMemOwn is inherited from Bus, where it starts false, so delete_AudioBus runs only if
    // some code has set it to true. Clearing the flag before super.release keeps Bus from deleting
    // the same native object a second time.
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AudioBus(cPtr);
      }
      cPtr = 0;
    }
    // Runs even when this layer was already released, so the Bus-level address is cleared too. The
    // synchronized zero checks make a second call do nothing.
    super.release();
  }

  public final int connectToSink(AudioDevice sink, AudioChannel srcChannel) {
    return CoreJNI.AudioBus_ConnectToSink(cPtr, this, AudioDevice.getCPtr(sink), sink, AudioChannel.getCPtr(srcChannel), srcChannel);
  }

  public final int connectTo(AudioBus destBus) {
    return CoreJNI.AudioBus_ConnectTo(cPtr, this, getCPtr(destBus), destBus);
  }

  public final void disconnect() {
    CoreJNI.AudioBus_Disconnect(cPtr, this);
  }

  public final long addFxSend() {
    return CoreJNI.AudioBus_AddFxSend(cPtr, this);
  }

  public final boolean connectSendTo(long n, AudioBus destBus) {
    return CoreJNI.AudioBus_ConnectSendTo(cPtr, this, n, getCPtr(destBus), destBus);
  }

  public final void disconnectSend(long n) {
    CoreJNI.AudioBus_DisconnectSend(cPtr, this, n);
  }

  public final AudioBus getSendDestination(long n) {
    // The local cPtr shadows the field, hence this.cPtr in the call. Each call returns a new
    // wrapper, so two results for the same send are not == even when they point to the same bus.
    long cPtr = CoreJNI.AudioBus_GetSendDestination(this.cPtr, this, n);
    return (cPtr == 0) ? null : new AudioBus(cPtr);
  }

  public final void setSendVolume(long n, double volume) {
    CoreJNI.AudioBus_SetSendVolume(cPtr, this, n, volume);
  }

  public final double getSendVolume(long n) {
    return CoreJNI.AudioBus_GetSendVolume(cPtr, this, n);
  }

  public final String getSendDestName(long n) {
    return CoreJNI.AudioBus_GetSendDestName(cPtr, this, n);
  }

  public final void setPreFader(long n, boolean preFader) {
    CoreJNI.AudioBus_SetPreFader__SWIG_0(cPtr, this, n, preFader);
  }

  public final boolean getPreFader(long n) {
    return CoreJNI.AudioBus_GetPreFader(cPtr, this, n);
  }

  public final long getNrOfFxSends() {
    return CoreJNI.AudioBus_GetNrOfFxSends(cPtr, this);
  }

  public final int addInsertFxSlot() {
    return CoreJNI.AudioBus_AddInsertFxSlot(cPtr, this);
  }

  public final boolean setInsertFx(long n, String name, InsertType visibility) {
    // A null visibility throws NullPointerException here, before any native call, because
    // swigValue is read from it.
    return CoreJNI.AudioBus_SetInsertFx2__SWIG_0(cPtr, this, n, name, visibility.swigValue());
  }

  public final void enableInsertFx(boolean b, long n) {
    CoreJNI.AudioBus_EnableInsertFx(cPtr, this, b, n);
  }

  public final void deleteInsertFx(long n) {
    // The trailing false is fixed, so callers of this method cannot select the other form of the
    // native delete.
    CoreJNI.AudioBus_DeleteInsertFx(cPtr, this, n, false);
  }

  public final long getNrOfInsertFxSlots() {
    return CoreJNI.AudioBus_GetNrOfInsertFxSlots(cPtr, this);
  }

  public final String getInsertFxName(long n) {
    return CoreJNI.AudioBus_GetInsertFxName(cPtr, this, n);
  }

  public final Insert getInsertFx(long n) {
    long cPtr = CoreJNI.AudioBus_GetInsertFx(this.cPtr, this, n);
    return (cPtr == 0) ? null : new Insert(cPtr);
  }

  public final InsertSlot getInsertFxSlot(long idx) {
    long cPtr = CoreJNI.AudioBus_GetInsertFxSlot(this.cPtr, this, idx);
    return (cPtr == 0) ? null : new InsertSlot(cPtr);
  }

  @Override
  public final String getConnectedToName() {
    return CoreJNI.AudioBus_GetConnectedToName(cPtr, this);
  }

  public final VolumeParm getVolume() {
    long cPtr = CoreJNI.AudioBus_m_Volume_get(this.cPtr, this);
    return (cPtr == 0) ? null : new VolumeParm(cPtr);
  }

  public final PanningParm getPanning() {
    long cPtr = CoreJNI.AudioBus_m_Panning_get(this.cPtr, this);
    return (cPtr == 0) ? null : new PanningParm(cPtr);
  }

  public final EqParmVector getEqParms() {
    long cPtr = CoreJNI.AudioBus_m_EqParms_get(this.cPtr, this);
    // Built with ownership false, so finalizing the returned vector does not free the bus's
    // equaliser list; getFxSends below does the same.
    return (cPtr == 0) ? null : new EqParmVector(cPtr, false);
  }

  public final FxSendVector getFxSends() {
    long cPtr = CoreJNI.AudioBus_m_FxSends_get(this.cPtr, this);
    return (cPtr == 0) ? null : new FxSendVector(cPtr, false);
  }

  public final AudioBus getConnectedBus() {
    long cPtr = CoreJNI.AudioBus_m_ConnectedBus_get(this.cPtr, this);
    return (cPtr == 0) ? null : new AudioBus(cPtr);
  }

  public final AudioChannel getOutputDeviceAudioChannel() {
    long cPtr = CoreJNI.AudioBus_getOutputDeviceAudioChannel(this.cPtr, this);
    return (cPtr == 0) ? null : new AudioChannel(cPtr);
  }

  public final void setOutputDeviceAudioChannel(AudioChannel channel) {
    CoreJNI.AudioBus_setOutputDeviceAudioChannel(cPtr, this, AudioChannel.getCPtr(channel), channel);
  }

}
