/*
 * Wraps a native vector of clips held by a raw pointer. The public constructor allocates the
 * vector, so this wrapper owns it. add passes each clip's native pointer along with the Java
 * object.
 */
package com.talridex.aenative;

/** Vector of clips */



public final class ClipVector {
  protected transient boolean ownsCppMemory = true;
  private transient long cPointer;

  private ClipVector(long cPointer) {
    this.cPointer = cPointer;
  }

  public static long getCPointer(ClipVector obj) {
    return (obj == null) ? 0 : obj.cPointer;
  }

  @Override
  protected final void finalize() {
    deleteNative();
  }

  /**
   * Frees the native vector once and then zeroes the pointer, so a second call does nothing.
   */
  private synchronized void deleteNative() {
    if (cPointer != 0) {
      if (ownsCppMemory) {
        ownsCppMemory = false;
        CoreJNI.delete_ClipVector(cPointer);
      }
      cPointer = 0;
    }
  }

  public ClipVector() {
    this(CoreJNI.new_ClipVector__SWIG_0());
  }

  public final void add(Clip x) {
    CoreJNI.ClipVector_add(cPointer, this, Clip.getCPointer(x), x);
  }

}
