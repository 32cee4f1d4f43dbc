/*
 * Sends each new value to setLinearValue together with the low-shelf band's value index, looked up
 * at the time of each change.
 */
package com.talridex.aeshared;

final class LowShelfBandListener implements DoubleListener {
    final TB_EQViewer viewer;

    LowShelfBandListener(TB_EQViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onValueChanged(double value) {
        TB_EQViewer eqViewer = this.viewer;
        eqViewer.getSource();
        eqViewer.setLinearValue(value, this.viewer.lowShelfBand.getValueIndex());
    }
}
