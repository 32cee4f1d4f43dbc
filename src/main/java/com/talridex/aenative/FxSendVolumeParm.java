/*
 * Specializes Parm for a native send volume parameter, keeping its own pointer beside the upcast
 * one in Parm. Every value change goes through a native SetValue overload.
 */
package com.talridex.aenative;

public final class FxSendVolumeParm extends Parm {
  private transient long swigCPtr;

  public FxSendVolumeParm(long cPtr) {
    super(CoreJNI.FxSendVolumeParm_SWIGUpcast(cPtr));
    swigCPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  @Override
  public final synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership comes from Parm's ownsMemory, which is cleared before the native delete so the
      // object is freed at most once.
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_FxSendVolumeParm(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public final void resetValue() {
    // Resetting sends value 0.0 with fixed flags through the native setter.
    CoreJNI.FxSendVolumeParm_SetValue__SWIG_0(swigCPtr, this, 0.0, false, false, true, false);
  }

  @Override
  public final void setValue(double x, boolean resetAutoMode) {
    CoreJNI.FxSendVolumeParm_SetValue__SWIG_1(swigCPtr, this, x, true, resetAutoMode, true);
  }

  @Override
  public final void setValue(double x) {
    CoreJNI.FxSendVolumeParm_SetValue__SWIG_3(swigCPtr, this, x, true);
  }

}
