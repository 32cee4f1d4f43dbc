/*
 * Wraps a native composite command built from a timeline display, two recording flags, an end
 * frame and a sample position, plus static methods that reach class-wide native state with no
 * instance.
 */
package com.talridex.aenative;

public final class PostMIDIRecordCommand extends CompositeCommand {
  private long nativeHandle;

  private PostMIDIRecordCommand(long _cPtr) {
    super(CoreJNI.PostMIDIRecordCommand_SWIGUpcast(_cPtr), true);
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
        CoreJNI.delete_PostMIDIRecordCommand(nativeHandle);
      }
      nativeHandle = 0;
    }
    super.delete();
  }

  public PostMIDIRecordCommand(TimeLineDisplayWrapper _dw, boolean _recordNotesAndEventsInChannelGroups, boolean _audioRecorded, double _endFrame, double _samplePosition) {
    // The native constructor gets a fixed 0 right after the display, ahead of the two flags.
    this(CoreJNI.new_PostMIDIRecordCommand(TimeLineDisplayWrapper.getCPtr(_dw), _dw, 0, _recordNotesAndEventsInChannelGroups, _audioRecorded, _endFrame, _samplePosition, true));
  }

  @Override
  public String getLog() {
    return CoreJNI.PostMIDIRecordCommand_getLog(nativeHandle, this);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.PostMIDIRecordCommand__Execute(nativeHandle, this);
  }

  static public boolean wasMidiRecorded() {
    // Takes no handle, so it reads class-wide native state rather than anything held by one
    // command.
    return CoreJNI.PostMIDIRecordCommand_wasMidiRecorded();
  }

  public static void setCreateNewMidiRegion(boolean value) {
    // Sets a static native member, so the value is shared by all instances rather than held per
    // command.
    CoreJNI.PostMIDIRecordCommand_m_createNewMidiRegion_set(value);
  }

}
