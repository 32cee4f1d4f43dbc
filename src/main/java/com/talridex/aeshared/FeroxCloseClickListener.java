package com.talridex.aeshared;

import android.view.View;

import com.talridex.aenative.AudioEngineApi;

final class FeroxCloseClickListener implements View.OnClickListener {
    final TB_FeroxViewer viewer;

    FeroxCloseClickListener(TB_FeroxViewer viewer) {
        this.viewer = viewer;
    }

    /**
     * The click is ignored while recording. ready is cleared first so the meter loop stops
     * reposting, then the insert is removed before leaving the view.
     */
    @Override
    public final void onClick(View view) {
        try {
            PlaybackStopper stopper = new PlaybackStopper();
            if (!AudioEngineApi.getCurrentProject().getTransport().isRecording()) {
                viewer.ready = false;
                Misc.getAudioBus(viewer.trackIndex, viewer.useSecondary).deleteInsertFx(viewer.itemIndex);
                AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
                stopper.restore();
            }
        } catch (Exception e) {
        }

    }
}
