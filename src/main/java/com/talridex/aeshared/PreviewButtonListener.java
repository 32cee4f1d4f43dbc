/*
 * Toggles the loop shop's demo preview from the play button. A non-null player on the shared
 * LoopShop means a preview is active, so a click stops it, releases it and resets the button text.
 * Otherwise a click starts the selected pack's demo, provided the network is up and that pack has
 * a non-empty demo URL. On older versions the URL streams into a new MediaPlayer, and
 * PreviewPreparedListener starts playback and relabels the button.
 */
package com.talridex.aeshared;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

final class PreviewButtonListener implements View.OnClickListener {
    final LoopShop owner;
    final Button playButton;

    PreviewButtonListener(LoopShop _owner, Button _playButton)
    {
        owner = _owner;
        playButton = _playButton;
    }

    @Override
    public final void onClick(View v) {
        try
        {
            if (owner.player != null) {
                // Stop it
                owner.player.stop();
                owner.player.release();
                owner.player = null;
                playButton.setText("Play demo");
                System.gc();
            }
            else
            {
                // Start it
                if (AE5MobileActivity.m_activity != null && !AE5MobileActivity.m_activity.isNetworkConnected())
                    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noConnectionForDemo));
                else {
                    // The index is checked against both ends of demoUrls; a pack with an empty
                    // demo URL has no demo, so the click does nothing.
                    if (owner.selectedIndex >= 0 && owner.selectedIndex < LoopShop.demoUrls.length && LoopShop.demoUrls[owner.selectedIndex].length() > 0) {
                        // From Lollipop on, LoopDemoDownloadTask downloads the demo to a file first
                        // and plays it. Older versions stream the URL directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            LoopDemoDownloadTask task = new LoopDemoDownloadTask(owner);
                            task.execute(new String[]{LoopShop.demoUrls[owner.selectedIndex]});
                        }
                        else {
                            owner.player = new MediaPlayer();
                            owner.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            owner.player.setDataSource(LoopShop.demoUrls[owner.selectedIndex]);
                            owner.player.prepareAsync();

                            owner.player.setOnPreparedListener(new PreviewPreparedListener(this));
                        }
                    }
                }
            }
        }
        catch (IOException e) {
            // An unopenable data source leaves a half-built player, so it is released and cleared
            // before the message; otherwise the next click would take the stop branch.
            if (owner.player != null) {
                owner.player.release();
                owner.player = null;
            }
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.demoStreamError) + e);
        } catch(Exception ey) {
            MiscGui.ShowException("Preview loop", ey, true);
        }
    }
}
