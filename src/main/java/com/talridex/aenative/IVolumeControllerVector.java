/*
 * Holds a handle to a native list of IVolumeController elements with size and indexed access.
 */
package com.talridex.aenative;

public final class IVolumeControllerVector {
  /**
   * This flag defaults to true and no constructor changes it. Finalizing therefore frees the
   * native vector, including one wrapped from an existing pointer.
   */
  protected transient boolean swigCMemOwn = true;
  private transient long swigCPtr;

  public IVolumeControllerVector(long cPtr) {
    swigCPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_IVolumeControllerVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IVolumeControllerVector() {
    this(CoreJNI.new_IVolumeControllerVector__SWIG_0());
  }

  public final long size() {
    return CoreJNI.IVolumeControllerVector_size(swigCPtr, this);
  }

  public final IVolumeController get(int i) {
    // A 0 pointer gives null. Otherwise a new non-owning IVolumeController is returned on each
    // call.
    long cPtr = CoreJNI.IVolumeControllerVector_get(swigCPtr, this, i);
    return (cPtr == 0) ? null : new IVolumeController(cPtr);
  }

}
