package com.talridex.aeshared;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Class to filter out SF2 files in a directory based on filename
 */
final class Sf2FilenameFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        // Ignores case and, unlike SoundFontFileFilter, accepts only .sf2, not .sfz.
        return filename.toLowerCase().endsWith(".sf2");
    }
}
