/*
 * Orders local files by name ignoring case by comparing lowercased names, so "a.wav" sorts before
 * "B.wav", though plain comparison would put "B.wav" first.
 */
package com.talridex.aeshared;

import java.io.File;
import java.util.Comparator;

final class LocalFileNameComparator implements Comparator {
    final CloudSyncManager owner;

    LocalFileNameComparator(CloudSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        File a = (File)o1;
        File b = (File)o2;
        String nameA = a.getName();
        String nameB = b.getName();
        return nameA.toLowerCase().compareTo(nameB.toLowerCase());
    }
}
