/*
 * Scans UsbManager's device list for the first device with a USB audio-class streaming interface
 * and, only if permission was already granted, opens it. Each outcome goes to the activity's
 * handler as a Bundle holding a Command name and a MIDIOnly flag. status is 1 when no device is
 * found or after a detach, 2 when opening fails, and 0 while open. Only after a successful open
 * does the object register itself for detach broadcasts; close() and onReceive then undo this. The
 * static checks run the same interface scan without opening anything.
 */
package com.talridex.usb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;

import com.talridex.aeshared.AE5MobileActivity;
import com.talridex.aeshared.ActivityMessageHandler;

/**
 * Looks for a USB audio or MIDI device through Android's UsbManager, opens it and reports the
 * outcome to the activity's message handler ("USBInitialized", "USBNoDevicesFound",
 * "USBOpenFailed", later "USBDetached"). getStatus() is 0 once a device is open.
 */
public final class DeviceChecks extends BroadcastReceiver {
    /**
     * Interface subclass codes under USB_CLASS_AUDIO: 2 is audio streaming, 3 is MIDI streaming.
     */
    private static final int SUBCLASS_AUDIO_STREAMING = 2;
    private static final int SUBCLASS_MIDI_STREAMING = 3;
    private final AE5MobileActivity activity;
    private final ActivityMessageHandler handler;
    private UsbDevice device;
    private UsbDeviceConnection connection;
    private int status;

    public DeviceChecks(AE5MobileActivity activity, ActivityMessageHandler handler, String tmpDir, boolean forInput, boolean midiIn, boolean midiOut, int busSpeed) {
        this.activity = activity;
        this.handler = handler;
        UsbManager manager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        // Audio-streaming devices are always accepted; MIDI-only devices are accepted only when
        // midiIn or midiOut is set.
        device = findDevice(manager, true, midiIn || midiOut);
        if (device == null) {
            status = 1;
            // On this path the receiver is never registered, so a later close() does nothing.
            Bundle data = command("USBNoDevicesFound", false);
            data.putString("ExtraErrorMsg", "No USB audio or MIDI device found");
            send(data);
            return;
        }

        // No permission is requested here; without earlier permission the connection stays null
        // and USBOpenFailed is reported.
        connection = manager.hasPermission(device) ? manager.openDevice(device) : null;
        // True when the device has no audio-streaming interface, for example one with only control
        // and MIDI-streaming interfaces.
        boolean midiOnly = !hasInterface(device, SUBCLASS_AUDIO_STREAMING);
        if (connection == null) {
            status = 2;
            send(command("USBOpenFailed", midiOnly));
            return;
        }

        // Registering only after a successful open matches close(), which unregisters only while
        // connection is non-null.
        activity.registerReceiver(this, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED));
        status = 0;
        send(command("USBInitialized", midiOnly));
    }

    public int getStatus() {
        return status;
    }

    public void close() {
        // This guard lets a second call, or a call after a failed open, skip unregisterReceiver.
        if (connection != null) {
            activity.unregisterReceiver(this);
            connection.close();
            connection = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the detach of the device this instance found is handled; detaches of other devices
        // are ignored.
        UsbDevice detached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (detached != null && detached.equals(device)) {
            Bundle data = command("USBDetached", false);
            data.putInt("VendorID", detached.getVendorId());
            data.putInt("ProductID", detached.getProductId());
            // The connection is released and status is set to 1 before the message is queued.
            close();
            status = 1;
            send(data);
        }
    }

    /**
     * True while a USB audio device is attached, so the user chooses between the app's USB driver
     * and Android's.
     */
    public static boolean needsDriverSelection(Activity activity) {
        return findDevice((UsbManager) activity.getSystemService(Context.USB_SERVICE), true, false) != null;
    }

    /**
     * True when a USB audio device is attached that Android's audio system does not list, so
     * Android's driver can't serve it.
     */
    public static boolean needsUsbDriverNotice(Activity activity) {
        // With no USB audio device attached, no notice is needed.
        if (!needsDriverSelection(activity)) {
            return false;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A USB device or USB headset among Android's audio devices means Android already serves
        // the interface.
        for (AudioDeviceInfo info : audioManager.getDevices(AudioManager.GET_DEVICES_ALL)) {
            if (info.getType() == AudioDeviceInfo.TYPE_USB_DEVICE || info.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                return false;
            }
        }
        return true;
    }

    private static UsbDevice findDevice(UsbManager manager, boolean audio, boolean midi) {
        // A null manager yields no device, so both static checks then return false.
        if (manager == null) {
            return null;
        }
        for (UsbDevice candidate : manager.getDeviceList().values()) {
            if ((audio && hasInterface(candidate, SUBCLASS_AUDIO_STREAMING)) || (midi && hasInterface(candidate, SUBCLASS_MIDI_STREAMING))) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * True when the device has a USB audio class interface of the subclass.
     */
    private static boolean hasInterface(UsbDevice device, int subclass) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            // Every interface is checked, so a device whose streaming interface is not the first
            // one still matches.
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO && device.getInterface(i).getInterfaceSubclass() == subclass) {
                return true;
            }
        }
        return false;
    }

    private static Bundle command(String name, boolean midiOnly) {
        Bundle data = new Bundle();
        data.putString("Command", name);
        data.putBoolean("MIDIOnly", midiOnly);
        return data;
    }

    private void send(Bundle data) {
        // obtainMessage binds the message to this handler, so it is delivered on the handler's
        // thread.
        Message message = handler.obtainMessage();
        message.setData(data);
        handler.sendMessage(message);
    }
}
