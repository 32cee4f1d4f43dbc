/*
 * Forwards each changed value to the viewer's setOutputLevel; the getSource call before it has its
 * result discarded.
 */
package com.talridex.aeshared;

final class BandFrequencyListener implements DoubleListener {
    final TB_EQViewer viewer;

    BandFrequencyListener(TB_EQViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onValueChanged(double value) {
        TB_EQViewer eqViewer = this.viewer;
        eqViewer.getSource();
        eqViewer.setOutputLevel(value);
    }
}
