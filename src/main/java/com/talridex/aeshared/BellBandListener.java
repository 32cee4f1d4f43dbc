/*
 * Sends each new value to setCubicAltValue, paired with the bell band's value index read at the
 * moment of the change.
 */
package com.talridex.aeshared;

final class BellBandListener implements DoubleListener {
    final TB_EQViewer viewer;

    BellBandListener(TB_EQViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onValueChanged(double value) {
        TB_EQViewer eqViewer = this.viewer;
        eqViewer.getSource();
        eqViewer.setCubicAltValue(value, this.viewer.bellBand.getValueIndex());
    }
}
