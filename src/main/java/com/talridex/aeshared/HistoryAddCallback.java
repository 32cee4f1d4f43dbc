/*
 * When shown, fits a MIDI region to its content and records that as an undoable step: start and
 * length in beats are read before and after fitStartAndEndTime and wrapped in a trim command for
 * the given track, which is added to history. The largest track length is then rechecked and the
 * timeline redrawn; hiding does nothing.
 */
package com.talridex.aeshared;

final class HistoryAddCallback implements StateHandler {
    final GfxView view;
    final com.talridex.aenative.MidiRegion selection;
    final int trackId;

    HistoryAddCallback(GfxView gfxView,
                       com.talridex.aenative.MidiRegion region,
                       int trackId) {
        this.view = gfxView;
        this.selection = region;
        this.trackId = trackId;
    }

    @Override
    public final void onShow() {
        double startBefore = this.selection.getStartTimeBeats();
        double lengthBefore = this.selection.getLengthBeats();
        this.selection.fitStartAndEndTime();
        double startAfter = this.selection.getStartTimeBeats();
        double lengthAfter = this.selection.getLengthBeats();
        com.talridex.aenative.TrimMIDIRegionCommand cmd = new com.talridex.aenative.TrimMIDIRegionCommand(
                AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper,
                trackId,
                startBefore,
                lengthBefore,
                startAfter,
                lengthAfter);
        // Ownership moves to the native side so the Java wrapper does not free the command that
        // history now holds.
        cmd.swigReleaseOwnership();
        cmd.AddToHistory();
        com.talridex.aenative.AudioEngineApi.checkLargestTrackLength();
        view.activityRef.get().getTimeLineDisplay().redrawTimeLine(true);
    }

    @Override
    public final void onHide() {
    }
}
