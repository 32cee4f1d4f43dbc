/*
 * Turns a choice in the add-track dialog into a request to add tracks of one type. Position 0
 * always means an audio track. Every other position is looked up in menuItems, and its label text
 * is compared with the localized MIDI, instrument and drum labels to pick the track type; a label
 * matching none of them adds nothing. Any exception is reported through MiscGui rather than thrown
 * out of the dialog callback.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.TrackType;

import java.util.ArrayList;

final class AddTrackMenuListener implements DialogInterface.OnClickListener {
    final TimeLineDisplay timeLine;
    /**
     * Labels in the same order as the dialog items, so that position which maps to its text.
     */
    final ArrayList menuItems;

    AddTrackMenuListener(TimeLineDisplay timeLineDisplay,
            ArrayList itemArray) {
        this.timeLine = timeLineDisplay;
        this.menuItems = itemArray;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        try
        {
            if (which == 0)
            {
                MiscGui.askToAddTracks(timeLine.activityRef.get().gfxView.getContext(), TrackType.AUDIO);
            }
            else
            {
                String selection = (String) menuItems
                        .get(which);

                if (selection.compareTo(timeLine.activityRef.get()
                        .getResources().getString(StringIds.midiTrack)) == 0) {
                    MiscGui.askToAddTracks(timeLine.activityRef.get()
                            .gfxView.getContext(), TrackType.MIDI);
                } else if (selection.compareTo(timeLine.activityRef.get()
                        .getResources().getString(StringIds.instrumentTrack)) == 0) {
                    MiscGui.askToAddTracks(timeLine.activityRef.get()
                            .gfxView.getContext(), TrackType.SF_VIRTUAL_INSTRUMENT);
                } else if (selection.compareTo(timeLine.activityRef.get()
                        .getResources().getString(StringIds.drumTrack)) == 0) {
                    MiscGui.askToAddTracks(timeLine.activityRef.get()
                            .gfxView.getContext(), TrackType.SF_DRUM_PATTERN);
                }
            }
        }
        catch (Exception e)
        {
            MiscGui.ShowException("in ShowAddTrackPopupMenu onClick", e, true);
        }
    }
}
