package com.talridex.aeshared;

import android.util.Log;

/**
 * Applies the chosen result. onStart sets standard audio (system 0) with the AudioTrack latency.
 * onStop sets OpenSL ES (system 1) with the chosen buffer size and its latency. onReset only
 * finishes. Each path ends with setUpProject unless it returns early.
 */
final class LatencyResultCallback
implements TransportListener {
    final LatencyTask task;

    LatencyResultCallback(LatencyTask latencyTask) {
        this.task = latencyTask;
    }

    @Override
    public void onReset() {
        try {
            AE5MobileActivity.m_activity.setUpProject();
            return;
        }
        catch (Exception exception) {
            // empty catch block
        }
    }

    @Override
    public void onStart() {
        try {
            // Without an activity or player, nothing is applied and setUpProject is not
            // called.
            if (AE5MobileActivity.m_activity == null || AE5MobileActivity.m_activity.m_audioPlayer == null) {
                return;
            }
            AudioPlayer.saveAudioSystem(0);
            AE5MobileActivity.m_activity.m_audioPlayer.setAudioSystem(0);
            AudioPlayer.saveLatencyCorrection(this.task.owner.trackLatency, false, com.talridex.aenative.AudioEngineApi.getMainSampleRate(), 0);
            Log.v("eXtream", "Setting Standard audio with finalAudioTrackLatency " + this.task.owner.trackLatency);
            AE5MobileActivity.m_activity.setUpProject();
            return;
        }
        catch (Exception exception) {
            MiscGui.ShowException("in onPostExecute() determineLatency 1", exception, true);
            return;
        }
    }

    @Override
    public void onStop() {
        try {
            if (AE5MobileActivity.m_activity == null || AE5MobileActivity.m_activity.m_audioPlayer == null) {
                return;
            }
            AudioPlayer.saveAudioSystem(1);
            NativeAudioConfig.setBufferSizePreference(this.task.owner.bufferSize);
            Log.v("eXtream", "Setting OpenSLES with buffer size " + this.task.owner.bufferSize + ", finalOpenSLESLatency = " + this.task.owner.openSlesLatency);
            AE5MobileActivity.m_activity.m_audioPlayer.setAudioSystem(1);
            AudioPlayer.saveLatencyCorrection(this.task.owner.openSlesLatency, false, com.talridex.aenative.AudioEngineApi.getMainSampleRate(), 1);
            AE5MobileActivity.m_activity.setUpProject();
            return;
        }
        catch (Exception exception) {
            MiscGui.ShowException("in onPostExecute() determineLatency 2", exception, true);
            return;
        }
    }
}
