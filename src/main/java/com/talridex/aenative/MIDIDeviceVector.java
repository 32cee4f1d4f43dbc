/*
 * Owning wrapper over a native list of MIDI devices. size and get read the list, and each get
 * wraps the returned address in a new MidiDevice.
 */
package com.talridex.aenative;

public final class MIDIDeviceVector {
  private transient long cPtr;
  protected transient boolean memOwn = true;

  public MIDIDeviceVector(long cPtr) {
    this.cPtr = cPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (cPtr != 0) {
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_MIDIDeviceVector(cPtr);
      }
      cPtr = 0;
    }
  }

  public MIDIDeviceVector() {
    this(CoreJNI.new_MIDIDeviceVector__SWIG_0());
  }

  public final long size() {
    return CoreJNI.MIDIDeviceVector_size(cPtr, this);
  }

  public final MidiDevice get(int index) {
    long cPtr = CoreJNI.MIDIDeviceVector_get(this.cPtr, this, index);
    // A zero address gives null rather than a wrapper around nothing.
    return (cPtr == 0) ? null : new MidiDevice(cPtr);
  }

}
