/*
 * Java handle to a native action record with a name and a cc number, read and set through CoreJNI
 * accessors. swigCMemOwn starts false and nothing here sets it, so the private delete, run only
 * from finalize, just zeroes the pointer unless the flag was set.
 */
package com.talridex.aenative;

public final class RTAction {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn = false;

  public RTAction(long cPtr)  {
    swigCPtr = cPtr;
  }

  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_RemoteControlSetup_RTAction(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public final String getName()  {
    return CoreJNI.RemoteControlSetup_RTAction_m_name_get(swigCPtr, this);
  }

  public final void setCc(int value)  {
    CoreJNI.RemoteControlSetup_RTAction_m_cc_set(swigCPtr, this, value);
  }

  public final int getCc()  {
    return CoreJNI.RemoteControlSetup_RTAction_m_cc_get(swigCPtr, this);
  }

}
