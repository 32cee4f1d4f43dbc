/*
 * Builds the timeline's top buttons, switches to move mode and checks the move button, showing an
 * error if move mode is not ready, and applies the landscape layout on first launch in landscape.
 * Without a timeline display nothing happens; exceptions are shown.
 */
package com.talridex.aeshared;

import android.content.Context;

final class TopButtonsTask implements Runnable {
    final GfxView view;

    TopButtonsTask(GfxView gfxView) {
        this.view = gfxView;
    }

    @Override
    public final void run() {
        try {
            if (view.timeLineDisplay != null) {
                view.timeLineDisplay.createTopButtons();

                view.timeLineDisplay.DoMoveMode();
                view.timeLineDisplay.moveButton.setChecked(true);

                if (!view.timeLineDisplay.moveModeReady) {
                    MiscGui.ShowErrorDialog((Context) view.activityRef.get(), view.getResources().getString(com.talridex.aeshared.StringIds.moveModeError));
                }

                if (view.firstLaunch && MiscGui.testLandscape()) {
                    view.applyLandscapeLayout();
                }
            }
        } catch (Exception e) {
            MiscGui.ShowException("in GfxView postDelayed", e, true);
        }
    }
}
