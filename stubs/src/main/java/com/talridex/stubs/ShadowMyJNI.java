/*
 * Stand-in for the native engine's second binding (MyJNI in libCore): a Robolectric shadow of its
 * natives over the same Engine objects as ShadowCoreJNI. It renders the playback's blocks as the
 * mixdown does while moving the time on (no other signal processing), with the buses' meters, keeps
 * what is recorded and the frames of a WAV file being written.
 */
package com.talridex.stubs;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.talridex.aeshared.MyJNI", isInAndroidSdk = false)
public class ShadowMyJNI {

    /** The next block of the playback: the project's audio tracks from the time on, as the mixdown renders them; the time moves on by its frames, back to the loop start at the loop end (silence, and the time stands, while only monitoring). */
    @Implementation protected static boolean CalcNextBlock(short[] buf, int nrFrames, boolean linear) {
        java.util.Arrays.fill(buf, (short) 0);
        Engine.ProjectObj p = Engine.session == null ? null : Engine.session.project;
        if (p == null)
            return true; // the engine is starting again: nothing to play yet
        if (Engine.session.gone())
            return true; // a playback thread of an ended run of the program plays no more
        if (!p.transport.val("playing", false))
            return p.transport.val("monitoring", false);
        Engine.MarkersObj m = p.markers;
        synchronized (m) {
            ShadowCoreJNI.playMidiOutputs(m.time.frames, nrFrames);
            short[] mix = ShadowCoreJNI.mix(m.time.frames, nrFrames, -1);
            System.arraycopy(mix, 0, buf, 0, Math.min(mix.length, buf.length));
            ShadowCoreJNI.meter(m.time.frames, nrFrames);
            m.time.frames += nrFrames;
            if (p.transport.val("looping", false) && m.time.frames >= m.loopStop.frames)
                m.time.frames = m.loopStart.frames;
        }
        return true;
    }

    @Implementation protected static boolean SetMetronomeData(short[] stereoSamples, int nrOfFrames, boolean dummy) {
        return true;
    }

    /** Keeps the recorded samples (interleaved, as read from the input) while a recording is stored. */
    @Implementation protected static float StoreRecording(short[] stereoSamples, int nrOfFrames, boolean mono) {
        List<Short> rec = Engine.session == null || Engine.session.project == null ? null : Engine.session.project.transport.val("recorded", null);
        if (rec != null && mono)
            synchronized (rec) {
                for (int i = 0; i < nrOfFrames; i++)
                    rec.add(stereoSamples[i]);
            }
        return 0;
    }

    /** The frames of the WAV file PrepareWAVFile began. */
    @Implementation protected static void FillWavFile(short[] buf, int size) {
        List<Short> data = Engine.session.val("wavData", null);
        if (data == null)
            Engine.session.set("wavData", data = new ArrayList<>());
        for (int i = 0; i < size; i++)
            data.add(buf[i]);
    }
}
