/*
 * Wraps a native automation object and reads or writes its touch-mode flag through CoreJNI.
 */
package com.talridex.aenative;

public final class Automation {
  /**
   * Starts false, so finalize only zeroes the address and leaves the native object alone.
   */
  protected transient boolean swigCMemOwn = false;
  private transient long cPtr;

  public Automation(long cPtr) {
    this.cPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Automation(cPtr);
      }
      cPtr = 0;
    }
  }

  public final void setTouchMode(boolean touchMode) {
    CoreJNI.Automation_setTouchMode(cPtr, this, touchMode);
  }

  public final boolean getTouchMode() {
    return CoreJNI.Automation_getTouchMode(cPtr, this);
  }

}
