/*
 * Applies a picked preset to an insert, or opens the preset-list or delete-preset dialogs. Items 0
 * and 1 are actions, stored presets follow, and then the insert's own presets. After any
 * non-negative pick, the optional callback runs and the graphics view is invalidated.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.FloatVector;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Preset;

import java.util.Vector;

final class PresetSelectionListener implements DialogInterface.OnClickListener {
    final Insert parameters;
    final Vector presets;
    final Task callback;

    PresetSelectionListener(Insert parameters, Vector presets, Task callback) {
        this.parameters = parameters;
        this.presets = presets;
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialog, int item) {
        if (item < 0) {
            return;
        }

        try {
            // After these actions, presetIndex is -2 or -1, so no preset branch applies, but the
            // callback and the redraw still happen.
            if (item == 0) {
                MiscGui.showPresetsListDialog(this.parameters);
            } else if (item == 1) {
                MiscGui.deletePreset(this.parameters);
            }

            // Items 0 and 1 are menu actions; the stored presets follow, then the insert's own presets
            int presetIndex = item - 2;
            // For example, with 3 stored presets, item 5 gives presetIndex 3 and builtInIndex 0,
            // so the insert's first own preset is used. Item 3 gives stored preset 1.
            if (presetIndex >= this.presets.size()) {
                int builtInIndex = presetIndex - this.presets.size();
                if (builtInIndex < 0) {
                    AE5MobileActivity.logError("Error in openPresetsDialog: item = " + builtInIndex);
                    return;
                }

                Preset preset = this.parameters.getPreset(builtInIndex);
                normalizeParameters(this.parameters, preset);
            } else if (presetIndex >= 0 && presetIndex < this.presets.size()) {
                Preset preset = (Preset)this.presets.get(presetIndex);
                // Stored presets are applied twice: once as normalized values through
                // setParmValue, then as raw values written into each parameter object.
                normalizeParameters(this.parameters, preset);
                FloatVector values = preset.getPresetValues();

                for(int i = 0; i < values.size(); ++i) {
                    this.parameters.getParms().get(i).setValue(values.get(i));
                }
            }

            if (this.callback != null) {
                this.callback.execute();
            }

            AE5MobileActivity.m_activity.gfxView.invalidate();
        } catch (Exception e) {
            MiscGui.ShowException("in ShowPluginSelectionWindow", e, true);
        }

    }

    /**
     * Converts each preset value to a fraction of its parameter's range, (value - min) / (max -
     * min). For example, an integer parameter with range 0 to 10 and value 5 becomes 0.5. Type 0
     * uses integer bounds and type 1 uses float bounds. Parameters of any other type are not set.
     */
    private static void normalizeParameters(Insert insert, Preset preset) {
        FloatVector values = preset.getPresetValues();

        for(int i = 0; i < values.size(); ++i) {
            if (insert.getParameterType(i) == 0) {
                // The one-element arrays receive the bounds from the insert. They start at 0 and 1
                // in case nothing is written.
                int[] min = new int[]{0};
                int[] max = new int[]{1};
                insert.getParameterMinMaxInt(i, min, max);
                insert.setParmValue(i, (values.get(i) - min[0]) / (double)(max[0] - min[0]));
            } else if (insert.getParameterType(i) == 1) {
                float[] min = new float[]{0.0F};
                float[] max = new float[]{1.0F};
                insert.getParameterMinMaxFloat(i, min, max);
                insert.setParmValue(i, (values.get(i) - min[0]) / (double)(max[0] - min[0]));
            }
        }

    }
}
