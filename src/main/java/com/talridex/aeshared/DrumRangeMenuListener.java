package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;

/**
 * Class that handles the menu that comes up when a range in a DrumPatternDisplay is
 * selected and the user taps inside that range.
 */
final class DrumRangeMenuListener implements DialogInterface.OnClickListener {
    final RangeEditController owner;

    DrumRangeMenuListener(RangeEditController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Indexes follow the item array in RangeEditController.onTouchDown: 0 cut, 1 cut
            // special, 2 copy, 3 repeat, 4 reset range, 5 range from loop, 6 loop from range.
            if (which == 0 || which == 1) {
                owner.display.OnCut(false, which == 1);
            } else if (which == 2) {
                owner.display.OnCopy();
            } else if (which == 3) {
                owner.display.repeatRange();
            } else if (which == 4) {
                owner.display.ResetRange();
            } else if (which == 5) {
                double startSec = AudioEngineApi.beatsToSeconds(AudioEngineApi.getCurrentProject().getMarkers().getLoopStartTimeBeats());
                double endSec = AudioEngineApi.beatsToSeconds(AudioEngineApi.getCurrentProject().getMarkers().getLoopStopTimeBeats());

                // The loop is accepted only with start >= 0 and end > start, e.g. 0.0..0.0 is
                // rejected with a message.
                if (startSec >= 0.0 && endSec > 0.0 && endSec > startSec) {
                    owner.display.setBeginTime(startSec);
                    owner.display.setEndTime(endSec);
                    owner.display.redrawTimeLine(true);
                } else {
                    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noValidLoop));
                }
            } else if (which == 6) {
                // The loop is set in both frames and beats from the same range, so the two stay
                // consistent.
                AudioEngineApi.getCurrentProject().getMarkers().setLoopMarkersTimeFramesAndEnable(
                        (int) AudioEngineApi.secondsToFrames(owner.display.getBeginTime()), // loopStartTimeFrames
                        (int) AudioEngineApi.secondsToFrames(owner.display.getEndTime()), // loopEndTimeFrames
                        AudioEngineApi.secondsToBeats(owner.display.getBeginTime()), // loopStartBeats
                        AudioEngineApi.secondsToBeats(owner.display.getEndTime())); // loopEndBeats

                owner.display.loopActive = false;
                owner.display.DoLoop();
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in showRangePopupMenu", ex, true);
        }
    }
}
