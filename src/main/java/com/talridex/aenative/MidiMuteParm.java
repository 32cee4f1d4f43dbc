/*
 * Wraps a native MIDI mute parameter; resetValue and both setValue overloads forward to separate
 * native SetValue overloads with fixed flag arguments, and delete frees the native object only
 * while it is owned.
 */
package com.talridex.aenative;

public final class MidiMuteParm extends Parm {
  private transient long swigCPtr;

  public MidiMuteParm(long cPtr) {
    super(CoreJNI.MidiMuteParm_SWIGUpcast(cPtr));
    swigCPtr = cPtr;
  }

  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_MidiMuteParm(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public void resetValue() {
	  // Resetting means setting the value to 0 through the native call.
	  CoreJNI.MidiMuteParm_SetValue__SWIG_0(swigCPtr, this, 0, false, false, true, false);
  }

  @Override
  public void setValue(double value, boolean doUpdates) {
    CoreJNI.MidiMuteParm_SetValue__SWIG_1(swigCPtr, this, value, true, doUpdates, true);
  }

  @Override
  public void setValue(double value) {
    CoreJNI.MidiMuteParm_SetValue__SWIG_3(swigCPtr, this, value, true);
  }

}
