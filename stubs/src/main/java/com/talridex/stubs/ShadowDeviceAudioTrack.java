/*
 * Stand-in for the device's audio output: Robolectric's AudioTrack shadow, whose blocking writes of
 * 16-bit samples end when the device has played them, by the one clock (DeviceClock), and then count
 * as written; the device's input hears them (ShadowDeviceAudioRecord). Without it such a write
 * returns at once with nothing written, and the program's playback threads spin. A thread of an
 * ended run of the program (a silence player left by a test or before a restart) plays no more.
 */
package com.talridex.stubs;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(value = AudioTrack.class, isInAndroidSdk = false)
public class ShadowDeviceAudioTrack extends ShadowAudioTrack {
    @RealObject private AudioTrack track;
    /** When the first frame was written (uptime in ms; -1: none yet), and the frames written since. */
    private long start = -1;
    private long frames;

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
        if (Engine.session != null && Engine.session.gone())
            return 0; // a playback thread of an ended run of the program plays no more
        ShadowDeviceAudioRecord.played(track, audioData, offsetInShorts, sizeInShorts, Math.max(1, track.getChannelCount()));
        if (isBlocking) {
            if (start < 0)
                start = SystemClock.uptimeMillis();
            int block = sizeInShorts / Math.max(1, track.getChannelCount());
            frames += block;
            if (!DeviceClock.pace(start, frames, block, track.getSampleRate()))
                return 0;
        }
        return sizeInShorts;
    }

    @Implementation
    protected void native_stop() {
        ShadowDeviceAudioRecord.stopped(track);
    }
}
