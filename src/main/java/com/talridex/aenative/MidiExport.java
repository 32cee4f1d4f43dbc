/*
 * Passes a file name and a track vector to a native MIDI export routine and returns its boolean
 * result; the native exporter is created in the constructor.
 */
package com.talridex.aenative;

public final class MidiExport {
  private transient long swigCPtr;
  /**
   * Starts true, so the exporter is freed when finalize runs.
   */
  protected transient boolean swigCMemOwn = true;

  private MidiExport(long cPtr) {
    swigCPtr = cPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MidiExport(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MidiExport() {
    this(CoreJNI.new_MidiExport());
  }

  public boolean convertToMidiFile(String fileName, TrackPtrVector tracks) {
    return CoreJNI.MidiExport_ConvertToMidiFile(swigCPtr, this, fileName, TrackPtrVector.getCPtr(tracks), tracks);
  }

}
