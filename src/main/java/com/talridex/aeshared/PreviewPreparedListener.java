/*
 * Starts the streamed demo once it is prepared and switches the play button label to "Stop". It
 * skips both steps if the shared player was cleared before preparation finished.
 */
package com.talridex.aeshared;

import android.media.MediaPlayer;

final class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {
    final PreviewButtonListener owner;

    PreviewPreparedListener(PreviewButtonListener _owner)
    {
        owner = _owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // we are ok. Let's start the preview
        if (owner.owner.player != null) {
            owner.owner.player.start();
            owner.playButton.setText("Stop");
        }
    }
}
