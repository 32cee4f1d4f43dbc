package com.talridex.aeshared;

import java.io.File;
import java.util.Comparator;

/**
 * Orders java.io.File objects by name, ignoring case, so "Take" and "take" compare equal.
 */
final class LocalFileNameComparator implements Comparator {
    final CloudSyncManager owner;

    LocalFileNameComparator(CloudSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        // This is a raw Comparator, so any argument that is not a File throws ClassCastException.
        File f1 = (File)obj;
        File f2 = (File)obj1;
        String s1 = f1.getName();
        String s2 = f2.getName();
        return s1.toLowerCase().compareTo(s2.toLowerCase());
    }
}
