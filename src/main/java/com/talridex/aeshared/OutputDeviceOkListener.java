/*
 * Handles the OK button of the output device dialog. It reads the device and channel picked in the
 * two spinners and routes the owner's track bus to that channel of the device's current output
 * mode, or clears the bus's output channel when the channel position is out of range. It then
 * redraws the owner and closes the dialog. Any exception is shown through MiscGui.ShowException
 * and is not passed on.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioChannel;
import com.talridex.aenative.AudioChannelVector;
import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.AudioMode;

final class OutputDeviceOkListener implements View.OnClickListener {
    final OutputBusItem owner;
    final Spinner modeSpinner;
    final Spinner deviceSpinner;
    final AudioDeviceManager audioDevices;
    final AlertDialog dialog;

    OutputDeviceOkListener(OutputBusItem owner, Spinner modeSpinner, Spinner deviceSpinner, AudioDeviceManager audioDevices, AlertDialog dialog) {
        this.owner = owner;
        this.modeSpinner = modeSpinner;
        this.deviceSpinner = deviceSpinner;
        this.audioDevices = audioDevices;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // The position in modeSpinner serves as the device index and the position in
            // deviceSpinner as the channel index, the same mapping OutputModeListener uses when it
            // fills them.
            int deviceIndex = modeSpinner.getSelectedItemPosition();
            int elementIndex = deviceSpinner.getSelectedItemPosition();
            AudioDevice selectedDevice = audioDevices.getAudioDevice(deviceIndex);
            AudioMode selectedMode = selectedDevice.getCurrentOutputMode();
            if (selectedMode != null) {
                // getChannels is called with the same argument OutputModeListener uses, so the
                // positions here line up with the names that listener put into deviceSpinner.
                AudioChannelVector deviceVector = selectedMode.getChannels(2);

                AudioBus bus = owner.getTrackState();
                if (bus != null) {
                    // A position of -1 (nothing selected) or one at or past the vector size goes
                    // to the else branch and clears the bus's output channel.
                    if (elementIndex >= 0 && elementIndex < deviceVector.size()) {
                        AudioChannel deviceChannel = deviceVector.get(elementIndex);
                        Misc.disconnectBusesOfType(deviceChannel);
                        bus.setOutputDeviceAudioChannel(deviceChannel);
                        bus.connectToSink(selectedDevice, deviceChannel);
                    } else
                        bus.setOutputDeviceAudioChannel((AudioChannel) null);
                }
            }
            // Bounds are invalidated even when there is no current mode or no bus, so the owner
            // repaints on every OK.
            owner.invalidateBounds();

            dialog.dismiss();
        } catch (Exception ex) {
            MiscGui.ShowException("in onClick showOutputDeviceSelectionWindow()", ex, true);
        }
    }
}
