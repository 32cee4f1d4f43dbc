/*
 * Wraps a native audio track for Java. Each method forwards to a CoreJNI entry, passing the stored
 * pointer and the wrapper itself, and turns any returned pointer into a new wrapper, or null when
 * it is zero. The Track part is built from an upcast of the same pointer, so both layers refer to
 * one native object. delete releases this layer first and then Track's, and finalize calls delete,
 * so native memory owned by the wrapper is freed at most once.
 */
package com.talridex.aenative;

public final class AudioTrack extends Track {
  /**
   * Native address of the track as an AudioTrack. It is zero after delete, and every later call
   * then passes zero to the native side.
   */
  private transient long cPtr;

  public AudioTrack(long cPtr) {
    // Track receives the upcast pointer while this class keeps the original, so calls reach each
    // native type through its own address.
    super(CoreJNI.AudioTrack_SWIGUpcast(cPtr));
    this.cPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  @Override
  public final synchronized void delete() {
    if (cPtr != 0) {
      // The ownership flag is inherited from Track and is cleared before the native delete, so a
      // second call, such as finalize after an explicit delete, frees nothing again.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AudioTrack(cPtr);
      }
      cPtr = 0;
    }
    // Runs even when cPtr is already zero, so Track can still release its own pointer.
    super.delete();
  }

  public final AudioBus getAudioBus() {
    // The local cPtr shadows the field, which is why the field is read as this.cPtr.
    long cPtr = CoreJNI.AudioTrack_GetAudioBus(this.cPtr, this);
    return (cPtr == 0) ? null : new AudioBus(cPtr);
  }

  @Override
  public final double getEndTime() {
    return CoreJNI.AudioTrack_GetEndTime(cPtr, this);
  }

  public final void addSampleToTrack(SamplePiece piece) {
    CoreJNI.AudioTrack_AddSampleToTrack(cPtr, this, SamplePiece.getCPtr(piece), piece);
  }

  public final void removeSamplePiece(boolean removeFromDisk, SamplePiece piece) {
    CoreJNI.AudioTrack_RemoveSamplePiece(cPtr, this, removeFromDisk, SamplePiece.getCPtr(piece), piece);
  }

  public final void clear() {
    CoreJNI.AudioTrack_Clear(cPtr, this);
  }

  public final void removeRecordedPiecesFromTrack() {
    CoreJNI.AudioTrack_RemoveRecordedPiecesFromTrack(cPtr, this);
  }

  public final boolean checkCompletePieceInRange(long start, long end) {
    // Always passes false as the last native argument; callers cannot choose it.
    return CoreJNI.AudioTrack_CheckCompletePieceInRange(cPtr, this, start, end, false);
  }

  public final int countSamplePiecesInRange(long start, long end, SamplePiece skipThisPiece, boolean skipSilentPieces) {
    return CoreJNI.AudioTrack_CountSamplePiecesInRange(cPtr, this, start, end, SamplePiece.getCPtr(skipThisPiece), skipThisPiece, skipSilentPieces);
  }

  public final boolean wouldOverlap(SamplePiece samplePiece, long begin) {
    return CoreJNI.AudioTrack_wouldOverlap(cPtr, this, SamplePiece.getCPtr(samplePiece), samplePiece, begin);
  }

  public final int getChannels() {
    return CoreJNI.AudioTrack_GetChannels(cPtr, this);
  }

  public final SamplePiece getFirstSample() {
    long cPtr = CoreJNI.AudioTrack_getFirstSample(this.cPtr, this);
    return (cPtr == 0) ? null : new SamplePiece(cPtr);
  }

  public final int getNrOfClips() {
    return CoreJNI.AudioTrack_getNrOfClips(cPtr, this);
  }

  public final SamplePiece getRecordFirstSample() {
    long cPtr = CoreJNI.AudioTrack_RecordFirstSample_get(this.cPtr, this);
    return (cPtr == 0) ? null : new SamplePiece(cPtr);
  }

  public final SamplePiece getCSRecording() {
    long cPtr = CoreJNI.AudioTrack_CSRecording_get(this.cPtr, this);
    return (cPtr == 0) ? null : new SamplePiece(cPtr);
  }

  public final AudioMode getInputMode() {
    long cPtr = CoreJNI.AudioTrack_getInputMode(this.cPtr, this);
    return (cPtr == 0) ? null : new AudioMode(cPtr);
  }

  public final void setInputMode(AEMAudioDevice dev, AudioMode mode) {
    CoreJNI.AudioTrack_setInputMode(cPtr, this, AEMAudioDevice.getCPtr(dev), dev, AudioMode.getCPtr(mode), mode);
  }

  public final AudioChannel getInputDeviceAudioChannel() {
    long cPtr = CoreJNI.AudioTrack_getInputDeviceAudioChannel(this.cPtr, this);
    return (cPtr == 0) ? null : new AudioChannel(cPtr);
  }

  public final void setInputDeviceAudioChannel(AudioChannel audioChannel) {
    CoreJNI.AudioTrack_setInputDeviceAudioChannel(cPtr, this, AudioChannel.getCPtr(audioChannel), audioChannel);
  }

  public final String getInputDeviceChannelName() {
    return CoreJNI.AudioTrack_getInputDeviceChannelName(cPtr, this);
  }

  public final SamplePiece getSampleBeforeSample(SamplePiece input) {
    long cPtr = CoreJNI.AudioTrack_GetSampleBeforeSample(this.cPtr, this, SamplePiece.getCPtr(input), input);
    return (cPtr == 0) ? null : new SamplePiece(cPtr);
  }

  public final void setReferencedFrozenTrackID(int newvalue) {
    CoreJNI.AudioTrack_setReferencedFrozenTrackID(cPtr, this, newvalue);
  }

  public final int getReferencedFrozenTrackID() {
    return CoreJNI.AudioTrack_getReferencedFrozenTrackID(cPtr, this);
  }

  public final StdStringVector getFrozenEffectNames() {
    // Always wraps the returned pointer in a fresh StdStringVector, with no zero check, unlike the
    // pointer getters above.
    return new StdStringVector(CoreJNI.AudioTrack_getFrozenEffectNames(cPtr, this));
  }

  public final void setFrozenEffectNames(StdStringVector v) {
    CoreJNI.AudioTrack_setFrozenEffectNames(cPtr, this, StdStringVector.getCPtr(v), v);
  }

}
