/*
 * Wraps a native composite command built from a timeline display, a track index, two status flags
 * and start and end recording positions; getLog and _Execute forward to the native object.
 */
package com.talridex.aenative;

public final class PostRecordCommand extends CompositeCommand {
  private long nativeHandle;

  private PostRecordCommand(long _cPtr) {
    super(CoreJNI.PostRecordCommand_SWIGUpcast(_cPtr), true);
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
        CoreJNI.delete_PostRecordCommand(nativeHandle);
      }
      nativeHandle = 0;
    }
    super.delete();
  }

  public PostRecordCommand(TimeLineDisplayWrapper _dw, int _trackIndex, boolean _recordingFinished, boolean _success, int _startRecording, int _endRecording) {
    // A fixed 0 goes in after _endRecording.
    this(CoreJNI.new_PostRecordCommand(TimeLineDisplayWrapper.getCPtr(_dw), _dw, _trackIndex, _recordingFinished, _success, _startRecording, _endRecording, 0, true));
  }

  @Override
  public String getLog() {
    return CoreJNI.PostRecordCommand_getLog(nativeHandle, this);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.PostRecordCommand__Execute(nativeHandle, this);
  }

  static public void deleteFailedRecordings() {
    // Static and handle-free, so it can be called before any PostRecordCommand has been created.
    CoreJNI.PostRecordCommand_deleteFailedRecordings();
  }

  static public boolean wasAudioRecorded() {
    return CoreJNI.PostRecordCommand_wasAudioRecorded();
  }

}
