/*
 * Holds one native object built from a Java object, method name and signature, further objects, a
 * byte array with its length, and an int. It forwards three invoke calls to that object. The
 * handle is owned from the start, so finalize frees the native object once.
 */
package com.talridex.aenative;

public final class CallbackHandle {
  private transient long nativeHandle;
  
  /**
   * Starts true, so the object made by the public constructor is freed on release.
   */
  protected transient boolean ownsNative = true;
  
  private CallbackHandle(long aNativePtr) {
    this.nativeHandle = aNativePtr;
  }
  
  @Override
  protected final void finalize() {
    releaseNative();
  }
  
  /**
   * Private, so release happens only through finalize; the class has no public delete.
   */
  private synchronized void releaseNative() {
    if (this.nativeHandle != 0L) {
      if (this.ownsNative) {
        this.ownsNative = false;
        CoreJNI.delete_a(this.nativeHandle);
      } 
      
      this.nativeHandle = 0L;
    } 
  }
  
  public CallbackHandle(Object aObj, String aMethodName, String aMethodSignature, Object aOpaque, byte[] aMidiData, long aMidiLength, Object aAndroidCompositeCallBack, Object aAudioPlugInManager, int aMidiNoteOffset) {
    // All nine arguments go to the native constructor in the given order, with the length passed
    // separately from the array.
    this(CoreJNI.new_a(aObj, aMethodName, aMethodSignature, aOpaque, aMidiData, aMidiLength, aAndroidCompositeCallBack, aAudioPlugInManager, aMidiNoteOffset));
  }
  
  public final void invokeWithNames(int sMatchingNameIndex, String sLeftName, String sRightName) {
    CoreJNI.a_b(this.nativeHandle, this, sMatchingNameIndex, sLeftName, sRightName);
  }
  
  public final void invokeWithObject(Object aObj) {
    CoreJNI.a_c(this.nativeHandle, this, aObj);
  }
  
  public final void invokeNoArgs() {
    CoreJNI.a_d(this.nativeHandle, this);
  }
}
