/*
 * Takes a typed send level in dB, clamps it to -96..+6, converts it to linear gain, sets it on the
 * parent's send slot of the current track and repaints that slider.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioBus;

final class SendLevelEntryListener implements ValueListener {
    final SendLevelMenuListener parent;

    SendLevelEntryListener(SendLevelMenuListener parentListener) {
        this.parent = parentListener;
    }

    @Override
    public final void onValueChanged(double enteredDb) {
        double lowerLimit = -96.0;
        double upperLimit = 6.0;

        double enteredValue = enteredDb;
        // Example: 10 dB becomes 6 and -120 becomes -96 before conversion.
        if (enteredValue < lowerLimit) {
            enteredValue = lowerLimit;
        } else if (enteredValue > upperLimit) {
            enteredValue = upperLimit;
        }

        AudioBus currentTrack = parent.fxSection.getTrackState();
        if (currentTrack != null) {
            currentTrack.setSendVolume(parent.slot, com.talridex.aenative.AudioEngineApi.dbToLinear(enteredValue));
            parent.fxSection.sendSliders[parent.slot].invalidateArea();
        }
    }
}
