/*
 * Forwards MIDI file requests to a native importer made in the constructor: a track count for a
 * file name, and a conversion taking tracks plus a start bar and beat that returns a region
 * vector.
 */
package com.talridex.aenative;

public final class MidiImport {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn = true;

  private MidiImport(long cPtr) {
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
        CoreJNI.delete_MidiImport(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MidiImport() {
    this(CoreJNI.new_MidiImport());
  }

  public int getNumberOfTracksFromFile(String fileName) {
    return CoreJNI.MidiImport_getNumberOfTracksFromMIDIFile(swigCPtr, this, fileName);
  }

  public MidiRegionVector convertMidiFile(String fileName, TrackPtrVector tracks, boolean dummy, int startBarNr, double startBeat) {
    // The returned vector's ownership flag starts true, so it frees the native vector on finalize.
    return new MidiRegionVector(CoreJNI.MidiImport_ConvertMidiFile(swigCPtr, this, fileName, TrackPtrVector.getCPtr(tracks), tracks, true, dummy, startBarNr, startBeat));
  }

}
