/*
 * Wraps one native automation entry. From Java the start time can only be read, while the data
 * value can be read and written through CoreJNI.
 */
package com.talridex.aenative;

public final class AutomationEntry {
  /**
   * Starts false, so finalizing does not free the entry. getCPtr exposes the address so that an
   * entry can be passed back to native calls.
   */
  protected transient boolean swigCMemOwn = false;
  private transient long cPtr;

  public AutomationEntry(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(AutomationEntry obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AutomationEntry(cPtr);
      }
      cPtr = 0;
    }
  }

  public final double getStartTime() {
    return CoreJNI.AutomationEntry_StartTime_get(cPtr, this);
  }

  public final void setData(double newdata) {
    CoreJNI.AutomationEntry_Data_set(cPtr, this, newdata);
  }

  public final double getData() {
    return CoreJNI.AutomationEntry_Data_get(cPtr, this);
  }

}
