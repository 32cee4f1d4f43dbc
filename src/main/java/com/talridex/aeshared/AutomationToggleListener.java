/*
 * Flips the current project's automation touch mode on each click and swaps the button's image to
 * match the new state; any exception from the engine calls is reported through
 * MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.ImageButton;

import com.talridex.aenative.AudioEngineApi;

final class AutomationToggleListener implements View.OnClickListener {
    final MixerPanel panel;
    final ImageButton button;

    AutomationToggleListener(MixerPanel mixerPanel, ImageButton imageButton) {
        panel = mixerPanel;
        button = imageButton;
    }

    @Override
    public final void onClick(View view) {
        try {
            boolean isTouchEnabled = AudioEngineApi.getCurrentProject().getAutomation().getTouchMode();
            if (!isTouchEnabled)
                isTouchEnabled = true;
            else
                isTouchEnabled = false;

            AudioEngineApi.getCurrentProject().getAutomation().setTouchMode(isTouchEnabled);

            // The image follows the value just written, not a re-read: cl when touch mode is now
            // off, cn when on.
            if (!isTouchEnabled)
                button.setImageResource(DrawableIds.cl);
            else
                button.setImageResource(DrawableIds.cn);
        } catch (Exception ex) {
            MiscGui.ShowException("in click read/touch button", ex, true);
        }
    }
}
