/*
 * When a row's value field gains focus, this makes that row the MIDI-learn target and shows the
 * learn hint. Losing focus clears nothing, so the last focused row stays the target.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.EditText;

final class MidiLearnFocusListener implements View.OnFocusChangeListener
{
    final CommandAdapter adapter;
    final int row;
    final EditText text;

    MidiLearnFocusListener(CommandAdapter adapter, int row, EditText text)
    {
        this.adapter = adapter;
        this.row = row;
        this.text  = text;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            adapter.selectedRow = row;
            adapter.focusedText = text;

            MiscGui.showFirstTimeTextForce("MIDILearnHint", StringIds.midi_learn_hint);
        }
    }
}
