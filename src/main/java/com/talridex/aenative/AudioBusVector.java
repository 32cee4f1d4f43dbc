/*
 * Wraps a native list of audio buses and reads its size and its elements by index through CoreJNI.
 */
package com.talridex.aenative;

public final class AudioBusVector {
  protected transient boolean swigCMemOwn;
  private transient long cPtr;

  public AudioBusVector(long cPtr, boolean cMemoryOwn) {
    // Ownership comes from the caller. The no-argument constructor passes true, so vectors it
    // creates are freed by delete.
    swigCMemOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  /**
   * Private and called only from finalize, so the native list is freed only when the collector
   * finalizes the wrapper.
   */
  private synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AudioBusVector(cPtr);
      }
      cPtr = 0;
    }
  }

  public AudioBusVector() {
    this(CoreJNI.new_AudioBusVector__SWIG_0(), true);
  }

  public final long size() {
    return CoreJNI.AudioBusVector_size(cPtr, this);
  }

  public final AudioBus get(int i) {
    long cPtr = CoreJNI.AudioBusVector_get(this.cPtr, this, i);
    return (cPtr == 0) ? null : new AudioBus(cPtr);
  }

}
