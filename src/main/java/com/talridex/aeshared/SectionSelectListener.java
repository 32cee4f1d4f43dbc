/*
 * Selects band 0 to 5 in the response view and loads its section; -1, 6 or any other index is
 * ignored.
 */
package com.talridex.aeshared;

final class SectionSelectListener implements ProgressListener {
    final TB_EQViewer viewer;

    SectionSelectListener(TB_EQViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onProgress(int band) {
        if (band >= 0 && band < 6) {
            viewer.responseView.setSelectedMarker(band);
            viewer.updateSection(band);
        }
    }
}
