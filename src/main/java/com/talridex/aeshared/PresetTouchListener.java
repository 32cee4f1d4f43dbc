/*
 * Turns touches on a preset row into a selection plus an audible preview note. touchState moves 0
 * (idle), 1 (pressed, silent), 2 (note-on sent); a press schedules LongPressRunnable for 120 ms
 * later, which sounds the note if the finger is still down. A release before then does the
 * selection and note-on itself, waits briefly and sends the note-off; a release or cancel after a
 * note sounded sends the note-off for owner.currentNote. The Handler posts to the thread that
 * built the listener.
 */
package com.talridex.aeshared;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableRow;

import com.talridex.aenative.PmEvent;

final class PresetTouchListener implements View.OnTouchListener {
  final InstrumentSelection owner;
  final View view;
  final TableRow row;
  /**
   * Written here and by LongPressRunnable; the release and cancel branches act on it.
   */
  int touchState = 0;

  private Handler handler;
  private Runnable longPressRunnable;

  PresetTouchListener(InstrumentSelection owner,
      View view, TableRow row) {
    this.owner = owner;
    this.view = view;
    this.row = row;

    handler = new Handler();
    longPressRunnable = new LongPressRunnable(this);
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    try {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        touchState = 1;
        // Hold threshold: if the finger is still down after 120 ms, the long-press path selects
        // and sounds the preset.
        handler.postDelayed(longPressRunnable, 120);
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
        // Removes a pending long press, so a quick tap is handled here instead.
        handler.removeCallbacks(longPressRunnable);
        // State 1 means the long press never ran: do its work here.
        if (touchState == 1) {
          owner.selectPreset(view, row, false);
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
            event2.setMessage(Misc.packMidiMessage(0x90 | owner
                .getTrack().getChannelNrForEditing(), owner.currentNote, 100));
            owner.getTrack().sendEventNow(event2);

            if (isDrum)
              owner.drumIndex = (owner.drumIndex + 1)
                  % owner.drumNotes.length;
            else
              owner.octaveIndex = (owner.octaveIndex + 1)
                  % owner.octaveNotes.length;
          }

          touchState = 2;

          // Blocks the calling thread for 90 ms so the tap's note sounds briefly before the
          // note-off below.
          Thread.sleep(90);
        }

        // Reached both right after the tap path set state 2 and after a long press set it.
        if (touchState == 2) {
          if (owner.getTrack() != null) {
            PmEvent event2 = new PmEvent();
            event2.setTimestamp(0);
            // 0x80 is note-off on the same channel for the same note, velocity 127; currentNote
            // then goes back to 0.
            event2.setMessage(Misc.packMidiMessage(0x80 | owner
                .getTrack().getChannelNrForEditing(), owner.currentNote, 127));
            owner.getTrack().sendEventNow(event2);
            owner.currentNote = 0;
          }
        }

        touchState = 0;
      } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
        // A cancel never starts a note; it only ends one already sounding.
        handler.removeCallbacks(longPressRunnable);
        if (touchState == 2) {
          if (owner.getTrack() != null) {
            PmEvent event2 = new PmEvent();
            event2.setTimestamp(0);
            event2.setMessage(Misc.packMidiMessage(0x80 | owner
                .getTrack().getChannelNrForEditing(), owner.currentNote, 127));
            owner.getTrack().sendEventNow(event2);
            owner.currentNote = 0;
          }
        }
        touchState = 0;
      }
    } catch (Exception e) {
      MiscGui.ShowException("in onTouch fillPresets", e,
          true);
    }
    // Consume all touch
    return true;
  }
}
