/*
 * Wraps a native parameter as a Parm and exposes its value, its eXtreamInsert and its parameter
 * number, reading the last two through native field getters.
 */
package com.talridex.aenative;

public final class eXtreamParm extends Parm {
  private transient long nativeHandle;
  
  public eXtreamParm(long aNativePtr) {
    super(CoreJNI.eXtreamParm_SWIGUpcast(aNativePtr));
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
        CoreJNI.delete_eXtreamParm(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
    super.delete();
  }
  
  @Override
  public final double getRawValue() {
    // Returns the native GetValue result unchanged.
    return CoreJNI.eXtreamParm_GetValue(this.nativeHandle, this);
  }
  
  /**
   * A zero handle maps to null. Otherwise a fresh eXtreamInsert wrapper is built each time.
   */
  public final eXtreamInsert getExtreamInsert() {
    long tempHandle = CoreJNI.eXtreamParm_m_eXtreamInsert_get(this.nativeHandle, this);
    return (tempHandle == 0L) ? null : new eXtreamInsert(tempHandle);
  }
  
  public final int getParmNr() {
    // Reads the native m_parmNr field through its getter.
    return CoreJNI.eXtreamParm_m_parmNr_get(this.nativeHandle, this);
  }
}
