/*
 * Wraps a native MIDI region and forwards every call through CoreJNI: timing in beats, event
 * insertion and deletion, searches by note, time window or controller, selection and value edits.
 * Searches that return one event give null for a zero native pointer and otherwise a new MIDIEvent
 * wrapper; those returning many give a new MIDIEventPtrVector.
 */
package com.talridex.aenative;

/** Class to hold a MIDI region
 */
public final class MidiRegion extends Clip {
  private transient long swigCPtr;

  public MidiRegion(long cPtr) {
    super(CoreJNI.MidiRegion_SWIGUpcast(cPtr));
    swigCPtr = cPtr;
  }

  public static long getCPtr(MidiRegion obj) {
    // A null region yields pointer 0, which MidiTrack passes on to native calls as is.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    deleteNative();
  }

  @Override
  public synchronized void deleteNative() {
    // After the native region is freed or disowned, the pointer is zeroed so later deleteNative
    // calls, such as from finalize, do nothing here before Clip cleans up.
    if (swigCPtr != 0) {
      if (ownsCppMemory) {
        ownsCppMemory = false;
        CoreJNI.delete_MidiRegion(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.deleteNative();
  }

  public double getRealEndTime() {
    return CoreJNI.MidiRegion_getRealEndTime(swigCPtr, this);
  }

  public double getStartTimeBeats() {
    return CoreJNI.MidiRegion_getStartTimeBeats(swigCPtr, this);
  }

  public double getEndTimeBeats() {
    return CoreJNI.MidiRegion_getEndTimeBeats(swigCPtr, this);
  }

  public double getLengthBeats() {
    return CoreJNI.MidiRegion_getLengthBeats(swigCPtr, this);
  }

  @Override
  public void moveToFrames(int value) {
    CoreJNI.MidiRegion_moveToFrames(swigCPtr, this, value);
  }

  public void setStartTimeBeats(double value) {
    CoreJNI.MidiRegion_setStartTimeBeats(swigCPtr, this, value);
  }

  public void setEndTimeBeats(double value) {
    CoreJNI.MidiRegion_setEndTimeBeats(swigCPtr, this, value);
  }

  public void fitStartAndEndTime() {
    // Always passes true to the native fit routine; the Java method exposes no way to pass false.
    CoreJNI.MidiRegion_fitStartAndEndTime(swigCPtr, this, true);
  }

  public boolean checkEventsOutsideRegion() {
    return CoreJNI.MidiRegion_checkEventsOutsideRegion(swigCPtr, this);
  }

  public void offerEvent(PmEvent event) {
    // PmEvent supplies its pointer through getPointer rather than getCPtr.
    CoreJNI.MidiRegion_offerEvent__SWIG_0(swigCPtr, this, PmEvent.getPointer(event), event);
  }

  public MIDIEvent addEvent(MIDIEvent event) {
    // Returns a new wrapper around the pointer the native add gives back, not the argument itself;
    // a zero pointer gives null.
    long cPtr = CoreJNI.MidiRegion_addEvent__SWIG_1(swigCPtr, this, MIDIEvent.getCPtr(event), event);
    return (cPtr == 0) ? null : new MIDIEvent(cPtr);
  }

  public void setEventList(MIDIEventPtrVector events) {
    CoreJNI.MidiRegion_setEventList(swigCPtr, this, MIDIEventPtrVector.getCPtr(events), events);
  }

  public MIDIEventPtrVector getAllEvents() {
    return new MIDIEventPtrVector(CoreJNI.MidiRegion_getAllEvents(swigCPtr, this, true));
  }

  public MIDIEvent findFirstEventInRange(double start_beats, double end_beats) {
    // Passes true as a fixed extra argument; a zero result becomes null.
    long cPtr = CoreJNI.MidiRegion_findFirstEventInRangeIter(swigCPtr, this, start_beats, end_beats, true);
    return (cPtr == 0) ? null : new MIDIEvent(cPtr);
  }

  public MIDIEvent getNextEventInRange() {
    // Passes no bounds, so which range it walks is decided by state inside the native region, not
    // by this call.
    long cPtr = CoreJNI.MidiRegion_getNextEventInRangeIter(swigCPtr, this);
    return (cPtr == 0) ? null : new MIDIEvent(cPtr);
  }

  public MIDIEvent findNoteEventNoChannel(int noteNr, double noteLength) {
    long cPtr = CoreJNI.MidiRegion_findNoteEventNoChannel(swigCPtr, this, noteNr, noteLength);
    return (cPtr == 0) ? null : new MIDIEvent(cPtr);
  }

  /**
   * Searches by note number and time with an epsilon tolerance plus a start and end time to match
   * against; all values go to native code unchanged.
   */
  public MIDIEvent findDrumEventEpsilonNoEndTime(int noteNr, double time, double epsilon, double startTimeToMatchWith, double endTimeToMatchWith) {
    long cPtr = CoreJNI.MidiRegion_findDrumEventEpsilonNoEndTime(swigCPtr, this, noteNr, time, epsilon, startTimeToMatchWith, endTimeToMatchWith);
    return (cPtr == 0) ? null : new MIDIEvent(cPtr);
  }

  public MIDIEvent findNoteEventEpsilonNoChannel(int noteNr, double timeOfNote, double approx, int velocity, double startTimeToMatchWith, double endTimeToMatchWith) {
    long cPtr = CoreJNI.MidiRegion_findNoteEventEpsilonNoChannel(swigCPtr, this, noteNr, timeOfNote, approx, velocity, startTimeToMatchWith, endTimeToMatchWith);
    return (cPtr == 0) ? null : new MIDIEvent(cPtr);
  }

  public MIDIEventPtrVector findNoteEventsNoChannel(double startTime, double endTime) {
    return new MIDIEventPtrVector(CoreJNI.MidiRegion_findNoteEventsNoChannel(swigCPtr, this, startTime, endTime));
  }

  public MIDIEventPtrVector findCCEventsNoChannel(double startTime, double endTime, double epsilon, short controller) {
    // controller is a short, so its value must fit in -32768..32767 before the native call.
    return new MIDIEventPtrVector(CoreJNI.MidiRegion_findCCEventsNoChannel(swigCPtr, this, startTime, endTime, epsilon, controller));
  }

  public MIDIEventPtrVector findOtherEvents(double startTime, double endTime, double epsilon, MIDIEventType type, short noteNrOrCurrentValue) {
    // type is converted with swigValue, so a null type throws NullPointerException before any
    // native call.
    return new MIDIEventPtrVector(CoreJNI.MidiRegion_findOtherEvents(swigCPtr, this, startTime, endTime, epsilon, type.swigValue(), noteNrOrCurrentValue));
  }

  public MIDIEventPtrVector findOtherEventsNoChannel(double startTime, double endTime, double epsilon, MIDIEventType type) {
    return new MIDIEventPtrVector(CoreJNI.MidiRegion_findOtherEventsNoChannel(swigCPtr, this, startTime, endTime, epsilon, type.swigValue()));
  }

  public void setEvents1stValue(MIDIEventPtrVector oldEvents, short newValue) {
    // Applies newValue to the events in oldEvents through native code; the twin below targets the
    // second value instead.
    CoreJNI.MidiRegion_setEvents1stValue(swigCPtr, this, MIDIEventPtrVector.getCPtr(oldEvents), oldEvents, newValue);
  }

  public void setEvents2ndValue(MIDIEventPtrVector oldEvents, short newValue) {
    CoreJNI.MidiRegion_setEvents2ndValue(swigCPtr, this, MIDIEventPtrVector.getCPtr(oldEvents), oldEvents, newValue);
  }

  public void deleteEvent(MIDIEvent event) {
    CoreJNI.MidiRegion_deleteEvent(swigCPtr, this, MIDIEvent.getCPtr(event), event);
  }

  public void sort() {
    CoreJNI.MidiRegion_sort(swigCPtr, this);
  }

  public boolean deleteMidiEvents(MIDIEventPtrVector events) {
    return CoreJNI.MidiRegion_deleteMIDIEvents(swigCPtr, this, MIDIEventPtrVector.getCPtr(events), events);
  }

  public void selectAllEvents() {
    CoreJNI.MidiRegion_selectAllEvents(swigCPtr, this);
  }

  public void unselectAllEvents() {
    CoreJNI.MidiRegion_unselectAllEvents(swigCPtr, this);
  }

  public MIDIEventPtrVector getAllSelectedEvents() {
    // Each call returns a new vector wrapper from the native selection.
    return new MIDIEventPtrVector(CoreJNI.MidiRegion_getAllSelectedEvents(swigCPtr, this));
  }

  public long getUid() {
    return CoreJNI.MidiRegion_getUID(swigCPtr, this);
  }

  public void setVelocityOfNote(int noteNr, int newVelocity) {
    CoreJNI.MidiRegion_setVelocityOfNote(swigCPtr, this, noteNr, newVelocity);
  }

}
