/*
 * Applies a pick from the event type list. The index is range checked, shown on the pane's button
 * and stored as the clip's edit event type. Then the left pane's note length button and the MIDI
 * edit display are refreshed. Picking the control change entry at index 2 then opens a scrolling
 * dialog of 128 controller entries, whose taps go to ControlChangeClickListener. Exceptions raised
 * anywhere in this path are caught and ignored.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;

import com.talridex.aenative.EditEventType;
import com.talridex.aenative.MidiTrack;

final class MidiEventTypeSelectListener implements ProgressListener {
    final MidiEventTypePane pane;

    MidiEventTypeSelectListener(MidiEventTypePane pane)
    {
        this.pane = pane;
    }

    @Override
    public final void onProgress(int value) {
        try {
            // Indices outside the six names are ignored before anything changes.
            if ((value < 0) || (value >= MidiEventTypePane.eventTypeNames.size())) {
                return;
            }

            // The button text is updated even when the pane has no clip attached.
            pane.valueBox.setText(MidiEventTypePane.eventTypeNames.get(value));
            MidiTrack audioClip = pane.getAudioClip();
            if (audioClip != null) {
                // fromValue maps the list index back to the engine type, the inverse of the
                // getValue lookup in setTarget.
                audioClip.setEventTypeForEditing(EditEventType.fromValue(value));
            }

            MIDIEditLeftPane mELP = AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane();
            if (mELP != null) {
                // Both refreshes below run after the clip already holds the new type.
                mELP.refreshDrawTool();
            }

            AE5MobileActivity.m_activity.gfxView.updateMIDIEditDisplay();

            // Index 2 is the control change entry. Each item's position in the list equals its
            // controller number, and ControlChangeClickListener stores that number unchanged.
            if (value == 2) {
                final CharSequence[] items = {"Control Change 0 (Bank Select)", "Control Change 1 (Modulation Wheel)",
                        "Control Change 2 (Breath Controller)", "Control Change 3", "Control Change 4 (Foot Controller)", "Control Change 5 (Portamento Time)",
                        "Control Change 6 (Data Entry MSB)", "Control Change 7 (Volume)", "Control Change 8 (Balance)", "Control Change 9",
                        "Control Change 10 (Panning)", "Control Change 11 (Expression)", "Control Change 12 (Effect 1)", "Control Change 13 (Effect 2)",
                        "Control Change 14", "Control Change 15", "Control Change 16", "Control Change 17",
                        "Control Change 18", "Control Change 19", "Control Change 20", "Control Change 21",
                        "Control Change 22", "Control Change 23", "Control Change 24", "Control Change 25",
                        "Control Change 26", "Control Change 27", "Control Change 28", "Control Change 29",
                        "Control Change 30", "Control Change 31", "Control Change 32 (Bank Select LSB)", "Control Change 33 (Mod Wheel LSB)",
                        "Control Change 34 (Breath Controller LSB)", "Control Change 35", "Control Change 36 (Foot Controller LSB)", "Control Change 37 (Portameto Time LSB)",
                        "Control Change 38 (Data Entry LSB)", "Control Change 39 (Volume LSB)", "Control Change 40 (Balance LSB)", "Control Change 41",
                        "Control Change 42 (Panning LSB)", "Control Change 43 (Expression LSB)", "Control Change 44 (Effect 1 LSB)", "Control Change 45 (Effect 2 LSB)",
                        "Control Change 46", "Control Change 47", "Control Change 48", "Control Change 49",
                        "Control Change 50", "Control Change 51", "Control Change 52", "Control Change 53",
                        "Control Change 54", "Control Change 55", "Control Change 56", "Control Change 57",
                        "Control Change 58", "Control Change 59", "Control Change 60", "Control Change 61",
                        "Control Change 62", "Control Change 63", "Control Change 64 (Damper Pedal)", "Control Change 65 (Portamento On/Off)",
                        "Control Change 66 (Sustenuto)", "Control Change 67 (Soft Pedal)", "Control Change 68 (Legato Foot Switch)", "Control Change 69 (Hold 2)",
                        "Control Change 70", "Control Change 71", "Control Change 72", "Control Change 73",
                        "Control Change 74", "Control Change 75", "Control Change 76", "Control Change 77",
                        "Control Change 78", "Control Change 79", "Control Change 80", "Control Change 81",
                        "Control Change 82", "Control Change 83", "Control Change 84 (Portamento Control)", "Control Change 85",
                        "Control Change 86", "Control Change 87", "Control Change 88", "Control Change 89",
                        "Control Change 90", "Control Change 91", "Control Change 92", "Control Change 93",
                        "Control Change 94", "Control Change 95", "Control Change 96 (Data Increment)", "Control Change 97 (Data Decrement)",
                        "Control Change 98 (NRPN LSB)", "Control Change 99 (NRPN MSB)", "Control Change 100 (RPN LSB)", "Control Change 101 (RPN MSB)",
                        "Control Change 102", "Control Change 103", "Control Change 104", "Control Change 105",
                        "Control Change 106", "Control Change 107", "Control Change 108", "Control Change 109",
                        "Control Change 110", "Control Change 111", "Control Change 112", "Control Change 113",
                        "Control Change 114", "Control Change 115", "Control Change 116", "Control Change 117",
                        "Control Change 118", "Control Change 119", "Control Change 120 (All Sound Off)", "Control Change 121 (Reset All Controllers)",
                        "Control Change 122 (Local Control On/Off)", "Control Change 123 (All Notes Off)", "Control Change 124 (Omni Mode On)", "Control Change 125 (Omni Mode Off)",
                        "Control Change 126 (Mono Mode On (Poly Off))", "Control Change 127 (Poly Mode On (Mono Off))"};
                final MidiEventTypePane pane = this.pane;
                // The click listener keeps the pane, so the picked number goes to whichever clip
                // the pane holds at the time of the tap.
                AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
                builder.setTitle(Strings.selectControlChangeTitle).setItems(items, new ControlChangeClickListener(pane));
                AlertDialog dialog = builder.create();
                // Keeps the scrollbar from fading so it stays visible over the 128-entry list.
                dialog.getListView().setScrollbarFadingEnabled(false);
                dialog.show();
            }
        } catch (Exception ex) {
        }
    }

}
