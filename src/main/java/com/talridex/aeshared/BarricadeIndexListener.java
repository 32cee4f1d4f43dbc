/*
 * Passes every progress value it receives straight to the viewer's applyLevel, unchanged.
 */
package com.talridex.aeshared;

final class BarricadeIndexListener implements ProgressListener {
    final TB_BarricadeViewer barricadeViewer;

    BarricadeIndexListener(TB_BarricadeViewer tb) { barricadeViewer = tb; }

    @Override
    public final void onProgress(int val) { barricadeViewer.applyLevel(val); }
}
