/*
 * Resolves the user's choice for a MIDI file. onShow imports it right away with the second
 * importMidiFile flag false. onHide first calls ensureSoundFonts for the SoundFont
 * virtual-instrument track type and imports with that flag true only when the call returns false.
 */
package com.talridex.aeshared;

import com.talridex.aenative.TrackType;

import java.util.ArrayList;

/**
 * Handles the user's choice before importing a MIDI file
 */
final class SampleImportChoice implements StateHandler {

    private final String path;
    private final boolean overwrite;
    private final ArrayList fileList;
    private final int index;

    SampleImportChoice(String path, boolean overwrite, ArrayList fileList, int index) {
        this.path = path;
        this.overwrite = overwrite;
        this.fileList = fileList;
        this.index = index;
    }

    @Override
    public void onShow() {
        SampleImporter.importMidiFile(path, false, overwrite, fileList, index);
    }

    @Override
    public void onHide() {
        // When ensureSoundFonts returns true, nothing is imported here and the batch does not
        // continue from this handler.
        boolean state = SampleImporter.ensureSoundFonts(false, TrackType.SF_VIRTUAL_INSTRUMENT);
        if (!state)
            SampleImporter.importMidiFile(path, true, overwrite, fileList, index);
    }
}
