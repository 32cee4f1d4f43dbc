/*
 * Handles a pick from a delete-preset list by asking for confirmation before removing that preset.
 * The list index is used directly as the index into presets, with no offset.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.Insert;
import com.talridex.aenative.Preset;

import java.util.Vector;

final class PresetDeleteListener implements DialogInterface.OnClickListener {
    final Vector presets;
    final Insert parameters;

    PresetDeleteListener(Vector presets, Insert parameters) {
        this.presets = presets;
        this.parameters = parameters;
    }

    public final void onClick(DialogInterface dialog, int item) {
        if (item >= 0) {
            try {
                // The question text is formatted with the preset's name, followed by a question
                // mark.
                String question = AE5MobileActivity.m_activity.getString(StringIds.deletePresetQuestion, ((Preset)this.presets.get(item)).getPresetName()) + "?";
                // The callback keeps a reference to this listener and reads presets and parameters
                // from it later.
                MiscGui.askQuestion(AE5MobileActivity.m_activity, question, AE5MobileActivity.m_activity.getString(android.R.string.ok), AE5MobileActivity.m_activity.getString(android.R.string.cancel), new DeletePresetFileCallback(this, item));
            } catch (Exception e) {
                MiscGui.ShowException("in deletePreset", e, true);
            }
        }

    }
}
