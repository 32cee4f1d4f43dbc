package com.talridex.aeshared;

import android.view.View;

/**
 * The load/save button while the time line shows: a tap opens the load/save menu, a long press
 * the cloud sync options.
 */
final class LoadSaveMenuButtonListener implements View.OnClickListener, View.OnLongClickListener {
    final TimeLineDisplay timeLine;

    LoadSaveMenuButtonListener(TimeLineDisplay timeLineDisplay) {
        this.timeLine = timeLineDisplay;
    }

    @Override
    public final void onClick(View v) {
        timeLine.showLoadSaveMenu();
    }

    @Override
    public final boolean onLongClick(View v) {
        timeLine.showCloudSyncOptions();
        return true;
    }
}
