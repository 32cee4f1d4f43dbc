package com.talridex.aeshared;

/**
 * Refreshes the open MIDI editor (piano roll or drum pattern) after an undo or redo changed its
 * events.
 */
final class DisplayRefresher {
    void refresh() {
        AE5MobileActivity.m_activity.gfxView.updateMIDIEditDisplay();
    }
}
