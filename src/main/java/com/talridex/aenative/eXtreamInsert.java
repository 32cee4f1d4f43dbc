/*
 * Wraps a native insert as an Insert. It reads the plug-in file name, the UI class and effect
 * button names, a readability check for a path, and the string from getPC. delete frees the
 * derived native object once while memOwn is set, then calls super.delete().
 */
package com.talridex.aenative;

public final class eXtreamInsert extends Insert {
  private transient long nativeHandle;
  
  public eXtreamInsert(long aNativePtr) {
    super(CoreJNI.eXtreamInsert_SWIGUpcast(aNativePtr));
    this.nativeHandle = aNativePtr;
  }
  
  @Override
  protected final void finalize() {
    delete();
  }
  
  @Override
  public final synchronized void delete() {
    if (this.nativeHandle != 0L) {
      if (this.memOwn) {
        this.memOwn = false;
        CoreJNI.delete_eXtreamInsert(this.nativeHandle);
      } 
      this.nativeHandle = 0L;
    } 
    super.delete();
  }
  
  public final ESDFileName getPlugInFile() {
    // Each call wraps the native result in a new ESDFileName.
    return new ESDFileName(CoreJNI.eXtreamInsert_GetPlugInFileName(this.nativeHandle, this));
  }
  
  public final String getPc() {
    return CoreJNI.eXtreamInsert_getPC(this.nativeHandle, this);
  }
  
  /**
   * path2chooser passes unchanged, and the native boolean is returned as is.
   */
  public final boolean isReadable(String path2chooser) {
    return CoreJNI.eXtreamInsert_isReadable(this.nativeHandle, this, path2chooser);
  }
  
  public final String getUiClassName() {
    return CoreJNI.eXtreamInsert_getUIClassName(this.nativeHandle, this);
  }
  
  public final String getFxButtonName() {
    return CoreJNI.eXtreamInsert_getFxButtonName(this.nativeHandle, this);
  }
}
