package com.talridex.aeshared;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device's native output sample rate and frames per buffer, as AudioManager reports them from
 * API level 17 on. A property the device does not report reads as 44100 and 0, as
 * NativeAudioConfig.readNativeAudioConfig reads it.
 */
final class UsbDriverImpl extends UsbDriver {
    private final AudioManager audioManager;

    UsbDriverImpl(Context context, byte marker) {
        super(marker);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    // Native output sample rate, for example 48000
    @Override
    public int getInputCount() {
        String rate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        return rate != null ? Integer.parseInt(rate) : 44100;
    }

    // Native buffer size in frames, for example 192
    @Override
    public int getOutputCount() {
        String size = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        return size != null ? Integer.parseInt(size) : 0;
    }
}
