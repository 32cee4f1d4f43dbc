/*
 * Passes each selected mode index unchanged to the viewer's setCurveMode, with no range check.
 */
package com.talridex.aeshared;

final class StereoModeListener implements ProgressListener {
    final TB_EQViewer viewer;

    StereoModeListener(TB_EQViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onProgress(int mode) {
        viewer.setCurveMode(mode);
    }
}
