/*
 * Lets the user pick and drag a timeline marker by touch, or seek the playback time when no marker
 * is near the touch. onTouchDown finds the nearest visible, unlocked marker and keeps it in the
 * marker field only if it lies within the pick range in pixels. While that field is set,
 * onTouchMove snaps the marker to the grid and moves it. onTouchUp then settles loop order or the
 * playback position, clears the field and redraws. The field and audioStopped are shared across
 * one down–move–up gesture, so the calls must come in that order.
 */
package com.talridex.aeshared;

public class MarkerController implements TouchEventHandler {

    /**
     * Set in onTouchDown only when a press on a time marker halted playback; onTouchUp reads it to
     * restart playback after the drag.
     */
    private boolean audioStopped = false;
    /**
     * Marker currently being dragged, or null when the press did not land near a pickable marker;
     * onTouchMove and onTouchUp act on it only while it is non-null.
     */
    com.talridex.aenative.MarkerEntry marker = null;

    MarkerController() {
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean onLongPress(int x, int y) {
        return true;
    }

    @Override
    public final boolean onTouchDown(int x, int y, int id, int label, long timeStamp, int pressure) {
        // Reset on every press so a stop from an earlier gesture cannot trigger a restart on this
        // release.
        audioStopped = false;

        // A negative x is treated as off the timeline: nothing is picked and the touch is not
        // claimed.
        if (x < 0)
            return false;

        com.talridex.aenative.MarkerEntryVector entries = com.talridex.aenative.AudioEngineApi.getCurrentProject().getMarkers().getMarkerList();
        double probePositionSec = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
        // Starting distance in seconds, large enough that the first eligible marker always
        // replaces it.
        double smallestDistance = 1000000;

        com.talridex.aenative.MarkerEntry closestMarker = null;
        for (int i = 0; i < entries.size(); i++) {
            // Hidden and locked markers are never candidates.
            if (entries.get(i).getVisible() && !entries.get(i).getLocked()) {
                    double dist = Math.abs(probePositionSec - com.talridex.aenative.AudioEngineApi.framesToSeconds((long) entries.get(i).getTimeFrames()));
                    // The comparison is strict, so on equal distances the marker earlier in the
                    // list wins.
                    if (dist < smallestDistance) {
                        smallestDistance = dist;
                        closestMarker = entries.get(i);
                    }
            }
        }

        // Cleared before the range test so a marker from a previous gesture never survives an
        // off-target press.
        marker = null;

        if (closestMarker != null) {
            // Convert seconds to pixels
            // Give the user some extra room to 'grab' the marker by adding 2.0f to halfPickRangePixels
            // Also multiply the distance with the zoom level
            double distanceInPixels = smallestDistance * AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel;

            // The distance is in seconds, and multiplying by zoomLevel turns it into pixels. For
            // example, 0.1 s at zoom 50 gives 5 px, and the marker is picked only if that is below
            // the half range plus 2 dip.
            double halfRange = TimeLineDisplay.halfPickRangePixels + GfxView.DipToPix(2.0f);
            
            if (distanceInPixels < halfRange) {
                marker = closestMarker;
            }
        }

        if (marker != null) {
            // Only time markers halt playback while they are dragged; loop and other markers leave
            // the transport running.
            if (marker.getType() == com.talridex.aenative.MarkerType.TIME) {
                // Stop audio playback if playing
                if (com.talridex.aenative.AudioEngineApi.getCurrentProject().getTransport().isPlaying()) {
                    AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
                    audioStopped = true;
                }
            }

            if (!marker.getLocked()) {
                // Storing the press x lets onTouchMove skip events with no horizontal change.
                AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(x);

                double dSec = com.talridex.aenative.AudioEngineApi.framesToSeconds((long) marker.getTimeFrames());

                // The vertical guide is drawn at the marker's own snapped position, not at the
                // finger's x.
                int markerPixelX = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRelative(dSec);
                AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(markerPixelX);

                // Claims the gesture so that the following moves and the release reach this
                // controller.
                return true;
            }
        } else {
            // move to the time of the event
            double seconds = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);

            // The empty-area tap seeks to a grid-snapped time, not to the raw pixel time.
            double newSeconds = com.talridex.aenative.AudioEngineApi.getCurrentProject().snapToGridSeconds(seconds, MiscGui.getRegionMagnetMarginFrames());

            // This branch is taken when playing, or when not recording; the seek and the redraws
            // are bracketed by a PlaybackStopper and its restore call.
            if (com.talridex.aenative.AudioEngineApi.getCurrentProject().getTransport().isPlaying() || !com.talridex.aenative.AudioEngineApi.getCurrentProject().getTransport().isRecording()) {
                PlaybackStopper stopper = new PlaybackStopper();
                com.talridex.aenative.AudioEngineApi.setSeconds(newSeconds, true, true);
                AE5MobileActivity.m_activity.getTimeLineDisplay().drawTimeCodeRastPort(true);
                AE5MobileActivity.m_activity.gfxView.invalidate(AE5MobileActivity.m_activity.getTimeLineDisplay().getTimeCodeRect());
                AE5MobileActivity.m_activity.getStatusBarView().invalidate();
                stopper.restore();
            } else if (com.talridex.aenative.AudioEngineApi.getCurrentProject().getMarkers().areLoopMarkersVisible() &&
                    !com.talridex.aenative.AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly()) {
                // pause the player, move the time and resume the player
                AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
                com.talridex.aenative.AudioEngineApi.setSeconds(newSeconds, true, true);
                AE5MobileActivity.m_activity.getTimeLineDisplay().drawTimeCodeRastPort(true);
                AE5MobileActivity.m_activity.gfxView.invalidate(AE5MobileActivity.m_activity.getTimeLineDisplay().getTimeCodeRect());
                AE5MobileActivity.m_activity.m_audioPlayer.startPlayback(true);
            }
        }

        // False means no unlocked marker was taken, so the press is not claimed for dragging.
        return false;
    }

    @Override
    public final boolean onTouchMove(int x, int y, int label, long timeStamp) {
        if (marker != null) {
            // Skips moves with no horizontal change since the last handled x, and moves left of
            // the timeline.
            if (AE5MobileActivity.m_activity.getTimeLineDisplay().getPrevMoveX() != x && x >= 0) {
                try {
                    double positionSeconds = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);

                    double newSeconds = com.talridex.aenative.AudioEngineApi.getCurrentProject().snapToGridSeconds(positionSeconds, MiscGui.getRegionMagnetMarginFrames());

                    // Frames are truncated to int when stored, and the beat position is set from
                    // the same snapped seconds.
                    marker.setTime((int) com.talridex.aenative.AudioEngineApi.secondsToFrames(newSeconds), com.talridex.aenative.AudioEngineApi.secondsToBeats(newSeconds));

                    // Dragging a time marker also moves the playback position, except while
                    // recording.
                    if (marker.getType() == com.talridex.aenative.MarkerType.TIME && !com.talridex.aenative.AudioEngineApi.getCurrentProject().getTransport().isRecording()) {
                        // move time if we are not recording
                        double dSec = com.talridex.aenative.AudioEngineApi.framesToSeconds((long) marker.getTimeFrames());

                        com.talridex.aenative.AudioEngineApi.setSeconds(dSec, true, false);
                        AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
                    }

                    // Reads the stored frames back so the guide line matches the truncated
                    // position, not the unrounded seconds.
                    double dSec = com.talridex.aenative.AudioEngineApi.framesToSeconds((long) marker.getTimeFrames());
                    int markerPixelX = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRelative(dSec);

                    // The line is drawn only when the marker lies within the visible width;
                    // positions scrolled off-screen are skipped.
                    if (markerPixelX >= 0 && markerPixelX < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX()){
                        AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(markerPixelX);
                    }

                    AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(x);

                    // draw time cursor to reflect move of time marker
                    AE5MobileActivity.m_activity.getTimeLineDisplay().drawTimeCodeRastPort(true);
                } catch (Exception e) {
                    // Any failure during the move is reported and the event is not consumed.
                    MiscGui.ShowException(" in MarkerController.OnActionMoveDown", e, true);
                    return false;
                }
            }
        }
        // Returns true even when no marker is held.
        return true;
    }

    @Override
    public final boolean onTouchUp(int x, int y, int id, long timeStamp, int pressure) {
        if (marker != null) {
            // After a loop boundary is dragged, the start and stop markers are swapped if needed,
            // so a start dragged past the stop is corrected.
            if (marker.getType() == com.talridex.aenative.MarkerType.LOOP_START || marker.getType() == com.talridex.aenative.MarkerType.LOOP_STOP) {
                com.talridex.aenative.AudioEngineApi.getCurrentProject().getMarkers().swapLoopMarkersIfNecessary();
            } else if (marker.getType() == com.talridex.aenative.MarkerType.TIME) {
                // move to the time of the event
                double positionSeconds = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);

                // The release position is snapped the same way as during the move.
                double newSeconds = com.talridex.aenative.AudioEngineApi.getCurrentProject().snapToGridSeconds(positionSeconds, MiscGui.getRegionMagnetMarginFrames());
                if (com.talridex.aenative.AudioEngineApi.getCurrentProject().getMarkers().areLoopMarkersVisible() && !com.talridex.aenative.AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly()) {
                    // pause the player, move the time and resume the player
                    AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
                    com.talridex.aenative.AudioEngineApi.setSeconds(newSeconds, true, true);
                    AE5MobileActivity.m_activity.m_audioPlayer.startPlayback(true);
                } else if(audioStopped){
                    com.talridex.aenative.AudioEngineApi.setSeconds(newSeconds, true, true);
                    AE5MobileActivity.m_activity.m_audioPlayer.startPlayback(false);
                }
                AE5MobileActivity.m_activity.getTimeLineDisplay().drawTimeCodeRastPort(true);
                AE5MobileActivity.m_activity.gfxView.invalidate(AE5MobileActivity.m_activity.getTimeLineDisplay().getTimeCodeRect());
            }
        }
        // Ends the gesture whether or not a marker was held, so later moves are ignored until the
        // next pick.
        marker = null;

        // The indicator position is reset to -1 before the full timeline redraw.
        AE5MobileActivity.m_activity.getTimeLineDisplay().indicatorPixelX = -1;

        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
        AE5MobileActivity.m_activity.gfxView.invalidate();

        return false;
    }

    @Override
    public final void onCancel() {
    }

    /**
     * Posts a MoveTimeMarkerTask to the UI thread, so it can be called from a thread other than
     * the UI thread.
     */
    public static void moveTimeMarker(double newSeconds) {

        AE5MobileActivity.m_activity.runOnUiThread(new MoveTimeMarkerTask(newSeconds));
    }
}
