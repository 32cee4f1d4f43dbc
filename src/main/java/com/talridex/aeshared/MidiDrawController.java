/*
 * Turns touch gestures on a piano-roll view into edits of the MIDI region shown there, and lets
 * the user audition notes on the side keyboard. A press first waits as a tap; moving past the slop
 * hands it to the timeline as a drag, and holding it for the delay runs the long-press handler,
 * which picks a mode (move, stretch, selection rectangle, or drawing velocity, CC, program change,
 * channel pressure or pitch bend). onTouchMove applies the live edits in that mode, and onTouchUp
 * turns the result into undoable commands. Between these calls the class keeps shared state:
 * gestureState, maps from each touched live event to a copy of its earlier value, and a vector of
 * events created during the gesture. The edit-marker callbacks reuse the same state to drag the
 * start or end of the focused note and its selection.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ListView;

import com.talridex.aenative.AddMIDIEventCommand;
import com.talridex.aenative.AddMIDIEventsCommand;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.ChangeMIDIEventsCommand;
import com.talridex.aenative.CoreJNI;
import com.talridex.aenative.DeleteMIDIEventCommand;
import com.talridex.aenative.DeleteMIDIEventsCommand;
import com.talridex.aenative.DynamicCompositeCommand;
import com.talridex.aenative.EditEventType;
import com.talridex.aenative.GridOption;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventMap;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MIDIEventType;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.PmEvent;
import com.talridex.aenative.SFTrack;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Receives touch callbacks and marker callbacks from the piano roll and keeps one gesture's state
 * between them, so a single instance serves one press at a time.
 */
public class MidiDrawController implements TouchEventHandler, ParameterChangeListener
{
    /**
     * Supplies the pixel-to-time and pixel-to-note conversions, the edited region (midiPart) and
     * the note selection that every handler below reads.
     */
    PianoRollView timeline;
    /**
     * Starts at -1 and is set by a keyboard press or a long press; onTouchMove compares each new
     * pitch with it and only sends note off and note on when the two differ.
     */
    int currentPitch = -1;
    /**
     * Margin passed to getValueFromY and getYForValue when mapping a y position to a value; the
     * constructor recomputes it from 14 dip.
     */
    public static int handleRadius = GfxView.DipToPix(14);

    /**
     * Set by a keyboard press and by a long press; onTouchMove does nothing past the tap and
     * rectangle checks until it is set, and onTouchUp clears it.
     */
    boolean active = false; // inside dragged
    /**
     * Maps each live event touched in this gesture to a copy of its value from before the edit;
     * buildEventMap hands these pairs to ChangeMIDIEventsCommand, and onEditMarkerUp restores
     * edges from the copies.
     */
    HashMap<MIDIEvent, MIDIEvent> selectedEvents;
    /**
     * Same live-to-copy pairs, but for existing CC, channel-pressure and pitch-bend events changed
     * while drawing; events created in this gesture are kept out of it.
     */
    HashMap<MIDIEvent, MIDIEvent> selectedControls;
    // Store the created event(s)
    MIDIEventPtrVector createdEvents;
    /**
     * The event being dragged. For a keyboard press it is a fresh event that is never added to the
     * region, and showNoteName reads it, so it must not be null there.
     */
    MIDIEvent currentEvent;
    /**
     * Press position, kept so that the delayed long-press runnable and the tap branch of onTouchUp
     * act where the finger first landed.
     */
    int downX, downY;
    /**
     * Track of the press; both runnables look the track up again by this index when they fire.
     */
    int downTrack;
    /**
     * Time of the press in seconds, snapped when the grid option is SNAP_TO_GRID; new notes, CC
     * and program changes are placed here.
     */
    double downTime = -1;
    /**
     * End of a note added by a tap: downTime plus the note length from the left pane.
     */
    double pressEndTime = -1;
    /**
     * Start of the grabbed note; onTouchMove uses startOffset minus this value as the note length
     * while moving.
     */
    double startTime = 0;
    double startOffset = 0;
    /**
     * Event whose start and end the edit markers show; null hides the markers, and every marker
     * callback acts on it.
     */
    public MIDIEvent focusedEvent;

    double grabOffset = 0;

    /**
     * Set only when sendMidiMessage reached an output device or an SFTrack, and cleared by
     * resetMidiMessage; onTouchUp sends a note off only when it is true.
     */
    boolean valueChanged = false;
    /**
     * Pixel distance a press may drift and still count as a tap; the constructor replaces this
     * default of 4 with the preference value.
     */
    public int tapSlop = 4;

    /**
     * Note-off messages for notes auditioned after a tap adds them; repeatRunnable sends them and
     * empties the list.
     */
    Vector<PmEvent> addedEvents = new Vector<PmEvent>();

    /**
     * Hold time before a still press becomes a long press.
     */
    private final long shortTapDelayMs = 200;
    /**
     * How long a note added by a tap sounds before repeatRunnable sends its note off.
     */
    private final long repeatDelayMs = 250;

    // Gesture state handling
    TouchEventType gestureState = TouchEventType.ADD_EVENT_DOWN;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the controller, so
     * both runnables run on that thread, in order with the touch callbacks.
     */
    private Handler handler = new Handler(); // Create a handler

    // Runnable that fires when a press is held long enough
    private Runnable shortTapRunnable = new Runnable() {
        // Runs only if neither a release, a move past tapSlop, a new press nor onCancel removed it
        // within shortTapDelayMs.
        @Override
        public void run() {
            // When run gets triggered, it means that the tap is a long tap
            gestureState = TouchEventType.LONG_TAP_EVENT;
            // Uses the stored press position, not the latest move position, so the long press acts
            // where the finger first landed.
            onLongPress(downX, downY, downTrack);
        }
    };

    /**
     * Posted after a tap adds a note, so the auditioned note sounds for repeatDelayMs and is then
     * silenced.
     */
    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Stop the notes that were played while adding events
            MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(downTrack), true);
            // castToMidiTrack may return null, for example on a non-MIDI track; then the queued
            // note-offs are dropped without being sent.
            if (midiTrack != null)
            {
                for (PmEvent pe : addedEvents)
                    resetMidiMessage(midiTrack, pe);
            }
            // Emptied after sending so that the next tap's note-offs are not sent twice.
            addedEvents.clear();
        }
    };

    /**
     * Needs AE5MobileActivity.m_activity to exist, since the constructor reads preferences and
     * markers through it.
     */
    public MidiDrawController(PianoRollView timeline)
    {
        this.timeline = timeline;

        // Recomputed here because the static initializer may run before the pixel density is
        // known, and every instance shares the field.
        handleRadius = GfxView.DipToPix(14);

        selectedEvents = new HashMap<MIDIEvent, MIDIEvent>();
        selectedControls = new HashMap<MIDIEvent, MIDIEvent>();
        createdEvents = new MIDIEventPtrVector();

        focusedEvent = null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        // The preference holds a distance in dip; DipToPix turns it into the pixel distance that
        // onTouchMove compares against.
        tapSlop = GfxView.DipToPix(GfxView.readPopUpMenuRange(prefs));

        // No event is focused yet, so markers left over from an earlier editor are hidden.
        AudioEngineApi.getCurrentProject().getMarkers().hideEditMarkers();
    }

    @Override
    public final boolean isEnabled() {
        // Always reports the handler as enabled.
        return true;
    }

    @Override
    public final boolean onTouchDown(int x, int y, int trackIndex, int pointerId, long downTimeEvent, int time) {
        // Stops a long press still pending from an earlier press from firing in the middle of this
        // one.
        handler.removeCallbacks(shortTapRunnable);

        // The maps only describe the current gesture; the earlier gesture's changes were committed
        // or dropped in its onTouchUp.
        selectedEvents.clear();
        selectedControls.clear();

        MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex), true);

        // A negative x means the press landed on the keyboard to the left of the grid, which only
        // auditions a note and edits nothing.
        if (x < 0) { // hit the keyboard
            // Auditioning only works when the track edits notes; returning false leaves the press
            // unhandled here.
            if (midiTrack.getEventTypeForEditing() != EditEventType.NOTE_EVENT)
                return false;

            int channelNr = midiTrack.getChannelNrForEditing();

            currentPitch = timeline.getNoteAtPixel(y);
            // 100 is used unless the left pane's velocity overlay supplies a value.
            int velocity = 100;
            MIDIEditLeftPane micp = AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane();
            if (micp != null) {
                VelocityComponent velocityComp = micp.getDrawOverlay();
                if (velocityComp != null)
                    velocity = velocityComp.getValue();
            }

            // The audition event spans 0.0 to 1.0 seconds and lives only in currentEvent, so
            // moving it changes nothing in the region.
            currentEvent = AudioEngineApi.newMidiEvent(0.0, 1.0, currentPitch, velocity, channelNr);

            showNoteName(currentPitch);

            // Sends a note on at once and sets valueChanged, so the release knows a note off is
            // due.
            sendMidiMessage(midiTrack, currentEvent.getPmEvent());


            active = true;
            // With this state, moves slide the audition note across pitches and the release only
            // sends the note off.
            gestureState = TouchEventType.DUMMY_EVENT_KEYBOARD;
            timeline.redrawTimeLine(true);
        } else {
            // Start the delayed action for a short tap
            gestureState = TouchEventType.SHORT_TAP_EVENT;
            // If the finger is neither lifted nor moved past tapSlop within 200 ms,
            // shortTapRunnable turns the press into a long press. onTouchUp and later presses
            // remove it.
            handler.postDelayed(shortTapRunnable, shortTapDelayMs);

            downX = x;
            downY = y;
            downTrack = trackIndex;
            // Reset so that a tap is placed at the touched time; onLongPress sets it again when a
            // note is grabbed.
            grabOffset = 0;
        }
        return true;
    }

    @Override
    public final boolean onTouchMove(int x, int y, int trackIndex, long time)
    {
        // Slop example: with tapSlop 10, a drift of 10 px in x and y stays a tap, while 11 px in
        // either axis cancels the long press and starts a drag.
        if (gestureState == TouchEventType.SHORT_TAP_EVENT) {
            // calculate the distance between the original point and the current point
            if ((Math.abs(x - downX) > tapSlop) || (Math.abs(y - downY) > tapSlop)) {
                // it's more than the slop, so we're not doing a move - start dragging
                handler.removeCallbacks(shortTapRunnable);
                gestureState = TouchEventType.TAP_HANDLED;
                // Moving beyond the slop hands the gesture to the timeline as a drag. TAP_HANDLED
                // matches none of the branches in onTouchUp, so nothing is committed.
                timeline.startDragAt(x,y);
                return false;
            }
        } else if (gestureState == TouchEventType.SELECT_EVENTS_RECTANGLE) {
            // show selection rectangle, get bounds of all elements inside rectangle and draw a rectangle around it
            return timeline.noteSelection.onTouchMove(x, y, trackIndex, time);
        }

        if (!active)
            return false;

        // Looked up again from the move's own trackIndex; the press state below still comes from
        // onTouchDown and onLongPress.
        MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex), true);

        double dragTime = timeline.pixelToTime(x);
        // Subtracting the grab offset keeps the point under the finger at the same place inside
        // the note; the result is then clamped at 0 and snapped to the piano-roll grid.
        dragTime -= grabOffset;

        if (dragTime < 0.0)
            dragTime = 0.0;
        dragTime = AudioEngineApi.getCurrentProject().snapToPianoRollGridSeconds(dragTime);

        if (midiTrack.getEventTypeForEditing() == EditEventType.NOTE_EVENT)
        {
            if (currentEvent != null) {
                int pitch = timeline.getNoteAtPixel(y);

                // Deltas are taken before currentEvent changes, so they are the step since the
                // last move: a note at 2.0 s, pitch 60, dragged to 2.5 s on pitch 62 gives
                // deltaTime 0.5 and deltaPitch 2.
                double deltaTime = dragTime - currentEvent.getSeconds();
                int deltaPitch = pitch - currentEvent.getData1();

                if ((gestureState == TouchEventType.MOVING_EVENT) || (gestureState == TouchEventType.DUMMY_EVENT_KEYBOARD))
                {
                    currentEvent.setSeconds(dragTime);
                    // Keeps the note length: a note grabbed at 1.0 to 1.5 s and dragged to 3.0 s
                    // ends at 3.0 + (1.5 - 1.0) = 3.5 s.
                    currentEvent.setEndSeconds(dragTime + (startOffset - startTime));

                    // Send Note Off
                    if ((pitch - currentPitch) != 0 && currentEvent.getType() == MIDIEventType.NOTE) {
                        // The note off is built before setData1 so that it names the old pitch;
                        // the note on after it then names the new one.
                        resetMidiMessage(midiTrack, currentEvent.getPmEventNoteOff());
                    }
                    currentEvent.setData1((short)pitch);

                    // Send Note On
                    if ((pitch - currentPitch) != 0 && currentEvent.getType() == MIDIEventType.NOTE) {
                        sendMidiMessage(midiTrack, currentEvent.getPmEvent());
                    }

                    // Only a grabbed note that is part of the selection drags the rest of the
                    // selection along; the keyboard audition never does.
                    if (currentEvent.getSelected() && (gestureState != TouchEventType.DUMMY_EVENT_KEYBOARD)) {
                        MIDIEvent selEvent = currentEvent;
                        MIDIEventPtrVector selVec = timeline.noteSelection.getSelection();

                        for (int i = 0; i < selVec.size(); i++) {
                            // Events are matched by their native pointer because the vector can
                            // hand out different Java wrappers for the same event.
                            if (MIDIEvent.getCPtr(selVec.get(i)) != MIDIEvent.getCPtr(selEvent))
                            {
                                selVec.get(i).setSeconds(selVec.get(i).getSeconds() + deltaTime);

                                // Notes shift in time, pitch and end; program changes shift their
                                // program number by the pitch step; other types only shift their
                                // start time.
                                if (selVec.get(i).getType() == MIDIEventType.NOTE) {
                                    selVec.get(i).setData1((short) (selVec.get(i).getData1() + deltaPitch));
                                    selVec.get(i).setEndSeconds(selVec.get(i).getEndSeconds() + deltaTime);
                                } else if (selVec.get(i).getType() == MIDIEventType.PC) {
                                    selVec.get(i).setData1((short) (selVec.get(i).getData1() + deltaPitch));
                                }
                            }
                        }
                    }

                    // The keyboard audition note is not in the region, so it never becomes the
                    // focused event.
                    if (gestureState != TouchEventType.DUMMY_EVENT_KEYBOARD)
                        setFocusedEvent(currentEvent);
                }
                else if (gestureState == TouchEventType.STRETCHING_NOTE_EVENT)
                {
                    // Stretching uses the raw finger time, without grabOffset or the clamp at 0,
                    // so the end follows the finger to the nearest grid position.
                    double dragTimeCol = timeline.pixelToTime(x);
                    extendActiveEnd(AudioEngineApi.getCurrentProject().snapToPianoRollGridSeconds(dragTimeCol));
                    setFocusedEvent(currentEvent);
                }

                // Stored so that the next move compares against this pitch and does not resend
                // note on for the same key.
                currentPitch = pitch;
                timeline.redrawTimeLine(true);

                showNoteName(currentPitch);
            }
        }
        else if (midiTrack.getEventTypeForEditing() == EditEventType.NOTE_VELOCITY)
        {
            // Each move rewrites the velocity of the notes under x; the first touch of a note
            // stores its original in selectedEvents for undo.
            setVelocityAtPoint(x, y);
            timeline.redrawTimeLine(true);
        }
        else if (midiTrack.getEventTypeForEditing() == EditEventType.CC_EVENT)
        {
            // Dragging across time draws a curve: points with no CC event near them get a new one,
            // and existing ones get the new value.
            setControlChange(midiTrack, y, dragTime, midiTrack.getChannelNrForEditing());
            timeline.redrawTimeLine(true);
        }
        else if (midiTrack.getEventTypeForEditing() == EditEventType.PC_EVENT)
        {
            if (currentEvent != null)
            {
                // The y position is mapped onto a 128-step scale and written as the program number
                // of the event created by the long press.
                int value = timeline.getValueFromY(y, 128.0, handleRadius);

                currentEvent.setSeconds(dragTime);
                currentEvent.setData1((short) value);

                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Program ch.", "Value = " + Integer.toString(value), MiscGui.formatBarsTime(dragTime));
            }

            timeline.redrawTimeLine(true);
        } else if (midiTrack.getEventTypeForEditing() == EditEventType.CHANNEL_PRESSURE_EVENT)
        {
            setChannelPressure(y, dragTime, midiTrack.getChannelNrForEditing());
            timeline.redrawTimeLine(true);
        } else if (midiTrack.getEventTypeForEditing() == EditEventType.PITCH_BEND_EVENT) {
            setPitchBend(y, dragTime, midiTrack.getChannelNrForEditing());
            timeline.redrawTimeLine(true);
        }
        return true;
    }

    /**
     * Null hides both markers; otherwise both are moved to the event's start and end and shown,
     * which lets later onEditMarker calls act on it.
     */
    private void setFocusedEvent(MIDIEvent me) {
        if (me == null) {
            focusedEvent = null;
            AudioEngineApi.getCurrentProject().getMarkers().hideEditMarkers();
            return;
        }

        focusedEvent = me;

        // Markers take a frame position, so the seconds are converted and cast to int, along with
        // the matching beat positions.
        AudioEngineApi.getCurrentProject().getMarkers().getEditStartMarker()
                .setTime((int)AudioEngineApi.secondsToFrames(me.getSeconds()), me.getBeats());
        AudioEngineApi.getCurrentProject().getMarkers().getEditEndMarker()
                .setTime((int)AudioEngineApi.secondsToFrames(me.getEndSeconds()), me.getEndBeats());
        AudioEngineApi.getCurrentProject().getMarkers().getEditStartMarker().setVisible(true);
        AudioEngineApi.getCurrentProject().getMarkers().getEditEndMarker().setVisible(true);

    }

    @Override
    public final boolean onTouchUp(int x, int y, final int trackIndex, long downTimeEvent, int time)
    {
        // The long-press timer must not fire after the finger is lifted.
        handler.removeCallbacks(shortTapRunnable);

        // After the rectangle ends, the last event in the selection becomes the focused and
        // current event, so the markers show it; an empty selection leaves focus as it was.
        if (gestureState == TouchEventType.SELECT_EVENTS_RECTANGLE) {
            timeline.noteSelection.onTouchUp(x, y, trackIndex, downTimeEvent, time);
            MIDIEventPtrVector focusEv = timeline.noteSelection.getSelection();
            if (focusEv.size() > 0) {
                currentEvent = focusEv.get((int)(focusEv.size()-1));
                setFocusedEvent(currentEvent);
                timeline.redrawTimeLine(true);
            }
        } else {
            // A keyboard audition only needs its note off on release; none of the commit branches
            // below apply to it.
            boolean dummyEvent = (gestureState == TouchEventType.DUMMY_EVENT_KEYBOARD);

            MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex), true);

            // Returning here skips the reset at the end, so gestureState and active keep their
            // values until the next press.
            if (midiTrack == null)
                return false;

            int channelNr = midiTrack.getChannelNrForEditing();

            if (!dummyEvent) {
                // A long press outside note mode has already written its edits into the region
                // during the drag; here they are grouped into one composite so that a single undo
                // reverts them.
                if ((gestureState == TouchEventType.LONG_TAP_EVENT) && midiTrack.getEventTypeForEditing() != EditEventType.NOTE_EVENT) {
                    DynamicCompositeCommand compositeCommand = new DynamicCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, "Composite MIDIDrawController commands");
                    // Releasing Java ownership keeps the garbage collector from deleting the
                    // native command once it is handed to the composite and the history.
                    compositeCommand.swigReleaseOwnership();

                    // Changed existing events take precedence: created events are only committed
                    // when selectedEvents is empty.
                    if (selectedEvents.size() > 0) {
                        ChangeMIDIEventsCommand cmp = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, buildEventMap(selectedEvents), trackIndex, midiTrack.getRegionNr(timeline.midiPart));
                        cmp.swigReleaseOwnership();
                        compositeCommand.AddSubCommand(cmp);
                        // Edits and new events can leave the region out of time order, so it is
                        // sorted after each command.
                        timeline.midiPart.sort();
                    } else if (createdEvents.size() > 0) {
                        AddMIDIEventsCommand cmp = new AddMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, createdEvents, trackIndex, midiTrack.getRegionNr(timeline.midiPart));
                        cmp.swigReleaseOwnership();
                        compositeCommand.AddSubCommand(cmp);
                        timeline.midiPart.sort();
                    }

                    // Changed controller events
                    if (selectedControls.size() > 0) {
                        ChangeMIDIEventsCommand cmp = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, buildEventMap(selectedControls), trackIndex, midiTrack.getRegionNr(timeline.midiPart));
                        cmp.swigReleaseOwnership();
                        compositeCommand.AddSubCommand(cmp);
                        timeline.midiPart.sort();
                    }

                    compositeCommand.AddToHistory();
                } else if (gestureState == TouchEventType.SHORT_TAP_EVENT) { // tap action
                    int note = timeline.getNoteAtPixel(downY);
                    currentEvent = null;

                    if (AudioEngineApi.getCurrentProject().getPianoRollGridOption() != GridOption.SNAP_TO_GRID) {
                        downTime = timeline.pixelToTime(downX);
                    } else {
                        // With snapping on, the tap time is moved half a grid step earlier before
                        // snapTime is applied.
                        downTime = PianoRollView.snapTime(timeline.pixelToTime(downX) - AudioEngineApi.getCurrentProject().getPianoRollGridSizeInSeconds() * 0.5);
                    }

                    // Get the pending note length
                    MIDIEditLeftPane micp = AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane();
                    if (micp == null)
                        return false;

                    pressEndTime = downTime + micp.getNoteLengthInSeconds();
                    startTime = downTime;

                    if (midiTrack.getEventTypeForEditing() == EditEventType.NOTE_EVENT) {
                        MidiRegion midiPart = timeline.midiPart;

                        double hitTime = timeline.pixelToTime(downX);
                        double fuzzyFactor = GfxView.DipToPix(17);
                        // The 17 dip hit tolerance is divided by the zoom level to turn pixels
                        // into time; only notes between the left edge and the visible width are
                        // searched.
                        MIDIEvent hitEvent = midiPart.findNoteEventEpsilonNoChannel(note, hitTime, fuzzyFactor / timeline.zoomLevel, 0, timeline.pixelToTime(0), timeline.pixelToTime(timeline.getVisiblePartX()));

                        if (hitEvent == null) {
                            // If there is a selection, then click will clear the selection and do nothing else
                            MIDIEventPtrVector selVec = timeline.noteSelection.getSelection();
                            if (selVec.size() > 0) {// Clear current selection
                                timeline.noteSelection.clearSelection();
                                timeline.redrawTimeLine(true);
                            } else {
                                int velocity = 100;
                                if (micp != null) {
                                    VelocityComponent vc = micp.getDrawOverlay();
                                    if (vc != null)
                                        velocity = vc.getValue();
                                }

                                // The new note spans downTime to pressEndTime, with velocity from
                                // the overlay or 100.
                                MIDIEvent newNoteEvent = AudioEngineApi.newMidiEvent(downTime, pressEndTime, note, velocity, channelNr);
                                AddMIDIEventCommand aec = new AddMIDIEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, newNoteEvent, trackIndex, midiTrack.getRegionNr(timeline.midiPart));
                                aec.swigReleaseOwnership();
                                aec.Execute(false);
                                // The event returned by the command is the one stored in the
                                // region, so focus and audition refer to it and not to the one
                                // built above.
                                MIDIEvent addedEvent = aec.getLastAddedEvent();

                                setFocusedEvent(addedEvent);

                                sendMidiMessage(midiTrack, addedEvent.getPmEvent());
                                // The matching note off waits in addedEvents until repeatRunnable
                                // sends it after repeatDelayMs.
                                addedEvents.add(addedEvent.getPmEventNoteOff());
                                handler.postDelayed(repeatRunnable, repeatDelayMs);

                                timeline.drawTimeCodeRastPort(true);
                            }
                        } else {

                            // A tap on an unselected note deletes it at once; a tap on a selected
                            // note opens a menu whose choices MidiEventMenuListener handles for
                            // this track.
                            if (hitEvent.getSelected() == false) {
                                DeleteMIDIEventCommand dec = new DeleteMIDIEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, hitEvent, trackIndex, midiTrack.getRegionNr(timeline.midiPart));
                                dec.swigReleaseOwnership();
                                dec.Execute(false);
                                AudioEngineApi.getCurrentProject().getMarkers().hideEditMarkers();
                            } else {
                                final CharSequence[] items = {AE5MobileActivity.m_activity.getResources().getString(StringIds.noteMenuFirstOption), AE5MobileActivity.m_activity.getResources().getString(StringIds.noteMenuSecondOption), AE5MobileActivity.m_activity.getResources().getString(StringIds.noteMenuThirdOption)};

                                AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
                                builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.noteMenuTitle));
                                builder.setItems(items, new MidiEventMenuListener(this, trackIndex));
                                final AlertDialog alert = builder.create();

                                ListView listView = alert.getListView();
                                // Keeps the scrollbar visible so that a long list still shows it
                                // can scroll.
                                listView.setScrollbarFadingEnabled(false);

                                alert.show();
                            }
                        }
                    } else if (midiTrack.getEventTypeForEditing() == EditEventType.PC_EVENT) {
                        MidiRegion midiPart = timeline.midiPart;

                        // Unlike the note branch, the program-change hit test uses the release x;
                        // only the first match is deleted.
                        double hitTime = timeline.pixelToTime(x);
                        double fuzzyFactor = GfxView.DipToPix(handleRadius * 2);
                        double hitThreshold = (fuzzyFactor / timeline.zoomLevel);

                        MIDIEventPtrVector mev = midiPart.findOtherEventsNoChannel(hitTime, timeline.pixelToTime(timeline.getVisiblePartX()), hitThreshold, MIDIEventType.PC);

                        // Delete the program change under the tap
                        if (mev.size() > 0) {
                            DeleteMIDIEventCommand dec = new DeleteMIDIEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, mev.get(0), trackIndex, midiTrack.getRegionNr(timeline.midiPart));
                            dec.swigReleaseOwnership();

                            dec.Execute(false);
                        }
                    } else if (midiTrack.getEventTypeForEditing() == EditEventType.NOTE_VELOCITY) {
                        // A tap in velocity mode sets the velocity of the notes under the tap and
                        // commits it at once as one change command.
                        setVelocityAtPoint(x, y);
                        if (selectedEvents.size() > 0) {
                            ChangeMIDIEventsCommand cmp = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, buildEventMap(selectedEvents), trackIndex, midiTrack.getRegionNr(timeline.midiPart));
                            cmp.swigReleaseOwnership();
                            cmp.AddToHistory();
                            timeline.redrawTimeLine(true);
                        }
                    }
                } else if ((gestureState == TouchEventType.MOVING_EVENT) || (gestureState == TouchEventType.STRETCHING_NOTE_EVENT)) {
                    if (currentEvent != null) {
                        // The grabbed note sounded on long press; a note off is sent only if that
                        // note on actually went out.
                        if (valueChanged)
                            resetMidiMessage(midiTrack, currentEvent.getPmEventNoteOff());

                        // onEditMarkerUp empties selectedEvents when it commits. The block at 466
                        // then only commits something if it did not, or if events were created.
                        if (selectedEvents.size() > 0) {
                            onEditMarkerUp();
                        } else {
                            // Re-add MIDI
                            AddMIDIEventCommand amp = new AddMIDIEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, currentEvent, trackIndex, midiTrack.getRegionNr(timeline.midiPart));
                            amp.swigReleaseOwnership();
                            amp.AddToHistory();
                        }

                        timeline.midiPart.sort();
                    }

                    if (selectedEvents.size() > 0) {
                        ChangeMIDIEventsCommand cmp = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, buildEventMap(selectedEvents), trackIndex, midiTrack.getRegionNr(timeline.midiPart));
                        cmp.swigReleaseOwnership();
                        cmp.AddToHistory();
                        timeline.midiPart.sort();
                    } else if (createdEvents.size() > 0) {
                        AddMIDIEventsCommand cmp = new AddMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, createdEvents, trackIndex, midiTrack.getRegionNr(timeline.midiPart));
                        cmp.swigReleaseOwnership();
                        cmp.AddToHistory();
                        timeline.midiPart.sort();
                    }
                }
            } else {
                // Ends the keyboard audition; valueChanged guards against a note off when nothing
                // was sent.
                if (valueChanged)
                    resetMidiMessage(midiTrack,currentEvent.getPmEventNoteOff());
            }
        }

        // On the normal path each release ends here: TAP_HANDLED and inactive, so stray moves
        // before the next press change nothing.
        active = false;
        timeline.setHighlightedKey(-1);
        gestureState = TouchEventType.TAP_HANDLED;

        AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();
        return true;
    }

    /**
     * Finds every note at the time under x, stores an undo copy of each on first touch, and writes
     * the value from y as the second data byte of all of them.
     */
    private void setVelocityAtPoint(int x, int y)
    {
        MidiRegion midiPart = timeline.midiPart;
        // Only notes between x's time and the right edge of the visible part are searched.
        MIDIEventPtrVector mev = midiPart.findNoteEventsNoChannel(timeline.pixelToTime(x), timeline.pixelToTime(timeline.getVisiblePartX()));
        if (mev.size() > 0)
        {
            // Copied to an int once, so the loop does not query the native vector size on every
            // pass.
            int size = (int) mev.size();
            for (int count = 0; count < size; count++)
            {
                addToSelection(mev.get(count));
            }

            int value = timeline.getValueFromY(y, 128.0, handleRadius);
            midiPart.setEvents2ndValue(mev, (short) value);

            AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Velocity", Integer.toString(value), "");
        }
    }

    /**
     * Edits the CC number the track has chosen for editing at dragTime; the search tolerance is 2
     * pixels turned into time by dividing by the zoom level.
     */
    private void setControlChange(MidiTrack midiTrack, int y, double dragTime, int channelNr)
    {
        // Get midi part
        MidiRegion midiPart = timeline.midiPart;

        // Get event at start time
        MIDIEventPtrVector mev = midiPart.findCCEventsNoChannel(dragTime,
                timeline.pixelToTime(timeline.getVisiblePartX()),
                2.0 / timeline.zoomLevel, (short) midiTrack.getCCNrForEditing());

        int value = timeline.getValueFromY(y, 128.0, handleRadius);

        if (mev.size() == 0)
        {
            PmEvent controlEvent = new PmEvent();
            controlEvent.setTimestamp(AudioEngineApi.secondsToPmTimestamp(dragTime));
            // 0xB0 is the MIDI control-change status; ORing the channel in gives, for channel 3,
            // the status 0xB3, followed by the CC number and the value.
            controlEvent.setMessage(Misc.packMidiMessage(0xb0 | channelNr, midiTrack.getCCNrForEditing(), value));

            // Write it to the midi part
            MIDIEvent me = AudioEngineApi.newMidiEvent(controlEvent);
            // The event returned by addEvent is the one stored in the region, so that one is
            // tracked in createdEvents for the commit in onTouchUp.
            MIDIEvent dummyMe = midiPart.addEvent(me);
            createdEvents.add(dummyMe);
        } else {
            // Existing events are recorded as changed controls, except those created in this same
            // gesture, which addToControlSelection skips.
            for (int count = 0; count < mev.size(); count++)
            {
                addToControlSelection(mev.get(count));
            }
            midiPart.setEvents2ndValue(mev, (short) value);
        }

        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Control ch.", "Nr = " + Integer.toString(midiTrack.getCCNrForEditing()), "Value = " + Integer.toString(value));
    }

    private void setChannelPressure(int y, double dragTime, int channelNr)
    {
        MidiRegion midiPart = timeline.midiPart;

        // Unlike CC, this search is restricted to the editing channel.
        MIDIEventPtrVector mev = midiPart.findOtherEvents(dragTime,
                timeline.pixelToTime(timeline.getVisiblePartX()),
                2.0 / timeline.getZoomLevel(), MIDIEventType.CHANNEL_PRESSURE, (short) channelNr);

        int value = timeline.getValueFromY(y, 128.0, handleRadius);

        if (mev.size() == 0) {
            PmEvent pe = new PmEvent();
            pe.setTimestamp(AudioEngineApi.secondsToPmTimestamp(dragTime));
            // Channel pressure has status 0xD0 plus the channel and carries its value in the first
            // data byte, so the second is 0.
            pe.setMessage(Misc.packMidiMessage(0xd0 | channelNr, value, 0));

            // Write it to the midi part
            MIDIEvent me = AudioEngineApi.newMidiEvent(pe);
            MIDIEvent dummyMe = midiPart.addEvent(me);
            createdEvents.add(dummyMe);
        } else {
            for (int count = 0; count < mev.size(); count++)
            {
                addToControlSelection(mev.get(count));
            }
            // The value goes into the first data byte, matching the layout used when such an event
            // is created above.
            midiPart.setEvents1stValue(mev, (short) value);
        }

        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Channel pr.", "Value = " + Integer.toString(value), MiscGui.formatBarsTime(dragTime));
    }

    /**
     * Draws pitch bend on a 14-bit scale of 16384 steps, split into two 7-bit data bytes.
     */
    final void setPitchBend(int y, double dragTime, int channelNr) {
        MidiRegion midiPart = timeline.midiPart;
        MIDIEventPtrVector mev = midiPart.findOtherEvents(dragTime, timeline.pixelToTime(timeline.getVisiblePartX()),
                2.0 / timeline.getZoomLevel(), MIDIEventType.PITCH_BEND, (short)channelNr);

        int value;

        // Snap effect for 0 pitch bend
        int center = timeline.getYForValue((short)8192, 16384, MidiDrawController.handleRadius);
        // Any y within 8 dip of the center line snaps to 8192, so the finger can find the rest
        // position.
        if ((y >= center - GfxView.DipToPix(8)) && (y <= center + GfxView.DipToPix(8))) {
            value = 8192;
            Log.v("eXtream", "snap");
        } else
            value = timeline.getValueFromY(y, 16384, MidiDrawController.handleRadius);

        if (mev.size() == 0) {
            PmEvent pe = new PmEvent();
            pe.setTimestamp(AudioEngineApi.secondsToPmTimestamp(dragTime));
            // The 14-bit value is split into the low 7 bits and the high part: 10000 gives 10000 &
            // 0x7f = 16 and 10000 / 128 = 78, and 8192 gives 0 and 64.
            pe.setMessage(Misc.packMidiMessage(0xe0 | channelNr, value & 0x7f, value / 128));

            // Write it to the midi part
            MIDIEvent me = AudioEngineApi.newMidiEvent(pe);
            MIDIEvent dummyMe = midiPart.addEvent(me);
            createdEvents.add(dummyMe);
        } else {
            for (int count = 0; count < mev.size(); count++)
            {
                addToControlSelection(mev.get(count));
            }
            // Both bytes of each existing event are rewritten from the same split value.
            midiPart.setEvents1stValue(mev, (short) (value & 0x7f));
            midiPart.setEvents2ndValue(mev, (short) (value / 128));
        }

        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Pitch bend", "Value = " + Integer.toString(value), MiscGui.formatBarsTime(dragTime));
    }

    /**
     * Plays an event at once on the track's output device or, when there is none, on the track as
     * an SFTrack; valueChanged is set only if one of them received it.
     */
    private void sendMidiMessage(MidiTrack midiTrack, PmEvent pe)
    {
        // Highlight note we've been playing
        timeline.setHighlightedKey(Misc.getMidiData1(pe.getMessage()));

        // A timestamp of 0 means play now, not at the event's position in the song; this sets it
        // on the event passed in.
        pe.setTimestamp(0); // send it now

        if (midiTrack.getOutputDevice() != null) {
            // A value of 0 or more forces every outgoing message onto that channel.
            int overrideChannel = midiTrack.getMidiOutputChannelModifier();
            if (overrideChannel >= 0) {
                int currentStatus = pe.getMessage();
                // The low four bits of the packed message hold the channel: a status of 0x92 with
                // override 5 becomes 0x95.
                currentStatus = currentStatus & ~(0xF); // erase old channel nr
                currentStatus |= overrideChannel; // insert new channel nr
                pe.setMessage(currentStatus);
            }

            midiTrack.getOutputDevice().sendMsgNow(pe);

            valueChanged = true;
        } else {
            // Check for an audio unit
            SFTrack audioTrack = AudioEngineApi.castToSfTrack(midiTrack, true);
            if (audioTrack != null) {
                audioTrack.sendEventNow(pe);
                valueChanged = true;
            }
        }
    }

    /**
     * Sends the event now by the same route and channel override as sendMidiMessage, without
     * highlighting a key, and always clears valueChanged, even when nothing could be sent.
     */
    void resetMidiMessage(MidiTrack midiTrack,PmEvent pe)
    {
        pe.setTimestamp(0); // send it now
        if (midiTrack.getOutputDevice() != null) {
            int overrideChannel = midiTrack.getMidiOutputChannelModifier();

            if (overrideChannel >= 0) {
                int currentStatus = pe.getMessage();
                currentStatus = currentStatus & ~(0xF); // erase old channel nr
                currentStatus |= overrideChannel; // insert new channel nr
                pe.setMessage(currentStatus);
            }
            midiTrack.getOutputDevice().sendMsgNow(pe);
        } else {
            // Check for an audio unit
            SFTrack audioTrack = AudioEngineApi.castToSfTrack(midiTrack, true);
            if (audioTrack != null) {
                audioTrack.sendEventNow(pe);
            }
        }
        valueChanged = false;
    }

    @Override
    public final boolean onLongPress(int x, int y) {
        // Declines the interface's long press; the real long-press handling is the three-argument
        // overload that shortTapRunnable calls.
        return false;
    }

    /**
     * Adds an undo copy of the event to selectedEvents unless it is already there, so the copy
     * keeps the value from before this gesture's first change.
     */
    private void addToSelection(MIDIEvent me)
    {
        // Matched by native pointer with a linear scan, since another wrapper of the same event
        // would not be found as a map key.
        for (Map.Entry<MIDIEvent, MIDIEvent> entry : selectedEvents.entrySet()) {
            if (MIDIEvent.getCPtr(entry.getKey()) == MIDIEvent.getCPtr(me))
                return; // already got this one
        }

        MIDIEvent copy = AudioEngineApi.newMidiEvent(me);
        selectedEvents.put(me, copy);
    }

    /**
     * Like addToSelection, but for control events; events created in this gesture are left out
     * because onTouchUp commits them as adds.
     */
    private void addToControlSelection(MIDIEvent me)
    {
        long cev = createdEvents.size();
        for (long i=0; i < cev; i++) {
            if (MIDIEvent.getCPtr(me) == MIDIEvent.getCPtr(createdEvents.get((int)i)))
                return; // already got this one
        }

        for (Map.Entry<MIDIEvent, MIDIEvent> entry : selectedControls.entrySet()) {
            if (MIDIEvent.getCPtr(entry.getKey()) == MIDIEvent.getCPtr(me))
                return; // already got this one
        }

        MIDIEvent copy = AudioEngineApi.newMidiEvent(me);
        selectedControls.put(me, copy);
    }

    /**
     * Starts a marker drag: selectedEvents is rebuilt to hold undo copies for the focused event
     * and for the whole selection, then the grabbed edge jumps to the marker time.
     */
    @Override
    public final void onEditMarkerDown(boolean leftSide, double newActiveEdgeTime)
    {
        selectedEvents.clear();

        if (focusedEvent != null) {
            // A selected focused event gets its copy from captureSelection, so only an unselected
            // one needs its own.
            if (!focusedEvent.getSelected()) // not part of the selection, add a copy
                selectedEvents.put(focusedEvent, AudioEngineApi.newMidiEvent(focusedEvent));

            captureSelection();

            if (leftSide)
                focusedEvent.setSeconds(newActiveEdgeTime);
            else
                focusedEvent.setEndSeconds(newActiveEdgeTime);

            timeline.redrawTimeLine(true);
        }
    }

    @Override
    public final void onEditMarkerMove(boolean leftSide, double time) {
        // Left marker moves the start edge, right marker the end edge; a selected focused event
        // moves the same edge of the other selected notes by the same amount.
        if (focusedEvent != null) {
            if (leftSide) {
                if (focusedEvent != null) {
                    if (focusedEvent.getSelected()) {
                        // determine new offset for other events
                        double deltaTime = time - focusedEvent.getSeconds();
                        moveOtherEvents(focusedEvent, deltaTime, true);
                    }

                    // keep the start before the end
                    if (time < (focusedEvent.getEndSeconds() - 0.001))
                        focusedEvent.setSeconds(time);
                }
            } else {
                extendActiveEnd(time);
            }
            if (timeline != null)
                timeline.redrawTimeLine(true);
        }
    }

    @Override
    public final void onEditMarkerUp() {
        // Commits a marker drag; with nothing in selectedEvents there is nothing to commit and the
        // call is a no-op.
        if ((focusedEvent != null) && (selectedEvents.size() > 0)) {

            // The region number is taken from the timeline's own track, not from a press track.
            int midRegNr = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(timeline.trackIndex)).getRegionNr(timeline.midiPart);

            // Edges crossed: delete the events
            if (AudioEngineApi.getCurrentProject().getMarkers().getEditStartMarker().getTimeFrames() >= AudioEngineApi.getCurrentProject().getMarkers().getEditEndMarker().getTimeFrames()) {
                MIDIEventPtrVector newMEV = new MIDIEventPtrVector();

                // Now reset the active edge to its original values
                for (Map.Entry<MIDIEvent, MIDIEvent> entry : selectedEvents.entrySet()) {
                    MIDIEvent copy = entry.getValue();

                    // Live events get their original start and end back from the copies before the
                    // copies are handed to the delete command.
                    entry.getKey().setSeconds(copy.getSeconds());
                    entry.getKey().setEndSeconds(copy.getEndSeconds());

                    newMEV.add(copy);
                }
                DeleteMIDIEventsCommand removeEvent = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, newMEV, timeline.trackIndex, midRegNr);
                removeEvent.swigReleaseOwnership();
                removeEvent.Execute(false);

                AudioEngineApi.getCurrentProject().getMarkers().hideEditMarkers();
            } else {
                ChangeMIDIEventsCommand changeEvent = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, buildEventMap(selectedEvents), timeline.trackIndex, midRegNr);
                changeEvent.swigReleaseOwnership();
                changeEvent.AddToHistory();
            }

            // Emptied so that onTouchUp, which checks selectedEvents after calling here, commits
            // nothing a second time.
            selectedEvents.clear();
            timeline.redrawTimeLine(true);
        }
    }

    /**
     * Moves the end of the focused event to time, dragging the end of the other selected notes by
     * the same delta, and refuses ends within 0.001 s of the start.
     */
    private void extendActiveEnd(double time) {
        if (focusedEvent != null) {
            if (focusedEvent.getSelected()) {
                // determine new offset for other events
                double deltaTime = time - focusedEvent.getEndSeconds();
                moveOtherEvents(focusedEvent, deltaTime, false);
            }

            // keep the end after the start
            if (time > (focusedEvent.getSeconds() + 0.001))
                focusedEvent.setEndSeconds(time);
        }
    }

    /**
     * Each note in the selection other than ev shifts the chosen edge by deltaTime on its own; a
     * note is left as it is if the shift would leave it shorter than 0.001 s, and non-note events
     * are never touched.
     */
    private void moveOtherEvents(MIDIEvent ev, double deltaTime, boolean fadeInEdge) {
        MIDIEventPtrVector selVec = timeline.noteSelection.getSelection();

        // move the same edge of the other selected notes, keeping start before end
        for (int i = 0; i < selVec.size(); i++) {
            if (MIDIEvent.getCPtr(selVec.get(i)) != MIDIEvent.getCPtr(ev)) {
                if (selVec.get(i).getType() == MIDIEventType.NOTE) {
                    if (fadeInEdge) {
                        if ((selVec.get(i).getSeconds() + deltaTime) < (selVec.get(i).getEndSeconds() - 0.001))
                            selVec.get(i).setSeconds(selVec.get(i).getSeconds() + deltaTime);
                    } else if ((selVec.get(i).getEndSeconds() + deltaTime) > (selVec.get(i).getSeconds() + 0.001))
                        selVec.get(i).setEndSeconds(selVec.get(i).getEndSeconds() + deltaTime);
                }
            }
        }
    }

    /**
     * Stores an undo copy of every selected event in selectedEvents, taken from its value at the
     * time of the call.
     */
    final void captureSelection() {
        MIDIEventPtrVector selVec = timeline.noteSelection.getSelection();
        for (int i = 0; i < selVec.size(); i++) {
            selectedEvents.put(selVec.get(i), AudioEngineApi.newMidiEvent(selVec.get(i)));
        }
    }


    /**
     * Lets callers see which phase or mode the current gesture is in.
     */
    public final TouchEventType getGestureState() {
        return gestureState;
    }

    @Override
    public final void onCancel() {
        // Stops both pending runnables, so a cancelled press never turns into a long press and no
        // queued note-off fires after it.
        if ((handler != null) && (shortTapRunnable != null))
            handler.removeCallbacks(shortTapRunnable);
        if ((handler != null) && (repeatRunnable != null))
            handler.removeCallbacks(repeatRunnable);
    }

    /**
     * Shows the note name, the note number stored in currentPitch and the bar time of
     * currentEvent, so currentEvent must be set before the call.
     */
    private void showNoteName(int midiNote) {
        String currentName = CoreJNI.MidiTrack_GetNoteName(midiNote, true);
        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Note", currentName + " (" + Integer.toString(currentPitch) + ")", MiscGui.formatBarsTime(currentEvent.getSeconds()));
    }

    /**
     * Copies each live-event-to-copy pair into a native map, the form that the change command
     * takes.
     */
    public static MIDIEventMap buildEventMap(HashMap<MIDIEvent, MIDIEvent> events)
    {
        MIDIEventMap map = new MIDIEventMap();
        for (Map.Entry<MIDIEvent, MIDIEvent> entry : events.entrySet()) {
            map.set(entry.getKey(),entry.getValue());
        }
        return map;
    }

    // Long press: grab a note for moving/stretching, start a selection rectangle or start drawing
    boolean onLongPress(int x, int y, int trackIndex) {
        // Set up front so that moves after the long press are acted on in every mode.
        active = true;
        valueChanged = false;
        selectedEvents.clear();
        selectedControls.clear();
        createdEvents.clear();
        focusedEvent = null;

        int note = timeline.getNoteAtPixel(y);
        MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex), true);
        // Returning false here leaves active set and gestureState as LONG_TAP_EVENT until the
        // release.
        if (midiTrack == null)
            return false;

        currentEvent = null;
        int channelNr = midiTrack.getChannelNrForEditing();

        if (AudioEngineApi.getCurrentProject().getPianoRollGridOption() != GridOption.SNAP_TO_GRID) {
            downTime = timeline.pixelToTime(x);
        } else {
            downTime = PianoRollView.snapTime(timeline.pixelToTime(x) - AudioEngineApi.getCurrentProject().getPianoRollGridSizeInSeconds() * 0.5);
        }

        MIDIEditLeftPane micp = AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane();
        if (micp == null)
            return false;

        pressEndTime = downTime + micp.getNoteLengthInSeconds();
        startTime = downTime;

        if (midiTrack.getEventTypeForEditing() == EditEventType.NOTE_EVENT) {
            MidiRegion midiPart = timeline.midiPart;

            double hitTime = timeline.pixelToTime(x);
            double fuzzyFactor = GfxView.DipToPix(17);
            // Same hit test as a tap, but with 1 instead of 0 as the fourth argument.
            MIDIEvent hitEvent = midiPart.findNoteEventEpsilonNoChannel(note, hitTime, fuzzyFactor / timeline.zoomLevel, 1, timeline.pixelToTime(0), timeline.pixelToTime(timeline.getVisiblePartX()));
            currentPitch = note;

            if (hitEvent == null) {
                // Nothing hit: start a selection rectangle
                gestureState = TouchEventType.SELECT_EVENTS_RECTANGLE;
                // The rectangle starts at the press position; later moves and the release are
                // forwarded to noteSelection by onTouchMove and onTouchUp.
                timeline.noteSelection.onTouchDown(x, y, 0, 0, 0L, 0);
                return true;
            }

            currentEvent = hitEvent;
            // Uses the pitch of the hit note, since the fuzzy hit may have found it on a row other
            // than the one touched.
            currentPitch = hitEvent.getData1();
            startTime = currentEvent.getSeconds();

            double offset = timeline.pixelToTime(x) - hitEvent.getSeconds();
            double length = hitEvent.getDuration();
            // Kept so that onTouchMove subtracts it and the note stays at the same spot under the
            // finger. A fuzzy hit left of the start gives a negative offset, which is clamped to
            // 0.
            grabOffset = Math.max(0.0, offset);

            // Grabbing the last quarter of the note stretches it, otherwise it is moved
            if (offset / (length < 1e-06 ? 1e-06 : length) < 0.75) {
                gestureState = TouchEventType.MOVING_EVENT;
            } else {
                gestureState = TouchEventType.STRETCHING_NOTE_EVENT;
            }

            // The end time at grab, which onTouchMove uses to keep the note length while moving.
            startOffset = currentEvent.getEndSeconds();
            showNoteName(currentPitch);
            // Auditions the grabbed note; valueChanged then makes the release send its note off.
            sendMidiMessage(midiTrack, currentEvent.getPmEvent());
            setFocusedEvent(currentEvent);

            // A selected note gets copies of the whole selection so the group can be committed
            // together; otherwise only this note is copied.
            if (currentEvent.getSelected()) {
                captureSelection();
            } else {
                selectedEvents.put(currentEvent, AudioEngineApi.newMidiEvent(currentEvent));
            }
        } else if (midiTrack.getEventTypeForEditing() == EditEventType.NOTE_VELOCITY) {
            active = true;
            setVelocityAtPoint(x, y);
        } else if (midiTrack.getEventTypeForEditing() == EditEventType.CC_EVENT) {
            startTime = downTime;
            // Places the first CC point at the press time; later moves add or change points along
            // the drag.
            setControlChange(midiTrack, y, startTime, channelNr);
        } else if (midiTrack.getEventTypeForEditing() == EditEventType.PC_EVENT) {
            double eventTime = downTime;
            int value = timeline.getValueFromY(y, 128.0, handleRadius);

            PmEvent pe = new PmEvent();
            pe.setTimestamp(AudioEngineApi.secondsToPmTimestamp(eventTime));
            // Program change has status 0xC0 plus the channel and carries the program number in
            // the first data byte.
            pe.setMessage(Misc.packMidiMessage(channelNr | 0xc0, value, 0));

            // Write it to the midi part
            MIDIEvent me = AudioEngineApi.newMidiEvent(pe);
            // The stored event becomes currentEvent so that onTouchMove can drag its time and
            // value, and createdEvents makes onTouchUp commit it as an add.
            MIDIEvent dummyMe = currentEvent = timeline.midiPart.addEvent(me);
            createdEvents.add(dummyMe);

            AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Program ch.", "Nr = " + Integer.toString(value), MiscGui.formatBarsTime(eventTime));
        } else if (midiTrack.getEventTypeForEditing() == EditEventType.CHANNEL_PRESSURE_EVENT) {
            setChannelPressure(y, downTime, channelNr);
        } else if (midiTrack.getEventTypeForEditing() == EditEventType.PITCH_BEND_EVENT) {
            setPitchBend(y, downTime, channelNr);
        }

        // Redraws the timeline and invalidates the whole view so the new mode and any drawn value
        // show at once.
        timeline.redrawTimeLine(true);
        AE5MobileActivity.m_activity.gfxView.invalidate();
        return true;
    }

}
