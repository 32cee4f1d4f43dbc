/*
 * Records the chosen MIDI thru target for the current input: each output selection is stored in
 * the preference's thruMap under the input's name.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

final class MidiThruOutputSelectListener implements AdapterView.OnItemSelectedListener {
    final MIDIThruPreference preference;
    final Spinner spinner;

    MidiThruOutputSelectListener(final MIDIThruPreference preference, final Spinner spinner) {
        this.preference = preference;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
        try {
            // Nothing is stored until the spinner has child views. The key is the inputAdapter
            // entry at this spinner's selected position, and the value is the outputAdapter text
            // at pos, so choosing No MIDI thru stores that literal text.
            if (this.spinner.getChildCount() > 0) {
                String targetName = this.preference.outputAdapter.getItem(pos).toString();
                int inputNr = this.spinner.getSelectedItemPosition();
                String producerName = this.preference.inputAdapter.getItem(inputNr).toString();

                if (targetName.contentEquals("No MIDI thru")) {
                    this.preference.thruMap.put(producerName, "No MIDI thru");
                } else {
                    this.preference.thruMap.put(producerName, targetName);
                }
            }
        } catch (Exception e) {
            MiscGui.ShowException("in onItemSelected midiThruInputSpinner", e, true);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
