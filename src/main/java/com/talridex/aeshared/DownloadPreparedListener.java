/*
 * Starts the shop's preview player once the downloaded demo is prepared. The null check covers the
 * player having been released and cleared before preparation finished, for example by the dialog
 * cancel listener.
 */
package com.talridex.aeshared;

import android.media.MediaPlayer;

final class DownloadPreparedListener implements MediaPlayer.OnPreparedListener {
    final SoundFontDemoDownloadTask task;

    DownloadPreparedListener(SoundFontDemoDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        try {
            if (this.task.owner.previewPlayer != null) {
                this.task.owner.previewPlayer.start();
            }
        } catch (Exception e) {
            MiscGui.ShowException("in onPrepared DownloadAndPlay", e, true);
        }
    }
}
