/*
 * Task that copies the response view's output value into the source parameter indexed by
 * responseView.lastUpdate and redraws that view. It then mirrors the change into the viewer: the
 * band selection for parameter 41, or a per-band setter for parameters below 36.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Parm;
import com.talridex.aenative.ParmVector;

final class CurveListener implements Task {
    final TB_EQViewer viewer;

    CurveListener(TB_EQViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void execute() {
        float value = viewer.responseView.getOutputValue();
        long param = viewer.responseView.lastUpdate;
        ParmVector params = viewer.getSource().getParms();
        boolean enabled = false;
        Parm parm = params.get((int) param);
        double paramValue = value;
        // The second argument is true only while the transport is playing and the automation touch
        // mode is on.
        parm.setValue(paramValue, AudioEngineApi.getCurrentProject().getTransport().isPlaying() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());
        viewer.responseView.invalidateView();
        if (param == 41L) {
            // parameter 41 holds the selected band scaled to 0..1
            int band = (int) (paramValue * 5.0D + 0.5D);
            viewer.responseView.setSelectedMarker(band);
            viewer.updateSection(band);
        } else if (param < 36L) {
            // six parameters per band
            int slot = (int) (param % 6L);
            switch (slot) {
                case 0:
                    viewer.getSource();
                    viewer.setCubicValue(paramValue, (int) param);
                    viewer.lowCutBand.invalidateBounds();
                    break;
                case 1:
                    viewer.getSource();
                    viewer.setLinearValue(paramValue, (int) param);
                    viewer.lowShelfBand.invalidateBounds();
                default:
                    break;
                case 2:
                    TB_EQViewer eqViewer = viewer;
                    eqViewer.getSource();
                    // Treated as a switch: anything above 0.5 enables the band, and 0.5 itself
                    // disables it.
                    if (paramValue > 0.5D) {
                        enabled = true;
                    }

                    eqViewer.setBandEnabled(enabled, (int) param);
                    break;
                case 3:
                    viewer.getSource();
                    viewer.setCubicAltValue(paramValue, (int) param);
            }
        }

    }
}
