/*
 * Starts the streamed preview once the MediaPlayer is prepared and sets the demo button to the
 * stop text. Nothing happens if the shop's player was cleared before preparation completed.
 */
package com.talridex.aeshared;

import android.media.MediaPlayer;

final class SoundFontDemoPreparedListener implements MediaPlayer.OnPreparedListener {
    final DemoButtonClickListener parent;

    SoundFontDemoPreparedListener(DemoButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        if (this.parent.owner.previewPlayer != null) {
            this.parent.owner.previewPlayer.start();
            this.parent.button.setText(AE5MobileActivity.m_activity.getString(StringIds.stopDemo));
        }
    }
}
