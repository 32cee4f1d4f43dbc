package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.midi.MidiDevice;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiManager;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;
import java.util.Vector;

/**
 * Handle the Android MIDI device settings
 */
public final class MidiDeviceManager {
    /**
     * The system MIDI manager
     */
    MidiManager midiManager;

    /**
     * Handler to handle the adding/removing of MIDI devices
     */
    private Handler handler = new Handler();

    /**
     * Set to true if a MIDI device callback has been registered
     */
    private boolean callbackRegistered = false;

    /**
     * Our receivers for incoming MIDI events
     */
    Vector<MidiInputReceiver> receivers = new Vector<MidiInputReceiver>();

    /**
     * The devices opened, closed in stop
     */
    Vector<MidiDevice> devices = new Vector<MidiDevice>();

    /**
     * The device callback is passed to registerDeviceCallback in initialize and unregistered in
     * stop.
     */
    @SuppressLint("NewApi")
    MidiManager.DeviceCallback deviceCallback = new MidiDeviceCallback(this);


    /**
     * Initialize Android MIDI devices
     */
    @SuppressLint("NewApi")
    public final boolean initialize(Context context) {
        // Devices that are already attached are opened before the callback is registered for later
        // ones. This always returns false.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MIDI)) {
            AE5MobileActivity.appendLog("Features Android MIDI!");

            midiManager = (MidiManager) context.getSystemService(Context.MIDI_SERVICE);
            if (midiManager != null) {
                MidiDeviceInfo[] infos = midiManager.getDevices();
                if (infos != null)
                    for (MidiDeviceInfo info : infos) {
                        openDevice(info);
                    }
                // The handler was created without a Looper argument, so device callbacks run on
                // the thread that built this manager.
                midiManager.registerDeviceCallback(deviceCallback, handler);
                // stop uses this flag to unregister only once.
                callbackRegistered = true;
            } else
                AE5MobileActivity.logError("No MidiManager!");

        } else
            AE5MobileActivity.logError("Does not feature Android MIDI");

        return false;
    }

    /**
     * Unregister the callbacks from the Android MIDI devices
     */
    @SuppressLint("NewApi")
    public final void stop() {
        // deviceCallback is set to null after it is unregistered.
        if (callbackRegistered) {
            midiManager.unregisterDeviceCallback(deviceCallback);
            deviceCallback = null;
            callbackRegistered = false;
        }
        // Each receiver is disconnected from its port, the port is closed and the list is cleared.
        for (MidiInputReceiver inputReceiver : receivers) {
            if (inputReceiver != null) {
                if (inputReceiver.port != null) {
                    inputReceiver.port.disconnect(inputReceiver);
                    try {
                        inputReceiver.port.close();
                    } catch (IOException e) {
                        AE5MobileActivity.logError("Could not close MIDI port");
                    }
                }
            }
        }
        receivers.clear();
        for (MidiDevice device : devices) {
            try {
                device.close();
            } catch (IOException e) {
                AE5MobileActivity.logError("Could not close MIDI device");
            }
        }
        devices.clear();
    }

    /**
     * Open an Android MIDI device
     *
     * @param info information on this device
     */
    @SuppressLint("NewApi")
    void openDevice(MidiDeviceInfo info) {
        // Devices are told apart only by their name property.
        final Bundle prop = info.getProperties();
        final String cprop = prop.getString(MidiDeviceInfo.PROPERTY_NAME);

        // Skip devices without a name and the "Midi Through" port
        if (cprop == null || cprop.contentEquals("Midi Through"))
            return;

        // The open finishes asynchronously. Its result arrives on the handler in
        // MidiDeviceOpenedListener.
        midiManager.openDevice(info, new MidiDeviceOpenedListener(this, info, cprop), handler);
    }
}
