package com.talridex.aeshared;

final class BandGainListener implements DoubleListener {
    final TB_EQViewer viewer;

    BandGainListener(TB_EQViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onValueChanged(double value) {
        // Exactly 0.3 counts as high, so 0.3 draws rectangles and 0.29 does not.
        if (value < 0.3D) {
            viewer.curveView.setDrawAsRects(false);
        } else {
            viewer.curveView.setDrawAsRects(true);
        }

    }
}
