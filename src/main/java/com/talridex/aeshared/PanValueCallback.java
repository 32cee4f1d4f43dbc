/*
 * Receives a typed pan value, clamps it to -1..1 (1.7 becomes 1, -3 becomes -1), applies it to the
 * track's panning and redraws the slider.
 */
package com.talridex.aeshared;

final class PanValueCallback implements ValueListener {
    final PanModeDialogListener owner;

    PanValueCallback(PanModeDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(double newValue) {
        double useValue = newValue;
        if (newValue < -1)
            useValue = -1;
        else if (newValue > 1)
            useValue = 1;
        if (owner.owner.getTrackState() != null) {
            owner.owner.getTrackState().getPanning().setValue(useValue, false);
            owner.owner.panControl.invalidateArea();
        }
    }
}
