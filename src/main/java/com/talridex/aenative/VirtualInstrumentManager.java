/*
 * Front end to a native virtual instrument manager. It lists the bank numbers and bank presets of
 * a sound font, sets the default sound font file, and assigns presets to an SFBus. An assignment
 * uses a VIPreset object, a file name with bank and preset numbers, or the default instrument, and
 * each returns the native boolean. The wrapper is a non-owner by default, so release only clears
 * the handle.
 */
package com.talridex.aenative;

public final class VirtualInstrumentManager {
  private transient long nativeHandle;
  
  protected transient boolean ownsNative = false;
  
  public VirtualInstrumentManager(long aNativePtr) {
    this.nativeHandle = aNativePtr;
  }
  
  @Override
  protected final void finalize() {
    releaseNative();
  }
  
  private synchronized void releaseNative() {
    if (this.nativeHandle != 0L) {
      if (this.ownsNative) {
        this.ownsNative = false;
        CoreJNI.delete_VirtualInstrumentManager(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
  }
  
  public final IntVector getBankNrsForSoundFont(String aSoundFontName) {
    // Wraps the returned native handle in a new IntVector through its one-argument constructor.
    return new IntVector(CoreJNI.VirtualInstrumentManager_getBankNrsForSoundFont(this.nativeHandle, this, aSoundFontName));
  }
  
  /**
   * The result wraps a VIPresetVector, whose ownsNative defaults to true. Releasing
   * that wrapper deletes the native vector.
   */
  public final VIPresetVector getPresetsForSoundFontBank(String aSoundFontName, int aBankNr) {
    return new VIPresetVector(CoreJNI.VirtualInstrumentManager_getPresetsForSoundFontBank(this.nativeHandle, this, aSoundFontName, aBankNr));
  }
  
  public final void setDefaultSoundFontFileName(String soundFontFileName) {
    CoreJNI.VirtualInstrumentManager_setDefaultSoundFontFileName(this.nativeHandle, this, soundFontFileName);
  }
  
  public final boolean assignPresetToSfBus(VIPreset aPreset, SFBus aBus) {
    // The preset and the bus are each sent as a native pointer plus the Java object.
    return CoreJNI.VirtualInstrumentManager_assignPresetToSFBus__SWIG_0(this.nativeHandle, this, VIPreset.getNativePointer(aPreset), aPreset, SFBus.getCPtr(aBus), aBus);
  }
  
  public final boolean assignPresetToSfBusByLocation(String aSoundFontFileName, int aSoundFontBankNr, int aSoundFontPresetNr, SFBus aBus) {
    // Picks the preset by sound font file, bank number and preset number instead of by a VIPreset
    // object.
    return CoreJNI.VirtualInstrumentManager_assignPresetToSFBus__SWIG_1(this.nativeHandle, this, aSoundFontFileName, aSoundFontBankNr, aSoundFontPresetNr, SFBus.getCPtr(aBus), aBus);
  }
  
  public final boolean assignDefaultInstrumentToSfBus(boolean aShowMessages, SFBus aBus) {
    // A fixed 0 is passed before aShowMessages.
    return CoreJNI.VirtualInstrumentManager_assignDefaultInstrumentToSFBus(this.nativeHandle, this, 0, aShowMessages, SFBus.getCPtr(aBus), aBus);
  }
  
  public final String getBaseUrl() {
    // Returns the string from the native getA call unchanged.
    return CoreJNI.VirtualInstrumentManager_getA(this.nativeHandle, this);
  }
  
  public final String getCredentials() {
    // Returns the string from the native getB call unchanged.
    return CoreJNI.VirtualInstrumentManager_getB(this.nativeHandle, this);
  }
}
