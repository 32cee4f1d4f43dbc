/*
 * Wraps a native MIDI volume parameter: the three setters call volume-specific native functions
 * with the subclass pointer kept here, while inherited Parm getters use the upcast pointer given
 * to the base constructor.
 */
package com.talridex.aenative;

public final class MidiVolumeParm extends Parm {
  private long nativeHandle;

  public MidiVolumeParm(long _cPtr) {
    super(CoreJNI.MidiVolumeParm_SWIGUpcast(_cPtr));
    nativeHandle = _cPtr;
  }

@Override
protected void finalize() {
    delete();
  }
  
  @Override
  public synchronized void delete() {
    if (nativeHandle != 0) {
      // ownsMemory is Parm's own field, so clearing it here keeps super.delete() from freeing the
      // same object again as a plain Parm.
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_MidiVolumeParm(nativeHandle);
      }
      nativeHandle = 0;
    }
    super.delete();
  }

  @Override
  public void resetValue() {
    CoreJNI.MidiVolumeParm_SetValue__SWIG_0(nativeHandle, this, 0.0, false, false, true, false);
  }

  @Override
  public void setValue(double _value, boolean _onlyGuiAutomationEntries) {
    CoreJNI.MidiVolumeParm_SetValue__SWIG_1(nativeHandle, this, _value, true, _onlyGuiAutomationEntries, true);
  }

  @Override
  public void setValue(double _value) {
    CoreJNI.MidiVolumeParm_SetValue__SWIG_3(nativeHandle, this, _value, true);
  }

}
