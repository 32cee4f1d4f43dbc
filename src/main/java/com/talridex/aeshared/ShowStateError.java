/*
 * Posted to the UI thread by PlaybackLoop when the AudioTrack is still not initialized after up to
 * 100 waits of 1 ms. It stops the player, logs the state error and shows a playback error message.
 */
package com.talridex.aeshared;

import android.util.Log;

final class ShowStateError implements Runnable {
    final PlaybackLoop owner;

    ShowStateError(PlaybackLoop paramPlaybackLoop)
    {
        owner = paramPlaybackLoop;
    }

    @Override
    public void run() {
        try {
            AE5MobileActivity.m_activity.m_audioPlayer.Stop(true, false);
            if (AE5MobileActivity.m_activity != null) {
                Log.e("eXtream",
                        "Error: state not initialized!");
                MiscGui.DoMessage(AE5MobileActivity.m_activity
                        .getResources().getString(R.string.playback_error));
            }
        } catch (Exception e) {
            Log.e("eXtream", "Exception: " + e.getMessage());
        }
    }
}
