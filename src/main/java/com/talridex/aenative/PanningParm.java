/*
 * Wraps a native panning parameter: the three setters call panning-specific native functions with
 * the subclass pointer kept here, and all other Parm methods use the upcast pointer held by the
 * base class.
 */
package com.talridex.aenative;

public final class PanningParm extends Parm {
  private long nativeHandle;

  public PanningParm(long _cPtr) {
    super(CoreJNI.PanningParm_SWIGUpcast(_cPtr));
    nativeHandle = _cPtr;
  }

@Override
protected void finalize() {
    delete();
  }
  
  @Override
  public synchronized void delete() {
    if (nativeHandle != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_PanningParm(nativeHandle);
      }
      nativeHandle = 0;
    }
    super.delete();
  }

  @Override
  public void resetValue() {
    // Reset writes 0.0 through the native setter rather than reading getDefaultValue().
    CoreJNI.PanningParm_SetValue__SWIG_0(nativeHandle, this, 0.0, false, false, true, false);
  }

  @Override
  public void setValue(double _value, boolean _onlyGuiAutomationEntries) {
    CoreJNI.PanningParm_SetValue__SWIG_1(nativeHandle, this, _value, true, _onlyGuiAutomationEntries, true);
  }

  @Override
  public void setValue(double _value) {
    CoreJNI.PanningParm_SetValue__SWIG_3(nativeHandle, this, _value, true);
  }

}
