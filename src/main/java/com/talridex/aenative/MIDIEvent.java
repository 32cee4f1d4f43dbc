/*
 * Exposes one native MIDI event for reading and editing, with timing in beats and seconds, data
 * bytes, channel, selection and transposition all forwarded to CoreJNI. The wrapper does not own
 * the event by default, so delete only drops the address. The static range checks take the event
 * as an argument and go through getCPtr, which turns a null event into address 0.
 */
package com.talridex.aenative;

public final class MIDIEvent {
  private transient long cPtr;
  protected transient boolean memOwn = false;

  public MIDIEvent(long cPtr) {
    this.cPtr = cPtr;
  }

  /**
   * Null maps to 0, so the static helpers and the containers can pass a missing event to native
   * code.
   */
  public static long getCPtr(MIDIEvent obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (cPtr != 0) {
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_MIDIEvent(cPtr);
      }
      cPtr = 0;
    }
  }

  public final PmEvent getPmEvent() {
    // Each call wraps the native result in a new PmEvent, so repeated calls give separate
    // wrappers.
    return new PmEvent(CoreJNI.MIDIEvent_GetPmEvent(cPtr, this));
  }

  public final PmEvent getPmEventNoteOff() {
    return new PmEvent(CoreJNI.MIDIEvent_GetPmEventNoteOff(cPtr, this));
  }

  public final MIDIEventType getType() {
	  // swigToEnum turns the native int into a MIDIEventType and throws IllegalArgumentException
	  // for any value outside the six known kinds.
	  return MIDIEventType.swigToEnum(CoreJNI.MIDIEvent_GetType(cPtr, this));
  }

  public final double getBeats() {
    return CoreJNI.MIDIEvent_GetBeats(cPtr, this);
  }

  public final double getSeconds() {
    return CoreJNI.MIDIEvent_GetSeconds(cPtr, this);
  }

  public final double getEndSeconds() {
    return CoreJNI.MIDIEvent_GetEndSeconds(cPtr, this);
  }

  public final double getEndBeats() {
    return CoreJNI.MIDIEvent_GetEndBeats(cPtr, this);
  }

  public final void setEndSeconds(double endSeconds) {
    CoreJNI.MIDIEvent_SetEndSeconds(cPtr, this, endSeconds);
  }

  public final double getDuration() {
    return CoreJNI.MIDIEvent_GetDuration(cPtr, this);
  }

  public final void setBeats(double newTimeBeats) {
    CoreJNI.MIDIEvent_SetBeats(cPtr, this, newTimeBeats);
  }

  public final void setSeconds(double newTimeSeconds) {
    CoreJNI.MIDIEvent_SetSeconds(cPtr, this, newTimeSeconds);
  }

  public final void setEndBeats(double newEndBeats) {
    CoreJNI.MIDIEvent_SetEndBeats(cPtr, this, newEndBeats);
  }

  public final void move(double beats) {
    CoreJNI.MIDIEvent_Move(cPtr, this, beats);
  }

  public final short getData1() {
    return CoreJNI.MIDIEvent_GetData1(cPtr, this);
  }

  public final short getData2() {
    return CoreJNI.MIDIEvent_GetData2(cPtr, this);
  }

  public final void setData1(short newData1) {
    CoreJNI.MIDIEvent_SetData1(cPtr, this, newData1);
  }

  public final void setData2(short newData2) {
    CoreJNI.MIDIEvent_SetData2(cPtr, this, newData2);
  }

  public final short getMIDIChannel() {
    return CoreJNI.MIDIEvent_GetMIDIChannel(cPtr, this);
  }

  public final void setSelected() {
    // This always passes true, so the method can mark the event selected but never clear it.
    CoreJNI.MIDIEvent_setSelected(cPtr, this, true);
  }

  public final boolean getSelected() {
    return CoreJNI.MIDIEvent_getSelected(cPtr, this);
  }

  public static boolean isEventInRange(MIDIEvent event, double seconds1, double seconds2) {
    return CoreJNI.MIDIEvent_isEventInRange(MIDIEvent.getCPtr(event), event, seconds1, seconds2);
  }

  /**
   * Besides the returned result, the two flag arrays carry back separate answers for the note's
   * start and its end, so callers pass arrays to receive them.
   */
  public static boolean isNoteEventInRange(MIDIEvent event, double seconds1, double seconds2, boolean[] startInRange, boolean[] endInRange) {
    return CoreJNI.MIDIEvent_isNoteEventInRange(MIDIEvent.getCPtr(event), event, seconds1, seconds2, startInRange, endInRange);
  }

  public final void transpose(int semiTones) {
    CoreJNI.MIDIEvent_transpose(cPtr, this, semiTones);
  }

}
