/*
 * Handles a choice in the popup menu for a MIDI region. The label at the clicked index is read
 * from array and compared with localised strings to choose an action on the target region of one
 * track. Cut, delete-selection, delete-region and the overlap merge are built as native commands,
 * released from Java ownership and executed. Cut, delete-selection and delete-region then rebuild
 * the track list. Copy, loop, editing and dialog entries call the engine or the display directly.
 * The clicked index is bounded by items but read from array, so the two must line up.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.CutCommand;
import com.talridex.aenative.DeleteMIDIRegionCommand;
import com.talridex.aenative.MergeMIDIRegionsCommand;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;

import java.util.ArrayList;

final class MidiRegionPopupMenuListener implements DialogInterface.OnClickListener {
    /**
     * items only bounds the index; array holds the labels that are compared; pos is the time used
     * for paste and for the track menu.
     */
    MidiRegionPopupMenuListener(TimeLineDisplay display, CharSequence[] items, ArrayList array, long pos, int trackIndex, MidiRegion target) {
        this.display = display;
        this.items = items;
        this.array = array;
        this.pos = pos;
        this.trackIndex = trackIndex;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            if (which >= 0 && which < this.items.length) {
                String item = (String)this.array.get(which);
                // compareTo returning 0 works as an exact string match here and below.
                if (item.compareTo(this.display.activityRef.get().getResources().getString(StringIds.PASTE)) == 0) {
                    // Paste goes to pos on the display's selected track, which need not be
                    // trackIndex.
                    this.display.OnPaste(true, false, this.pos, this.display.selectedTrack, true);
                } else if (item.compareTo(this.display.activityRef.get().getResources().getString(StringIds.EDIT_MIDI)) == 0) {
                    // Opens the MIDI editor on this region at its start time, converted from
                    // frames to seconds.
                    this.display.activityRef.get().gfxView.setMIDIEditDisplay(this.trackIndex, this.target, AudioEngineApi.framesToSeconds((long)this.target.getStartTimeFrames()));
                } else if (item.compareTo(this.display.activityRef.get().getResources().getString(android.R.string.cut)) != 0 && item.compareTo(this.display.activityRef.get().getResources().getString(StringIds.DELETE_SELECTION)) != 0) {
                    if (item.compareTo(this.display.activityRef.get().getResources().getString(android.R.string.copy)) == 0) {
                        // Copies the region's frame and beat span on its own track only.
                        AudioEngineApi.copy(this.trackIndex, this.trackIndex, this.target.getStartTimeFrames(), this.target.getEndTimeFrames(), this.target.getStartTimeBeats(), this.target.getEndTimeBeats());
                    } else if (item.compareTo(this.display.activityRef.get().getResources().getString(StringIds.DELETE_REGION)) == 0) {
                        DeleteMIDIRegionCommand command = new DeleteMIDIRegionCommand(this.display.timeLineWrapper, this.trackIndex, this.target, this.target.getUid());
                        // Under SWIG, releasing ownership stops the Java wrapper from deleting the
                        // native command once it has been handed over and executed.
                        command.swigReleaseOwnership();
                        command.Execute(false);
                        this.display.RethinkTrackList();
                    } else if (item.compareTo(this.display.activityRef.get().getResources().getString(StringIds.MIDI_LOOP)) == 0) {
                        this.display.handleMidiLoop(this.target, this.trackIndex);
                    } else if (item.compareTo(this.display.activityRef.get().getResources().getString(StringIds.LOOP_SELECTION)) == 0) {
                        // The loop markers are set to the region's frame and beat span and
                        // enabled; loopActive is then cleared before DoLoop, in the same order the
                        // sample menu uses.
                        AudioEngineApi.getCurrentProject().getMarkers().setLoopMarkersTimeFramesAndEnable(this.target.getStartTimeFrames(), this.target.getEndTimeFrames(), this.target.getStartTimeBeats(), this.target.getEndTimeBeats());
                        this.display.loopActive = false;
                        this.display.DoLoop();
                    } else if (item.compareTo(this.display.activityRef.get().getResources().getString(StringIds.EDIT_PITCH)) == 0) {
                        this.display.showPitchDialog(this.trackIndex, this.target);
                    } else if (item.compareTo(this.display.activityRef.get().getResources().getString(StringIds.TRANSPOSE)) == 0) {
                        // This entry merges the target with the region that checkRegionOverlaps
                        // returns. With no such region it shows the NO_MIDI_EVENT message, and a
                        // track that does not cast to MIDI does nothing.
                        MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(this.trackIndex));
                        if (track != null) {
                            MidiRegion otherRegion = track.checkRegionOverlaps(this.target);
                            if (otherRegion != null) {
                                // The merge command takes both regions by their numbers within the
                                // track, not by reference.
                                int regionNr = track.getRegionNr(this.target);
                                int otherRegionNr = track.getRegionNr(otherRegion);
                                MergeMIDIRegionsCommand command = new MergeMIDIRegionsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.trackIndex, regionNr, otherRegionNr);
                                command.swigReleaseOwnership();
                                command.Execute(false);
                            } else {
                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.NO_MIDI_EVENT));
                            }
                        }
                    } else if (item.compareTo(this.display.activityRef.get().getResources().getString(StringIds.QUANTIZE)) == 0) {
                        // Quantize works on all of the region's events.
                        PianoRollView.showQuantizeDialog(this.target.getAllEvents(), this.trackIndex, this.target);
                    } else if (item.compareTo(this.display.activityRef.get().getResources().getString(StringIds.TRACK_MENU)) == 0) {
                        this.display.ShowTrackPopupMenu(this.trackIndex, true, this.pos);
                    }

                } else {
                    // Cut and delete share the same command; the flag tells them apart
                    boolean delete = item.compareTo(this.display.activityRef.get().getResources().getString(StringIds.DELETE_SELECTION)) == 0;
                    // Cut and delete both cover the region's frame and beat span with its own
                    // track as the first and last track.
                    CutCommand command = new CutCommand(this.display.timeLineWrapper, this.target.getStartTimeFrames(), this.target.getEndTimeFrames(), this.target.getStartTimeBeats(), this.target.getEndTimeBeats(), this.trackIndex, this.trackIndex, delete);
                    command.swigReleaseOwnership();
                    command.Execute(false);
                    // Rebuilds the track list so the cut or deleted span shows at once.
                    this.display.RethinkTrackList();
                }
            }
        } catch (Exception e) {
            MiscGui.ShowException("in ShowSamplePopupMenu", e, true);
        }
    }

    final TimeLineDisplay display;

    final CharSequence[] items;

    final ArrayList array;

    final long pos;

    final int trackIndex;

    /**
     * The region that every action works on.
     */
    final MidiRegion target;
}
