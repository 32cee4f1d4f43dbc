/*
 * Handles the two-item volume menu that HorizontalVolumeMixerComponent opens on a second tap of
 * its slider. For audio strips, item 0 sets the selected audio bus volume to 0.0 and item 1 opens
 * a decimal input dialog answered by VolumeInputCallback. For MIDI strips, item 0 sets the input
 * volume to 127 and item 1 opens a dialog answered by VelocityInputCallback.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MidiBus;

final class VolumePopupClickListener implements DialogInterface.OnClickListener {
    final HorizontalVolumeMixerComponent component;

    VolumePopupClickListener(HorizontalVolumeMixerComponent component) {
        this.component = component;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (!component.isMidi) {
                // The cast can yield null; then item 0 changes nothing and item 1 opens no dialog.
                AudioBus bus = AudioEngineApi.castToAudioBus(component.getSelectedTrack());
                
                if (which == 0) {
                    if (bus != null) {
                        bus.getVolume().setValue(0.0, false);
                        AE5MobileActivity.m_activity.gfxView.invalidate();
                    }
                    return;
                } else if (which == 1 && bus != null) {
                    // The dialog starts at the current volume, and the callback keeps this bus
                    // even if the selection changes before the value is entered.
                    MiscGui.showDecimalInputDialog(AE5MobileActivity.m_activity,
                            AE5MobileActivity.m_activity.getString(StringIds.enterVolumeInDb),
                            bus.getVolume().getValue(), new VolumeInputCallback(this, bus));

                }
            } else {
                // Without a MIDI input every item is ignored.
                MidiBus midiBus = component.getTrackInput();
                if (midiBus == null)
                    return;
                
                if (which == 0) {
                    midiBus.getVolumeParm().setValue(127.0, false);
                    AE5MobileActivity.m_activity.gfxView.invalidate();
                    return;
                } else if (which == 1) {
                    // VelocityInputCallback gets only this listener and resolves the MIDI input
                    // again when the value arrives.
                    MiscGui.showDecimalInputDialog(AE5MobileActivity.m_activity,
                            AE5MobileActivity.m_activity.getString(StringIds.enterMidiVolume),
                            midiBus.getVolumeParm().getValue(), new VelocityInputCallback(this));
                    return;
                }
            }

        } catch (Exception e) {
            // Errors from either branch, including dialog creation, are reported here and not
            // rethrown.
            MiscGui.ShowException("in handlePopUpMenu HorizontalVolumeMixerComponent", e, true);
        }
    }
}
