/*
 * Applies a number entered in the MIDI volume dialog to the component's MIDI input volume, clamped
 * to -1 through 127, then redraws.
 */
package com.talridex.aeshared;

import com.talridex.aenative.MidiBus;

final class VelocityInputCallback implements ValueListener {
    final VolumePopupClickListener popup;

    VelocityInputCallback(VolumePopupClickListener popup) {
        this.popup = popup;
    }

    @Override
    public void onValueChanged(double newValue) {
        MidiBus midiBus = popup.component.getTrackInput();
        // The input is looked up when the value arrives, not when the dialog opened; with none,
        // the entry is discarded.
        if (midiBus == null) return;
        
        double value = newValue; 
        // E.g. 200 becomes 127 and -5 becomes -1.
        if (value < -1.0) value = -1.0;
        else if (value > 127.0) value = 127.0;
        midiBus.getVolumeParm().setValue(value, false);
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }
}
