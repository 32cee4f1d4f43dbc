/*
 * Handles the popup for one instrument row, given by position in soundList. Choice 0 removes the
 * sound and its events, and 1 replaces the sound through addInstrument. Choice 2 returns to note
 * display, 3 opens the velocity editor, and 4 shows the velocity lane for that sound. Any
 * exception is reported through MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.ChangeDrumPatternSoundsCommand;
import com.talridex.aenative.DeleteMIDIEventsCommand;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.RealCompositeCommand;

final class InstrumentPopupListener implements DialogInterface.OnClickListener {
final DrumPatternDisplay display;
/**
 * Sound numbers shown as rows when the popup opened; position indexes it.
 */
final IntVector soundList;
final int position;

        InstrumentPopupListener(DrumPatternDisplay display, IntVector soundList, int position) {
this.display = display;
 this.soundList = soundList;
 this.position = position;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            try {
                if (which == 0) {
                    // delete sound from pattern and all notes on this sound
                    IntVector newList = new IntVector();
                    // Copy without the entry at position, e.g. [36, 38, 42], position 1 gives [36,
                    // 42].
                    for (int i=0; i<soundList.size(); i++)
                        if (i!=position)
                            newList.add(soundList.get(i));

                    RealCompositeCommand c = new RealCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, "RemoveDrumSoundCommand");
                    c.swigReleaseOwnership();
                    // The old list passed in is soundList as captured for the popup; it is not
                    // read again from the track.
                    ChangeDrumPatternSoundsCommand ChangeDrumPatternSoundsCommand = new ChangeDrumPatternSoundsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, 
                            display.getTrack().getTrackNr(), soundList, newList);
                    ChangeDrumPatternSoundsCommand.swigReleaseOwnership();

                    MIDIEventPtrVector toRemove = new MIDIEventPtrVector();
                    int removedSoundNum = soundList.get(position);
                    // Collects every event of the whole track whose data1 equals the removed sound
                    // number, while the delete command is given the region number of the display's
                    // region.
                    MIDIEventPtrVector events = display.getTrack().getAllEvents();
                    for (int i=0; i<events.size(); i++) {
                        if (events.get(i).getData1() == removedSoundNum) {
                            toRemove.add(events.get(i));
                        }
                    }

                    DeleteMIDIEventsCommand deleteCommand = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, toRemove, 
                            display.getTrack().getTrackNr(), display.getTrack().getRegionNr(display.region));
                    deleteCommand.swigReleaseOwnership();
                    // The sound-list change runs before the event deletion, and both execute as
                    // one composite.
                    c.AddSubCommand(ChangeDrumPatternSoundsCommand);
                    c.AddSubCommand(deleteCommand);
                    c.Execute(false);

                    display.redrawTimeLine(true);   

                } else if (which == 1) {
                    // replace the instrument on this row
                    display.addInstrument(true, position);             
                    display.redrawTimeLine(true);   
                } else if (which == 2) {
                    // Note display: selectedInstrument is set to -1, then the same DoDrawMode and
                    // DoMode calls as choice 4 refresh the view.
                    display.displayMode = DisplayMode.DISPLAY_NOTES;
                    display.selectedInstrument = -1;
                    display.DoDrawMode();
                    display.DoMode();
                } else if (which == 3) {
                    // Show velocity widget
                    display.showVelocityEditor(position);
                } else if (which == 4) {
                    // Show velocity lane
                    display.displayMode = DisplayMode.DISPLAY_VELOCITY;
                    // The lane is chosen by sound number, not row index, e.g. row 1 of [36, 38]
                    // selects 38.
                    display.selectedInstrument = soundList.get(position);
                    display.DoDrawMode();
                    display.DoMode();
                }

            } catch (Exception e) {
                MiscGui.ShowException("in showInstrumentPopup onClick", e, true);
            }
        }
    }
