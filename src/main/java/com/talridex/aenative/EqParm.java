/*
 * Specializes Parm for a native EQ parameter, keeping its own pointer beside the upcast one held
 * by Parm. Every value change goes through one of the native SetValue overloads.
 */
package com.talridex.aenative;

public final class EqParm extends Parm {
  private transient long swigCPtr;

  public EqParm(long cPtr) {
    super(CoreJNI.EqParm_SWIGUpcast(cPtr));
    swigCPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  @Override
  public final synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is read from Parm's ownsMemory and cleared before the native delete, so the
      // object is freed at most once.
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_EqParm(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public final void resetValue() {
    // A reset is a native SetValue call with value 0.0 and fixed flags, not a separate native
    // call.
    CoreJNI.EqParm_SetValue__SWIG_0(swigCPtr, this, 0.0, false, false, true, false);
  }

  @Override
  public final void setValue(double x, boolean resetAutoMode) {
    CoreJNI.EqParm_SetValue__SWIG_1(swigCPtr, this, x, true, resetAutoMode, true);
  }

  @Override
  public final void setValue(double x) {
    CoreJNI.EqParm_SetValue__SWIG_3(swigCPtr, this, x, true);
  }

}
