/*
 * Takes the row index tapped in the control change list and, when it falls between 0 and 127,
 * stores it as the controller number to edit on the pane's MIDI clip. Any exception is reported
 * through the shared error display.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.MidiTrack;

final class ControlChangeClickListener implements DialogInterface.OnClickListener {
    final MidiEventTypePane pane;

    ControlChangeClickListener( MidiEventTypePane pane)
    {
        this.pane = pane;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        if ((item < 0) || (item > 127)) {
            return;
        }

        try {
            MidiTrack audioClip = pane.getAudioClip();
            if (audioClip != null) {
                audioClip.setCCNrForEditing(item);
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in onClick openSelectControlChangeNumberDialog", ex, true);
        }
    }

}
