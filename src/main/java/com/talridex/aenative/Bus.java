/*
 * Base wrapper for a native bus, used by AudioBus and returned by BusVector. It forwards name,
 * peak, mute, solo, arm and automation-mode access to CoreJNI with the stored address. Parameter
 * getters build new wrappers on every call and map address 0 to null. release clears the address,
 * so a subclass can release its own layer first and then call up here.
 */
package com.talridex.aenative;

public class Bus {
  /**
   * Starts false in this class. AudioBus sets it false before calling release here, so the same
   * native object is not deleted twice.
   */
  protected transient boolean swigCMemOwn = false;
  private transient long cPtr;

  public Bus(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(Bus obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @Override
  protected void finalize() {
    release();
  }

  public synchronized void release() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Bus(cPtr);
      }
      cPtr = 0;
    }
  }

  /**
   * Not final, so AudioBus overrides it to route the call through its own native function.
   */
  public String getConnectedToName() {
    return CoreJNI.Bus_GetConnectedToName(cPtr, this);
  }

  public final void setName(String newname) {
    CoreJNI.Bus_SetName2(cPtr, this, newname);
  }

  public final String getName() {
    return CoreJNI.Bus_GetName2(cPtr, this);
  }

  public final void resetPeakValues() {
    CoreJNI.Bus_ResetPeakValues(cPtr, this);
  }

  public final ParmVector getParmList() {
    // Built with ownership false, so finalizing the list does not free the bus's parameters.
    return new ParmVector(CoreJNI.Bus_GetParmList(cPtr, this), false);
  }

  public final boolean isArmed() {
    return CoreJNI.Bus_isArmed(cPtr, this);
  }

  public final float[] getPeak() {
    return CoreJNI.Bus_Peak_get(cPtr, this);
  }

  public final float[] getPeakHold() {
    return CoreJNI.Bus_PeakHold_get(cPtr, this);
  }

  public final Parm getMuteParm() {
    long cPtr = CoreJNI.Bus_m_MuteParm_get(this.cPtr, this);
    return (cPtr == 0) ? null : new Parm(cPtr);
  }

  public final Parm getMuteBySoloParm() {
    long cPtr = CoreJNI.Bus_m_MuteBySoloParm_get(this.cPtr, this);
    return (cPtr == 0) ? null : new Parm(cPtr);
  }

  public final SoloParm getSoloParm() {
    long cPtr = CoreJNI.Bus_m_SoloParm_get(this.cPtr, this);
    return (cPtr == 0) ? null : new SoloParm(cPtr);
  }

  public final ArmParm getArmParm() {
    long cPtr = CoreJNI.Bus_m_ArmParm_get(this.cPtr, this);
    return (cPtr == 0) ? null : new ArmParm(cPtr);
  }

  public final void setAutomationMode(Parm newmode) {
    // Converts the Parm with Parm.getPointer, where the other wrappers use getCPtr.
    CoreJNI.Bus_AutomationMode_set(cPtr, this, Parm.getPointer(newmode), newmode);
  }

  public final Parm getAutomationMode() {
    long cPtr = CoreJNI.Bus_AutomationMode_get(this.cPtr, this);
    return (cPtr == 0) ? null : new Parm(cPtr);
  }

}
