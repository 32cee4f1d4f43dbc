/*
 * Read-only view of a native audio channel that gives its name and track count through CoreJNI.
 * AudioMode and AudioBus hand these wrappers out and take them back through getCPtr.
 */
package com.talridex.aenative;

public final class AudioChannel {
  /**
   * Starts false and no method here sets it, so delete frees nothing unless other code in the
   * package changes the flag.
   */
  protected transient boolean swigCMemOwn = false;
  private transient long cPtr;

  public AudioChannel(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(AudioChannel obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AudioChannel(cPtr);
      }
      cPtr = 0;
    }
  }

  public final String getName() {
    return CoreJNI.AudioChannel_getName(cPtr, this);
  }

  public final int getTracks() {
    return CoreJNI.AudioChannel_getTracks(cPtr, this);
  }

}
