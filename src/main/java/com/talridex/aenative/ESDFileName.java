/*
 * Holds a handle to a native file name object, built either from a full path or empty. Its setter
 * and getters forward to native code for the full path, the file name alone, and the name without
 * extension.
 */
package com.talridex.aenative;

public final class ESDFileName {
  /**
   * This flag defaults to true and no constructor changes it, so each instance frees its native
   * object. Because delete is private, finalize is the only call path that does so.
   */
  protected transient boolean swigCMemOwn = true;
  private transient long swigCPtr;

  public ESDFileName(long cPtr) {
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
        CoreJNI.delete_ESDFileName(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ESDFileName(String fullPathAndFileName) {
    // The path string goes straight to the native constructor, and no parsing happens in Java.
    this(CoreJNI.new_ESDFileName__SWIG_0(fullPathAndFileName));
  }

  public ESDFileName() {
    this(CoreJNI.new_ESDFileName__SWIG_1());
  }

  public final void setNameWithoutExtension(String name) {
    CoreJNI.ESDFileName_setNameWithoutExtension(swigCPtr, this, name);
  }

  public final String getFileNameOnly() {
    return CoreJNI.ESDFileName_getFileNameOnly(swigCPtr, this);
  }

  public final String getFullPathAndName() {
    return CoreJNI.ESDFileName_getFullPathAndName(swigCPtr, this);
  }

  public final String getNameWithoutExtension() {
    return CoreJNI.ESDFileName_getNameWithoutExtension(swigCPtr, this);
  }

}
