/*
 * Starts the shop demo once the player created by LoopDemoDownloadTask finishes async preparation.
 * It starts the owner's current player rather than the one passed in, and does nothing if that
 * player was cleared in the meantime.
 */
package com.talridex.aeshared;

import android.media.MediaPlayer;

final class LoopDemoPreparedListener implements MediaPlayer.OnPreparedListener {
    final LoopDemoDownloadTask task;

    LoopDemoPreparedListener(LoopDemoDownloadTask _task)
    {
        task = _task;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        try {
            // we are ok. Let's start the preview
            if (task.owner.player != null)
                task.owner.player.start();
        } catch(Exception ex) {
            MiscGui.ShowException("in onPrepared DownloadAndPlay", ex, true);
        }
    }
}
