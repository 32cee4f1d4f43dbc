/*
 * Wraps a native list of audio channels with size and indexed access. AudioMode.getChannels
 * returns one of these.
 */
package com.talridex.aenative;

public final class AudioChannelVector {
  /**
   * Starts true, and this class changes it only inside delete. Every instance, including those
   * from AudioMode.getChannels, therefore frees its native list when finalized.
   */
  protected transient boolean swigCMemOwn = true;
  private transient long cPtr;

  public AudioChannelVector(long cPtr) {
    this.cPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AudioChannelVector(cPtr);
      }
      cPtr = 0;
    }
  }

  public AudioChannelVector() {
    this(CoreJNI.new_AudioChannelVector__SWIG_0());
  }

  public final long size() {
    return CoreJNI.AudioChannelVector_size(cPtr, this);
  }

  public final AudioChannel get(int i) {
    long cPtr = CoreJNI.AudioChannelVector_get(this.cPtr, this, i);
    return (cPtr == 0) ? null : new AudioChannel(cPtr);
  }

}
