/*
 * Exposes a native parameter to Java: value reads and writes, range and flag queries, and its list
 * of automation entries. Apart from delete, each native call passes the stored handle together
 * with this object, so the wrapper stays reachable until the call returns. Automation entries come
 * back as fresh AutomationEntry wrappers, with a zero pointer mapped to null. MidiVolumeParm and
 * PanningParm keep their own pointer and override the setters, while sharing ownsMemory with this
 * class.
 */
package com.talridex.aenative;

public class Parm {
  private long nativeHandle;
  /**
   * Starts false and no constructor here sets it, so delete frees the native parameter only when a
   * subclass or same-package code has set it to true.
   */
  protected boolean ownsMemory = false;

  public Parm(long _cPtr) {
    nativeHandle = _cPtr;
  }

  public static long getPointer(Parm _obj) {
    // Null maps to 0 so callers can pass an absent parameter through to native code.
    return (_obj == null) ? 0 : _obj.nativeHandle;
  }

@Override
protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (nativeHandle != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_Parm(nativeHandle);
      }
      nativeHandle = 0;
    }
  }

  /**
   * getValue and getRawValue call two distinct native getters, Parm_getValue and Parm_GetValue.
   */
  public double getValue() {
    return CoreJNI.Parm_getValue(nativeHandle, this);
  }

  public double getRawValue() {
      return CoreJNI.Parm_GetValue(nativeHandle, this);
    }
  
  public double getMinimum() {
    return CoreJNI.Parm_getMin(nativeHandle, this);
  }

  public double getMaximum() {
    return CoreJNI.Parm_getMax(nativeHandle, this);
  }

  public double getExponent() {
    return CoreJNI.Parm_getExp(nativeHandle, this);
  }

  public void resetValue() {
    // Passes value 0.0 with flags false, false, true, false to the first native setter overload;
    // it does not use getDefaultValue().
    CoreJNI.Parm_SetValue__SWIG_0(nativeHandle, this, 0.0, false, false, true, false);
  }

  public void setValue(double _value, boolean _onlyGuiAutomationEntries) {
    CoreJNI.Parm_SetValue__SWIG_1(nativeHandle, this, _value, true, _onlyGuiAutomationEntries, true);
  }

  public void setValue(double _value) {
    CoreJNI.Parm_SetValue__SWIG_3(nativeHandle, this, _value, true);
  }

  public String getName() {
    return CoreJNI.Parm_GetName(nativeHandle, this);
  }

  public boolean isSwitched() {
    return CoreJNI.Parm_IsSwitched(nativeHandle, this);
  }

  public boolean isDecibel() {
    return CoreJNI.Parm_IsdB(nativeHandle, this);
  }

  public boolean isAutomatable() {
    return CoreJNI.Parm_IsAutomatable(nativeHandle, this);
  }

  public AutomationEntry addAutomationEntry(double _time, double _value) {
    long cPtr = CoreJNI.Parm_AddAutomationEntry(nativeHandle, this, _time, _value);
    // A new wrapper is made on each call, so two calls for the same native entry give different
    // Java objects and == between them is false.
    return (cPtr == 0) ? null : new AutomationEntry(cPtr);
  }

  public void addAutomationRecordingEntry(double _time, double _value) {
    CoreJNI.Parm_AddAutomationRecordingEntry(nativeHandle, this, _time, _value);
  }

  public void resetAutoIterator() {
    // The automation iterator lives in the native object; passing 0 resets it, and getAutoEntry
    // and incrementAutoIterator read and advance that same position.
    CoreJNI.Parm_SetAutoIterator(nativeHandle, this, 0);
  }

  public AutomationEntry getAutoEntry() {
    long cPtr = CoreJNI.Parm_getAutoEntry(nativeHandle, this);
    return (cPtr == 0) ? null : new AutomationEntry(cPtr);
  }

  public void incrementAutoIterator() {
    CoreJNI.Parm_IncrementAutoIterator(nativeHandle, this);
  }

  public boolean hasAutomationEntries() {
    return CoreJNI.Parm_hasAutomationEntries(nativeHandle, this);
  }

  public AutomationEntry getCurrentAutoEntry() {
    long cPtr = CoreJNI.Parm_getCurrentAutoEntry(nativeHandle, this);
    return (cPtr == 0) ? null : new AutomationEntry(cPtr);
  }

  public void setCurrentAutoEntry(AutomationEntry _e) {
    CoreJNI.Parm_setCurrentAutoEntry(nativeHandle, this, AutomationEntry.getCPtr(_e), _e);
  }

  public void removeEventEntry(int _eventNumber) {
    CoreJNI.Parm_RemoveEventEntryByIndex(nativeHandle, this, _eventNumber);
  }

  public AutomationEntry findAutomationEvent(double _from, double _startDb, double _to, double _endDb) {
    long cPtr = CoreJNI.Parm_FindAutomationEvent(nativeHandle, this, _from, _startDb, _to, _endDb);
    return (cPtr == 0) ? null : new AutomationEntry(cPtr);
  }

  public void handleAutoChange(AutomationEntry iter, double _time, double _value) {
    CoreJNI.Parm_HandleAutoChange(nativeHandle, this, AutomationEntry.getCPtr(iter), iter, _time, _value);
  }

  public int getIndexOfAutomationEntry(AutomationEntry entry) {
    return CoreJNI.Parm_GetIndexOfAutomationEntry(nativeHandle, this, AutomationEntry.getCPtr(entry), entry);
  }

  public void setManualOverride(boolean _enable) {
    CoreJNI.Parm_setManualOverride(nativeHandle, this, _enable);
  }

  public void setLastRecordingEntryToUp() {
    CoreJNI.Parm_setLastRecordingEntryToUp(nativeHandle, this);
  }

  public double getDefaultValue() {
    return CoreJNI.Parm_getDefaultValue(nativeHandle, this);
  }

}
