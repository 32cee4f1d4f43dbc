/*
 * Java handle for a native AEM audio device: it keeps the derived native address while AudioDevice
 * gets the upcast one, and release frees the native object only if this wrapper owns it, then
 * zeroes the address so a later release skips the free.
 */
package com.talridex.aenative;

public final class AEMAudioDevice extends AudioDevice {
  private transient long nativePtr;
  
  public AEMAudioDevice(long cPtr)
  {
    super(CoreJNI.AEMAudioDevice_SWIGUpcast(cPtr));
    nativePtr = cPtr;
  }
  
  public static long getCPtr(AEMAudioDevice obj) {
    return obj == null ? 0L : obj.nativePtr;
  }
  
  @Override
protected final void finalize() {
    release();
  }
  
  @Override
public final synchronized void release() {
    if (nativePtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AEMAudioDevice(nativePtr);
      }
      nativePtr = 0L;
    }
    super.release();
  }
  
  public final void setUseCPUBooster(boolean useCPUBooster) {
    CoreJNI.AEMAudioDevice_setUseCPUBooster(nativePtr, this, useCPUBooster);
  }
}
