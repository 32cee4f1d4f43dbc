/*
 * Routes touches on the status bar to three zones: the overview strip, the clock and four
 * transport buttons. A tap in the strip scrolls the overview and sets clockDirty so later moves
 * keep scrolling, while a second tap within 500 ms zooms the timeline to fit the longest track.
 * The clock opens the settings dialog. A transport button is marked pressed on down, and its
 * action runs on up. State passes between events only through the status bar's startTime,
 * clockDirty and pressedButton fields.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import com.talridex.aenative.AudioEngineApi;

final class StatusBarTouchListener implements View.OnTouchListener {
    final StatusBarView statusBar;

    StatusBarTouchListener(StatusBarView sb) { statusBar = sb; }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        try {
            int dragX = (int) event.getX();
            int dragY = (int) event.getY();

            // Without an activity or a project, the event is consumed and nothing happens.
            if (AE5MobileActivity.m_activity == null)
                return true;
            if (AudioEngineApi.getCurrentProject() == null)
                return true;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                if (dragY >= statusBar.getOverviewPosition().y && dragY <= statusBar.getOverviewPosition().y + statusBar.getOverviewSize().y &&
                        dragX >= statusBar.getOverviewPosition().x && dragX <= statusBar.getOverviewPosition().x + statusBar.getOverviewSize().x) {
                    // touch down in overview bar; a second touch within 500 ms zooms to show the longest track
                    long timeSinceLastTouch = System.currentTimeMillis() - statusBar.startTime;
                    // The time is stored on every strip tap, so each tap within 500 ms of the one
                    // before zooms, not just every other one.
                    statusBar.startTime = System.currentTimeMillis();
                    if (timeSinceLastTouch < 500 && AE5MobileActivity.m_activity.gfxView.displayMode == 0 && AE5MobileActivity.m_activity.getTimeLineDisplay() != null) {
                        TimeLineDisplay tl = AE5MobileActivity.m_activity.getTimeLineDisplay();
                        double longestDuration = AudioEngineApi.getLargestTrackDuration();
                        if (AudioEngineApi.getTracks().size() > 0) {
                            if (longestDuration > 1) {
                                // Zoom is in pixels per second: a 1000 px visible part and a 40 s
                                // longest track give 25, and the offset returns to the start.
                                // Tracks must exist, and the longest must exceed 1 s.
                                tl.zoomLevel = (double) tl.getVisiblePartX() / longestDuration; // how many pixels per second?
                                tl.tlwxOffset = 0;
                                tl.ResizeTimeLine(true, tl.zoomLevel, false);
                            }
                        }
                    } else {
                        statusBar.clockDirty = true;
                        statusBar.scrollOverviewTo(dragX);
                    }
                    return true;
                } else {
                    Rect bounds = statusBar.getClockBounds();

                    // Settings open only when playback can start or there is no audio bus. A clock
                    // touch, and any touch past the fourth button, ends at the final return false;
                    // in Android a false on down means the rest of that gesture is not delivered
                    // here.
                    if (bounds.contains(dragX, dragY)) {
                        // touch down on clock
                        if (AudioPlayer.canStartPlayback() || !Misc.hasAnyAudioBus()) {
                            statusBar.showSettingsDialog();
                        }
                    } else if (dragX < statusBar.leftMargin + (statusBar.buttonWidth + statusBar.buttonSpacing) * 4 - 1) {
                        // touch down on one of the transport buttons
                        if (dragX < statusBar.leftMargin + (statusBar.buttonWidth + statusBar.buttonSpacing) - 1) {
                            // Each slot is buttonWidth plus buttonSpacing wide from leftMargin:
                            // with margin 10, width 50 and spacing 10, x below 69 is button 0,
                            // below 129 button 1, below 189 button 2 and below 249 button 3.
                            statusBar.pressedButton = 0;
                            statusBar.invalidateTransportPart();
                        } else if (dragX < statusBar.leftMargin + (statusBar.buttonWidth + statusBar.buttonSpacing) * 2 - 1) {
                            statusBar.pressedButton = 1;
                            statusBar.invalidateTransportPart();
                        } else if (dragX < statusBar.leftMargin + (statusBar.buttonWidth + statusBar.buttonSpacing) * 3 - 1) {
                            statusBar.pressedButton = 2;
                            statusBar.invalidateTransportPart();
                        } else if (dragX < statusBar.leftMargin + (statusBar.buttonWidth + statusBar.buttonSpacing) * 4 - 1) {
                            // Record is only marked when there is no external storage warning and
                            // the transport is stopped or already recording.
                            if (!AE5MobileActivity.externalStorageWarning) {
                                if (!AudioEngineApi.getCurrentProject().getTransport().isPlaying() || AudioEngineApi.getCurrentProject().getTransport().isRecording()) {
                                    statusBar.pressedButton = 3;
                                    statusBar.invalidateTransportPart();
                                }
                            }
                        }
                        return true;
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Moves scroll only after a down in the strip set clockDirty; all other moves
                // return false.
                if (statusBar.clockDirty) {
                    statusBar.scrollOverviewTo(dragX);
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // clockDirty is cleared before the null check, so scrolling stops even when the up
                // event is rejected.
                statusBar.clockDirty = false;

                if (AE5MobileActivity.m_activity == null || AE5MobileActivity.m_activity.getTimeLineDisplay() == null)
                    return false;

                // touch up
                if (statusBar.pressedButton >= 0) {
                    switch (statusBar.pressedButton) {
                        case 0:
                            /* play from start */
                            try {
                                // A running transport is stopped first, so playback restarts from
                                // the new position.
                                if (AudioEngineApi.getCurrentProject().getTransport().isPlaying()) {
                                    AE5MobileActivity.m_activity.m_audioPlayer.stopAndReset( false);
                                }
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                                boolean scrollEnabled = prefs.getBoolean("ScrollDisplay", true);

                                // Playback starts at the loop start, converted from beats to
                                // seconds, when loop markers are shown and two-channel tracks
                                // exist; otherwise it starts at 0. The ScrollDisplay preference,
                                // default true, is passed to scrollToTime.
                                if (AudioPlayer.hasTwoChannelTracks() && AudioEngineApi.getCurrentProject().getMarkers().areLoopMarkersVisible()) {
                                    double samplePos = AudioEngineApi.getCurrentProject().getMarkers().getLoopStartTimeBeats();
                                    double t = AudioEngineApi.beatsToSeconds(samplePos);
                                    DisplayCommon.scrollToTime(t, scrollEnabled, false, AE5MobileActivity.m_activity.getTimeLineDisplay());
                                } else {
                                    DisplayCommon.scrollToTime(0, scrollEnabled, false, AE5MobileActivity.m_activity.getTimeLineDisplay());
                                }

                                AE5MobileActivity.m_activity.m_audioPlayer.startPlayback( false);
                                statusBar.onPlaybackStarted();
                            } catch (Exception ea) {
                                MiscGui.ShowException("in play from start click", ea, true);
                            }

                            break;

                        case 1:
                            statusBar.onPlayPressed();
                            break;

                        case 2:
                            statusBar.onStopPressed();
                            break;

                        case 3:
                            statusBar.onRecordPressed();
                            break;

                        default:
                            break;
                    }
                    // Deselect button
                    statusBar.pressedButton = -1;
                    statusBar.invalidateTransportPart();
                }

                return true;
            }

            return false;
        } catch (Exception e) {
            MiscGui.ShowException("in onTouch StatusBarView", e, true);
            return false;
        }
    }
}
