/*
 * Writes a listener value, clamped to -1..127, to the volume of the owner component's track input
 * bus, then invalidates the component.
 */
package com.talridex.aeshared;

final class ClampedValueCallback implements ValueListener {
    final VolumeDialogListener owner;

    ClampedValueCallback(VolumeDialogListener listener) {
        this.owner = listener;
    }

    @Override
    public void onValueChanged(double value) {
        com.talridex.aenative.MidiBus bus = owner.component.getTrackInput();
        // Without a track input bus, nothing is set or redrawn.
        if (bus == null) return;

        // Keep the value within the MIDI range, -1 included
        if (value < -1.0) {
            value = -1.0;
        } else if (value > 127.0) {
            value = 127.0;
        }

        // For example, 200 becomes 127 and -5 becomes -1.
        bus.getVolumeParm().setValue(value, false);
        owner.component.invalidateRegion();
    }
}
