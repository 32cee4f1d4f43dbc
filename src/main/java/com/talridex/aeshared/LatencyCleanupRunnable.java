/*
 * Runs on the UI thread after a latency run has recorded for a while. It stops the audio player
 * and resets it, then signals the owner's progressHandler so the waiting worker thread can read
 * the recording.
 */
package com.talridex.aeshared;

final class LatencyCleanupRunnable
implements Runnable {
    final LatencyTester owner;

    LatencyCleanupRunnable(LatencyTester latencyTester) {
        this.owner = latencyTester;
    }

    @Override
    public final void run() {
        try {
            AE5MobileActivity.m_activity.m_audioPlayer.stopAndReset(false);
            // The field is read at run time, so this signals the LatencySignal that runLatency
            // created just before posting this runnable, and that is the one it is waiting on.
            this.owner.progressHandler.signal();
            return;
        }
        catch (Exception exception) {
            // empty catch block
        }
    }
}
