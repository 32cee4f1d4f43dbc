/*
 * Wraps a native MIDI panning parameter whose three value calls each pick a different native
 * SetValue overload, passing constant booleans alongside the value.
 */
package com.talridex.aenative;

public final class MidiPanningParm extends Parm {
  private transient long swigCPtr;

  public MidiPanningParm(long cPtr) {
    super(CoreJNI.MidiPanningParm_SWIGUpcast(cPtr));
    swigCPtr = cPtr;
  }

  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The ownership flag is cleared before the free, so a second delete cannot free the same
      // native parameter again.
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_MidiPanningParm(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public void resetValue() {
	  CoreJNI.MidiPanningParm_SetValue__SWIG_0(swigCPtr, this, 0, false, false, true, false);
  }

  @Override
  public void setValue(double value, boolean doUpdates) {
    CoreJNI.MidiPanningParm_SetValue__SWIG_1(swigCPtr, this, value, true, doUpdates, true);
  }

  @Override
  public void setValue(double value) {
    CoreJNI.MidiPanningParm_SetValue__SWIG_3(swigCPtr, this, value, true);
  }

}
