/*
 * Wraps a native audio mode and, through CoreJNI, gives its channel count, its name, its channel
 * combinations by position and the index of a given channel.
 */
package com.talridex.aenative;

public final class AudioMode {
  /**
   * Starts false, so finalizing a mode wrapper leaves the native mode in place.
   */
  protected transient boolean swigCMemOwn = false;
  private transient long cPtr;

  public AudioMode(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(AudioMode obj) {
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
        CoreJNI.delete_AudioMode(cPtr);
      }
      cPtr = 0;
    }
  }

  public final int getNumberOfChannels() {
    return CoreJNI.AudioMode_getNumberOfChannels(cPtr, this);
  }

  public final String getName() {
    return CoreJNI.AudioMode_getName(cPtr, this);
  }

  public final AudioChannel getAudioChannelCombination(int i) {
    long cPtr = CoreJNI.AudioMode_getAudioChannelCombination(this.cPtr, this, i);
    return (cPtr == 0) ? null : new AudioChannel(cPtr);
  }

  public final int getIndexOfAudioChannel(AudioChannel channel) {
    return CoreJNI.AudioMode_getIndexOfAudioChannel(cPtr, this, AudioChannel.getCPtr(channel), channel);
  }

  public final AudioChannelVector getChannels(int modeChannel) {
    // The returned AudioChannelVector owns its native list, so that list is freed when the vector
    // is finalized, whatever happens to this mode.
    return new AudioChannelVector(CoreJNI.AudioMode_getChannels(cPtr, this, modeChannel));
  }

}
