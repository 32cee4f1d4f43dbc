/*
 * Creates and owns a native timeline display built from three Java objects. Commands reach that
 * display through getCPtr.
 */
package com.talridex.aenative;

public final class TimeLineDisplayWrapper {
  private transient long swigCPtr;
  /**
   * True from the start, so the native display is freed along with this wrapper.
   */
  protected transient boolean swigCMemOwn = true;

  private TimeLineDisplayWrapper(long cPtr) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(TimeLineDisplayWrapper obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected final void finalize() {
    delete();
  }

  private synchronized final void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_TimeLineDisplayWrapper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TimeLineDisplayWrapper(Object mixer, Object timeLine, Object masterChannelStrip) {
    // The three arguments are handed to native code as plain Objects, with no type check in Java.
    this(CoreJNI.new_TimeLineDisplayWrapper(mixer, timeLine, masterChannelStrip));
  }

}
