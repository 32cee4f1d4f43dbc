/*
 * Applies a value entered in the volume dialog to the audio bus captured when the dialog opened,
 * clamped to -96 through 6.04, then redraws.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioBus;

final class VolumeInputCallback implements ValueListener {
    final VolumePopupClickListener popup;
    final AudioBus bus;

    VolumeInputCallback(VolumePopupClickListener popup, AudioBus bus) {
        this.popup = popup;
        this.bus = bus;
    }

    @Override
    public void onValueChanged(double newValue) {
        double value = newValue; 
        // E.g. 10 becomes 6.04 and -120 becomes -96.
        if (value < -96.0) value = -96.0;
        else if (value > 6.04) value = 6.04;
        bus.getVolume().setValue(value, false);
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }
}
