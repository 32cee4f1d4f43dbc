/*
 * Handles the Remove button the same way as releasing the on-screen delete button. When the
 * transport is not playing, it deactivates the display, deletes its insert from the track and
 * returns to the previous display. If the transport is playing, nothing happens, and exceptions
 * are ignored.
 */
package com.talridex.aeshared;

import android.view.View;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioEngineApi;

final class FxRemoveButtonListener implements View.OnClickListener {
  final FxDisplay display;

  FxRemoveButtonListener(FxDisplay disp) { this.display = disp;  }

  @Override
  public final void onClick(View view)
  {
    try
    {
            PlaybackStopper ps = new PlaybackStopper();

            if(AudioEngineApi.getCurrentProject().getTransport().isPlaying() == false) {
              display.active = false;
              AudioBus bus = Misc.getAudioBus(display.trackId, display.isLive);
              bus.deleteInsertFx(display.presetId);
              AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
              ps.restore();
            }
    } catch (Exception e) {
    }
  }
}
