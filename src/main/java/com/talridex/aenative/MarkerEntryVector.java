/*
 * Owning list of native markers; get wraps each element in a new MarkerEntry, which does not own
 * its marker.
 */
package com.talridex.aenative;

public final class MarkerEntryVector {
  private transient long cPtr;
  /**
   * Because this is true, a list returned by Markers.getMarkerList is freed when this wrapper is
   * finalized.
   */
  protected transient boolean memOwn = true;

  public MarkerEntryVector(long cPtr) {
    this.cPtr = cPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (cPtr != 0) {
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_MarkerEntryVector(cPtr);
      }
      cPtr = 0;
    }
  }

  public MarkerEntryVector() {
    this(CoreJNI.new_MarkerEntryVector__SWIG_0());
  }

  public final long size() {
    return CoreJNI.MarkerEntryVector_size(cPtr, this);
  }

  public final MarkerEntry get(int index) {
    long cPtr = CoreJNI.MarkerEntryVector_get(this.cPtr, this, index);
    // A zero address gives null.
    return (cPtr == 0) ? null : new MarkerEntry(cPtr);
  }

}
