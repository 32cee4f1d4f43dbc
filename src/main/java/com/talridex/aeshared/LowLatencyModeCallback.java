/*
 * Applies the settings from showAudioDiagnostics when its question dialog calls onShow. It picks
 * the audio system, may save the buffer size, sets the output device's sample rate and the default
 * audio input, then runs the follow-up task. onHide only runs that task.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.os.Build;

import com.talridex.aenative.GlobalSession;

final class LowLatencyModeCallback implements StateHandler {
    final int audioSystem;
    final int bufferSize;
    final int sampleRate;
    final SharedPreferences preferences;
    final Task task;

    LowLatencyModeCallback(int audioSystem, int bufferSize,
                           int sampleRate, SharedPreferences preferences,
                           Task task) {
        this.audioSystem = audioSystem;
        this.bufferSize = bufferSize;
        this.sampleRate = sampleRate;
        this.preferences = preferences;
        this.task = task;
    }

    @Override
    public final void onShow(  ) {
        try {
            // audio system 1 is OpenSL ES, 2 is Oboe / AAudio
            if (Build.VERSION.SDK_INT >= 27)
                AudioPlayer.saveAudioSystem(2);
            else {
                // Below API 27, an audio system already at 2 is kept. Otherwise OpenL ES is chosen
                // and the buffer size is saved, which setBufferSizePreference skips outside
                // 64..4096.
                if (audioSystem != 2) {
                    AudioPlayer.saveAudioSystem(1);
                    NativeAudioConfig.setBufferSizePreference(this.bufferSize);
                }
            }

            GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().setSampleRate(this.sampleRate);

            AudioTrackSystem.setDefaultAudioInput(this.preferences);

            if (task != null)
                task.execute();
        }
        catch (Exception ee) {
            // If an exception is thrown before task.execute, the task does not run from onShow.
            MiscGui.ShowException("in set low latency mode", ee, true);
        }

    }

    @Override
    public final void onHide() {
        if (task != null)
            task.execute();
    }
}
