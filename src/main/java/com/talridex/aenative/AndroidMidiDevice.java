/*
 * Forwards outgoing and incoming MIDI events for one native device. sendMsgNow and
 * handleInputCallback each pass the event's native pointer and the Java event object along with
 * the handle kept from construction.
 */
package com.talridex.aenative;

/**
 * Subclass of MidiDevice with its own handle. delete() frees it only while swigCMemOwn is set.
 */
public final class AndroidMidiDevice extends MidiDevice {
  private transient long nativeHandle;
  
  public AndroidMidiDevice(long aNativePtr) {
    // Unlike the command wrappers, no ownership flag is passed to the base constructor here.
    super(CoreJNI.AndroidMidiDevice_SWIGUpcast(aNativePtr));
    this.nativeHandle = aNativePtr;
  }
  
  @Override
  protected final void finalize() {
    delete();
  }
  
  @Override
  public final synchronized void delete() {
    if (this.nativeHandle != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        CoreJNI.delete_AndroidMidiDevice(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
    // super.delete() runs even when this handle is already zero.
    super.delete();
  }
  
  @Override
  public final void sendMsgNow(PmEvent aEvent) {
    CoreJNI.AndroidMidiDevice_SendMsgNow(this.nativeHandle, this, PmEvent.getPointer(aEvent), aEvent);
  }
  
  public final void handleInputCallback(PmEvent aEvent) {
    CoreJNI.AndroidMidiDevice_inputCallback(this.nativeHandle, this, PmEvent.getPointer(aEvent), aEvent);
  }
}
