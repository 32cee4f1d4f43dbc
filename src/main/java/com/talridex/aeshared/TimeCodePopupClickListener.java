/*
 * Handles the item chosen in a timecode popup menu. Items 0 to 3 pass display to
 * DisplayCommon.askToAddLocator, showTrackChooser, showRegionChooser and showCheckboxChooser. Item
 * 4 toggles punch in/out, item 5 adds loop markers on timeline, and items 6 and 7 set punch-in or
 * punch-out at the clicked pixel. position is that x pixel, turned into seconds by
 * timeline.pixelToTime. Marker times are stored both as a frame count and in beats, and timeline
 * is redrawn after each marker change.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Markers;

final class TimeCodePopupClickListener implements DialogInterface.OnClickListener {
    final int position;
    final IDisplay timeline;
    final IDisplay display;

    TimeCodePopupClickListener(IDisplay timeline, IDisplay display, int position) {
        this.timeline = timeline;
        this.display = display;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Fetched before the item test; items 4, 6 and 7 use it.
            Markers markers = AudioEngineApi.getCurrentProject().getMarkers();
            if (which == 0) {
                DisplayCommon.askToAddLocator(display);
                return;
            }
            
            else if (which == 1) {
                DisplayCommon.showTrackChooser(display);
                return;
            }
            
            else if (which == 2) {
                DisplayCommon.showRegionChooser(display);
                return;
            }
            
            else if (which == 3) {
                DisplayCommon.showCheckboxChooser(display);
                return;
            }
            
            else if (which == 4) {
                // The flag is toggled and then read back; new punch points are placed only when it
                // was switched on.
                markers.setPunchInOutFlag(!markers.getUsePunch());
                
                if (markers.getUsePunch()) {
                    // The point 80% across the visible part, offset by tlwxOffset and then divided
                    // by zoomLevel; e.g. offset 200, visible part 1000, zoom 100 gives (200 + 800)
                    // / 100 = 10, which is then snapped as seconds.
                    double lRegionEnd = timeline.tlwxOffset + (timeline.getVisiblePartX() * 0.8);
                    lRegionEnd /= timeline.zoomLevel; 
                    
                    // The punch-in lands on the clicked pixel, snapped to the grid with the region
                    // magnet margin.
                    double lNewStart = AudioEngineApi.getCurrentProject().snapToGridSeconds(timeline.pixelToTime(position), MiscGui.getRegionMagnetMarginFrames());
                    // The int cast truncates the frame count toward zero.
                    markers.setPunchInTime((int) AudioEngineApi.secondsToFrames(lNewStart), AudioEngineApi.secondsToBeats(lNewStart));
                    double lNewEnd = AudioEngineApi.getCurrentProject().snapToGridSeconds(lRegionEnd, MiscGui.getRegionMagnetMarginFrames());
                    markers.setPunchOutTime((int) AudioEngineApi.secondsToFrames(lNewEnd), AudioEngineApi.secondsToBeats(lNewEnd));
                }
                timeline.redrawTimeLine(true);
                return;
            }
            
            else if (which == 5) {
                timeline.AddLoopMarkers(true);
                return;
            }
            
            else if (which == 6) {
                // Unlike item 4, the clicked time is used without grid snapping.
                double mousePos = timeline.pixelToTime(position); 
                // If the existing punch-out is at or before the new punch-in, it is moved four
                // seconds later.
                if (AudioEngineApi.beatsToSeconds(AudioEngineApi.getCurrentProject().getMarkers().getPunchOutTimeBeats()) <= mousePos) {
                    // E.g. punch-out at 3 s and a click at 5 s: the punch-out moves to 9 s.
                    double lNewPosition = mousePos + 4;
                    markers.setPunchOutTime((int) AudioEngineApi.secondsToFrames(lNewPosition), AudioEngineApi.secondsToBeats(lNewPosition));
                }
                // Punch-in is written after any punch-out move, and punching is switched on even
                // if it was off.
                markers.setPunchInTime((int) AudioEngineApi.secondsToFrames(mousePos), AudioEngineApi.secondsToBeats(mousePos));
                markers.setPunchInOutFlag(true);
                timeline.redrawTimeLine(true);
                return;
            }
            
            else if (which == 7) {
                double mousePos = timeline.pixelToTime(position);
                double punchIn = AudioEngineApi.beatsToSeconds(AudioEngineApi.getCurrentProject().getMarkers().getPunchInTimeBeats()); 
                // Mirrors item 6. A punch-in at or after the new punch-out is moved four seconds
                // earlier, but never below 0.
                if (punchIn >= mousePos) {
                    // E.g. punch-in at 3 s and a click at 2.5 s: 2.5 - 4 = -1.5, clamped to 0.
                    double lNewPosition = mousePos - 4;
                    lNewPosition = Math.max((double)(0.0), lNewPosition);
                    markers.setPunchInTime((int) AudioEngineApi.secondsToFrames(lNewPosition), AudioEngineApi.secondsToBeats(lNewPosition));
                }
                markers.setPunchOutTime((int) AudioEngineApi.secondsToFrames(mousePos), AudioEngineApi.secondsToBeats(mousePos));
                markers.setPunchInOutFlag(true);
                timeline.redrawTimeLine(true);
            }
        } catch (Exception e) {
            // Any other item index falls through and does nothing.
            MiscGui.ShowException("in ShowTimeCodePopupMenu onClick", e, true);
        }
    }
}
