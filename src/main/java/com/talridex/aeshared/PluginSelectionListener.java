package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.Insert;
import com.talridex.aenative.Preset;

import java.util.Vector;

/**
 * Handles picks from a save-preset list. Item 0 asks for a new preset name, and later items save
 * under an existing stored preset's name.
 */
final class PluginSelectionListener implements DialogInterface.OnClickListener {
    final Insert parameters;
    final Vector presets;

    PluginSelectionListener(Insert parameters, Vector presets) {
        this.parameters = parameters;
        this.presets = presets;
    }

    public final void onClick(DialogInterface dialog, int item) {
        // A negative index carries no list choice and is ignored.
        if (item < 0) {
            return;
        }

        try {
            // Names go through FileNameInputFilter while typing.
            if (item == 0) {
                // The entered name reaches TextEntryCallback.onText.
                MiscGui.askForText(AE5MobileActivity.m_activity.getString(StringIds.presetNameTitle), "", AE5MobileActivity.m_activity, -1, new TextEntryCallback(this), new FileNameInputFilter());
            } else {
                // List item n maps to stored preset n-1; item 3, for example, reuses the name of
                // preset 2. Out-of-range indexes are ignored.
                int presetIndex = item - 1;
                if (presetIndex >= 0 && presetIndex < this.presets.size()) {
                    MiscGui.savePreset(this.parameters, ((Preset)this.presets.get(presetIndex)).getPresetName());
                }
            }
        } catch (Exception e) {
            MiscGui.ShowException("in ShowPluginSelectionWindow", e, true);
        }

    }
}
