/*
 * Opens the presets dialog for the gate viewer's source with no callback task, and swallows any
 * exception from opening it.
 */
package com.talridex.aeshared;

import android.view.View;

final class GatePresetsClickListener implements View.OnClickListener {
    final TB_GateViewer viewer;

    GatePresetsClickListener(TB_GateViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onClick(View view) {
        try {
            MiscGui.openPresetsDialog(viewer.getSource(), null);
        } catch (Exception e) {
        }

    }
}
