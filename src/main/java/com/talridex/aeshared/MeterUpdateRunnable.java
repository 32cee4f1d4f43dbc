/*
 * Periodic task for the gate viewer that reads the source's meter values, feeds them to its
 * controls and schedules itself again. During playback, entry 1 sets the rotary control's current
 * value and entry 0 selects the gate frame. Advance, refresh and redraw run on every pass. The
 * next run is posted 100 ms later only while the viewer is ready with a source and no exception
 * occurs, so either failure ends the chain.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.DoubleVector;

/**
 * Runnable that periodically updates the meters of the gate viewer
 */
final class MeterUpdateRunnable implements Runnable {

    MeterUpdateRunnable(final TB_GateViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void run() {
        try {
            if (viewer.ready && viewer.getSource() != null) {
                DoubleVector meters = viewer.getSource().getOtherValues();
                long currentTime = System.currentTimeMillis();
                if (AudioEngineApi.getCurrentProject().getTransport().isPlaying()) {
                    viewer.rotaryControl.setCurrent((float) meters.get(1));
                    double state = meters.get(0);
                    // The cast truncates, so a state of 1.7 selects frame 1.
                    viewer.gateControl.setFrame((int)state);
                }
                viewer.rotaryControl.advance(currentTime);
                viewer.rotaryControl.refresh();
                viewer.gateControl.redraw();


                viewer.handler.postDelayed(viewer.refreshTask, 100);
            }
        } catch (Exception e) {
            Log.e("eXtream", "Exception " + e.getMessage() + " in m_updateMetersRunnable");
        }
    }

    final TB_GateViewer viewer;
}
