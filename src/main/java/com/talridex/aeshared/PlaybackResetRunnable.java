/*
 * Posted to the UI thread at the start of each run: scrolls the timeline display back to time 0,
 * then starts recording. Exceptions are swallowed.
 */
package com.talridex.aeshared;

final class PlaybackResetRunnable
implements Runnable {
    final LatencyTester owner;

    PlaybackResetRunnable(LatencyTester latencyTester) {
        this.owner = latencyTester;
    }

    @Override
    public final void run() {
        try {
            DisplayCommon.scrollToTime(0.0, false, false, AE5MobileActivity.m_activity.getTimeLineDisplay());
            AE5MobileActivity.m_activity.m_audioPlayer.startRecording(false);
            return;
        }
        catch (Exception e) {
            // empty catch block
        }
    }
}
