/*
 * Wraps a native volume parameter as a Parm in the same shape as the arm parameter wrapper.
 * resetValue and the two setValue overloads go to separate native SetValue variants, and delete
 * frees the native object once while ownsMemory is set.
 */
package com.talridex.aenative;

public final class VolumeParm extends Parm {
  private transient long nativeHandle;
  
  public VolumeParm(long aNativePtr) {
    super(CoreJNI.VolumeParm_SWIGUpcast(aNativePtr));
    this.nativeHandle = aNativePtr;
  }
  
  @Override
  protected final void finalize() {
    delete();
  }
  
  @Override
  public final synchronized void delete() {
    if (this.nativeHandle != 0L) {
      if (this.ownsMemory) {
        this.ownsMemory = false;
        CoreJNI.delete_VolumeParm(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
    super.delete();
  }
  
  @Override
  public final void resetValue() {
    // Reset sends 0.0 with fixed flags, none of them caller-controlled.
    CoreJNI.VolumeParm_SetValue__SWIG_0(this.nativeHandle, this, 0.0D, false, false, true, false);
  }
  
  @Override
  public final void setValue(double aValue, boolean aAllowUndo) {
    // Only aAllowUndo comes from the caller; the other flags are fixed true.
    CoreJNI.VolumeParm_SetValue__SWIG_1(this.nativeHandle, this, aValue, true, aAllowUndo, true);
  }
  
  @Override
  public final void setValue(double aValue) {
    CoreJNI.VolumeParm_SetValue__SWIG_3(this.nativeHandle, this, aValue, true);
  }
}
