/*
 * Periodic runnable that reads a block of spectrum data from the source while the transport plays
 * and parameter 36 is at least 0.01. It splits the block into magnitude and frequency arrays and
 * hands them to the curve view with its x range and scale. It posts viewer.refreshTask 100 ms
 * later whenever the viewer is ready and has a source, even when the transport is stopped.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.AudioEngineApi;

final class SpectrumRefreshTask implements Runnable {
    final TB_EQViewer viewer;
    float[] rawData;
    float[] magnitudes;
    float[] frequencies;

    SpectrumRefreshTask(TB_EQViewer viewer) {
        this.viewer = viewer;
        // 2051 = 3 header floats + 1024 magnitudes + 1024 frequencies, which matches the offsets
        // read in run.
        rawData = new float[2051];
        magnitudes = new float[1024];
        frequencies = new float[1024];
    }

    @Override
    public final void run() {
        try {
            if (viewer.ready && viewer.getSource() != null) {
                long now = System.currentTimeMillis();
                if (AudioEngineApi.getCurrentProject().getTransport().isPlaying()) {
                    if (viewer.curveView != null) {
                        // The timestamp is only updated while the transport plays, before the
                        // parameter threshold is checked.
                        viewer.curveView.setLastUpdate(now);
                    }

                    // The threshold is the float 0.01 widened to double, which explains the long
                    // literal.
                    if (viewer.getSource().getParms().get(36).getValue() >= 0.009999999776482582D) {
                        if (viewer.curveView != null) {
                            viewer.getSource().getLargeBlock(rawData, rawData.length);
                            // [0] flags new data, [1] is the point count, magnitudes start at 3, frequencies at 1027
                            if ((int) rawData[0] > 0) {
                                int count = (int) rawData[1];

                                for (int index = 0; index < 1024; ++index) {
                                    magnitudes[index] = rawData[index + 3];
                                    frequencies[index] = rawData[index + 3 + 1024];
                                }

                                PeakEnvelope spectrumView = viewer.curveView;
                                // The arrays are assigned by reference, so the next refresh writes
                                // straight into the data the view holds.
                                spectrumView.sampleX = frequencies;
                                spectrumView.sampleValues = magnitudes;
                                spectrumView.sampleCount = count;
                                if (count > 0) {
                                    spectrumView.startX = frequencies[0];
                                    spectrumView.endX = frequencies[spectrumView.sampleCount - 1];
                                } else {
                                    spectrumView.startX = 0.0F;
                                    spectrumView.endX = 1.0F;
                                }
                                // A 1e-8 floor keeps a zero-width range from dividing by zero:
                                // frequencies 20 to 20000 give 1/19980, and equal endpoints give
                                // 1e8.
                                spectrumView.scaleX = 1.0F / Math.max(1e-08F, spectrumView.endX - spectrumView.startX);
                                spectrumView.markDirty();
                                viewer.curveView.invalidateRange();
                            }
                        }
                    }
                }

                viewer.handler.postDelayed(viewer.refreshTask, 100L);
            }

        } catch (Exception e) {
            Log.e("AudioApp", "Exception " + e.getMessage() + " in m_updateMetersRunnable");
        }

    }
}
