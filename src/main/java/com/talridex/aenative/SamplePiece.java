/*
 * Wraps a native SamplePiece, a Clip that refers to a Sample and links to the next piece. Its
 * bounds within the sample are measured in frames. The bounds, channel and name are all read and
 * written on the native side. deleteNative() frees this layer before the Clip base.
 */
package com.talridex.aenative;

public final class SamplePiece extends Clip {
  private transient long swigCPtr;

  public SamplePiece(long cPtr) {
    // The Clip base gets the upcast pointer, while this class keeps the original pointer for its
    // own calls.
    super(CoreJNI.SamplePiece_SWIGUpcast(cPtr));
    swigCPtr = cPtr;
  }

  public static long getCPtr(SamplePiece obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected final void finalize() {
    deleteNative();
  }

  @Override public synchronized final void deleteNative() {
    if (swigCPtr != 0) {
      // ownsCppMemory comes from Clip. Clearing it before the native free keeps a repeated call
      // from freeing again.
      if (ownsCppMemory) {
        ownsCppMemory = false;
        CoreJNI.delete_SamplePiece(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.deleteNative();
  }

  public final Sample getRef() {
    long cPtr = CoreJNI.SamplePiece_Ref_get(swigCPtr, this);
    // The returned Sample starts with ownership off, so dropping it does not free the sample this
    // piece refers to.
    return (cPtr == 0) ? null : new Sample(cPtr);
  }

  public final void setChannel(int ch) {
    CoreJNI.SamplePiece_Channel_set(swigCPtr, this, ch);
  }

  public final int getChannel() {
    return CoreJNI.SamplePiece_Channel_get(swigCPtr, this);
  }

  public final SamplePiece getNext() {
    long cPtr = CoreJNI.SamplePiece_Next_get(swigCPtr, this);
    // Returns null at the end of the chain.
    return (cPtr == 0) ? null : new SamplePiece(cPtr);
  }

  public final int getOffsetFrames() {
    return CoreJNI.SamplePiece_getOffsetFrames(swigCPtr, this);
  }

  public final long getBeginInSampleFrames() {
    return CoreJNI.SamplePiece_getBeginInSampleFrames(swigCPtr, this);
  }

  public final long getEndInSampleFrames() {
    return CoreJNI.SamplePiece_getEndInSampleFrames(swigCPtr, this);
  }

  public final void setBeginInSampleFrames(long frame) {
    // The begin setter sends a fixed false as its last native argument, while the end setter below
    // sends true; callers cannot choose this flag.
    CoreJNI.SamplePiece_setBeginInSampleFrames(swigCPtr, this, frame, false);
  }

  public final void setEndInSampleFrames(long frame) {
    CoreJNI.SamplePiece_setEndInSampleFrames(swigCPtr, this, frame, true);
  }

  public final String getName() {
    return CoreJNI.SamplePiece_getName(swigCPtr, this);
  }

  public final void setName(String newName) {
    CoreJNI.SamplePiece_setName(swigCPtr, this, newName);
  }

}
