/*
 * Keeps the MIDI thru target spinner in step with the chosen input: on each input selection, the
 * target stored for that input in the preference's thruMap is looked up and shown.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

final class MidiThruInputSelectListener implements AdapterView.OnItemSelectedListener {
    final MIDIThruPreference preference;
    final Spinner sourceSpinner, targetSpinner;

    MidiThruInputSelectListener(final MIDIThruPreference preference, final Spinner sourceSpinner,
                                final Spinner targetSpinner) {
        this.preference = preference;
        this.sourceSpinner = sourceSpinner;
        this.targetSpinner = targetSpinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
        // The lookup key is the source spinner's selected item rather than pos. The stored name is
        // matched by text against each entry of outputAdapter. With no mapping, or a name no
        // longer in the adapter, position 0 is selected.
        try {
            // Show the thru target mapped to the selected input
            String targetName = (String) this.preference.thruMap.get(this.sourceSpinner.getSelectedItem());
            if (targetName != null) {
                boolean foundTarget = false;
                for (int i = 0; i < this.preference.outputAdapter.getCount(); i++) {
                    if (this.preference.outputAdapter.getItem(i).toString().contentEquals(targetName)) {
                        this.targetSpinner.setSelection(i);
                        foundTarget = true;
                        break;
                    }
                }

                if (!foundTarget) {
                    // Target not found, select the first entry
                    this.targetSpinner.setSelection(0);
                }
            } else {
                this.targetSpinner.setSelection(0);
            }
        } catch (Exception e) {
            MiscGui.ShowException("in onItemSelected midiThruInputSpinner", e, true);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
