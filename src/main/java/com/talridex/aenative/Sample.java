/*
 * Gives a read-only view of a native sample. Frame length, use count, sample rate, track count,
 * original offset and the state of its graphical data are each fetched from CoreJNI on request.
 * Samples link to one another through getNext, which ends with null.
 */
package com.talridex.aenative;

public final class Sample {
  private transient long swigCPtr;
  /**
   * Starts false, so delete() only forgets the pointer and leaves the native sample alive unless
   * this flag has been set to true.
   */
  protected transient boolean swigCMemOwn = false;

  public Sample(long cPtr) {
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers hand a Sample to native calls; a null Sample becomes the zero pointer.
   */
  public static long getCPtr(Sample obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected final void finalize() {
    delete();
  }

  /**
   * Frees natively at most once: the flag is cleared before the free and the pointer is zeroed
   * after, so repeated calls do nothing.
   */
  private synchronized final void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Sample(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public final ESDFileName getFileName() {
    return new ESDFileName(CoreJNI.Sample_getFileName(swigCPtr, this));
  }

  public final String getOnlyFileName() {
    return CoreJNI.Sample_getOnlyFileName(swigCPtr, this);
  }

  public final int getLengthFrames() {
    return CoreJNI.Sample_getLengthFrames(swigCPtr, this);
  }

  public final int getUseCount() {
    return CoreJNI.Sample_getUseCount(swigCPtr, this);
  }

  public final int getSampleRate() {
    return CoreJNI.Sample_SampleRate_get(swigCPtr, this);
  }

  public final int getTracks() {
    return CoreJNI.Sample_Tracks_get(swigCPtr, this);
  }

  public final long getOrigOffsetFrames() {
    return CoreJNI.Sample_OrigOffsetFrames_get(swigCPtr, this);
  }

  public final boolean isGraphicalSampleDataCalculated() {
    return CoreJNI.Sample_IsGraphicalSampleDataCalculated(swigCPtr, this);
  }

  public final int getNumberOfPixelsPCG() {
    return CoreJNI.Sample_AantalPixelsPCG_get(swigCPtr, this);
  }

  public final int getPCGFactor() {
    return CoreJNI.Sample_PCGFactor_get(swigCPtr, this);
  }

  public final boolean isPCGDataNeedsResize() {
    return CoreJNI.Sample_PCGDataNeedsResize_get(swigCPtr, this);
  }

  public final Sample getNext() {
    // A zero next pointer ends the chain with null. Each step builds a new wrapper whose ownership
    // flag is false.
    long cPtr = CoreJNI.Sample_Next_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Sample(cPtr);
  }

}
