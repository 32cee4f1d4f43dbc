/*
 * Sets the demo button back to "Play demo" when the downloaded preview finishes. The button can be
 * null when the dialog view lacked it; the resulting exception is caught and logged rather than
 * thrown from the callback.
 */
package com.talridex.aeshared;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Button;

final class DownloadCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundFontDemoDownloadTask task;
    final Button demoBtn;

    DownloadCompletionListener(SoundFontDemoDownloadTask task, Button demoBtn) {
        this.task = task;
        this.demoBtn = demoBtn;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        try {
            this.demoBtn.setText("Play demo");
        } catch (Exception e) {
            Log.e("eXtream", "Exception in onCompletion play demo soundfont");
        }
    }
}
