/*
 * Accepts files whose absolute path ends in .sf2 or .sfz, ignoring case.
 */
package com.talridex.aeshared;

import java.io.File;
import java.io.FileFilter;

/**
 * Class which can filter SoundFont files
 */
final class SoundFontFileFilter implements FileFilter {

    private final SampleImporter importer;
    SoundFontFileFilter(SampleImporter importer) {
        this.importer = importer;
    }

    @Override
    public boolean accept(File pathName) {
        // The test uses only the name, so "Bank.SFZ" passes, and so does a directory named that
        // way.
        return (pathName.getAbsolutePath().toLowerCase().endsWith(".sf2") || pathName
                .getAbsolutePath().toLowerCase().endsWith(".sfz"));
    }
}
