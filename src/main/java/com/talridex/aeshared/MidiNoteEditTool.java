/*
 * Handles touch and edit-marker input for a piano-roll view of one MIDI region: it creates, moves
 * and retunes notes, drags program changes, and draws velocity, controller, channel-pressure and
 * pitch-bend values. onTouchDown either sounds a note when x is negative or arms a 100 ms timer.
 * beginEventEdit picks the event under the finger, and onTouchMove then changes it according to
 * the track's edit event type. onTouchUp turns the collected changes into one
 * ChangeMIDIEventsCommand on the undo history. The edit-marker callbacks reshape the selected
 * note's start or end and either commit the change or delete the events. All of these paths share
 * savedNotes, which pairs each touched live event with an event made from it before editing,
 * together with editState, editActive and activeNote.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.ChangeMIDIEventsCommand;
import com.talridex.aenative.CoreJNI;
import com.talridex.aenative.DeleteMIDIEventsCommand;
import com.talridex.aenative.EditEventType;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MIDIEventType;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.PmEvent;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.SnapMode;
import com.talridex.aenative.Track;

import java.util.HashMap;
import java.util.Map;

public class MidiNoteEditTool implements TouchEventHandler, ParameterChangeListener {
    /**
     * Reads the popup-menu range preference, converts it from dip to pixels and uses it as the
     * touch slop. It also hides any edit markers, since markers only show once selectNote has a
     * note.
     */
    public MidiNoteEditTool(PianoRollView pianoRollView) {
        this.timeLineView = pianoRollView;

        savedNotes = new HashMap();

        selectedNote = null;

        // This overrides the field's default of 4. onTouchMove compares finger travel on each axis
        // against this pixel value.
        touchSlopPx = GfxView.DipToPix(GfxView.readPopUpMenuRange(PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity)));

        AudioEngineApi.getCurrentProject().getMarkers().hideEditMarkers();
    }

    @Override
    public boolean isEnabled() {
        // The tool never reports itself as disabled.
        boolean result = true;

        return result;
    }

    @Override
    public boolean onTouchDown(int xIn, int y, int pointer, int eventID, long time, int mouseButtonFlags) {
        // Resets the per-gesture state so that flags and snapshots from the previous touch cannot
        // leak into this one.
        editActive = false;
        dragStartX = xIn;
        hasPendingChange = false;
        pointSelected = false;
        // Clearing here means a commit in onTouchUp covers only the events touched during this
        // gesture.
        savedNotes.clear();

        double timeLineX = xIn;
        // A negative x lies left of the time line. In note mode it acts as a keyboard press that
        // sounds a note and enters EDIT_EVENT_DUMMY_KEYBOARD; in other modes the touch is not
        // consumed.
        if (timeLineX < 0) {
            // The pointer argument is used as an index into the project's track list.
            MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(pointer), true);
            if (track.getEventTypeForEditing() == EditEventType.NOTE_EVENT) {

                int channelNr = track.getChannelNrForEditing();
                startNote = timeLineView.getNoteAtPixel(y);

                // Falls back to velocity 100 when there is no left pane or no draw overlay to
                // supply a value.
                int velocity = 100;
                MIDIEditLeftPane leftPane = AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane();
                if (leftPane != null) {
                    VelocityComponent v = leftPane.getDrawOverlay();
                    if (v != null) {
                        velocity = v.getValue();
                    }
                }
                // The event starts at time 0 and at the touched pitch. In the keyboard state it is
                // only sounded and retuned; onTouchUp drops it without committing anything.
                activeNote = AudioEngineApi.newMidiEvent(0,
                        1, startNote, velocity, channelNr);

                String noteName = CoreJNI.MidiTrack_GetNoteName(startNote, true);
                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Note", noteName + " ("+ Integer.toString(startNote) + ")", MiscGui.formatBarsTime(activeNote.getSeconds()));

                // applyEvent sends the note-on and sets hasPendingChange, so the matching note-off
                // is sent on touch-up.
                applyEvent(track, activeNote.getPmEvent());

                editActive = true;
                // In this state onTouchMove skips selectNote, and onTouchUp creates no history
                // command.
                editState = EditEventState.EDIT_EVENT_DUMMY_KEYBOARD;
                timeLineView.redrawTimeLine(true);
                return true;
            }
            return false;
        }

        // Removes timers left over from an earlier gesture before arming a new one, so that only
        // one long-press check is ever pending.
        handler.removeCallbacks(longPressRunnable);
        handler.removeCallbacks(tapRunnable);
        editState = EditEventState.EDIT_EVENT_DOWN;
        // The long-press runnable fires 100 ms later unless onTouchUp, onCancel or a later
        // onTouchDown removes it first.
        handler.postDelayed(longPressRunnable, longPressDelayMs);

        // downTime is compared with upTime in onTouchUp to detect a tap short enough for the
        // double-tap check.
        downTime = time;
        this.downX = xIn;
        this.downY = y;
        this.downPointerId = pointer;

        return true;
    }

    @Override
    public boolean onLongPress(int x, int y) {
        // Returns false here; press confirmation relies on the timed longPressRunnable posted in
        // onTouchDown instead.
        return false;
    }

    @Override
    public boolean onTouchMove(int x, int y, int pointerId, long downTime) {
        // While still in DOWN, travel beyond touchSlopPx on either axis turns the gesture into a
        // view drag. For example, with a slop of 8 px, moving from x=100 to x=109 cancels the
        // edit. Smaller moves fall through but do nothing until editActive is set.
        if (editState == EditEventState.EDIT_EVENT_DOWN) {
            if (Math.abs(x - this.downX) > touchSlopPx || Math.abs(y - this.downY) > touchSlopPx) {
                // move immediately and start drag here
                editState = EditEventState.EDIT_EVENT_CANCELLED;
                timeLineView.startDragAt(x, y);
                return false;
            }
        }
        else if ((editState != EditEventState.EDIT_EVENT_CONFIRMED) && (editState != EditEventState.EDIT_EVENT_RECTANGLE) && (editState != EditEventState.EDIT_EVENT_DUMMY_KEYBOARD))
            return false;

        // In rectangle mode the note selection object owns the whole drag.
        if (editState == EditEventState.EDIT_EVENT_RECTANGLE) {
            return timeLineView.noteSelection.onTouchMove(x, y, pointerId, downTime);
        }

        if (editActive) {
            MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(pointerId), true);
            // The new time is measured from the event's start at grab time, not from its current
            // position. For example, dragStartValue 2.0 s, dragStartX 300, x 400 and zoomLevel 100
            // give 3.0 s. The result is then clamped at 0 and snapped to the grid.
            double timeF = dragStartValue + (x - dragStartX) / timeLineView.zoomLevel;
            if (timeF < 0)
                timeF = 0;
            timeF = AudioEngineApi.getCurrentProject().snapToPianoRollGridSeconds(timeF);

            if (track.getEventTypeForEditing() == EditEventType.NOTE_EVENT) {
                if (activeNote != null) {
                    int currentNote = timeLineView.getNoteAtPixel(y);
                    String noteName = CoreJNI.MidiTrack_GetNoteName(currentNote, true);

                    // Both deltas are taken against the note's position before this move, so the
                    // other selected events shift by the same step on every move event.
                    double deltaF = timeF - activeNote.getSeconds();
                    int deltaI = currentNote - activeNote.getData1();

                    // Just move and later adjust back if needed
                    activeNote.setSeconds(timeF);
                    // Keeps the note's original length, dragStartEnd minus dragStartValue, no
                    // matter where the start lands.
                    activeNote.setEndSeconds(timeF + (dragStartEnd - dragStartValue));
                    // When the pitch has changed since the last move, the note-off goes out while
                    // data1 still holds the old pitch. The note-on follows after data1 is updated.
                    // Reversing the order would leave the old key sounding.
                    if (currentNote - startNote != 0)
                    {
                        if (activeNote.getType() == MIDIEventType.NOTE)
                        {
                            applyEventClearFlag(track, activeNote.getPmEventNoteOff());
                        }
                    }
                    activeNote.setData1((short) currentNote);
                    if (currentNote - startNote != 0)
                    {
                        if (activeNote.getType() == MIDIEventType.NOTE)
                        {
                            applyEvent(track, activeNote.getPmEvent());
                        }
                    }
                    // Only a note that is part of the selection drags the rest of the selection
                    // with it.
                    if (activeNote.getSelected()) {
                        moveOtherNotes(activeNote, deltaF, deltaI);
                    }

                    AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Note move", noteName + " ("+ Integer.toString(activeNote.getData1()) + ")", MiscGui.formatBarsTime(activeNote.getSeconds()));

                    if (editState != EditEventState.EDIT_EVENT_DUMMY_KEYBOARD)
                        selectNote(activeNote);

                    // startNote records the last sounded pitch, so the next move compares against
                    // it rather than against the pitch at touch-down.
                    startNote = currentNote;

                    timeLineView.redrawTimeLine(true);
                }
            }
            else if (track.getEventTypeForEditing() == EditEventType.NOTE_VELOCITY) {
                setVelocityAt(x, y);

                timeLineView.redrawTimeLine(true);
            }
            else if (track.getEventTypeForEditing() == EditEventType.CC_EVENT) {
                track.getChannelNrForEditing();

                // Passing false means no new point is picked mid-drag. Either the point chosen in
                // beginEventEdit moves in time, or the values under the finger are redrawn.
                handleControlChange(track, y, timeF, false);

                timeLineView.redrawTimeLine(true);
            }
            else if (track.getEventTypeForEditing() == EditEventType.PC_EVENT) {

                if (activeNote != null) {

                    // Maps the finger's y to a program number on a 128-step scale.
                    int programNr = timeLineView.getValueFromY(y, 128, com.talridex.aeshared.MidiDrawController.handleRadius);
                    // Deltas are computed before the active event changes, so moveOtherNotes
                    // applies the same time and program step to the rest of the selection.
                    double deltaF = timeF - activeNote.getSeconds();
                    int deltaI = programNr - activeNote.getData1();
                    if (activeNote.getSelected()) {
                        moveOtherNotes(activeNote, deltaF, deltaI);
                    }
                    activeNote.setSeconds(timeF);
                    activeNote.setData1((short) programNr);
                    AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Program ch.", "Nr = " + Integer.toString(programNr), MiscGui.formatBarsTime(activeNote.getSeconds()));
                }
                timeLineView.redrawTimeLine(true);
            }
            else if (track.getEventTypeForEditing() == EditEventType.CHANNEL_PRESSURE_EVENT) {
                handleChannelPressure(y, timeF);

                timeLineView.redrawTimeLine(true);
            }
            else if (track.getEventTypeForEditing() == EditEventType.PITCH_BEND_EVENT) {
                handlePitchBend(y, timeF);

                timeLineView.redrawTimeLine(true);
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchUp(int xIn, int y, int pointer, long upTime, int eventId) {
        // A gesture that was not cancelled and ended within 500 ms of touch-down is offered to the
        // selection as a possible double tap.
        if (editState != EditEventState.EDIT_EVENT_CANCELLED) {
            if (upTime - downTime < doubleTapTimeoutMs) {
                timeLineView.noteSelection.checkDoubleTap();
            }
        }

        // Ends a rectangle selection. The state is reset first, then the touch-up goes to the
        // selection object, which decides the return value.
        if (editState == EditEventState.EDIT_EVENT_RECTANGLE) {
            editState = EditEventState.EDIT_EVENT_CANCELLED;
            handler.removeCallbacks(longPressRunnable);
            handler.removeCallbacks(tapRunnable);
            editActive = false;
            timeLineView.setHighlightedKey(-1);

            return timeLineView.noteSelection.onTouchUp(xIn, y, pointer, upTime, eventId);
        }

        MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(pointer), true);
        handler.removeCallbacks(longPressRunnable);
        handler.removeCallbacks(tapRunnable);

        // A note-on from applyEvent is still sounding. activeNote's data1 holds the last pitch
        // sent, so this note-off silences exactly that key.
        if (hasPendingChange)
            applyEventClearFlag(track, activeNote.getPmEventNoteOff());

        if (editState != EditEventState.EDIT_EVENT_DUMMY_KEYBOARD) {

            // Commits only when something was snapshotted. buildEventMap receives the map of live
            // events and their pre-edit states, and the command is placed on the undo history.
            if (savedNotes.size() > 0) {
                ChangeMIDIEventsCommand command = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, MidiDrawController.buildEventMap(savedNotes), pointer, track.getRegionNr(timeLineView.midiPart));
                // Releasing SWIG ownership stops the Java proxy from deleting the native command
                // when it is garbage-collected, so the native history can keep it.
                command.swigReleaseOwnership();
                command.AddToHistory();

                // Event times may have changed order during the drag.
                timeLineView.midiPart.sort();   // force a re-sort
            }
        } else {
            // The keyboard note exists only for this gesture and is dropped.
            activeNote = null;
        }

        // Every non-rectangle gesture ends here in CANCELLED with editing off, the key highlight
        // cleared and the status text removed.
        editState = EditEventState.EDIT_EVENT_CANCELLED;
        editActive = false;
        timeLineView.setHighlightedKey(-1);

        AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();

        timeLineView.redrawTimeLine(true);
        return true;
    }
    private Runnable longPressRunnable = new EditEventTimerRunnable(this);

    /**
     * Sends an event right away through the track's output device. If the track has none, it sends
     * through its SFTrack cast. hasPendingChange is set only if one of these paths actually sends.
     */
    private void applyEvent(MidiTrack track, PmEvent event) {
        event.setTimestamp(0);
        // Highlights the key whose number is in the event message's first data byte.
        timeLineView.setHighlightedKey(Misc.getMidiData1(event.getMessage()));
        if (track.getOutputDevice() != null) {
            int modifiedChannel = track.getMidiOutputChannelModifier();
            // A negative modifier means the channel is left as it is. Otherwise the low four bits
            // of the packed message, which are the channel bits of the status byte, are replaced.
            // For example, status 0x91 with modifier 5 becomes 0x95.
            if (modifiedChannel >= 0) {
                event.setMessage((event.getMessage() & 0xFFFFFFF0) | modifiedChannel);
            }
            track.getOutputDevice().sendMsgNow(event);
            hasPendingChange = true;
        } else {
            SFTrack SF_Track = AudioEngineApi.castToSfTrack(track);
            if (SF_Track != null) {
                SF_Track.sendEventNow(event);
                hasPendingChange = true;
            }
        }
    }

    /**
     * Mirrors applyEvent without the key highlight. It clears hasPendingChange even when neither
     * output path exists, so the note-off is attempted only once.
     */
    private void applyEventClearFlag(MidiTrack track, PmEvent event) {
        event.setTimestamp(0);
        if (track.getOutputDevice() != null) {
            int modifiedChannel =track.getMidiOutputChannelModifier();
            if (modifiedChannel >= 0) {
                event.setMessage((event.getMessage() & 0xFFFFFFF0) | modifiedChannel);
            }
            track.getOutputDevice().sendMsgNow(event);
        } else {
            SFTrack SF_Track = AudioEngineApi.castToSfTrack(track);
            if (SF_Track != null) {
                SF_Track.sendEventNow(event);
            }
        }
        hasPendingChange = false;
    }

    /**
     * Shifts the chosen edge of every other selected NOTE by delta. Events are compared by native
     * pointer because separate proxies can wrap the same event. A note is skipped for this step if
     * the shift would leave it 1 ms long or less. For example, a note from 1.0 to 1.5 s with a
     * start delta of +0.6 is skipped.
     */
    private void adjustLinkedNotesEdge(MIDIEvent event, double delta, boolean start) {
        MIDIEventPtrVector events = timeLineView.noteSelection.getSelection();

        int eventIndex = 0;
        while (eventIndex < events.size()) {
            if ((MIDIEvent.getCPtr(events.get(eventIndex)) != MIDIEvent.getCPtr(event)) && (events.get(eventIndex).getType() == MIDIEventType.NOTE)) {
                if (start) {
                    if (events.get(eventIndex).getSeconds() + delta < events.get(eventIndex).getEndSeconds() - 0.001) {
                        events.get(eventIndex).setSeconds(events.get(eventIndex).getSeconds() + delta);
                    }
                } else {
                    if (events.get(eventIndex).getEndSeconds() + delta > events.get(eventIndex).getSeconds() + 0.001) {
                        events.get(eventIndex).setEndSeconds(events.get(eventIndex).getEndSeconds() + delta);
                    }
                }
            }
            eventIndex++;
        }
    }

    /**
     * Shifts every other selected event by delta seconds. Notes also move their end and their
     * pitch by yDelta, program changes add yDelta to their program number, and other types move in
     * time only.
     */
    private void moveOtherNotes(MIDIEvent event, double delta, int yDelta) {
        MIDIEventPtrVector events = timeLineView.noteSelection.getSelection();

        int eventIndex = 0;
        while (eventIndex < events.size()) {
            if (MIDIEvent.getCPtr(events.get(eventIndex)) != MIDIEvent.getCPtr(event)) {
                events.get(eventIndex).setSeconds(events.get(eventIndex).getSeconds() + delta);
                if (events.get(eventIndex).getType() == MIDIEventType.NOTE) {
                    events.get(eventIndex).setData1((short) (events.get(eventIndex).getData1() + yDelta));
                    events.get(eventIndex).setEndSeconds(events.get(eventIndex).getEndSeconds() + delta);
                } else if (events.get(eventIndex).getType() == MIDIEventType.PC) {
                    events.get(eventIndex).setData1((short) (events.get(eventIndex).getData1() + yDelta));
                }
            }
            eventIndex++;
        }
    }
    private long downTime = 0;
    Handler handler = new Handler();
    /**
     * tapRunnable is removed alongside longPressRunnable wherever pending timers are cancelled.
     */
    Runnable tapRunnable = new SelectionRectangleRunnable(this);

    private boolean pointSelected = false;
    public MIDIEvent selectedNote;
    EditEventState editState = EditEventState.EDIT_EVENT_DOWN;
    boolean editActive = false;
    /**
     * Keys are the live events being edited, and values are events made from them before the first
     * change. Commit and delete paths read the pre-edit state from the values.
     */
    HashMap<MIDIEvent, MIDIEvent> savedNotes = null;
    /**
     * dragStartValue and dragStartEnd hold the grabbed event's start and end (or the snapped touch
     * time for controller edits). onTouchMove offsets from them.
     */
    double startValue = -1.0, dragStartValue = 0.0, dragStartEnd = 0.0;
    private int dragStartX = 0;

    int downX, downY;
    public int touchSlopPx = 4;
    int downPointerId;

    MIDIEvent activeNote;
    int startNote = -1;
    private boolean hasPendingChange = false;

    private final long longPressDelayMs = 100;
    private final long doubleTapTimeoutMs = 500;
    PianoRollView timeLineView;

    /**
     * Records the pre-edit state of every selected event. put replaces any entry already stored
     * under the same proxy key.
     */
    final void snapshotNotes() {
        MIDIEventPtrVector events = timeLineView.noteSelection.getSelection();

        int i = 0;
        while (i < events.size()) {
            savedNotes.put(events.get(i), AudioEngineApi.newMidiEvent(events.get(i)));
            i++;
        }
    }

    /**
     * Stores a snapshot only if none exists yet for the same native event, so the earliest state
     * survives repeated moves. The match is done by pointer scan rather than by key lookup.
     */
    private void saveNoteSnapshot(MIDIEvent event) {
        for (Map.Entry<MIDIEvent, MIDIEvent> entry : savedNotes.entrySet()) {
            if (MIDIEvent.getCPtr(entry.getKey()) == MIDIEvent.getCPtr(event)) {
                return;
            }
        }
        savedNotes.put(event, AudioEngineApi.newMidiEvent(event));
    }

    /**
     * Finds the notes at the finger's time, up to the visible end, and snapshots each one. It then
     * sets their second value from the finger's y on a 128-step scale. Nothing changes when no
     * note is found.
     */
    private void setVelocityAt(int x, int y) {
        MidiRegion region = timeLineView.midiPart;

        double timeF = timeLineView.pixelToTime(x);
        MIDIEventPtrVector events = region.findNoteEventsNoChannel(timeF, timeLineView.pixelToTime(timeLineView.getVisiblePartX()));
        if (events.size() > 0) {
            int i = 0;
            while (i < events.size()) {
                saveNoteSnapshot(events.get(i));
                i++;
            }

            int velocity = timeLineView.getValueFromY(y, 128, com.talridex.aeshared.MidiDrawController.handleRadius);
            timeLineView.midiPart.setEvents2ndValue(events, (short) velocity);
            AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Velocity", Integer.toString(velocity), "");
        }
    }

    /**
     * Has two modes. If a controller point was picked, it moves in time along with the selection.
     * Otherwise every matching controller event in the time window gets the value under the
     * finger. It returns false only when no event of the edited controller number lies in the
     * window.
     */
    private boolean handleControlChange(MidiTrack track, int y, double time, boolean selectEvent) {

        // Handle moving an already identified controller
        if (pointSelected) {
            if (activeNote != null) {

                double deltaF = time - activeNote.getSeconds();
                moveOtherNotes(activeNote, deltaF, 0);
                activeNote.setSeconds(time);
                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Control ch.", "Nr = " + Integer.toString(track.getCCNrForEditing()), MiscGui.formatBarsTime(activeNote.getSeconds()));
            }

            return true;
        }

        // We need to set an area here because otherwise we can only select within precisely the time of the control. The radius is relative to the current zoom time
        int handleDiam = com.talridex.aeshared.MidiDrawController.handleRadius * 2;

        MidiRegion region = timeLineView.midiPart;
        double timeEnd = timeLineView.pixelToTime(timeLineView.getVisiblePartX());
        double radiusF = handleDiam / timeLineView.zoomLevel;
        MIDIEventPtrVector events = region.findCCEventsNoChannel(time, timeEnd, radiusF, (short) track.getCCNrForEditing());

        if (events.size() > 0) {
            int value = timeLineView.getValueFromY(y, 128, com.talridex.aeshared.MidiDrawController.handleRadius);

            // Are we near a previous event?
            if (selectEvent) {
                pointSelected = false;

                int eventIndex = 0;
                while (eventIndex < events.size()) {
                    short eventValue = events.get(eventIndex).getData1();
                    int yPos = timeLineView.getYForValue(eventValue, 128, timeLineView.getVisiblePartY() / 128);
                    if (y >= yPos - (GfxView.DipToPix(2) + handleDiam) && y <= yPos + (GfxView.DipToPix(2) + handleDiam)) {
                        pointSelected = true;
                        activeNote = events.get(eventIndex);

                        // A selected point snapshots the whole selection because moveOtherNotes
                        // will shift all of it. An unselected point records only itself.
                        if (activeNote.getSelected()) {
                            // Save snapshots of all events
                            snapshotNotes();
                        } else {
                            savedNotes.put(activeNote, AudioEngineApi.newMidiEvent(activeNote));
                        }
                        break;
                    }
                    eventIndex++;
                }
            }

            // No point was picked, so the value is drawn onto every event in the window after
            // snapshotting each one.
            if (!pointSelected) {
                int eventIndex = 0;
                while (eventIndex < events.size()) {
                    saveNoteSnapshot(events.get(eventIndex));
                    eventIndex++;
                }
                timeLineView.midiPart.setEvents2ndValue(events, (short) value);
            }
            if (!pointSelected)
                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Control ch.", "Nr = " + Integer.toString(track.getCCNrForEditing()), "Value = " + Integer.toString(value));
            else
                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Control ch.", "Nr = " + Integer.toString(track.getCCNrForEditing()), MiscGui.formatBarsTime(activeNote.getSeconds()));

            return true;
        }
        return false;
    }

    /**
     * Finds channel-pressure events within a dp-based time radius of the finger, snapshots them
     * and sets their first value from y on a 128-step scale. It returns false when the window
     * holds none.
     */
    private boolean handleChannelPressure(int y, double timeF) {
        // We need an area here because otherwise we can only select within precisely the time of the event. The radius is relative to the current zoom time
        MidiRegion region = timeLineView.midiPart;
        double timeEnd = timeLineView.pixelToTime(timeLineView.getVisiblePartX());
        double radiusF = GfxView.DipToPix(com.talridex.aeshared.MidiDrawController.handleRadius * 2) / timeLineView.zoomLevel;
        MIDIEventPtrVector events = region.findOtherEventsNoChannel(timeF, timeEnd, radiusF, MIDIEventType.CHANNEL_PRESSURE);

        if (events.size() > 0) {

            int eventIndex = 0;
            while (eventIndex < events.size()) {
                saveNoteSnapshot(events.get(eventIndex));
                eventIndex++;
            }

            int value = timeLineView.getValueFromY(y, 128, com.talridex.aeshared.MidiDrawController.handleRadius);
            timeLineView.midiPart.setEvents1stValue(events, (short) value);
            AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Channel pr.", "Value = " + Integer.toString(value), MiscGui.formatBarsTime(timeF));

            return true;
        }
        return false;
    }

    /**
     * Works like handleChannelPressure but on a 14-bit scale from 0 to 16383, which it splits
     * across both values.
     */
    private boolean handlePitchBend(int y, double timeF) {
        // We need an area here because otherwise we can only select within precisely the time of the event. The radius is relative to the current zoom time
        MidiRegion region = timeLineView.midiPart;
        double timeEnd = timeLineView.pixelToTime(timeLineView.getVisiblePartX());
        double radiusF = GfxView.DipToPix(com.talridex.aeshared.MidiDrawController.handleRadius * 2) / timeLineView.zoomLevel;
        MIDIEventPtrVector events = region.findOtherEventsNoChannel(timeF, timeEnd, radiusF, MIDIEventType.PITCH_BEND);

        if (events.size() > 0) {
            int eventIndex = 0;
            while (eventIndex < events.size()) {
                saveNoteSnapshot(events.get(eventIndex));
                eventIndex++;
            }

            int value = 8192;       // mid position
            int midPosY = timeLineView.getYForValue((short) 8192, 16384, com.talridex.aeshared.MidiDrawController.handleRadius);
            // A band of 8 dp around the centre line snaps to 8192, so a touch near the middle
            // gives exactly no bend.
            if (y < midPosY - GfxView.DipToPix(8) || y > midPosY + GfxView.DipToPix(8)) {
                value = timeLineView.getValueFromY(y, 16384, com.talridex.aeshared.MidiDrawController.handleRadius);
            }

            // The low seven bits go into the first value and the next seven into the second. For
            // example, 10000 becomes 16 and 78, since 78 × 128 + 16 = 10000.
            timeLineView.midiPart.setEvents1stValue(events, (short) (value & 0x7F));
            timeLineView.midiPart.setEvents2ndValue(events, (short) (value / 128));
            AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Pitch bend", "Value = " + Integer.toString(value), MiscGui.formatBarsTime(timeF));

            return true;
        }
        return false;
    }

    /**
     * With null, clears the selection and hides the markers. Otherwise it places the start and end
     * edit markers at the event's start and end, converted to frames and paired with beat
     * positions, and shows both.
     */
    final void selectNote(MIDIEvent event) {

        if (event == null) {
            selectedNote = null;
            AudioEngineApi.getCurrentProject().getMarkers().hideEditMarkers();
            return;
        }
        selectedNote = event;

        AudioEngineApi.getCurrentProject().getMarkers().getEditStartMarker().setTime((int)AudioEngineApi.secondsToFrames(event.getSeconds()), event.getBeats());
        AudioEngineApi.getCurrentProject().getMarkers().getEditEndMarker().setTime((int)AudioEngineApi.secondsToFrames(event.getEndSeconds()), event.getEndBeats());
        AudioEngineApi.getCurrentProject().getMarkers().getEditStartMarker().setVisible(true);
        AudioEngineApi.getCurrentProject().getMarkers().getEditEndMarker().setVisible(true);
    }

    @Override
    public void onEditMarkerDown(boolean canAdjustTime, double val) {
        savedNotes.clear();
        if (selectedNote != null) {
            if (!selectedNote.getSelected())
                savedNotes.put(selectedNote, AudioEngineApi.newMidiEvent(selectedNote));
            snapshotNotes();
            if (canAdjustTime) {
                selectedNote.setSeconds(val);
            } else {
                selectedNote.setEndSeconds(val);
            }

            timeLineView.redrawTimeLine(true);
        }
    }

    @Override
    public void onEditMarkerMove(boolean canAdjustTime, double val) {
        double deltaSeconds;
        if (selectedNote != null) {
            if (activeNote != null) {
                if (canAdjustTime) {
                    if (activeNote.getSelected()) {
                        deltaSeconds = val - activeNote.getSeconds();
                        adjustLinkedNotesEdge(activeNote, deltaSeconds, true);
                    }

                    if (val < activeNote.getEndSeconds() - 0.001)
                        activeNote.setSeconds(val);
                    timeLineView.redrawTimeLine(true);
                } else {
                    if (activeNote != null) {
                        if (activeNote.getSelected()) {
                            deltaSeconds = val - activeNote.getEndSeconds();
                            adjustLinkedNotesEdge(activeNote, deltaSeconds, false);
                        }

                        if (val > activeNote.getSeconds() + 0.001)
                            activeNote.setEndSeconds(val);
                        timeLineView.redrawTimeLine(true);
                    }
                }
            }
        }
    }

    @Override
    public void onEditMarkerUp() {
        if (selectedNote != null && savedNotes.size() > 0) {
            MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(timeLineView.trackIndex));
            int regionNr = track.getRegionNr(timeLineView.midiPart);
            // Start marker at or past the end marker: the edited events are deleted
            if (AudioEngineApi.getCurrentProject().getMarkers().getEditStartMarker().getTimeFrames() >= AudioEngineApi.getCurrentProject().getMarkers().getEditEndMarker().getTimeFrames()) {
                MIDIEventPtrVector eventsToDelete = new MIDIEventPtrVector();

                // Each edited event gets its saved start and end back before it is queued for
                // deletion.
                for (Map.Entry<MIDIEvent, MIDIEvent> entry : savedNotes.entrySet()) {
                    MIDIEvent previous = entry.getValue();
                    entry.getKey().setSeconds(previous.getSeconds());
                    entry.getKey().setEndSeconds(previous.getEndSeconds());

                    eventsToDelete.add(entry.getKey());
                }
                DeleteMIDIEventsCommand command = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, eventsToDelete, timeLineView.trackIndex, regionNr);
                command.swigReleaseOwnership();
                // This path runs the delete command directly and hides the markers, unlike the
                // change path, which uses AddToHistory.
                command.Execute(false);
                AudioEngineApi.getCurrentProject().getMarkers().hideEditMarkers();
            } else {
                // Start before end: the reshaped events are committed as a change from their
                // snapshots.
                ChangeMIDIEventsCommand command = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, MidiDrawController.buildEventMap(savedNotes), timeLineView.trackIndex, regionNr);
                command.swigReleaseOwnership();
                command.AddToHistory();

            }
            // Clearing here stops a later onEditMarkerUp from committing the same snapshots again.
            savedNotes.clear();
            timeLineView.redrawTimeLine(true);
        }
    }

    public final EditEventState getEditState()
    {
        return editState;
    }

    @Override
    public void onCancel() {
        if (handler != null && tapRunnable != null) handler.removeCallbacks(tapRunnable);
        if (handler != null && longPressRunnable != null) handler.removeCallbacks(longPressRunnable);

    }

    // Picks the event under the pointer once the press is confirmed and starts editing it
    boolean beginEventEdit(int x, int y, int trackIndex) {
        // Resets the active and selected event, then works out the touched pitch and start time
        // before choosing a branch by edit type.
        int note = timeLineView.getNoteAtPixel(y);
        Track trackPtr = AudioEngineApi.getTracks().get(trackIndex);
        boolean result = true;
        MidiTrack track = AudioEngineApi.castToMidiTrack(trackPtr, true);
        activeNote = null;
        selectedNote = null;
        track.getChannelNrForEditing();
        // Without snap-to-grid the raw touch time is used. With snapping, the time is moved half a
        // grid step earlier before snapTime is applied.
        if (AudioEngineApi.getCurrentProject().getPianoRollGridOption() != com.talridex.aenative.GridOption.SNAP_TO_GRID) {
            startValue = timeLineView.pixelToTime(x);
        } else {
            startValue = PianoRollView.snapTime(timeLineView.pixelToTime(x) - AudioEngineApi.getCurrentProject().getPianoRollGridSizeInSeconds() * 0.5);
        }
        startNote = note;
        new PmEvent().setTimestamp(AudioEngineApi.secondsToPmTimestamp(startValue));

        if (track.getEventTypeForEditing() != EditEventType.NOTE_EVENT) {
            // Velocity drawing needs no picked event, so editing starts unconditionally.
            if (track.getEventTypeForEditing() == EditEventType.NOTE_VELOCITY) {
                editActive = true;
                setVelocityAt(x, y);
            } else if (track.getEventTypeForEditing() == EditEventType.CC_EVENT) {
                editActive = true;
                dragStartValue = startValue;
                // The result follows handleControlChange, so a press with no controller event
                // nearby reports false.
                result = handleControlChange(track, y, dragStartValue, true);
            } else if (track.getEventTypeForEditing() == EditEventType.PC_EVENT) {
                dragStartValue = startValue;
                MidiRegion region = timeLineView.midiPart;
                double timeF = timeLineView.pixelToTime(x);
                double timeEnd = timeLineView.pixelToTime(timeLineView.getVisiblePartX());
                double radiusF = GfxView.DipToPix(com.talridex.aeshared.MidiDrawController.handleRadius * 2) / timeLineView.zoomLevel;
                // Program changes are grabbed within a dp-based time radius. The first one found
                // becomes active, and the press fails if none is found.
                MIDIEventPtrVector events = region.findOtherEventsNoChannel(timeF, timeEnd, radiusF, MIDIEventType.PC);
                if (events.size() <= 0) {
                    result = false;
                } else {
                    activeNote = events.get(0);
                    editActive = true;
                    AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Program ch.", "Nr = " + Integer.toString(activeNote.getData1()), MiscGui.formatBarsTime(activeNote.getSeconds()));
                    if (activeNote.getSelected()) {
                        snapshotNotes();
                    } else {
                        savedNotes.put(activeNote, AudioEngineApi.newMidiEvent(activeNote));
                    }
                    result = true;
                }
            } else if (track.getEventTypeForEditing() == EditEventType.CHANNEL_PRESSURE_EVENT) {
                editActive = true;
                dragStartValue = startValue;
                handleChannelPressure(y, dragStartValue);
                result = true;
            } else if (track.getEventTypeForEditing() != EditEventType.PITCH_BEND_EVENT) {
                result = false;
            } else {
                editActive = true;
                dragStartValue = startValue;
                handlePitchBend(y, dragStartValue);
                result = true;
            }
        } else {
            MidiRegion region = timeLineView.midiPart;
            double timeF = timeLineView.pixelToTime(x);
            // Notes are hit-tested within 17 dp in time, converted to seconds by zoom. The search
            // is limited to the given pitch and the visible time span.
            double radiusF = GfxView.DipToPix(17.0F) / timeLineView.zoomLevel;
            double visibleStart = timeLineView.pixelToTime(0);
            activeNote = region.findNoteEventEpsilonNoChannel(note, timeF, radiusF, 1, visibleStart, timeLineView.pixelToTime(timeLineView.getVisiblePartX()));
            if (activeNote != null) {
                // These are the note's original start and end. onTouchMove measures its drag
                // from them and keeps the note's length.
                dragStartValue = activeNote.getSeconds();
                dragStartEnd = activeNote.getEndSeconds();
                editActive = true;
                String noteName = CoreJNI.MidiTrack_GetNoteName(note, true);
                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Note move", noteName + " (" + Integer.toString(activeNote.getData1()) + ")", MiscGui.formatBarsTime(dragStartValue));
                // Sounds the grabbed note and sets the edit markers to it. The note-off follows in
                // onTouchUp through hasPendingChange.
                applyEvent(track, activeNote.getPmEvent());
                selectNote(activeNote);
                // A selected note snapshots the whole selection, which will move with it. An
                // unselected note records only itself.
                if (activeNote.getSelected()) {
                    snapshotNotes();
                } else {
                    savedNotes.put(activeNote, AudioEngineApi.newMidiEvent(activeNote));
                }
            } else {
                result = false;
            }
        }
        timeLineView.redrawTimeLine(true);
        AE5MobileActivity.m_activity.gfxView.invalidate();
        return result;
    }

    /**
     * Shows a two-item dialog. The choice is handled by a RangePopupListener that holds this tool
     * and the track index.
     */
    void showEventMenu(int trackIndex) {
        CharSequence[] items = {AE5MobileActivity.m_activity.getString(R.string.eventMenuFirstItem),
                AE5MobileActivity.m_activity.getString(R.string.eventMenuSecondItem)};
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.eventMenuTitle));
        builder.setItems(items, new RangePopupListener(this, trackIndex));
        builder.create().show();
    }
}
