/*
 * Holds a display name, its full path, and a normalized name derived from the display name by
 * Misc.getFileName.
 */
package com.talridex.aeshared;

final class NameEntry {
    NameEntry(String displayName, String fullPath) {
        this.displayName = displayName;
        this.fullPath = fullPath;
        this.normalizedName = Misc.getFileName(displayName);
    }

    public String displayName;
    public String normalizedName;
    public String fullPath;
}
