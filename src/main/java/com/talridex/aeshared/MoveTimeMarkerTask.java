/*
 * Moves the time marker to a given time when run, snapped to the grid with the region magnet
 * margin. It does nothing while the transport's internal counter is running, unless the transport
 * is only monitoring.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

final class MoveTimeMarkerTask implements Runnable {
    final double time;

    MoveTimeMarkerTask(final double time) {
        this.time = time;
    }

    @Override
    public final void run() {
        try {
            if (AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly() ||
                    !AudioEngineApi.getCurrentProject().getTransport().isInternalCounterRunning()) {
                double seconds = AudioEngineApi.getCurrentProject().snapToGridSeconds(this.time, MiscGui.getRegionMagnetMarginFrames());

                // With a time-line display on gfxView, the move goes through
                // DisplayCommon.scrollToTime. Otherwise the seconds are set on the engine directly
                // and only the time code rectangle is redrawn.
                if (AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay() != null) {
                    DisplayCommon.scrollToTime(seconds, true, false, AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay());
                } else {
                    AudioEngineApi.setSeconds(seconds, true, true);
                    AE5MobileActivity.m_activity.getTimeLineDisplay().drawTimeCodeRastPort(true);
                    AE5MobileActivity.m_activity.gfxView.invalidate(AE5MobileActivity.m_activity.getTimeLineDisplay().getTimeCodeRect());
                }
            }
        } catch (Exception e) {
            MiscGui.ShowException("moveTimeMarker", e, true);
        }
    }
}
