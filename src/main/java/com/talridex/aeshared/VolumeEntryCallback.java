package com.talridex.aeshared;

import com.talridex.aenative.AudioBus;

/**
 * Handle dB value entered by user
 */
final class VolumeEntryCallback implements ValueListener {
    /**
     * Reference to parent listener
     */
    final VolumeMenuListener parent;
    /**
     * Audio bus
     */
    final AudioBus channel;

    /**
     * Constructor
     * @param outerThis Outer volume menu listener
     * @param audioChannel Audio bus
     */
    VolumeEntryCallback(VolumeMenuListener outerThis, AudioBus audioChannel) {
        this.parent = outerThis;
        this.channel = audioChannel;
    }

    /**
     * User has entered new dB level
     * @param newValue New dB level
     */
    @Override
    public final void onValueChanged(double newValue) {
        // Clamps typed values to -96..+6.04 dB; for example 10 becomes 6.04. The fader alone can
        // reach -inf.
        if (newValue < -96) {
            newValue = -96;
        } else if (newValue > 6.04) {
            newValue = 6.04;
        }

        channel.getVolume().setValue(newValue, false);

        this.parent.owner.invalidateRect();
    }
}
