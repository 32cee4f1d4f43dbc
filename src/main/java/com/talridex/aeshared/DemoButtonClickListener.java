/*
 * Toggles the catalog preview from the shop's demo button. A playing preview is stopped, released
 * and cleared. Otherwise playback starts, given a network connection, a selected index inside the
 * catalog and a non-empty preview URL. On API 21 and later the file is fetched first by
 * SoundFontDemoDownloadTask. On older releases a MediaPlayer streams the URL, and its listeners
 * start playback when prepared and restore the button text when done.
 */
package com.talridex.aeshared;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

/**
 * Button click listener for demo playback.
 */
final class DemoButtonClickListener implements View.OnClickListener {
    final SoundFontShop owner;
    final Button button;

    DemoButtonClickListener(SoundFontShop owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (owner.previewPlayer != null && owner.previewPlayer.isPlaying()) {
                owner.previewPlayer.stop();
                owner.previewPlayer.release();
                // Nulling the shared field lets the prepared listeners and the cancel listener see
                // that no player exists.
                owner.previewPlayer = null;
                this.button.setText("Play demo");
                System.gc();
            } else if (!AE5MobileActivity.m_activity.isNetworkConnected()) {
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noConnectionForDemo));
            } else if (owner.selectedIndex >= 0 && owner.selectedIndex < SoundFontShop.catalog.length) {
                if (SoundFontShop.catalog[owner.selectedIndex].previewUrl.length() > 0) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        new SoundFontDemoDownloadTask(owner, (byte) 0).execute(new String[]{SoundFontShop.catalog[owner.selectedIndex].previewUrl});
                    } else {
                        // The old player is released before it is replaced, so its native
                        // resources are freed.
                        if (owner.previewPlayer != null) {
                            owner.previewPlayer.release();
                        }
                        owner.previewPlayer = new MediaPlayer();
                        owner.previewPlayer.setAudioStreamType(3);
                        owner.previewPlayer.setDataSource(SoundFontShop.catalog[owner.selectedIndex].previewUrl);
                        owner.previewPlayer.prepareAsync();
                        owner.previewPlayer.setOnPreparedListener(new SoundFontDemoPreparedListener(this));
                        owner.previewPlayer.setOnCompletionListener(new DemoCompletionListener(this));
                    }
                }
            }
        } catch (IOException e) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.demoPlaybackError) + e);
        }
    }
}
