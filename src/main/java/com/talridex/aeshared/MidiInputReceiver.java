package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.media.midi.MidiOutputPort;
import android.media.midi.MidiReceiver;

import com.talridex.aenative.AndroidMidiDevice;
import com.talridex.aenative.PmEvent;

/**
 * This class receives MIDI messages and passes them to the native MIDI device
 */
@SuppressLint("NewApi")
final class MidiInputReceiver extends MidiReceiver {
    // Our parent
    final MidiDeviceManager manager;
    // Our Android MIDI device
    AndroidMidiDevice androidDevice;
    // Our MIDI port
    MidiOutputPort port;

    /**
     * Constructor
     *
     * @param androidDevice our AndroidMidiDevice object
     * @param port          our MIDI port
     */
    MidiInputReceiver(MidiDeviceManager manager, final AndroidMidiDevice androidDevice, final MidiOutputPort port)
    {
        // connect is the last step, so all fields are set before any message can arrive.
        super();
        this.manager = manager;
        this.androidDevice = androidDevice;
        this.port = port;
        this.port.connect(this);
    }

    /**
     * onSend method is called when a MIDI message arrives
     *
     * @param message   byte array with the MIDI event
     * @param offset    offset in the array
     * @param count     length of the MIDI event
     * @param timestamp timestamp
     */
    @Override
    public final void onSend(byte[] message, int offset, int count, long timestamp) {
        // A call may carry several messages. Only messages of 3 or 2 bytes are passed on, and other bytes are skipped.
        final int end = offset + count;
        while (offset < end) {
            final int len = messageLength(message[offset] & 0xff);
            if ((len != 3 && len != 2) || offset + len > end) {
                offset++;
                continue;
            }
            onSendOne(message, offset, len, timestamp);
            offset += len;
        }
    }

    /**
     * Returns the length of a MIDI message from its status byte, 0 for a data byte
     *
     * @param status the status byte
     * @return the message length
     */
    private static int messageLength(final int status) {
        if (status < 0x80) return 0;
        if (status < 0xC0 || (status >= 0xE0 && status < 0xF0) || status == 0xF2) return 3;
        if (status < 0xE0 || status == 0xF1 || status == 0xF3) return 2;
        return 1;
    }

    private void onSendOne(byte[] message, int offset, int count, long timestamp) {
        if (count == 3) {
            final PmEvent evt = new PmEvent();
            // Bytes are masked because Java bytes are signed, and a status byte such as 0x90 would
            // otherwise be negative.
            evt.setMessage(Misc.packMidiMessage(message[offset] & 0xff, message[offset + 1] & 0xff, message[offset + 2] & 0xff));
            // The timestamp goes from nanoseconds to milliseconds. The int cast wraps once it
            // passes Integer.MAX_VALUE milliseconds.
            evt.setTimestamp((int) (timestamp / 1000000));
            androidDevice.handleInputCallback(evt);
        } else if (count == 2) {
            final PmEvent evt = new PmEvent();
            // a two byte message has no second data byte
            evt.setMessage(Misc.packMidiMessage(message[offset] & 0xff, message[offset + 1] & 0xff, 0));
            evt.setTimestamp((int) (timestamp / 1000000));
            androidDevice.handleInputCallback(evt);
        }
    }

}
