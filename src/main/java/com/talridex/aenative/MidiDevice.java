/*
 * Java handle to a native MIDI device, used to read its name, set a thru device and send a message
 * at once. swigCMemOwn starts false and the constructor leaves it that way, so delete frees the
 * native device only if that flag was later set, though it always zeroes the pointer.
 */
package com.talridex.aenative;

public class MidiDevice {
  protected transient boolean swigCMemOwn = false;
  private transient long swigCPtr;

  public MidiDevice(long cPtr) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(MidiDevice obj) {
    // A null wrapper maps to zero, so setThruDevice(null) passes a zero pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MidiDevice(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getName() {
    return CoreJNI.MidiDevice_GetName(swigCPtr, this);
  }

  public void setThruDevice(MidiDevice device) {
    CoreJNI.MidiDevice_SetThruDevice(swigCPtr, this, MidiDevice.getCPtr(device), device);
  }

  public void sendMsgNow(PmEvent msg) {
    CoreJNI.MidiDevice_SendMsgNow(swigCPtr, this, PmEvent.getPointer(msg), msg);
  }

}
