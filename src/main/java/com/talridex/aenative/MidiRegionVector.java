package com.talridex.aenative;

public final class MidiRegionVector {
  private transient long swigCPtr;
  /**
   * This starts true, so a vector built here or handed back by convertMidiFile is freed on
   * finalize. delete is private, so only finalize frees it.
   */
  protected transient boolean swigCMemOwn = true;

  public MidiRegionVector(long cPtr) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(MidiRegionVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MidiRegionVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MidiRegionVector() {
    this(CoreJNI.new_MidiRegionVector__SWIG_0());
  }

  public long size() {
    return CoreJNI.MidiRegionVector_size(swigCPtr, this);
  }

}
