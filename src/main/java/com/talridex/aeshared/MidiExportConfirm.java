/*
 * Completes a MIDI export after the overwrite question: onShow exports to the stored file's
 * absolute path, and onHide does nothing.
 */
package com.talridex.aeshared;

import java.io.File;

final class MidiExportConfirm implements StateHandler {
    final MidiExportCallback confirmOwner;
    final File file;

    MidiExportConfirm(MidiExportCallback callback, File file) {
        confirmOwner = callback;
        this.file = file;
    }

    @Override
    public void onShow() {
        Misc.exportMidiFile(file.getAbsolutePath());
    }

    @Override
    public void onHide() {}
}
