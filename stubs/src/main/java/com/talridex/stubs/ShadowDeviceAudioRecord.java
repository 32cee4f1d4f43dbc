/*
 * Stand-in for the device's audio input (in place of Robolectric's AudioRecord shadow): a started
 * recorder's blocking reads of 16-bit samples end when the device has taken them in, by the one
 * clock (DeviceClock), and give what the device's outputs played (ShadowDeviceAudioTrack, the
 * engine's OpenSL ES stream) one input buffer later, as a phone's microphone hears its speaker.
 */
package com.talridex.stubs;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = AudioRecord.class, isInAndroidSdk = false)
public class ShadowDeviceAudioRecord {
    /**
     * What each output played that the input has not taken in yet, one sample a frame (null: no input
     * runs); the frames an output is behind the input by (heard as silence, so they are not heard
     * later); the input's delay in frames.
     */
    private static Map<Object, ArrayDeque<Short>> air;
    private static Map<Object, Integer> late;
    private static int delay;
    /** Whether an output has played since the input started. */
    private static boolean sounded;

    @RealObject private AudioRecord record;
    /** When recording started (uptime in ms), and the frames read since. */
    private long start;
    private long frames;

    /** The input starts: it hears what the outputs play from now on, after a buffer of frames. */
    static synchronized void listen(int bufferFrames) {
        air = new HashMap<>();
        late = new HashMap<>();
        delay = bufferFrames;
        sounded = false;
    }

    static synchronized void stopListening() {
        air = null;
    }

    /** An output plays interleaved frames; a running input hears their channels' mean. */
    static synchronized void played(Object output, short[] data, int offset, int size, int channels) {
        if (air == null)
            return;
        sounded = true;
        ShadowDeviceAudioRecord.class.notifyAll();
        ArrayDeque<Short> queue = air.computeIfAbsent(output, o -> new ArrayDeque<>(Collections.nCopies(delay, (short) 0)));
        for (int f = offset; f + channels <= offset + size; f += channels) {
            int sum = 0;
            for (int c = 0; c < channels; c++)
                sum += data[f + c];
            if (late.getOrDefault(output, 0) > 0)
                late.merge(output, -1, Integer::sum);
            else
                queue.add((short) (sum / channels));
        }
    }

    /** An output stops. */
    static synchronized void stopped(Object output) {
        if (air != null)
            air.remove(output);
    }

    /**
     * A device's output runs ahead of its input: a read waits (a second of real time at most) until
     * an output has played since the input started and each output has played the frames that it
     * hears, when the program's playback thread was scheduled late.
     */
    static synchronized void awaitOutputs(int frames) throws InterruptedException {
        for (long end = System.nanoTime() + 1000000000L; air != null && System.nanoTime() < end
                && (!sounded || air.values().stream().anyMatch(queue -> queue.size() < frames)); )
            ShadowDeviceAudioRecord.class.wait(1);
    }

    /** Interleaved frames of what the input hears: the outputs' sum. */
    static synchronized void heard(short[] data, int offset, int size, int channels) {
        for (int f = offset; f + channels <= offset + size; f += channels) {
            int sum = 0;
            for (Map.Entry<Object, ArrayDeque<Short>> output : air == null ? Map.<Object, ArrayDeque<Short>>of().entrySet() : air.entrySet())
                if (output.getValue().isEmpty())
                    late.merge(output.getKey(), 1, Integer::sum);
                else
                    sum += output.getValue().poll();
            Arrays.fill(data, f, f + channels, (short) Math.max(-32768, Math.min(32767, sum)));
        }
    }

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
        listen(record.getSampleRate() / 50);
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected void native_stop() {
        stopListening();
    }

    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        if (Engine.session != null && Engine.session.gone())
            return 0; // a recording thread of an ended run of the program hears no more
        if (isBlocking) {
            int block = sizeInShorts / Math.max(1, record.getChannelCount());
            frames += block;
            if (!DeviceClock.pace(start, frames, block, record.getSampleRate()))
                return 0;
            try {
                awaitOutputs(block);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
        }
        heard(audioData, offsetInShorts, sizeInShorts, Math.max(1, record.getChannelCount()));
        return sizeInShorts;
    }
}
