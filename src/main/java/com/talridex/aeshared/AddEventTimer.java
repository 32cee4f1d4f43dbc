package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MidiTrack;

/**
 * Timer that would add an event when possible. (Note, ...)
 */
final class AddEventTimer implements Runnable {
    final NoteDrawController r;

    AddEventTimer(NoteDrawController r) {
        this.r = r;
    }

    /**
     * Runs on the handler longPressDelay ms after onTouchDown. It acts only if no move or onTouchUp
     * has changed the state since then.
     */
    @Override
    public void run() {
        try {
            // Seems we should create a note
            if (r.state == AddEventState.ADD_EVENT_DOWN) {
                try {
                    if (r.display.displayMode == DisplayMode.DISPLAY_NOTES) {
                        // When nothing can be added, the state stays ADD_EVENT_DOWN.
                        if (!r.tryAddNote())
                            return;
                    } else if (r.display.displayMode == DisplayMode.DISPLAY_VELOCITY) {
                        MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(r.downPointer), true);
                        if (track == null)
                            return;

                        r.editVelocity(r.downX, r.downY);
                    }

                    // Confirming lets onTouchMove draw, and stops onTouchUp from applying the tap a
                    // second time.
                    r.state = AddEventState.ADD_EVENT_CONFIRMED;
                } catch (Exception ex) {
                    MiscGui.ShowException("in m_addEventTimer", ex, true);
                }
            }
        } catch (Exception ex) {
            Log.e("eXtream", "Exception in MIDIDrawController::run" + ex.toString());
        }
    }
}
