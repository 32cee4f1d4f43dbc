/*
 * Pauses the transport around an operation. The constructor stops the audio player without
 * arguments set when the transport reports isMonitoringOnly, and records that. restore restarts it
 * with playSimple only in that case, so restore does nothing unless the constructor stopped it.
 * tryStopAndUnarm performs the same check once; when it holds, it stops, unarms all tracks, shows
 * a message and returns true.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

// Stops playback if it is active and can restore it afterwards
public final class PlaybackStopper
{
    public PlaybackStopper()
    {   
        wasPlaying = AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly();
        
        if(wasPlaying) {
            AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
        }
    }
    
    public void restore() {
        if(wasPlaying) {
            AE5MobileActivity.m_activity.m_audioPlayer.playSimple();
        }
    }

    boolean wasPlaying = false;
    
    public static boolean tryStopAndUnarm() {
        boolean wasPlaying = AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly();
        
        if(wasPlaying) {
            AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
            AE5MobileActivity.m_activity.m_audioPlayer.unarmAllTracks();
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.playbackStoppedMessage));
            
            return true;
        }    
        
        return false;
    }
}
