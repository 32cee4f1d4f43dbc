/*
 * Deletes a preset's XML file from the insert's preset directory once a delete question is
 * answered through onShow. onHide does nothing, so the file survives a declined question.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.Preset;

import java.io.File;

final class DeletePresetFileCallback implements StateHandler {
    final PresetDeleteListener deleteListener;
    final int item;

    DeletePresetFileCallback(PresetDeleteListener deleteListener, int item) {
        this.deleteListener = deleteListener;
        this.item = item;
    }

    /**
     * The path is the directory for the listener's insert plus the preset name and ".xml". A
     * failed delete only logs; thrown exceptions, such as a bad index, are caught and logged.
     */
    public final void onShow() {
        try {
            File presetFile = new File(PresetStore.getPresetDirectory(this.deleteListener.parameters), ((Preset)this.deleteListener.presets.get(this.item)).getPresetName() + ".xml");
            if (!presetFile.delete()) {
                Log.e("eXtream", "Error deleting file " + ((Preset)this.deleteListener.presets.get(this.item)).getPresetName() + ".xml");
            }
        } catch (Exception e) {
            AE5MobileActivity.logError("Exception " + e.getMessage());
        }

    }

    public final void onHide() {
    }
}
