/*
 * Wraps a native event record with a settable and readable message and a settable timestamp.
 */
package com.talridex.aenative;

public final class PmEvent {
  private long nativeHandle;
  /**
   * Starts true even for PmEvent(long), so finalization frees a pointer wrapped that way as well
   * as one from the no-argument constructor.
   */
  protected boolean ownsMemory = true;

  public PmEvent(long _cPtr) {
    nativeHandle = _cPtr;
  }

  public static long getPointer(PmEvent _obj) {
    return (_obj == null) ? 0 : _obj.nativeHandle;
  }

@Override
protected void finalize() {
    release();
  }
  
  private synchronized void release() {
    if (nativeHandle != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_PmEvent(nativeHandle);
      }
      nativeHandle = 0;
    }
  }

  public PmEvent() {
    this(CoreJNI.new_PmEvent());
  }

  public void setMessage(int value) {
    CoreJNI.PmEvent_message_set(nativeHandle, this, value);
  }

  public int getMessage() {
    return CoreJNI.PmEvent_message_get(nativeHandle, this);
  }

  public void setTimestamp(int value) {
    CoreJNI.PmEvent_timestamp_set(nativeHandle, this, value);
  }

}
