/*
 * Calls setCurveOrder with the new progress value and the type choice's current selection, read at
 * the time of the change.
 */
package com.talridex.aeshared;

final class TypeSelectListener implements ProgressListener {
    final TB_EQViewer viewer;

    TypeSelectListener(TB_EQViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onProgress(int progress) {
        TB_EQViewer eqViewer = this.viewer;
        eqViewer.getSource();
        eqViewer.setCurveOrder(progress, this.viewer.typeChoice.getSelection());
    }
}
