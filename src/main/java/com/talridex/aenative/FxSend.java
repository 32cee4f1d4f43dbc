/*
 * Wraps a native send record and exposes its volume parameter and destination bus as new wrapper
 * objects.
 */
package com.talridex.aenative;

public final class FxSend {
  /**
   * This flag is false and no constructor sets it, so finalizing an FxSend only clears the pointer
   * and frees nothing.
   */
  protected transient boolean swigCMemOwn = false;
  private transient long swigCPtr;

  public FxSend(long cPtr) {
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
        CoreJNI.delete_FxSend(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public final FxSendVolumeParm getSendVolumeParm() {
    // The native field is read on each call: 0 gives null, and anything else gives a new
    // FxSendVolumeParm.
    long cPtr = CoreJNI.FxSend_m_SendVolumeParm_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FxSendVolumeParm(cPtr);
  }

  public final AudioBus getDestBus() {
    long cPtr = CoreJNI.FxSend_m_DestBus_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AudioBus(cPtr);
  }

}
