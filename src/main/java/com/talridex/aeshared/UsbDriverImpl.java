package com.talridex.aeshared;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device's native output sample rate and frames per buffer, as AudioManager reports them from
 * API level 17 on. A property the device does not report throws NumberFormatException.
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
        return Integer.parseInt(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
    }

    // Native buffer size in frames, for example 192
    @Override
    public int getOutputCount() {
        return Integer.parseInt(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
    }
}
