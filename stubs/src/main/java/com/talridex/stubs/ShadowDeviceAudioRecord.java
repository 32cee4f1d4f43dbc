/*
 * Stand-in for the device's audio input (in place of Robolectric's AudioRecord shadow): a started
 * recorder's blocking reads of 16-bit samples end when the device has taken them in, by the one
 * clock (DeviceClock), and give silence, as a quiet microphone does.
 */
package com.talridex.stubs;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = AudioRecord.class, isInAndroidSdk = false)
public class ShadowDeviceAudioRecord {
    @RealObject private AudioRecord record;
    /** When recording started (uptime in ms), and the frames read since. */
    private long start;
    private long frames;

    /** 20 ms of frames, in bytes, as a device's input buffer holds (a read in progress at a stop still ends with its block). */
    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        if (audioFormat != AudioFormat.ENCODING_PCM_16BIT && audioFormat != AudioFormat.ENCODING_PCM_FLOAT)
            return AudioRecord.ERROR_BAD_VALUE;
        return (audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 2 : 4) * channelCount * sampleRateInHz / 50;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        start = SystemClock.uptimeMillis();
        frames = 0;
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        java.util.Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 0);
        if (isBlocking) {
            int block = sizeInShorts / Math.max(1, record.getChannelCount());
            frames += block;
            if (!DeviceClock.pace(start, frames, block, record.getSampleRate()))
                return 0;
        }
        return sizeInShorts;
    }
}
