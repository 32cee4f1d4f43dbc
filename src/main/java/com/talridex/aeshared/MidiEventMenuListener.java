/*
 * Handles the MIDI event popup menu. Position 0 runs the selection command, 1 updates the
 * selection, and 2 deletes the selected notes from the current part's region on trackIndex. Errors
 * are reported via MiscGui.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.DeleteMIDIEventsCommand;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiTrack;

final class MidiEventMenuListener implements DialogInterface.OnClickListener {
	final MidiDrawController layer;
	final int trackIndex;
	
	/**
	 * trackIndex is fixed at construction, so the delete acts on the track that was current when
	 * the menu was built.
	 */
	MidiEventMenuListener(MidiDrawController layer, int startingTrack) {
		this.layer = layer;
		this.trackIndex = startingTrack;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		try {
			if (which == 0) {
                layer.timeline.runSelectionCommand();
            }
            else if (which == 1) {
                layer.timeline.updateSelection();                
            }           
            else if (which == 2) { // Delete note selection
                MIDIEventPtrVector selectedEvents = layer.timeline.noteSelection.getSelection();

                MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex), true);

                // The region number is looked up on the track from the part currently shown, so
                // the command targets that part.
                DeleteMIDIEventsCommand deleteCmd = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, selectedEvents, trackIndex, midiTrack.getRegionNr(layer.timeline.midiPart));
                deleteCmd.swigReleaseOwnership(); // prevent deletion from the java side
                deleteCmd.Execute(false);

                // The redraw shows the timeline without the deleted events.
                layer.timeline.redrawTimeLine(true);
            }
        } catch (Exception e) {
            MiscGui.ShowException("in MIDIDrawController 1", e, true);
        }
	}

}
