/*
 * Wraps a native track. Time and clip queries, type, number, bus, height, color, per-channel
 * recording meters and freeze state all live natively and are fetched or set through CoreJNI.
 * getType turns the native integer into a TrackType, and getBus returns null when there is no bus.
 * delete() is public and overridable, so subclasses can release their own layer first.
 */
package com.talridex.aenative;

public class Track {
  private transient long swigCPtr;
  /**
   * False by default, so a Track built from a pointer only refers to the native track and does not
   * free it.
   */
  protected transient boolean swigCMemOwn = false;

  public Track(long cPtr) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(Track obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  /**
   * Repeat calls are harmless: the flag is cleared before freeing and the pointer is zeroed
   * afterwards, so later calls and finalize() do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Track(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getEndTime() {
    return CoreJNI.Track_GetEndTime(swigCPtr, this);
  }

  public final boolean isClipPresentAtOrAfter(int time) {
    return CoreJNI.Track_isClipPresentAtOrAfter(swigCPtr, this, time);
  }

  public final void initRecLevels() {
    CoreJNI.Track_InitRecLevels(swigCPtr, this);
  }

  public final TrackType getType() {
    // An integer with no matching TrackType makes fromValue throw IllegalArgumentException; for
    // example, 3 maps to VIDEO.
    return TrackType.fromValue(CoreJNI.Track_getType(swigCPtr, this));
  }

  public final int getTrackNr() {
    return CoreJNI.Track_TrackNr_get(swigCPtr, this);
  }

  public final Bus getBus() {
    long cPtr = CoreJNI.Track_GetBus(swigCPtr, this);
    return (cPtr == 0) ? null : new Bus(cPtr);
  }

  public final int getHeight() {
    return CoreJNI.Track_GetHeight(swigCPtr, this);
  }

  public void setHeight(int h) {
    CoreJNI.Track_SetHeight(swigCPtr, this, h);
  }

  public final float[] getRecLevel() {
    // The level arrays come back from native code and are indexed by channel, like the setters
    // below that take ch.
    return CoreJNI.Track_RecLevel_get(swigCPtr, this);
  }

  public final float[] getRecPeakValues() {
    return CoreJNI.Track_RecPeakValues_get(swigCPtr, this);
  }

  public final float[] getRecPeakHoldValues() {
    return CoreJNI.Track_RecPeakHoldValues_get(swigCPtr, this);
  }

  public final float[] getRecReductionFactor() {
    return CoreJNI.Track_RecReductionFactor_get(swigCPtr, this);
  }

  public final void setRecPeakValue(int ch, float rp) {
    CoreJNI.Track_SetRecPeakValue(swigCPtr, this, ch, rp);
  }

  public final void setRecPeakHoldValue(int ch, float rp) {
    CoreJNI.Track_SetRecPeakHoldValue(swigCPtr, this, ch, rp);
  }

  public final void setRecReductionFactor(int ch, float rf) {
    CoreJNI.Track_SetRecReductionFactor(swigCPtr, this, ch, rf);
  }

  public final void clearRecLevel(int ch) {
    // Clearing writes 0.0f through the native level setter; there is no separate clear call.
    CoreJNI.Track_SetRecLevel(swigCPtr, this, ch, 0.0f);
  }

  public final void setColor(int color) {
    CoreJNI.Track_setColor(swigCPtr, this, color);
  }

  public final int getColor() {
    return CoreJNI.Track_getColor(swigCPtr, this);
  }

  public final int isFrozen() {
    // The freeze state comes back as an int rather than a boolean.
    return CoreJNI.Track_isFrozen(swigCPtr, this);
  }

  public final int getFreezeId() {
    return CoreJNI.Track_getFreezeID(swigCPtr, this);
  }

  public final void setFrozen(int nFrames, Object buffers, int setMidi) {
    // buffers is passed as a plain Object together with nFrames and setMidi, and native code
    // decides its layout.
    CoreJNI.Track_setFrozen(swigCPtr, this, nFrames, buffers, setMidi);
  }

  public final Object getXMLForTrackFreeze() {
    return CoreJNI.Track_getXMLForTrackFreeze(swigCPtr, this);
  }

}
