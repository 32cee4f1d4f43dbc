/*
 * Reacts to a newly chosen output mode in the device dialog. It makes that mode current on the
 * device picked in modeSpinner, then fills deviceSpinner with the mode's channel names and
 * preselects the channel the owner's bus already outputs to. OutputDeviceOkListener later reads
 * these choices by position, so both must build the channel list the same way.
 */
package com.talridex.aeshared;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioChannel;
import com.talridex.aenative.AudioChannelVector;
import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.AudioMode;

final class OutputModeListener implements AdapterView.OnItemSelectedListener {
    final OutputBusItem owner;
    final AudioDeviceManager audioDevices;
    final Spinner modeSpinner;
    final Spinner deviceSpinner;

    OutputModeListener(OutputBusItem owner, AudioDeviceManager audioDevices, Spinner modeSpinner, Spinner deviceSpinner) {
        this.owner = owner;
        this.audioDevices = audioDevices;
        this.modeSpinner = modeSpinner;
        this.deviceSpinner = deviceSpinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        try {
            // A new adapter is built on each selection, so the channel list always matches the
            // mode just chosen.
            ArrayAdapter<String> old = new ArrayAdapter<String>(AE5MobileActivity.m_activity,
                    android.R.layout.simple_spinner_item);

            AudioDevice selectedDevice = audioDevices.getAudioDevice(modeSpinner.getSelectedItemPosition());
            // pos is the index picked in the spinner this listener is attached to, used here as an
            // output mode index of the device.
            AudioMode selectedMode = selectedDevice.getOutputMode(pos);
            if (selectedMode != null) {
                Log.v("eXtream", "Mode = " + selectedMode.getName());

                // Set value in mode
                selectedDevice.setCurrentOutputMode(selectedMode);

                AudioChannelVector deviceVector = selectedMode.getChannels(2);

                AudioBus bus = owner.getTrackState();
                // The selection falls back to the first entry when the bus's channel matches none
                // of the listed channels; with no bus the list stays empty.
                int extraIndex = 0;
                if (bus != null) {
                    for (int i = 0; i < deviceVector.size(); i++) {
                        old.add(deviceVector.get(i).getName());
                        // Channels are compared by native pointer, so two Java wrappers around the
                        // same native channel count as the same.
                        if (AudioChannel.getCPtr(bus.getOutputDeviceAudioChannel()) == AudioChannel.getCPtr(deviceVector.get(i)))
                            extraIndex = i;
                    }
                }
                old.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // setDropDownViewTheme exists only from API 23 (M), so older devices keep the
                // default dropdown theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    old.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
                }
                deviceSpinner.setAdapter(old);
                deviceSpinner.setSelection(extraIndex);
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in showOutputDeviceSelectionWindow mode", ex, true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
