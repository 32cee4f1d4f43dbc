/*
 * Leaves the equalizer view when clicked, but only while playback is stopped. It clears dirty,
 * removes the insert effect instance from its bus and returns to the previous display. Exceptions
 * are swallowed.
 */
package com.talridex.aeshared;

import android.view.View;

import com.talridex.aenative.AudioEngineApi;

final class ReturnClickListener implements View.OnClickListener {
    final GraphicEQViewer viewer;

    ReturnClickListener(GraphicEQViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onClick(View view) {
        try {
            PlaybackStopper playbackStopper = new PlaybackStopper();
            boolean playbackRunning = AudioEngineApi.getCurrentProject().getTransport().isPlaying();
            if (playbackRunning) {
                return;
            }
            // Clearing dirty makes the meter updater stop reposting its refresh task.
            viewer.dirty = false;
            Misc.getAudioBus(viewer.trackId, viewer.isMaster).deleteInsertFx(viewer.instanceId);
            AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
            playbackStopper.restore();
        }
        catch (Exception exception) {
        }
    }
}
