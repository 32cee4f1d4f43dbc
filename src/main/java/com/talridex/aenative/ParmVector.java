/*
 * Holds a native vector of parameters: add stores a Parm's pointer, with null stored as 0, and get
 * wraps element i as a plain Parm, so subclass setter overrides do not apply to returned items.
 */
package com.talridex.aenative;

public final class ParmVector {
  private long nativeHandle;
  protected boolean ownsMemory;

  public ParmVector(long _cPtr, boolean cMemoryOwn) {
    ownsMemory = cMemoryOwn;
    nativeHandle = _cPtr;
  }

@Override
protected void finalize() {
    release();
  }
  
  private synchronized void release() {
    if (nativeHandle != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_ParmVector(nativeHandle);
      }
      nativeHandle = 0;
    }
  }

  public ParmVector() {
    // Vectors made here own their native storage; release is private and called only from
    // finalize, so that storage is freed at finalization.
    this(CoreJNI.new_ParmVector__SWIG_0(), true);
  }

  public long size() {
    return CoreJNI.ParmVector_size(nativeHandle, this);
  }

  public void add(Parm _parm) {
    CoreJNI.ParmVector_add(nativeHandle, this, Parm.getPointer(_parm), _parm);
  }

  public Parm get(int i) {
    long cPtr = CoreJNI.ParmVector_get(nativeHandle, this, i);
    return (cPtr == 0) ? null : new Parm(cPtr);
  }
}
