/*
 * Gives Java access to one native insert. Each accessor forwards cPtr and this to a CoreJNI call,
 * and each object-typed result is wrapped in a fresh Java object on every call. delete releases
 * the native insert only when memOwn has been set true, and it starts false.
 */
package com.talridex.aenative;

public class Insert {
  private transient long cPtr;
  /**
   * Because this is false by default, a wrapper made from a bare address never frees the native
   * insert; subclasses can set it.
   */
  protected transient boolean memOwn = false;

  public Insert(long cPtr) {
    this.cPtr = cPtr;
  }

  /**
   * A null insert maps to 0, so callers can pass a missing insert to native calls.
   */
  public static long getCPtr(Insert obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (cPtr != 0) {
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_Insert(cPtr);
      }
      cPtr = 0;
    }
  }

  public final NativeHandle getComponentID() {
    return new NativeHandle(CoreJNI.Insert_getComponentID(cPtr, this));
  }

  public final ParmVector getParms() {
    return new ParmVector(CoreJNI.Insert_GetParms(cPtr, this), false);
  }

  public final String getParmName(int parameterIndex) {
    return CoreJNI.Insert_getParmName(cPtr, this, parameterIndex);
  }

  public final String getUnitName(int parameterIndex) {
    return CoreJNI.Insert_getUnitName(cPtr, this, parameterIndex);
  }

  public final String getCurrentValueLabel(int parameterIndex) {
    return CoreJNI.Insert_getCurrentValueLabel(cPtr, this, parameterIndex);
  }

  public final String setParmValue(int parameterIndex, double value) {
    return CoreJNI.Insert_setParmValue(cPtr, this, parameterIndex, value);
  }

  public final int getParameterType(int parameterIndex) {
    return CoreJNI.Insert_getParameterType(cPtr, this, parameterIndex);
  }

  /**
   * The method returns nothing, so the bounds come back through the min and max arrays the caller
   * supplies; the float version works the same way.
   */
  public final void getParameterMinMaxInt(int parameterIndex, int[] min, int[] max) {
    CoreJNI.Insert_getParameterMinMaxInt(cPtr, this, parameterIndex, min, max);
  }

  public final void getParameterMinMaxFloat(int parameterIndex, float[] min, float[] max) {
    CoreJNI.Insert_getParameterMinMaxFloat(cPtr, this, parameterIndex, min, max);
  }

  public final void getInOutVolume(double[] inVolume, double[] outVolume) {
    // A fixed 0 is passed ahead of the two arrays, which carry the volumes back.
    CoreJNI.Insert_getInOutVolume(cPtr, this, 0, inVolume, outVolume);
  }

  public final int getNrOfPresets() {
    return CoreJNI.Insert_getNrOfPresets(cPtr, this);
  }

  public final Preset getPreset(int index) {
    // A zero address from native code means there is no such preset and gives null.
    long cPtr = CoreJNI.Insert_getPreset(this.cPtr, this, index);
    return (cPtr == 0) ? null : new Preset(cPtr);
  }

  public final void setMute(boolean mute) {
    CoreJNI.Insert_setMute(cPtr, this, mute);
  }

  public final boolean getMute() {
    return CoreJNI.Insert_getMute(cPtr, this);
  }

  public final DoubleVector getOtherValues() {
    return new DoubleVector(CoreJNI.Insert_getOtherValues(cPtr, this));
  }

  public final void getLargeBlock(float[] block, int blockSize) {
    CoreJNI.Insert_getLargeBlock(cPtr, this, block, blockSize);
  }

}
