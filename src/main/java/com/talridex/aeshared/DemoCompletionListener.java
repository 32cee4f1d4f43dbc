/*
 * When a streamed preview finishes, sets the demo button back to "Play demo"; any failure is only
 * logged, so nothing escapes the MediaPlayer callback.
 */
package com.talridex.aeshared;

import android.media.MediaPlayer;
import android.util.Log;

final class DemoCompletionListener implements MediaPlayer.OnCompletionListener {
    final DemoButtonClickListener parent;

    DemoCompletionListener(DemoButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        try {
            this.parent.button.setText("Play demo");
        } catch (Exception e) {
            Log.e("eXtream", "Exception in onCompletion play demo soundfont");
        }
    }
}
