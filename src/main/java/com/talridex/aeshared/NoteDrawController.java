package com.talridex.aeshared;

import android.os.Handler;
import android.util.Log;

import com.talridex.aenative.AddMIDIEventsCommand;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.ChangeMIDIEventsCommand;
import com.talridex.aenative.DeleteMIDIEventCommand;
import com.talridex.aenative.EditEventType;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventMap;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.PmEvent;
import com.talridex.aenative.SFTrack;

/**
 * Controller for Drawing in the DrumPatternDisplay
 */
public final class NoteDrawController implements TouchEventHandler {

    DrumPatternDisplay display = null;
    /**
     * Static and reassigned in every constructor, so building any controller resets it for all
     * instances. It sets the pixels per value step passed to pixelToRow.
     */
    public static int dragSensitivityPx = GfxView.DipToPix(14.0F);
    /**
     * Moving further than this on either axis before the long-press timer fires cancels the add
     * and hands the gesture on to scrolling.
     */
    private int moveSlopPx;

    // First down coordinates (when finger goes down)
    int downX;
    int downY;
    int downPointer;
    AddEventState state;

    private MIDIEvent addedNote = null;
    private double downTime = -1;
    /**
     * Snapped time of the last pitch-bend event added in the current gesture, or -1 if none.
     */
    private double lastPitchBendTime = -1;
    /**
     * Length in seconds of a newly drawn note, e.g. downTime 2.0 gives endTime 2.5.
     */
    private final double defaultLength = 0.5;
    private double endTime = -1;
    private int lastInstrument = -1;
    /**
     * Set once per gesture: true means the drag paints notes into empty cells, false (the gesture
     * began on an existing note) means the drag erases notes.
     */
    private boolean isNewNote = true;

    /**
     * Keep track if changes have been made by sending the notes to the output device
     */
    private boolean hasEdits = false;

    /**
     * Collect pending events when making multiple changes until finger goes up again
     */
    private MIDIEventMap pendingEvents = new MIDIEventMap();
    /**
     * Events added during the current gesture. In onTouchUp they become one AddMIDIEventsCommand, so
     * a whole drag is undone in one step.
     */
    private MIDIEventPtrVector pendingHistory;

    /**
     * Constructor
     *
     * @param display the respective DrumPatternDisplay
     */
    public NoteDrawController(DrumPatternDisplay display) {
        this.display = display;
        dragSensitivityPx = GfxView.DipToPix(14.0F);
        pendingEvents = new MIDIEventMap();
        pendingHistory = new MIDIEventPtrVector();
        moveSlopPx = GfxView.DipToPix(10.0F);
    }

    // Runnable for checking after some delay if user is dragging and if should be handled
    private Handler handler = new Handler();
    private Runnable addTimer = new AddEventTimer(this);
    private final long longPressDelay = 200;

    private boolean active = false;

    /**
     * User pressed down on track
     *
     * @param x         the x-position in the track (in pixels)
     * @param y         the y-position in the track (in pixels)
     * @param eventTime time of event
     * @param pointerID index of the track
     * @return true if handled
     */
    @Override
    public boolean onTouchDown(int x, int y, int pointerID, int trackNr, long eventTime, int pressure) {

        active = true;

        // Reset all per-gesture state first, and remove any pending timer so at most one is ever
        // posted.
        hasEdits = false;
        pendingEvents.clear();
        pendingHistory.clear();
        lastPitchBendTime = -1;
        state = AddEventState.ADD_EVENT_CANCELLED;
        handler.removeCallbacks(addTimer);

        // pointerID is used as the track index here. On a null track the state stays
        // ADD_EVENT_CANCELLED, so the following move and up do nothing.
        MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(pointerID), true);
        if (track == null)
            return false;

        // Snapped once at down. tryAddNote and the timer look up the cell using this time.
        downTime = display.snapToGrid(display.pixelToTime(x));
        endTime = downTime + defaultLength;

        isNewNote = true;
        state = AddEventState.ADD_EVENT_DOWN;
        // If the finger stays within moveSlopPx for longPressDelay ms, AddEventTimer confirms the
        // add. A quicker tap is handled in onTouchUp instead.
        handler.postDelayed(addTimer, longPressDelay);
        downX = x;
        downY = y;
        downPointer = pointerID;

        return true;
    }

    /**
     * User moved over track (after onTouchDown)
     *
     * @param x         the x-position in the track (in pixels)
     * @param y         the y-position in the track (in pixels)
     * @param eventTime time of event
     * @param pointerID index of the track
     * @return true if handled
     */
    @Override
    public boolean onTouchMove(int x, int y, int pointerID, long eventTime) {

        // While the timer is pending, a move beyond the slop cancels drawing and turns on move
        // override. Returning false lets the next handler process the move.
        if (state == AddEventState.ADD_EVENT_DOWN) {
            if (Math.abs(x - downX) > moveSlopPx || Math.abs(y - downY) > moveSlopPx) {
                state = AddEventState.ADD_EVENT_CANCELLED;
                display.setMoveOverride(true, x, y);
            }

            // Let next guy handle this
            return false;
        } else if (state == AddEventState.ADD_EVENT_CONFIRMED) {
            // Once confirmed, every move paints, erases or edits velocity at the finger position.
            if (active) {
                MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(pointerID), true);

                if (display.displayMode == DisplayMode.DISPLAY_NOTES) {
                    addOrDeleteNote(x, y, pointerID);
                } else if (display.displayMode == DisplayMode.DISPLAY_VELOCITY)
                    editVelocity(x, y);
                return true;
            }
        }
        return false;
    }

    private void addOrDeleteNote(int x, int y, int pointerID) {

        if (display.displayMode != DisplayMode.DISPLAY_NOTES) {
            Log.e("eXtream", "Error: wrong mode in addOrDeleteNote!");
            return;
        }

        int instrumentNrShown = display.getInstrumentAtY(y);
        if (instrumentNrShown < 0)
            return;

        MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(pointerID), true);
        if (track == null)
            return;

        downTime = display.snapToGrid(display.pixelToTime(x));
        endTime = downTime + defaultLength;

        // editVelocity and tryAddNote use the same lookup, so all three agree on which note
        // occupies a grid cell.
        MIDIEvent existingEvent = display.region.findDrumEventEpsilonNoEndTime(
                instrumentNrShown, downTime, display.gridUnit - 0.003, downTime - 0.002, downTime + 0.002);
        if (existingEvent != null) {
            // An existing note is removed only in an erase gesture. A paint gesture skips occupied
            // cells, so dragging back over new notes does not toggle them off.
            if (!isNewNote) {
                // Delete note
                DeleteMIDIEventCommand deleteCmd = new DeleteMIDIEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, existingEvent, pointerID, track.getRegionNr(display.region));
                // Ownership passes to the native side before Execute.
                deleteCmd.swigReleaseOwnership();
                deleteCmd.Execute(false);
            }
        } else {
            // Add note
            if (isNewNote) {
                if (track.getEventTypeForEditing() == EditEventType.NOTE_EVENT) {
                    // When the finger moves to another instrument row, the previous preview note
                    // gets its note-off so it does not keep sounding.
                    if (addedNote != null && instrumentNrShown - lastInstrument != 0) {
                        PmEvent pe = addedNote.getPmEventNoteOff();
                        sendControlEvent(track, pe);
                    }

                    PmEvent ev = new PmEvent();
                    ev.setTimestamp(AudioEngineApi.secondsToPmTimestamp(endTime));
                    lastInstrument = instrumentNrShown;
                    int instPressed = display.getInstrumentNrPressed(y);

                    int velocity = 100;
                    SFTrack sfTrack = AudioEngineApi.castToSfTrack(track);
                    if (sfTrack != null) {
                        velocity = sfTrack.getDrumPatternVelocity(instPressed);
                    }

                    // Channel 9 is the zero-based General MIDI drum channel. Velocity is 100
                    // unless the SF track supplies a per-instrument value.
                    addedNote = AudioEngineApi.newMidiEvent(downTime, endTime, lastInstrument, velocity, 9);

                    MIDIEvent added = display.region.addEvent(addedNote);

                    PmEvent pe = addedNote.getPmEvent();
                    // make it now
                    pe.setTimestamp(0);

                    // Send the actual event too
                    if (track.getOutputDevice() != null) {
                        // The note is previewed on the output device or, failing that, the SF
                        // track. hasEdits makes onTouchUp send the matching note-off.
                        track.getOutputDevice().sendMsgNow(pe);
                        hasEdits = true;
                    } else {
                        SFTrack sf = AudioEngineApi.castToSfTrack(track);
                        if (sf != null) {
                            sf.sendEventNow(pe);
                            hasEdits = true;
                        }
                    }

                    pendingHistory.add(added);
                } else if (track.getEventTypeForEditing() == EditEventType.CC_EVENT) {
                    double startTime = downTime;

                    // This local shadows the endTime field. The CC search runs from the down time
                    // to the right edge of the visible area.
                    double endTime = display.pixelToTime(display.getVisiblePartX());

                    MIDIEventPtrVector events = display.region.findCCEventsNoChannel(startTime, endTime,
                            2.0 / display.zoomLevel, (short) track.getCCNrForEditing());

                    // 128 rows map the finger height to CC values 0..127.
                    int newValue = display.pixelToRow(y, 128.0 /* nr of values to draw */, dragSensitivityPx);

                    // A CC event is added only where none exists in the range, so repeated moves
                    // do not stack duplicates.
                    if (events.size() == 0) {
                        PmEvent ev = new PmEvent();
                        ev.setTimestamp(AudioEngineApi.secondsToPmTimestamp(startTime));
                        int value = newValue;
                        // Built from the control-change status 0xB0 (channel 1), the editing
                        // controller number and the value.
                        ev.setMessage(Misc.packMidiMessage(0xB0, track.getCCNrForEditing(), value));
                        MIDIEvent event = AudioEngineApi.newMidiEvent(ev);
                        MIDIEvent evt = display.region.addEvent(event);
                        pendingHistory.add(evt);
                    }

                    AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Control ch.", "Nr = " + Integer.toString(track.getCCNrForEditing()), "Value = " + Integer.toString(newValue));
                } else if (track.getEventTypeForEditing() == EditEventType.PITCH_BEND_EVENT) {
                    double startTime = downTime;
                    // 16384 rows give the 14-bit pitch-bend range 0..16383.
                    int newValue = display.pixelToRow(y, 16384.0 /* range */, dragSensitivityPx);

                    // One pitch-bend event per snapped time in a gesture, so moves within a cell
                    // do not stack duplicates.
                    if (startTime != lastPitchBendTime) {
                        PmEvent ev = new PmEvent();
                        ev.setTimestamp(AudioEngineApi.secondsToPmTimestamp(startTime));
                        // Split into two 7-bit data bytes, e.g. centre 8192 gives lsb 0 and msb 64.
                        int lsb = newValue & 0x7f;
                        int msb = newValue / 128;
                        int pbMsg = Misc.packMidiMessage(0xE0, lsb, msb);
                        ev.setMessage(pbMsg);
                        MIDIEvent event = AudioEngineApi.newMidiEvent(ev);
                        MIDIEvent evt = display.region.addEvent(event);
                        pendingHistory.add(evt);
                        lastPitchBendTime = startTime;
                    }

                    AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Pitch bend", "Value = " + Integer.toString(newValue), MiscGui.formatBarsTime(startTime));
                }
                // Grows the region when the new event lies past its end, then resizes the timeline
                // to match.
                DrumPatternDisplay.expandMidiRegionWhenNecessary(downTime, display.trackIndex, display.region);
                display.ResizeTimeLine(true, display.getZoomLevel(), false);
            }
        }

        display.redrawTimeLine(true);
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }

    /**
     * User finishes a touch
     *
     * @param x         the x-position in the track (in pixels)
     * @param y         the y-position in the track (in pixels)
     * @param eventTime time of event
     * @param pointerID index of the track
     * @return true if handled
     */
    @Override
    public boolean onTouchUp(int x, int y, int pointerID, long eventTime, int pressure) {

        // Stop the timer so it cannot fire after the finger is up.
        handler.removeCallbacks(addTimer);

        MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(pointerID), true);
        if (track == null)
            return false;

        // A tap released before the timer fired is applied once here, at the down position.
        if (state == AddEventState.ADD_EVENT_DOWN) {
            if (display.displayMode == DisplayMode.DISPLAY_NOTES)
                tryAddNote();
            else if (display.displayMode == DisplayMode.DISPLAY_VELOCITY)
                editVelocity(downX, downY);
        }

        // Send OFF event
        if (addedNote != null && hasEdits) {
            // Note-off for the last previewed note. sendControlEvent clears hasEdits.
            PmEvent pe = addedNote.getPmEventNoteOff();
            sendControlEvent(track, pe);
        }

        // Add the pending changes as a group so they can be undone in a single undo
        if (pendingEvents.size() > 0) {
            // Velocity edits and added events are mutually exclusive here. If any event was
            // changed, only the change command is recorded.
            ChangeMIDIEventsCommand cmd = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, pendingEvents, pointerID, track.getRegionNr(display.region));
            cmd.swigReleaseOwnership();
            cmd.AddToHistory();
            // Events were appended during the drag, so the region is re-sorted once at the end.
            display.region.sort();
        } else if (pendingHistory.size() > 0L) {
            AddMIDIEventsCommand cmd = new AddMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, pendingHistory, pointerID, track.getRegionNr(display.region));
            cmd.swigReleaseOwnership();
            cmd.AddToHistory();
            display.region.sort();
        }

        addedNote = null;
        active = false;
        AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();
        pendingHistory.clear();
        state = AddEventState.ADD_EVENT_CANCELLED;
        return true;
    }

    public void editVelocity(int x, int y) {
        // Velocity is edited for the selected instrument, not the row under the finger. Only
        // existing notes change; nothing is added.
        int instrumentNrPressed = display.selectedInstrument;
        if (instrumentNrPressed < 0)
            return;

        downTime = display.snapToGrid(display.pixelToTime(x));
        MIDIEvent existingEvent = display.region.findDrumEventEpsilonNoEndTime(instrumentNrPressed, downTime, display.gridUnit - 0.003,
                downTime - 0.002, downTime + 0.002);

        if (existingEvent != null) {
            // The snapshot is taken before setData2, so undo restores the pre-edit velocity.
            addToPending(existingEvent);

            // 128 rows map the finger height to velocities 0..127.
            int newValue = display.pixelToRow(y, 128.0 /* range */, dragSensitivityPx);

            // Edit the new event
            existingEvent.setData2((short) newValue);

            AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Velocity", Integer.toString(newValue), "");
            display.redrawTimeLine(true);
        }
    }

    /**
     * Send a control-event like a Note Off
     *
     * @param track the track to send to
     * @param pe    the PmEvent to send
     */
    private void sendControlEvent(MidiTrack track, PmEvent pe) {
        // Timestamp it shortly after the current time
        pe.setTimestamp(AudioEngineApi.getCurrentProject().getTransport().getAudioStreamTimeForMidi() + 250);

        if (track.getOutputDevice() != null)
            track.getOutputDevice().sendMsgNow(pe);
        else {
            SFTrack sf = AudioEngineApi.castToSfTrack(track);
            if (sf != null) {
                sf.sendEventNow(pe);
            }
        }

        // Cleared so onTouchUp does not send a second note-off for the same note.
        hasEdits = false;
    }

    /**
     * Add an event to pending to be changed which will be sent as an undoable action
     */
    private void addToPending(MIDIEvent existingEvent) {
        // Only the first snapshot of an event is kept, so several edits during one drag still undo
        // to the value before the gesture.
        if (!pendingEvents.hasKey(existingEvent)) {
            // Copy of the event's current state, mapped from the live event.
            MIDIEvent evt = AudioEngineApi.newMidiEvent(existingEvent);
            pendingEvents.set(existingEvent, evt);
        }

    }

    /**
     * Chooses paint or erase from what lies under the down position, then applies it once there.
     * Returns false only when there is no region or no instrument row.
     */
    boolean tryAddNote() {
        // If we'd like to add (return true)
        boolean retVal = false;

        // Only add to DrumPattern
        if (display == null || display.region == null)
            return retVal;

        // Only add in the row of an instrument
        int instrumentNrShown = display.getInstrumentAtY(downY);
        if (instrumentNrShown < 0)
            return retVal;

        MIDIEvent existingEvent = display.region.findDrumEventEpsilonNoEndTime(instrumentNrShown, downTime, display.gridUnit - 0.003,
                downTime - 0.002, downTime + 0.002);
        if (existingEvent != null) {
            isNewNote = false;
        }
        // isNewNote was left true by onTouchDown when the cell was empty.
        addOrDeleteNote(downX, downY, downPointer);

        return true;
    }

    /**
     * Stop timer that adds the note
     */
    @Override
    public void onCancel() {
        if (handler != null && addTimer != null)
            handler.removeCallbacks(addTimer);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean onLongPress(int x, int y) {
        return false;
    }

    /**
     * Puts the state to cancelled so later moves and the timer no longer draw.
     */
    public void cancelAdd() {
        state = AddEventState.ADD_EVENT_CANCELLED;
    }
}
