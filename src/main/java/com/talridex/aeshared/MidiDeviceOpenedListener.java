/*
 * Completes an asynchronous open started by MidiDeviceManager.openDevice: a null device is logged
 * and ignored; otherwise the device is recorded in the manager's list and its output ports are
 * opened by MidiPortOpener.
 */
package com.talridex.aeshared;

import android.media.midi.MidiDevice;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiManager;

final class MidiDeviceOpenedListener implements MidiManager.OnDeviceOpenedListener {
    final MidiDeviceManager manager;
    final String deviceName;
    final MidiDeviceInfo deviceInfo;


    MidiDeviceOpenedListener(MidiDeviceManager manager, MidiDeviceInfo deviceInfo, String deviceName)
    {
        super();
        this.manager = manager;
        this.deviceInfo = deviceInfo;
        this.deviceName = deviceName;
    }


    @Override
    public final void onDeviceOpened(MidiDevice device) {
        if (device == null) {
            AE5MobileActivity.logError("Could not open device " + deviceInfo);
            return;
        }
        AE5MobileActivity.logVerbose("Opening MIDI device " + deviceName + "! " + device);
        // Kept so stop can close it.
        manager.devices.add(device);
        // MidiPortOpener does the port work on its own thread rather than inside this callback.
        new Thread(new MidiPortOpener(this, device)).start();
    }
}
