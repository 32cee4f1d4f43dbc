/*
 * Handles a pick from an instrument list dialog for a drum pattern, either adding the chosen sound
 * number as a new row or swapping the sound of an existing row. In append mode it copies the
 * track's sound list, adds the picked entry and runs a ChangeDrumPatternSoundsCommand, then
 * scrolls the display to the bottom. In replace mode it also rewrites the NOTE events in the
 * display's region that use the old sound. The sound-list change and the event change go into one
 * composite command, so they execute together. Commands run against the main activity's timeline
 * wrapper, and any exception is reported through MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.ChangeDrumPatternSoundsCommand;
import com.talridex.aenative.ChangeMIDIEventsCommand;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventMap;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MIDIEventType;
import com.talridex.aenative.RealCompositeCommand;
import com.talridex.aenative.SFTrack;

import java.util.ArrayList;

final class AddInstrumentDialogListener implements DialogInterface.OnClickListener {
final DrumPatternDisplay display;
/**
 * True replaces the sound of the row at position; false appends a new row.
 */
final boolean replaceMode;
/**
 * Raw list whose entries are Integer sound numbers, indexed by the dialog's which.
 */
final ArrayList instrumentList;
/**
 * Row index into the track's sound list; read only in replace mode.
 */
final int position;

        AddInstrumentDialogListener(DrumPatternDisplay display, boolean replaceMode, ArrayList instrumentList, int position) {
this.display = display;
 this.replaceMode = replaceMode;
 this.instrumentList = instrumentList;
 this.position = position;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            try {
                SFTrack track = display.getTrack();
                // With no track nothing changes, and no redraw is requested.
                if (track != null) {
                    // Change the instruments of the current drum pattern
                    if (!replaceMode) {
                        // Copy of the current sound list with the pick appended, e.g. [36, 38]
                        // plus a pick of 42 gives [36, 38, 42].
                        IntVector newList = new IntVector();
                        for (int i=0; i<track.getDrumPatternSoundNumbers().size(); i++)
                            newList.add(track.getDrumPatternSoundNumbers().get(i));                        
                        newList.add((Integer)instrumentList.get(which));

                        ChangeDrumPatternSoundsCommand ChangeDrumPatternSoundsCommand = new ChangeDrumPatternSoundsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, 
                                display.getTrack().getTrackNr(), track.getDrumPatternSoundNumbers(), newList);
                        // The Java proxy gives up ownership of the native command, so collecting
                        // the proxy will not delete the native object.
                        ChangeDrumPatternSoundsCommand.swigReleaseOwnership();
                        ChangeDrumPatternSoundsCommand.Execute(false);

                        display.updateRowCount();
                        // Scrolls to the point where the bottom of the virtual area meets the
                        // bottom of the visible part, so the new last row shows, e.g. 900 - 600
                        // gives 300.
                        display.setVirtualYOffset(display.virtualHeight - display.getVisiblePartY());
                    }
                    // Replace the instrument on this row
                    else {
                        // First get current
                        int currentNote = track.getDrumPatternSoundNumbers().get(position);
                        
                        // Create MIDI Event map
                        MIDIEventMap map = new MIDIEventMap();
                        // Only events of the region shown in the display are searched, not the
                        // whole track.
                        MIDIEventPtrVector events = display.region.getAllEvents();
                        // Converts the Integer to short through its decimal text; a value outside
                        // the short range throws NumberFormatException, which the catch below
                        // reports.
                        short newNote = Short.parseShort(Integer.toString(((Integer) instrumentList.get(which))));
                        for (int i=0; i<events.size(); i++) {
                            // Only NOTE events on the old sound are changed; events of other types
                            // keep their data1.
                            if ((events.get(i).getType() == MIDIEventType.NOTE) && 
                                    (events.get(i).getData1() == currentNote)) {
                                // A copy is edited so the map can pair each new event (key) with
                                // the original it replaces (value).
                                MIDIEvent newEvent = AudioEngineApi.newMidiEvent(events.get(i));
                                newEvent.setData1(newNote);
                                map.set(newEvent, events.get(i));
                            }
                        }
                        
                        // Create ChangeDrumPatternSounds command
                        IntVector newList = new IntVector();
                        // Same length as before, with only the entry at position swapped, e.g.
                        // [36, 38, 42], position 1, new 40 gives [36, 40, 42].
                        for (int i=0; i<track.getDrumPatternSoundNumbers().size(); i++) {
                            if (i == position)
                                newList.add(newNote);
                            else
                                newList.add(track.getDrumPatternSoundNumbers().get(i));                            
                        }
                        ChangeDrumPatternSoundsCommand ChangeDrumPatternSoundsCommand = new ChangeDrumPatternSoundsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, 
                                display.getTrack().getTrackNr(), track.getDrumPatternSoundNumbers(), newList);
                        ChangeDrumPatternSoundsCommand.swigReleaseOwnership();

                        RealCompositeCommand c = new RealCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, "ReplaceDrumSoundCommand");
                        c.swigReleaseOwnership();
                        ChangeMIDIEventsCommand changeMIDIEventCommand = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, map, display.getTrack().getTrackNr(),
                                display.getTrack().getRegionNr(display.region));
                        changeMIDIEventCommand.swigReleaseOwnership();
                        // The sound-list change is added before the MIDI event change, so it runs
                        // first when the composite executes.
                        c.AddSubCommand(ChangeDrumPatternSoundsCommand);
                        c.AddSubCommand(changeMIDIEventCommand);
                        c.Execute(false);
                    }   

                    // Repaints the view in both modes once the command has run.
                    display.activityRef.get().gfxView.invalidate();
                }

            } catch (Exception e) {
                MiscGui.ShowException("in addInstrument", e, true);
            }
        }
    }
