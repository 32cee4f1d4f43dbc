/*
 * Opens every output port of an opened MIDI device. For each port that opens, it creates a native
 * AndroidMidiDevice under the device's name and a MidiInputReceiver connected to that port. It
 * then adds the receiver to the manager so stop can disconnect and close it, and shows a message.
 * Ports that return null are logged and skipped.
 */
package com.talridex.aeshared;

import android.media.midi.MidiDevice;
import android.media.midi.MidiOutputPort;

import com.talridex.aenative.AndroidMidiDevice;
import com.talridex.aenative.AudioEngineApi;

final class MidiPortOpener implements Runnable {
    final MidiDeviceOpenedListener parent;
    final MidiDevice device;

    MidiPortOpener(MidiDeviceOpenedListener parent, MidiDevice device) {
        super();
        this.parent = parent;
        this.device = device;
    }


    @Override
    public final void run() {
        for (int i = 0; i < device.getInfo().getOutputPortCount(); i++) {
            MidiOutputPort outputPort = device.openOutputPort(i);
            if (outputPort != null) {
                // Each port gets its own native device object, and all of them share one name.
                AndroidMidiDevice amd = AudioEngineApi.createAndroidMidiDevice(parent.deviceName);
                MidiInputReceiver inputReceiver = new MidiInputReceiver(parent.manager, amd, outputPort);
                parent.manager.receivers.add(inputReceiver);
                AE5MobileActivity.logVerbose("Created input port");
                if (AE5MobileActivity.m_activity != null) {
                    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.midiInputPortCreated));
                }
            } else
                AE5MobileActivity.logError("Did not create input port because it was null!");
        }
    }
}
