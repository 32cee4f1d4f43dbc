/*
 * Wraps a native SFTrack for Java and forwards every call through CoreJNI, passing the stored
 * pointer and the wrapper itself. The constructor upcasts the pointer for the MidiTrack base, so
 * each layer keeps its own address into the same native object. delete() releases this layer
 * before the base. Drum pad and pattern sounds, velocities and pattern resolution, and the frozen
 * instrument and effect names are all read and written on the native side. Java keeps no state
 * beyond the pointer.
 */
package com.talridex.aenative;

public final class SFTrack extends MidiTrack {
  /**
   * Native address of the SFTrack part. It becomes zero after delete(), and later calls then pass
   * zero to native code.
   */
  private transient long swigCPtr;

  public SFTrack(long cPtr) {
    // The base receives the pointer returned by SFTrack_SWIGUpcast, which may differ from cPtr, so
    // each level keeps its own address.
    super(CoreJNI.SFTrack_SWIGUpcast(cPtr));
    swigCPtr = cPtr;
  }

  @Override protected final void finalize() {
    delete();
  }

  /**
   * Frees the native object only when the inherited swigCMemOwn flag is set. The flag is cleared
   * first, so an explicit call followed by finalize() frees once. The base is then cleaned up in
   * every case.
   */
  @Override public synchronized final void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SFTrack(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public final SFBus getSFBus() {
    long cPtr = CoreJNI.SFTrack_GetSFBus(swigCPtr, this);
    // A zero pointer becomes null; otherwise each call builds a fresh SFBus wrapper.
    return (cPtr == 0) ? null : new SFBus(cPtr);
  }

  public final void findAndRemovePC() {
    CoreJNI.SFTrack_findAndRemovePC(swigCPtr, this);
  }

  public final void sendEventNow(PmEvent event) {
    CoreJNI.SFTrack_sendEventNow(swigCPtr, this, PmEvent.getPointer(event), event);
  }

  public final IntVector getDrumPatternSoundNumbers() {
    // Each call wraps the returned native vector in a new IntVector.
    return new IntVector(CoreJNI.SFTrack_getDrumPatternSoundNumbers(swigCPtr, this));
  }

  public final IntVector getDrumPadsSoundNumbers() {
    return new IntVector(CoreJNI.SFTrack_getDrumPadsSoundNumbers(swigCPtr, this));
  }

  public final void addDrumPatternSoundNumber(int trackSoundNumber) {
    CoreJNI.SFTrack_addDrumPatternSoundNumber(swigCPtr, this, trackSoundNumber);
  }

  public final void clearDrumPatternSounds() {
    CoreJNI.SFTrack_clearDrumPatternSounds(swigCPtr, this);
  }

  public final void changeDrumPadSound(int trackSoundNumber, int globalSoundNumber) {
    CoreJNI.SFTrack_changeDrumPadSound(swigCPtr, this, trackSoundNumber, globalSoundNumber);
  }

  public final int getDrumPatternResolution() {
    return CoreJNI.SFTrack_getDrumPatternResolution(swigCPtr, this);
  }

  public final void setDrumPatternResolution(int pp64ThInSequence, boolean useOrigTags) {
    CoreJNI.SFTrack_setDrumPatternResolution(swigCPtr, this, pp64ThInSequence, useOrigTags);
  }

  public final void copyDrumSoundsToGlobal() {
    CoreJNI.SFTrack_copyDrumSoundsToGlobal(swigCPtr, this);
  }

  public final int getDrumPadVelocity(int trackSoundNumber) {
    return CoreJNI.SFTrack_getDrumPadVelocity(swigCPtr, this, trackSoundNumber);
  }

  public final void setDrumPadVelocity(int trackSoundNumber, int velocity) {
    CoreJNI.SFTrack_setDrumPadVelocity(swigCPtr, this, trackSoundNumber, velocity);
  }

  public final IntVector getDrumPatternVelocities() {
    return new IntVector(CoreJNI.SFTrack_getDrumPatternVelocities(swigCPtr, this));
  }

  public final int getDrumPatternVelocity(int globalStep) {
    return CoreJNI.SFTrack_getDrumPatternVelocity(swigCPtr, this, globalStep);
  }

  public final void setDrumPatternVelocity(int globalStep, int velocity) {
    CoreJNI.SFTrack_setDrumPatternVelocity(swigCPtr, this, globalStep, velocity);
  }

  public final void switchTypeToInstrument() {
    CoreJNI.SFTrack_switchTypeToInstrument(swigCPtr, this);
  }

  public final String getFrozenVirtualInstrumentName() {
    return CoreJNI.SFTrack_getFrozenVirtualInstrumentName(swigCPtr, this);
  }

  public final void setFrozenVirtualInstrumentName(String vstName) {
    CoreJNI.SFTrack_setFrozenVirtualInstrumentName(swigCPtr, this, vstName);
  }

  public final StdStringVector getFrozenEffectNames() {
    return new StdStringVector(CoreJNI.SFTrack_getFrozenEffectNames(swigCPtr, this));
  }

  public final void setFrozenEffectNames(StdStringVector names) {
    // A null names vector reaches native code as the zero pointer from StdStringVector.getCPtr.
    CoreJNI.SFTrack_setFrozenEffectNames(swigCPtr, this, StdStringVector.getCPtr(names), names);
  }

}
