package com.talridex.aeshared;

import java.util.List;

/**
 * One product of the sound font shop's catalog: a single sound font, or a pack whose packIds name
 * the sound fonts it holds. fileName is the file that is downloaded and installed; sizeBytes its
 * expected length.
 */
final class SoundFontEntry {
    final String name;
    final String id;
    final int sizeBytes;
    final int count;
    final int sizeMb;
    final String description;
    final String previewUrl;
    final String price;
    final boolean isPack;
    final List<String> packIds;
    final String fileName;

    SoundFontEntry(String name, String id, int sizeBytes, int count, int sizeMb, String description, String previewUrl, String price,
                   boolean isPack, List<String> packIds, String fileName) {
        this.name = name;
        this.id = id;
        this.sizeBytes = sizeBytes;
        this.count = count;
        this.sizeMb = sizeMb;
        this.description = description;
        this.previewUrl = previewUrl;
        this.price = price;
        this.isPack = isPack;
        this.packIds = packIds;
        this.fileName = fileName;
    }
}
