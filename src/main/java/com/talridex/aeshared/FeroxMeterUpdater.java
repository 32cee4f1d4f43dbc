/*
 * Runnable that refreshes the left and right meter controls from the source's extra values and
 * posts viewer.refreshTask on the handler 100 ms later. Nothing is posted when ready is false or
 * the source is null.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.DoubleVector;

final class FeroxMeterUpdater implements Runnable {
    final TB_FeroxViewer viewer;

    FeroxMeterUpdater(TB_FeroxViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void run() {
        try {
            if (viewer.ready && viewer.getSource() != null) {
                DoubleVector meterValues = viewer.getSource().getOtherValues();
                if (AudioEngineApi.getCurrentProject().getTransport().isPlaying()) {
                    // Scales by 4.3 and caps at 1: 0.1 gives 0.43, while 0.3 gives 1.29 and is
                    // clamped to 1.0.
                    viewer.leftControl.setProgress(Math.min((float) meterValues.get(0) * 4.3F, 1.0F));
                    viewer.rightControl.setProgress(Math.min((float) meterValues.get(1) * 4.3F, 1.0F));
                } else {
                    // When the transport is stopped, both meters are forced to zero instead of
                    // showing the last values.
                    viewer.leftControl.setProgress(0.0F);
                    viewer.rightControl.setProgress(0.0F);
                }

                viewer.leftControl.invalidateView();
                viewer.rightControl.invalidateView();
                viewer.handler.postDelayed(viewer.refreshTask, 100L);
            }

        } catch (Exception e) {
            // An exception skips the postDelayed above, so this run schedules no further refresh.
            Log.e("AudioApp", "Exception " + e.getMessage() + " in m_updateMetersRunnable");
        }

    }
}
