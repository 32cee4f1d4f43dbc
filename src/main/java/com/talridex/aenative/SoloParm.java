/*
 * Parm subclass that sends value changes to the native SoloParm setter overloads. delete() frees
 * this layer when ownsMemory is set, then frees the Parm base.
 */
package com.talridex.aenative;

public final class SoloParm extends Parm {
  private transient long swigCPtr;

  public SoloParm(long cPtr) {
    super(CoreJNI.SoloParm_SWIGUpcast(cPtr));
    swigCPtr = cPtr;
  }

  @Override protected final void finalize() {
    delete();
  }

  @Override public synchronized final void delete() {
    if (swigCPtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_SoloParm(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public final void resetValue() {
    // Resets by writing 0.0 with a fixed set of flags. The two setValue forms use other overloads
    // and other flags, and only the two-argument form lets the caller pass signalGUI.
    CoreJNI.SoloParm_SetValue__SWIG_0(swigCPtr, this, 0.0, false, false, true, false);
  }

  @Override
  public final void setValue(double newValue, boolean signalGUI) {
    CoreJNI.SoloParm_SetValue__SWIG_1(swigCPtr, this, newValue, true, signalGUI, true);
  }

  @Override
  public final void setValue(double newValue) {
    CoreJNI.SoloParm_SetValue__SWIG_3(swigCPtr, this, newValue, true);
  }

}
