/*
 * Works on shared controller state: downTrack picks the track and addedEvents holds the events to
 * reset.
 */
package com.talridex.aeshared;

import android.util.Log;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MidiTrack;

/**
 * Delayed callback that runs resetMidiMessage on every event in addedEvents for the down track, then
 * empties the list.
 */
final class NoteOffRunnable implements Runnable {
	final MidiDrawController controller;
	
	NoteOffRunnable(MidiDrawController controller) {
		this.controller = controller;
	}

    public void run() {
        try
        {
            MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(controller.downTrack), true);
            // If the cast gives null, the list is not cleared, so those events stay in
            // addedEvents.
            if (midiTrack != null) {
                for (int i = 0; i < controller.addedEvents.size(); i++) {
                	controller.resetMidiMessage(midiTrack, controller.addedEvents.get(i));
                }
                
                // Clearing after the loop means each event is reset once per run.
                controller.addedEvents.clear();
            }                    
        } catch (Exception e) {
            Log.e("eXtream", "Exception in MIDIDrawController::runNoteOffRunnable" + e.toString());
        }
    }
}
