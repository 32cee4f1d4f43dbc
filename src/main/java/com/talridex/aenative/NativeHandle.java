/*
 * Stores one native pointer value, set to zero by the no-argument constructor.
 */
package com.talridex.aenative;

public final class NativeHandle {
  private transient long swigCPtr;

  protected NativeHandle(long cPtr) {
    swigCPtr = cPtr;
  }

  protected NativeHandle() {
    swigCPtr = 0;
  }

}
