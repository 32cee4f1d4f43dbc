/*
 * Wraps a native MIDI track and forwards each call through CoreJNI: bus and device access, event
 * queries, note range, editing state, regions, channel filtering and the input method. Enum-typed
 * editing and input settings cross as integers, converted with getValue one way and fromValue the
 * other. Region getters return null for a zero native pointer and otherwise a fresh MidiRegion
 * wrapper per call.
 */
package com.talridex.aenative;

public class MidiTrack extends Track {
    private transient long swigCPtr;

    public MidiTrack(long cPtr) {
        super(CoreJNI.MidiTrack_SWIGUpcast(cPtr));
        this.swigCPtr = cPtr;
    }

    protected void finalize() {
        this.delete();
    }

    @Override
    public synchronized void delete() {
        // The pointer check makes delete idempotent; the native track is freed only while owned,
        // then Track's own delete runs.
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                CoreJNI.delete_MidiTrack(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

        super.delete();
    }

    public MidiBus getMidiBus() {
        // A new MidiBus wrapper per call; null when the track returns no bus.
        long cPtr = CoreJNI.MidiTrack_GetMidiBus(this.swigCPtr, this);
        return cPtr == 0L ? null : new MidiBus(cPtr);
    }

    @Override
    public double getEndTime() {
        return CoreJNI.MidiTrack_GetEndTime(this.swigCPtr, this);
    }

    @Override
    public void setHeight(int value) {
        // Overrides Track's height setter with the MIDI track's native version.
        CoreJNI.MidiTrack_SetHeight(this.swigCPtr, this, value);
    }

    /**
     * Each call wraps the device in a new MidiDevice whose ownership flag starts false, so
     * dropping it never frees the native device.
     */
    public MidiDevice getInputDevice() {
        long cPtr = CoreJNI.MidiTrack_GetInputDevice(this.swigCPtr, this);
        return cPtr == 0L ? null : new MidiDevice(cPtr);
    }

    public MidiDevice getOutputDevice() {
        long cPtr = CoreJNI.MidiTrack_GetOutputDevice(this.swigCPtr, this);
        // Like getInputDevice, a new MidiDevice is built on each call.
        return cPtr == 0L ? null : new MidiDevice(cPtr);
    }

    public void setInputDevice(MidiDevice device) {
        CoreJNI.MidiTrack_SetInputDevice(this.swigCPtr, this, MidiDevice.getCPtr(device), device);
    }

    public void setOutputDevice(MidiDevice device) {
        CoreJNI.MidiTrack_SetOutputDevice(this.swigCPtr, this, MidiDevice.getCPtr(device), device);
    }

    public MIDIEventPtrVector getAllEvents() {
        // Passes a fixed true; each call yields a new vector wrapper.
        return new MIDIEventPtrVector(CoreJNI.MidiTrack_getAllEvents(this.swigCPtr, this, true));
    }

    public MIDIEventPtrVector getEventsFromRange(double startInSamples, double endInSamples) {
        return new MIDIEventPtrVector(CoreJNI.MidiTrack_getEventsFromRange(this.swigCPtr, this, startInSamples, endInSamples));
    }

    public int countAllEvents() {
        return CoreJNI.MidiTrack_countAllEvents(this.swigCPtr, this);
    }

    public boolean isTrackEmpty() {
        return CoreJNI.MidiTrack_isTrackEmpty(this.swigCPtr, this);
    }

    public boolean isMidiRegionInRange(MidiRegion mr, int startBar, int endBar) {
        // Checks a region against a bar range given as ints; MidiRegion.getCPtr turns a null
        // region into pointer 0.
        return CoreJNI.MidiTrack_isMidiRegionInRange(this.swigCPtr, this, MidiRegion.getCPtr(mr), mr, startBar, endBar);
    }

    public int getTopNote() {
        // Top and bottom notes are read as stored natively; calculateTopAndBottomNote is a
        // separate call with no return value.
        return CoreJNI.MidiTrack_GetTopNote(this.swigCPtr, this);
    }

    public int getBottomNote() {
        return CoreJNI.MidiTrack_GetBottomNote(this.swigCPtr, this);
    }

    public void calculateTopAndBottomNote() {
        CoreJNI.MidiTrack_CalculateTopAndBottomNote(this.swigCPtr, this);
    }

    public int getChannelNrForEditing() {
        return CoreJNI.MidiTrack_GetChannelNrForEditing(this.swigCPtr, this);
    }

    public void setChannelNrForEditing(int channelNr) {
        CoreJNI.MidiTrack_SetChannelNrForEditing(this.swigCPtr, this, channelNr);
    }

    public void updateChannelNrForEditing() {
        CoreJNI.MidiTrack_updateChannelNrForEditing(this.swigCPtr, this);
    }

    public EditEventType getEventTypeForEditing() {
        // fromValue throws IllegalArgumentException if the native integer matches no
        // EditEventType, rather than returning null.
        return EditEventType.fromValue(CoreJNI.MidiTrack_GetEventTypeForEditing(this.swigCPtr, this));
    }

    public void setEventTypeForEditing(EditEventType EventType) {
        // A null EventType throws NullPointerException at getValue before reaching native code.
        CoreJNI.MidiTrack_SetEventTypeForEditing(this.swigCPtr, this, EventType.getValue());
    }

    public boolean showEventType(EditEventType ToEdit) {
        return CoreJNI.MidiTrack_ShowEventType(this.swigCPtr, this, ToEdit.getValue());
    }

    public int getCCNrForEditing() {
        return CoreJNI.MidiTrack_GetCCNrForEditing(this.swigCPtr, this);
    }

    public void setCCNrForEditing(int CC) {
        CoreJNI.MidiTrack_SetCCNrForEditing(this.swigCPtr, this, CC);
    }

    public static MIDIEventType editEventTypeToMidiEventType(EditEventType From) {
        // Static: maps through native code from an edit type's integer to a MIDIEventType via
        // swigToEnum; no track instance is needed.
        return MIDIEventType.swigToEnum(CoreJNI.MidiTrack_EditEventTypeToMIDIEventType(From.getValue()));
    }

    public MidiRegion getCurrentlyRecordingRegion() {
        long cPtr = CoreJNI.MidiTrack_getCurrentlyRecordingRegion(this.swigCPtr, this);
        // Returns null when the native track reports no region being recorded.
        return cPtr == 0L ? null : new MidiRegion(cPtr);
    }

    public int getNrOfMidiRegions() {
        return CoreJNI.MidiTrack_getNrOfMidiRegions(this.swigCPtr, this);
    }

    public MidiRegion getMidiRegion(int nr) {
        long cPtr = CoreJNI.MidiTrack_getMidiRegion(this.swigCPtr, this, nr);
        // nr is passed unchanged; a zero result from native code gives null rather than an
        // exception.
        return cPtr == 0L ? null : new MidiRegion(cPtr);
    }

    public int getRegionNr(MidiRegion midiRegion) {
        return CoreJNI.MidiTrack_getRegionNr(this.swigCPtr, this, MidiRegion.getCPtr(midiRegion), midiRegion);
    }

    public MidiRegion findRegionByIndex(int index) {
        // findRegion has two native overloads: this int one and the double one below, exposed
        // under separate Java names.
        long cPtr = CoreJNI.MidiTrack_findRegion__SWIG_0(this.swigCPtr, this, index);
        return cPtr == 0L ? null : new MidiRegion(cPtr);
    }

    public MidiRegion findRegionAtTime(double time) {
        long cPtr = CoreJNI.MidiTrack_findRegion__SWIG_1(this.swigCPtr, this, time);
        return cPtr == 0L ? null : new MidiRegion(cPtr);
    }

    public MidiRegion addRegion(double startTimeBeats, double lengthInBars, long startTimeSamples) {
        // Forwards a start in beats, a length in bars and a start in samples to the native
        // addRegion; a zero result gives null.
        long cPtr = CoreJNI.MidiTrack_addRegion__SWIG_0(this.swigCPtr, this, startTimeBeats, lengthInBars, startTimeSamples);
        return cPtr == 0L ? null : new MidiRegion(cPtr);
    }

    public MidiRegion checkRegionOverlaps(MidiRegion newRegion) {
        // Returns a wrapper for whatever region the native check reports, or null when it returns
        // 0.
        long cPtr = CoreJNI.MidiTrack_checkRegionOverlaps(this.swigCPtr, this, MidiRegion.getCPtr(newRegion), newRegion);
        return cPtr == 0L ? null : new MidiRegion(cPtr);
    }

    public void addExistingRegion(MidiRegion regionToAdd) {
        // Uses the other native addRegion overload, taking a ready-made region instead of times.
        CoreJNI.MidiTrack_addRegion__SWIG_1(this.swigCPtr, this, MidiRegion.getCPtr(regionToAdd), regionToAdd);
    }

    public void removeRegion(MidiRegion midiRegion) {
        CoreJNI.MidiTrack_removeRegion(this.swigCPtr, this, MidiRegion.getCPtr(midiRegion), midiRegion);
    }

    public void removeRegionFromList(MidiRegion midiRegion) {
        // Same arguments as removeRegion but a different native entry point,
        // removeRegionFromListWithoutDelete.
        CoreJNI.MidiTrack_removeRegionFromListWithoutDelete(this.swigCPtr, this, MidiRegion.getCPtr(midiRegion), midiRegion);
    }

    public int getMidiChannelFilter() {
        return CoreJNI.MidiTrack_getMidiChannelFilter(this.swigCPtr, this);
    }

    public void setMidiChannelFilter(int filter) {
        CoreJNI.MidiTrack_setMidiChannelFilter(this.swigCPtr, this, filter);
    }

    public int getMidiOutputChannelModifier() {
        return CoreJNI.MidiTrack_getMidiOutputChannelModifier(this.swigCPtr, this);
    }

    public void setMidiOutputChannelModifier(int modifier) {
        CoreJNI.MidiTrack_setMidiOutputChannelModifier(this.swigCPtr, this, modifier);
    }

    public void setInputMethod(InputMethod inputMethod) {
        // A null inputMethod throws NullPointerException before the native call.
        CoreJNI.MidiTrack_setInputMethod(this.swigCPtr, this, inputMethod.getValue());
    }

    public InputMethod getInputMethod() {
        // fromValue throws IllegalArgumentException if the native method is not 0 or 1, the only
        // InputMethod values.
        return InputMethod.fromValue(CoreJNI.MidiTrack_getInputMethod(this.swigCPtr, this));
    }

    public int getVirtualKeyboardLeftKeyNr() {
        return CoreJNI.MidiTrack_getVirtualKeyboardLeftKeyNr(this.swigCPtr, this);
    }

    public void setVirtualKeyboardLeftKeyNr(int keyNr) {
        CoreJNI.MidiTrack_setVirtualKeyboardLeftKeyNr(this.swigCPtr, this, keyNr);
    }
}
