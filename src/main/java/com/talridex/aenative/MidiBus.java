/*
 * Wraps a native MIDI bus and exposes its mute, volume and panning parameters and its track as
 * Java wrappers; release frees the native bus only while this wrapper owns it.
 */
package com.talridex.aenative;

/** Class for processing MIDI through tracks
 */
public final class MidiBus extends Bus {
  private transient long swigCPtr;

  public MidiBus(long cPtr) {
    super(CoreJNI.MidiBus_SWIGUpcast(cPtr));
    swigCPtr = cPtr;
  }

  protected void finalize() {
    release();
  }

  @Override
  public synchronized void release() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MidiBus(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.release();
  }

  public MidiMuteParm getMuteParm2() {
    // Each getter builds a new wrapper per call from the native pointer and maps a zero pointer to
    // null; this one reads the MIDI mute parameter.
    long cPtr = CoreJNI.MidiBus_GetMidiMuteParm(swigCPtr, this);
    return (cPtr == 0) ? null : new MidiMuteParm(cPtr);
  }

  public MidiVolumeParm getVolumeParm() {
    long cPtr = CoreJNI.MidiBus_GetMidiVolumeParm(swigCPtr, this);
    return (cPtr == 0) ? null : new MidiVolumeParm(cPtr);
  }

  public MidiPanningParm getPanningParm() {
    long cPtr = CoreJNI.MidiBus_GetMidiPanningParm(swigCPtr, this);
    return (cPtr == 0) ? null : new MidiPanningParm(cPtr);
  }

  public MidiTrack getTrack() {
    long cPtr = CoreJNI.MidiBus_GetMidiTrack(swigCPtr, this);
    return (cPtr == 0) ? null : new MidiTrack(cPtr);
  }

}
