/*
 * Lets the user grab and drag timeline markers by touch or, when no marker is near the touch, move
 * the playhead. Touch down finds the nearest visible, unlocked marker and keeps it in
 * activeMarker. Touch move relocates that marker to the snapped time, keeps edit start and edit
 * end in order, and tells the piano roll's editor. Touch up finishes the loop, time or edit marker
 * case and clears activeMarker. Calls are expected in down, move, up order: move and up act only
 * on the marker that down picked.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MarkerEntry;
import com.talridex.aenative.MarkerEntryVector;
import com.talridex.aenative.MarkerType;

public class EditorMarkerController implements TouchEventHandler {
    /**
     * Set once in the constructor. It picks the drum display's grid over the project's piano roll
     * grid at every snapping step, and it makes the casts to DrumPatternDisplay valid.
     */
    boolean isDrumMode = false;
    /**
     * Marker picked by the last touch down. It is null when no selectable marker was close enough,
     * and touch up always clears it.
     */
    MarkerEntry activeMarker = null;
    IDisplay display;

    EditorMarkerController(IDisplay d)
    {
        display = d;
        if (display instanceof DrumPatternDisplay)
            isDrumMode = true;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final boolean onLongPress(int x, int y) {
        return false;
    }

    @Override
    public final boolean onTouchDown(int x, int y, int id, int ptrIndex, long downTime, int eventTapCount) {
        // Returns before activeMarker is reset, so a negative x leaves any earlier pick in place.
        if (x < 0)
            return false;

        // based on the minimum distance between x and the time of the point, find
        // the most close marker
        MarkerEntryVector markerList = AudioEngineApi.getCurrentProject().getMarkers().getMarkerList();
        // Seed for the minimum search: any marker closer than 1e6 seconds replaces it.
        double minDist = 1e6;
        double tX = display.pixelToTime(x);
        activeMarker = null;
        for (int i = 0; i < markerList.size(); i++) {
            if (markerList.get(i).getVisible() && !markerList.get(i).getLocked()) {
                // Distance in seconds between the touched time and the marker's frame position.
                double dist = Math.abs(tX - AudioEngineApi.framesToSeconds(markerList.get(i).getTimeFrames()));
                // Example: a time pointer 0.01 s away scores 0.06, so an edit marker 0.04 s away
                // wins over it.
                if (markerList.get(i).getType() == MarkerType.TIME)
                    dist += 0.05; // the time pointer gets a slightly lower priority than other markers
                if (dist < minDist) {
                    minDist = dist;
                    activeMarker = markerList.get(i);
                }
            }
        }

        // if the most close is far from the point, then just set to null
        if ((activeMarker == null) || (display.zoomLevel * minDist >= (TimeLineDisplay.halfPickRangePixels + GfxView.DipToPix(2.0F)))) {
            // The check below is done in pixels. With zoomLevel 100, a best distance of 0.15 s is
            // 15 px, and the pick is dropped unless halfPickRangePixels plus 2 dp exceeds 15. The
            // 0.05 s penalty on the time pointer counts toward this distance too.
            activeMarker = null;
        }
        
        // selected time value 
        double sTime = display.pixelToTime(x);

        // Settings for time snapping
        if (!isDrumMode)
            sTime = AudioEngineApi.getCurrentProject().snapToPianoRollGridSeconds(sTime);
        else
            sTime = ((DrumPatternDisplay)display).snapToGrid(display.pixelToTime(x));

        // check if marker
        if (activeMarker != null) {
            // if marker was selected and marker is not locked
            if (!activeMarker.getLocked()) {
                // update current x position
                display.setPrevMoveX(x);

                // draw marker position indication line
                int xPosition = display.timeToPixelRelative(AudioEngineApi.beatsToSeconds(activeMarker.getTimeBeats()));
                // The indicator line is drawn at the marker's stored beat time, not at the snapped
                // touch time sTime.
                display.DrawAndInvalidateVertLine(xPosition);

                // notify the MIDI editor
                if ((activeMarker.getType() == MarkerType.EDIT_START) || (activeMarker.getType() == MarkerType.EDIT_END))
                    if (AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed()) {
                        // Only edit start and end markers are forwarded, and only when the MIDI
                        // editor is showing and its mode controller is a ParameterChangeListener.
                        // The editor receives the snapped touch time, not the marker's own time.
                        PianoRollView dis = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay();
                        if (dis != null) {
                            TouchEventHandler editor = dis.modeController;
                            if (editor instanceof ParameterChangeListener)
                                ((ParameterChangeListener) editor).onEditMarkerDown((activeMarker.getType() == MarkerType.EDIT_START), sTime);
                        }
                    }

                // handled
                return true;
            }
        } else {
            // No marker was picked, so the touch moves the playhead. During playback that is not
            // monitoring-only, only recording that does not go to storage reacts: the player is
            // stopped, seeked and restarted. Any other playback ignores the touch.
            if (!AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly() && AudioEngineApi.getCurrentProject().getTransport().isPlaying()) {
                if (AudioEngineApi.getCurrentProject().getTransport().isRecording() && !AudioEngineApi.getCurrentProject().getTransport().isRecordingToStorage()) {
                    // stop, set the time and start again
                    AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
                    AudioEngineApi.setSeconds(sTime, true, true);
                    display.drawTimeCodeRastPort(true);
                    AE5MobileActivity.m_activity.m_audioPlayer.startRecording(true);
                }
            }
            else {
                // Stopped or monitoring-only case. The PlaybackStopper is created before the seek
                // and restored after the redraw, so the seek happens between the two calls.
                PlaybackStopper ps = new PlaybackStopper();
                AudioEngineApi.setSeconds(sTime, true, true);
                display.drawTimeCodeRastPort(true);
                AE5MobileActivity.m_activity.getStatusBarView().invalidate();
                ps.restore();
            }
        }

        // not handled
        return false;    	
    }

    @Override
    public final boolean onTouchMove(int x, int y, int id, long downTime) {
        boolean triggeredDrawing = false;

        // Acts only while a marker is held, the pointer sits at a different pixel than the last
        // handled move, and x is not negative.
        if ((activeMarker != null) && (display.getPrevMoveX() != x) && (x >= 0)) {
            try {
                double xTime = display.pixelToTime(x);

                // time snapping
                if (!isDrumMode)
                    xTime = AudioEngineApi.getCurrentProject().snapToPianoRollGridSeconds(xTime);
                else
                    xTime = ((DrumPatternDisplay)display).snapToGrid(xTime);

                // Frames are truncated to int while beats stay double, so both of the marker's
                // time fields come from the same snapped xTime.
                activeMarker.setTime((int) AudioEngineApi.secondsToFrames(xTime), AudioEngineApi.secondsToBeats(xTime));

                // update transport setting
                if (activeMarker.getType() == MarkerType.TIME && !AudioEngineApi.getCurrentProject().getTransport().isPlaying()) {
                    // Dragging the time pointer while stopped also seeks the transport to the
                    // marker's new frame. While playing, only the marker moves.
                    AudioEngineApi.setSeconds(AudioEngineApi.framesToSeconds(activeMarker.getTimeFrames()), true, false);
                    AE5MobileActivity.m_activity.getStatusBarView().invalidate();
                }
                else if ((activeMarker.getType() == MarkerType.EDIT_START) || (activeMarker.getType() == MarkerType.EDIT_END)) {
                    // Update editor
                    if (AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed()) {
                        PianoRollView dis = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay();
                        if (dis != null) {
                            TouchEventHandler editor = dis.modeController;
                            if (editor instanceof ParameterChangeListener) {
                                // Don't allow a start after the end or vice versa
                                if (activeMarker.getType() == MarkerType.EDIT_START) {
                                    // Keeps edit start at or before edit end. Example: end at
                                    // 48000 frames and start dragged to 50000 puts start at 48000
                                    // frames with the end's beat time. xTime follows, so the
                                    // editor gets the clamped time.
                                    if (activeMarker.getTimeFrames() > AudioEngineApi.getCurrentProject().getMarkers().getEditEndMarker().getTimeFrames()) {
                                        int frameTime = AudioEngineApi.getCurrentProject().getMarkers().getEditEndMarker().getTimeFrames();
                                        double beatTime = AudioEngineApi.getCurrentProject().getMarkers().getEditEndMarker().getTimeBeats();
                                        activeMarker.setTime(frameTime, beatTime);
                                        xTime = AudioEngineApi.framesToSeconds(frameTime);
                                    }
                                }
                                else {
                                    // Mirror of the case above: an edit end dragged before the
                                    // start is pinned to the start's frame and beat times.
                                    if (activeMarker.getTimeFrames() < AudioEngineApi.getCurrentProject().getMarkers().getEditStartMarker().getTimeFrames()) {
                                        int frameTime = AudioEngineApi.getCurrentProject().getMarkers().getEditStartMarker().getTimeFrames();
                                        double beatTime = AudioEngineApi.getCurrentProject().getMarkers().getEditStartMarker().getTimeBeats();
                                        activeMarker.setTime(frameTime, beatTime);
                                        xTime = AudioEngineApi.framesToSeconds(frameTime);
                                    }
                                }
                                ((ParameterChangeListener) editor).onEditMarkerMove((activeMarker.getType() == MarkerType.EDIT_START), xTime);
                                // The editor was told, so the full timeline is redrawn below
                                // instead of only the time code area.
                                triggeredDrawing = true;
                            }
                        }
                    }
                }

                // update marker position
                int xPosition = display.timeToPixelRelative(AudioEngineApi.beatsToSeconds(activeMarker.getTimeBeats()));
                // if marker is visible then draw and invalidate it
                if ((xPosition >= 0) && (xPosition < display.getVisiblePartX()))
                    display.DrawAndInvalidateVertLine(xPosition);
                // Recorded so a later move event at the same x is skipped by the check at the top.
                display.setPrevMoveX(x);
                if (!triggeredDrawing)
                    display.drawTimeCodeRastPort(true);
                else {
                    display.redrawTimeLine(true);
                }
            } catch (Exception ex) {
                // An exception is shown and the move reports false. Every other path reports true,
                // even when nothing moved.
                MiscGui.ShowException(" in MarkerController.OnActionMoveDown", ex, true);
                return false;
            }
        }

        return true;
    }

    @Override
    public final boolean onTouchUp(int x, int y, int id, long downTime, int eventTapCount) {
        if (activeMarker != null) {
            // check if start, stop loop
            if ((activeMarker.getType() == MarkerType.LOOP_START) || (activeMarker.getType() == MarkerType.LOOP_STOP)) {
                // A drag may have put loop start after loop stop, so the project reorders the pair
                // if needed.
                AudioEngineApi.getCurrentProject().getMarkers().swapLoopMarkersIfNecessary();
            }
            else if (activeMarker.getType() == MarkerType.TIME) { // marker is actually the time pointer?
                // Releasing the time pointer during recording that does not go to storage restarts
                // recording at the snapped release position, in the same stop, seek, restart order
                // as touch down.
                if (AudioEngineApi.getCurrentProject().getTransport().isRecording() && !AudioEngineApi.getCurrentProject().getTransport().isRecordingToStorage()) {
                    double sTime = display.pixelToTime(x);
                    // Settings for time snapping
                    if (!isDrumMode)
                        sTime = AudioEngineApi.getCurrentProject().snapToPianoRollGridSeconds(sTime);
                    else
                        sTime = ((DrumPatternDisplay)display).snapToGrid(display.pixelToTime(x));

                    AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
                    AudioEngineApi.setSeconds(sTime, true, true);
                    display.drawTimeCodeRastPort(true);
                    AE5MobileActivity.m_activity.m_audioPlayer.startRecording(true);
                }
            } else if ((activeMarker.getType() == MarkerType.EDIT_START) || (activeMarker.getType() == MarkerType.EDIT_END)) {
                if (AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed()) {
                    PianoRollView dis = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay();
                    if (dis != null) {
                        TouchEventHandler editor = dis.modeController;
                        if (editor instanceof ParameterChangeListener) {
                            ((ParameterChangeListener) editor).onEditMarkerUp();
                        }
                    }
                }
            }
        }

        // reset indication line X and active marker
        display.indicatorPixelX = -1;
        // With the pick cleared, move events do nothing until the next touch down.
        activeMarker = null;
        display.redrawTimeLine(true);
        AE5MobileActivity.m_activity.gfxView.invalidate();

        // Release always reports the event as not handled.
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
