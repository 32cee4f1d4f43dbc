/*
 * Lets the user drag a vertical line over the timeline to choose a stretch target for one
 * SamplePiece. A down on an audio track while the transport is stopped sets dragging and draws the
 * line. Moves redraw the line at the grid-snapped pixel. The up converts the snapped point to
 * frames, opens the stretch dialog and clears dragging. The dragging flag is the only state
 * carried between calls.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TrackType;

public class StretchDragListener implements TouchEventHandler {
    SamplePiece stretchData;
    private boolean dragging = false;

    public StretchDragListener(SamplePiece sp) {
        stretchData = sp;
    }

    @Override
    public final boolean onTouchDown(int hitX, int hitY, int hitTrack, int focusTrack, long potentialSamples,
                                  int which) {

        // Only for audio tracks while not playing
        if (AudioEngineApi.getTracks().get(hitTrack).getType() == TrackType.AUDIO
                && !AudioEngineApi.getCurrentProject().getTransport().isPlaying()) {
            dragging = true;

            AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(hitX);
            return true;
        }

        return false;
    }

    @Override
    public final boolean onTouchMove(int hitX, int hitY, int hitTrack, long potentialSamples) {
        if (dragging) {
            if (hitTrack < AudioEngineApi.getTracks().size()) {
                // Only for audio tracks
                if (AudioEngineApi.getTracks().get(hitTrack).getType() == TrackType.AUDIO) {
                    // Positions outside the visible part are ignored. The line is redrawn only
                    // when the snapped pixel differs from the last one drawn.
                    if (hitX >= 0 && hitX < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX()) {
                        double timeAtHitX = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(hitX);
                        double magnetTime = AudioEngineApi.getCurrentProject().snapToGridSeconds(timeAtHitX, MiscGui.getRegionMagnetMarginFrames());
                        int magnetX = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRelative(magnetTime);
                        if (AE5MobileActivity.m_activity.getTimeLineDisplay().getPrevMoveX() != magnetX)
                            AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(magnetX);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchUp(int hitX, int hitY, int hitTrack, long potentialSamples, int which) {
        // The indicator is cleared on every up, whether or not a drag was under way.
        AE5MobileActivity.m_activity.getTimeLineDisplay().indicatorPixelX = -1;
        // Without a drag started by onTouchDown, the up only shows the stretch_not_possible
        // message and returns false.
        if (dragging) {
            double timeAtHitX = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(hitX);
            double magnetTime = AudioEngineApi.getCurrentProject().snapToGridSeconds(timeAtHitX, MiscGui.getRegionMagnetMarginFrames());

            int magnetX = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRelative(magnetTime);

            // The snapped pixel goes back to time and then to frames, and is snapped again in
            // frames with the same margin; the frame count is cast to int for that call.
            long samples = AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(magnetX));
            samples = AudioEngineApi.getCurrentProject().snapToGrid((int) samples, MiscGui.getRegionMagnetMarginFrames(), null);

            // With no SamplePiece no dialog opens, but the timeline is still redrawn and the drag
            // ends.
            if (stretchData != null) {
                AE5MobileActivity.m_activity.getTimeLineDisplay().ShowStretchDialog(stretchData, samples);
            }

            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
            dragging = false;
            return true;
        } else
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.stretch_not_possible));

        return false;
    }

    @Override
    public final boolean onLongPress(int hitX, int hitY) {
        // Not relevant
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final void onCancel() {

    }
}
