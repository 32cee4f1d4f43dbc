/*
 * Posted to the UI thread from PlaybackLoop's exception handler; it calls postPlayBack with
 * all-false and zero arguments and ignores any exception.
 */
package com.talridex.aeshared;

final class StopPlaybackOnError implements Runnable
{
    final PlaybackLoop owner;

    StopPlaybackOnError(PlaybackLoop paramPlaybackLoop)
    {
        owner = paramPlaybackLoop;
    }

    @Override
    public void run() {
        try {
            AE5MobileActivity.m_activity.m_audioPlayer
                    .postPlayBack(false, 0, false, false);
        } catch (Exception e) {
        }
    }
}
