/*
 * Reacts to a choice in the sample popup menu. Only the entry whose label equals the localized
 * add-sample string acts. Playback is stopped and unarmed first, then a sample is added to the
 * current project through the timeline wrapper at the stored index.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;

import java.util.ArrayList;

final class SamplePopupClickListener implements DialogInterface.OnClickListener {
    final TimeLineDisplay display;
    final CharSequence[] items;
    final ArrayList itemList;
    final int index;

    SamplePopupClickListener(TimeLineDisplay display, CharSequence[] sequences, ArrayList list, int i) {
        this.display = display;
        this.items = sequences;
        this.itemList = list;
        this.index = i;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            // Positions outside the label array are ignored before the list is read.
            if (i < 0 || i >= this.items.length) {
                return;
            }
            if (((String) this.itemList.get(i)).compareTo(display.activityRef.get().getString(StringIds.addSampleMenuItem)) == 0) {
                PlaybackStopper.tryStopAndUnarm();
                AudioEngineApi.getCurrentProject().addSample(display.timeLineWrapper, index);
            }
        } catch (Exception e) {
            MiscGui.ShowException("in ShowSamplePopupMenu", e, true);
        }
    }
}
