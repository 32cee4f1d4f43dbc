/*
 * Handles the colour choice list built by TrackPopupMenuListener. Item 0 opens the custom colour
 * picker. Item k copies the colour of track k-1 to the track the parent menu was opened for, and
 * then the timeline is redrawn.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;

final class TrackColourMenuListener implements DialogInterface.OnClickListener {
    final TrackPopupMenuListener parentMenu;

    TrackColourMenuListener(TrackPopupMenuListener parentMenu) {
        this.parentMenu = parentMenu;
    }

    @Override
    public final void onClick(DialogInterface dialog1, int option)
    {
        try
        {
            if (option == 0) // custom color
            {
                this.parentMenu.timeLine.showTrackColorPicker(this.parentMenu.trackIndex);
            } else {
                // Positions that do not map to an existing track are ignored.
                if (option <= 0) {
                    // Nothing
                } else if (option > AudioEngineApi.getTracks().size()) {
                    // Nothing
                } else {
                    int col = AudioEngineApi.getTracks().get(option - 1).getColor();
                    // A colour of 0 counts as unset, so a light hue is picked by position instead;
                    // for example, option 3 with a table of eight hues uses lightHueColors[2].
                    if (col != 0) {
                        AudioEngineApi.getTracks().get(this.parentMenu.trackIndex).setColor(col);
                    } else {
                        int argbColor = MiscGui.lightHueColors[(option - 1) % MiscGui.lightHueColors.length];
                        AudioEngineApi.getTracks().get(this.parentMenu.trackIndex).setColor(argbColor);
                    }
                    this.parentMenu.timeLine.redrawTimeLine(true);
                }
            }
        } catch (Exception e1) {
            MiscGui.ShowException("in colour/track menu", e1, true);
        }
    }
}
