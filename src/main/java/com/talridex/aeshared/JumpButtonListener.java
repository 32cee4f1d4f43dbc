/*
 * Click handler that opens the track chooser for the target display given at construction, not for
 * the timeline display; exceptions are shown through MiscGui.
 */
package com.talridex.aeshared;

import android.view.View;

final class JumpButtonListener implements View.OnClickListener {

    final TimeLineDisplay display;
    /**
     * Display handed to the track chooser on each click.
     */
    final IDisplay target;

    JumpButtonListener(TimeLineDisplay l, IDisplay target) {
        this.display = l;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        try {
            DisplayCommon.showTrackChooser(target);
        } catch (Exception e) {
            MiscGui.ShowException("in onClick jump button", e, true);
        }
    }
}
