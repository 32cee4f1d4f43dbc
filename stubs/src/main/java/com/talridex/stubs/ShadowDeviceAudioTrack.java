/*
 * Stand-in for the device's audio output: Robolectric's AudioTrack shadow, whose writes of 16-bit
 * samples take as long as the samples last, as a device's blocking writes do, and then count as
 * written. Without it such a write returns at once with nothing written, and the program's
 * playback threads spin.
 */
package com.talridex.stubs;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(value = AudioTrack.class, isInAndroidSdk = false)
public class ShadowDeviceAudioTrack extends ShadowAudioTrack {
    @RealObject private AudioTrack track;

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
        if (isBlocking) {
            long frames = sizeInShorts / Math.max(1, track.getChannelCount());
            try {
                Thread.sleep(frames * 1000 / Math.max(1, track.getSampleRate()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
        }
        return sizeInShorts;
    }
}
