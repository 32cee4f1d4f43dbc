/*
 * Refreshes the mixer and timeline after a command and reselects a track if one was given. Refresh
 * order is: mixer, visible-track calculation, track-list rebuild, redraw.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

final class UpdateUiRunnable implements Runnable {
    final int trackNum;

    UpdateUiRunnable(int trackNum) {
        this.trackNum = trackNum;
    }

    public final void run() {
        try {
            // Without a timeline display, nothing is refreshed, not even the mixer or status bar.
            if (AE5MobileActivity.m_activity.getTimeLineDisplay() != null) {
                AE5MobileActivity.m_activity.gfxView.updateMixer();
                AE5MobileActivity.m_activity.getTimeLineDisplay().CalcVisibleTracks();
                AE5MobileActivity.m_activity.getTimeLineDisplay().RethinkTrackList();
                AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                // The selection is made after the track list is rebuilt. An index such as -1, or
                // one beyond the current track count, leaves the selection unchanged.
                if (this.trackNum >= 0 && this.trackNum < AudioEngineApi.getTracks().size()) {
                    AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(this.trackNum, false);
                }

                AE5MobileActivity.m_activity.getStatusBarView().invalidate();
            }

        } catch (Exception e) {
            MiscGui.ShowException("in updateUIAfterCommand", e, true);
        }
    }
}
