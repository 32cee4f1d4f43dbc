/*
 * Runs when a finger has stayed on a preset row for the delay set by PresetTouchListener: it
 * selects and applies the preset, plays one preview note and marks the touch as sounding. It
 * repeats the tap path of the release handler and shares the owner's note and cycle indices, so
 * the later release sends the matching note-off.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.PmEvent;

final class LongPressRunnable implements Runnable {
  final PresetTouchListener touchListener;

  LongPressRunnable(PresetTouchListener listener) {
    touchListener = listener;
  }

  @Override
  public final void run() {
    try {
      InstrumentSelection owner = touchListener.owner;
      owner.selectPreset(touchListener.view,
          touchListener.row, false);

      if (owner.getTrack() != null) {
        boolean isDrum = false;
        if (owner.selectedBankIndex >= 0
            && owner.selectedBankIndex < owner.soundFontBanks
                .size()
            && owner.soundFontBanks
                .get(owner.selectedBankIndex) == 128) {
          owner.currentNote = owner.drumNotes[owner.drumIndex];
          isDrum = true;
        } else {
          owner.currentNote = owner.octaveNotes[owner.octaveIndex];
        }

        PmEvent event2 = new PmEvent();
        event2.setTimestamp(0);
        // 0x90 ORed with the track's editing channel is a MIDI note-on status: channel 9 gives
        // 0x99; velocity 100, timestamp 0, sent at once.
        event2.setMessage(Misc.packMidiMessage(
            0x90 | owner.getTrack().getChannelNrForEditing(),
            owner.currentNote, 100));
        owner.getTrack().sendEventNow(event2);

        // Advance after playing so the next press gets the next note, wrapping with the modulo:
        // octave index 3 goes back to 0.
        if (isDrum)
          owner.drumIndex = (owner.drumIndex + 1)
              % owner.drumNotes.length;
        else
          owner.octaveIndex = (owner.octaveIndex + 1)
              % owner.octaveNotes.length;
      }
      // State 2 makes the release handler skip the tap path and send only the note-off.
      touchListener.touchState = 2;
    } catch (Exception e) {
      Log.e("eXtream",
          "Exception in MIDIDrawController::run"
              + e.toString());
    }
  }
}
