/*
 * Wraps a native paste command built from a timeline display, a paste frame, a track, an end
 * frame, a paste mode and a cutClip flag; getLog, Undo and _Execute forward to the native object.
 */
package com.talridex.aenative;

public final class PasteCommand extends CompositeCommand {
  private long nativeHandle;

  private PasteCommand(long _cPtr) {
    super(CoreJNI.PasteCommand_SWIGUpcast(_cPtr), true);
    nativeHandle = _cPtr;
  }

@Override
protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (nativeHandle != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_PasteCommand(nativeHandle);
      }
      nativeHandle = 0;
    }
    super.delete();
  }

  public PasteCommand(TimeLineDisplayWrapper _dw, int _pasteFrame, int _track, double _endFrame, int pasteMode, boolean cutClip) {
    // A fixed true is inserted before cutClip in the native argument list.
    this(CoreJNI.new_PasteCommand(TimeLineDisplayWrapper.getCPtr(_dw), _dw, _pasteFrame, _track, _endFrame, pasteMode, true, cutClip));
  }

  static public boolean canPaste(int pasteModeEnum) {
    // Needs no instance: asks native code whether the given paste mode can be applied, always
    // passing false as the second argument.
    return CoreJNI.PasteCommand_verifyIfPasteIsPossible(pasteModeEnum, false);
  }

  @Override
  public String getLog() {
    return CoreJNI.PasteCommand_getLog(nativeHandle, this);
  }

  @Override
  public boolean Undo() {
    return CoreJNI.PasteCommand_Undo(nativeHandle, this);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.PasteCommand__Execute(nativeHandle, this);
  }

}
