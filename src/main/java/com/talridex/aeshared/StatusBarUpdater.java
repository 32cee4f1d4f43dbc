/*
 * Periodic task that runs while the transport is playing. Each tick updates peaks, the clock, CPU
 * usage, recording peak levels and the active display, then reposts the task on the activity's
 * uiHandler after the status bar's updateInterval. When playback has stopped it logs and returns
 * without reposting, which ends the cycle. An exception also ends it, since the repost is skipped.
 * Preferences are reread on each tick, so setting changes apply from the next update.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MidiTrack;

/**
 * Status bar periodic updater.
 */
final class StatusBarUpdater implements Runnable {
    final StatusBarView statusBar;

    StatusBarUpdater(StatusBarView statusBar) {
        this.statusBar = statusBar;
    }

    /**
     * Runnable periodicUpdater implementation.
     */
    @Override
    public final void run() {
        try {
            if (AudioEngineApi.getCurrentProject().getTransport().isPlaying()) {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                boolean bAutoMasterReduction = settings.getBoolean("AutoMasterReduction", false);
                boolean bScrollDisplay = settings.getBoolean("ScrollDisplay", true);
                boolean bShowCPUUsage = settings.getBoolean("ShowCPUUsage", false);
                AudioEngineApi.updatePeaks(bAutoMasterReduction);
                // In monitoring-only mode the clock and CPU usage are left alone, while peaks and
                // recording levels still update.
                if (!AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly()) {
                    this.statusBar.invalidateClock();
                    if (bShowCPUUsage) {
                        this.statusBar.invalidateCPUUsage();
                    }
                }
                this.statusBar.CalcRecPeakLevels();
                // While recording in display mode 0, every armed track's box is redrawn. A MIDI
                // track's currently recording region is also stretched to the current position in
                // beats.
                if (AE5MobileActivity.m_activity.gfxView.displayMode == 0 && AudioEngineApi.getCurrentProject().getTransport().isRecording()) {
                    int nrTracks = (int) AudioEngineApi.getTracks().size();
                    for (int i = 0; i < nrTracks; i++) {
                        if (AudioEngineApi.getTracks().get(i).getBus().isArmed()) {
                            MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i));
                            if (midiTrack != null && midiTrack.getCurrentlyRecordingRegion() != null) {
                                midiTrack.getCurrentlyRecordingRegion().setEndTimeBeats(AudioEngineApi.secondsToBeats(AudioEngineApi.getSeconds()));
                            }
                            AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(i, true);
                        }
                    }
                }
                // Modes 0, 4 and 7 move the time line bar, with the left pane skipped in mode 7,
                // and modes 1 and 2 invalidate the whole view. Otherwise an effects display that
                // is showing updates its automation before redrawing.
                if (AE5MobileActivity.m_activity.gfxView.displayMode == 0 || AE5MobileActivity.m_activity.gfxView.displayMode == 4 || AE5MobileActivity.m_activity.gfxView.displayMode == 7) {
                    if (!AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly()) {
                        AE5MobileActivity.m_activity.gfxView.getViewer().ShowTimeLineBar((float) AudioEngineApi.getSeconds(), bScrollDisplay);
                    }
                    if (AE5MobileActivity.m_activity.gfxView.getTimeLineLeftPane() != null && AE5MobileActivity.m_activity.gfxView.displayMode != 7) {
                        AE5MobileActivity.m_activity.gfxView.getTimeLineLeftPane().invalidate();
                    }
                } else if (AE5MobileActivity.m_activity.gfxView.displayMode == 1 || AE5MobileActivity.m_activity.gfxView.displayMode == 2) {
                    AE5MobileActivity.m_activity.gfxView.invalidate();
                } else if (AE5MobileActivity.m_activity.gfxView.isFxDisplayBeingDisplayed()) {
                    AE5MobileActivity.m_activity.gfxView.updateForAutomation();
                    AE5MobileActivity.m_activity.gfxView.invalidate();
                }
                // Because only this path reposts, the cycle runs exactly while playing; restarting
                // it after a stop needs a new post of periodicUpdater from elsewhere.
                AE5MobileActivity.m_activity.uiHandler.postDelayed(this.statusBar.periodicUpdater, this.statusBar.updateInterval);
                return;
            }
            Log.v("eXtream", "Niet aan het runnen");
        } catch (Exception e) {
            Log.e("eXtream", "Exception " + e.getMessage() + " in StatusBarView run");
        }
    }
}
