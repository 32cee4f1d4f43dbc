/*
 * Java handle for a native SFBus, an AudioBus subtype. It keeps the subclass pointer, passes the
 * upcast one to AudioBus, and releases through release rather than delete.
 */
package com.talridex.aenative;

public final class SFBus extends AudioBus {
  private transient long nativePtr;

  public SFBus(long cPtr)  {
    super(CoreJNI.SFBus_SWIGUpcast(cPtr));
    nativePtr = cPtr;
  }

  public static long getCPtr(SFBus obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  protected final void finalize() {
    release();
  }

  @Override public final synchronized void release() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SFBus(nativePtr);
      }
      nativePtr = 0;
    }
    super.release();
  }

  /**
   * A zero native pointer becomes null; otherwise a new VirtualInstrument wrapper is made on each
   * call.
   */
  public final VirtualInstrument getVirtualInstrumentPtr()  {
    long cPtr = CoreJNI.SFBus_getVirtualInstrumentPtr(nativePtr, this);
    return (cPtr == 0) ? null : new VirtualInstrument(cPtr);
  }

  public final void updatePresetName()  {
    CoreJNI.SFBus_updatePresetName(nativePtr, this);
  }

}
