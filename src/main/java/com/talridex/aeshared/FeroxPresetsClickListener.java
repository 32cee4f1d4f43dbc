/*
 * Opens the presets dialog for the viewer's source with a FeroxPresetsCallback as its task;
 * exceptions from opening it are swallowed.
 */
package com.talridex.aeshared;

import android.view.View;

final class FeroxPresetsClickListener implements View.OnClickListener {
    final TB_FeroxViewer viewer;

    FeroxPresetsClickListener(TB_FeroxViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onClick(View view) {
        try {
            MiscGui.openPresetsDialog(viewer.getSource(), new FeroxPresetsCallback(this));
        } catch (Exception e) {
        }

    }
}
