/*
 * Erases MIDI events in a piano roll as a finger drags over them and turns each gesture into one
 * history entry. Touch down starts a new pendingSelection. Every down and move erases what lies
 * under the finger and records entries for it in that list. Touch up wraps the list in a
 * DeleteMIDIEventsCommand added to history. The third coordinate, mouseY2, serves as the track
 * index throughout.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.DeleteMIDIEventsCommand;
import com.talridex.aenative.EditEventType;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiTrack;

/**
 * Touch handler that erases the MIDI events under the touch and, on release,
 * records them as an undoable delete command.
 */
public final class RegionSelectTouchHandler implements TouchEventHandler {
    private PianoRollView display;
    /**
     * Holds entries for the events erased in the current gesture; it is null outside a gesture,
     * which makes selectRegion do nothing.
     */
    private MIDIEventPtrVector pendingSelection;

    /**
     * Creates a handler that erases events in {@code display}.
     *
     * @param display the piano roll view to erase in
     */
    public RegionSelectTouchHandler(PianoRollView display) {
        this.display = display;
    }

    @Override
    public final boolean onLongPress(int mouseX, int mouseY) {
        return false;
    }

    @Override
    public final boolean onTouchDown(int mouseX, int mouseY, int mouseY2, int pointerFlag, long i2, int pointerId) {
        this.pendingSelection = new MIDIEventPtrVector();
        if (selectRegion(mouseX, mouseY, mouseY2))
            this.display.redrawTimeLine(true);
        return true;
    }

    @Override
    public final boolean onTouchMove(int mouseX, int mouseY, int mouseY2, long i2) {
        if (selectRegion(mouseX, mouseY, mouseY2))
            this.display.redrawTimeLine(true);
        return true;
    }

    @Override
    public final boolean onTouchUp(int mouseX, int mouseY, int mouseY2, long i2, int pointerId) {
        // The events are already gone from the part by now, so the command is built from the
        // collected entries and records the deletion. swigReleaseOwnership takes the native
        // command's lifetime away from this Java wrapper before it enters history. A gesture that
        // erased nothing adds no entry.
        if ((this.pendingSelection != null) && (this.pendingSelection.size() > 0L)) {
            MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(mouseY2), true);
            DeleteMIDIEventsCommand del = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.pendingSelection, mouseY2, track.getRegionNr(this.display.midiPart));
            del.swigReleaseOwnership();
            del.AddToHistory();
            // Clearing the list means moves after the release erase nothing until the next touch
            // down.
            this.pendingSelection = null;
        }
        return true;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    private boolean selectRegion(int mouseX, int mouseY, int mouseY2) {
        if (this.pendingSelection == null) {
            return false;
        }

        // What counts as a hit depends on the track's editing mode. Notes are found by pitch and
        // time. CC and other events are found by time, within a tolerance equal to the handle
        // radius in pixels divided by the zoom level. Velocity mode erases nothing.
        int note = this.display.getNoteAtPixel(mouseY);
        MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(mouseY2), true);

        boolean isDeleted = false;
        boolean isHit;
        if (midiTrack.getEventTypeForEditing() == EditEventType.NOTE_EVENT) {
            MIDIEvent ev = this.display.midiPart.findNoteEventNoChannel(note, this.display.pixelToTime(mouseX));

            if (ev != null) {
                isHit = ev.getSelected();
                // The entry is made before deleteEvent, so it is built while the event still
                // exists in the part.
                this.pendingSelection.add(AudioEngineApi.newMidiEvent(ev));
                this.display.midiPart.deleteEvent(ev);
                isDeleted = true;
            }
            else
            {
                isHit = false;
            }

        } else if (midiTrack.getEventTypeForEditing() == EditEventType.CC_EVENT) {
            MIDIEventPtrVector evs = this.display.midiPart.findCCEventsNoChannel(this.display.pixelToTime(mouseX), this.display.pixelToTime(this.display.getVisiblePartX()), (double) GfxView.DipToPix(MidiDrawController.handleRadius) / this.display.zoomLevel, (short) midiTrack.getCCNrForEditing());

            // isHit becomes true if any found event is selected. Every found event is recorded,
            // then all of them are deleted in one call.
            if (evs.size() > 0L) {
                isHit = false;
                for (int j = 0; j < evs.size(); j++) {
                    if (evs.get(j).getSelected()) {
                        isHit = true;
                    }

                    this.pendingSelection.add(AudioEngineApi.newMidiEvent(evs.get(j)));
                }

                this.display.midiPart.deleteMidiEvents(evs);
                isDeleted = true;
            } else {
                isHit = false;
            }
        } else if (midiTrack.getEventTypeForEditing() == EditEventType.NOTE_VELOCITY) {
            isHit = false;
        } else {
            MIDIEventPtrVector evs = this.display.midiPart.findOtherEventsNoChannel(this.display.pixelToTime(mouseX), this.display.pixelToTime(this.display.getVisiblePartX()), (double) GfxView.DipToPix(MidiDrawController.handleRadius) / this.display.zoomLevel, MidiTrack.editEventTypeToMidiEventType(midiTrack.getEventTypeForEditing()));

            if (evs.size() > 0L) {
                isHit = false;
                for (int j = 0; j < evs.size(); j++) {
                    if (evs.get(j).getSelected()) {
                        isHit = true;
                    }

                    this.pendingSelection.add(AudioEngineApi.newMidiEvent(evs.get(j)));
                }

                this.display.midiPart.deleteMidiEvents(evs);
                isDeleted = true;
            } else {
                isHit = false;
            }
        }

        // Erasing a selected event also erases the rest of the selection
        if ((isHit) && (isDeleted)) {
            // The remaining selected events go into the same list, so the history command covers
            // them as well. The note selection is then cleared.
            MIDIEventPtrVector selectedEvs = this.display.midiPart.getAllSelectedEvents();

            for (int i = 0; i < selectedEvs.size(); i++) {
                this.pendingSelection.add(AudioEngineApi.newMidiEvent(selectedEvs.get(i)));
            }

            this.display.midiPart.deleteMidiEvents(selectedEvs);
            this.display.noteSelection.clearSelection();
        }

        // A true result tells the touch callbacks to redraw the time line.
        return isDeleted;
    }
}
