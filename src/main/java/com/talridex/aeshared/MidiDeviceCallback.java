/*
 * Reacts to MIDI devices being plugged in or unplugged for a MidiDeviceManager. An added device is
 * handed to openDevice. A removed one is dropped from the audio engine by name, after which the
 * current project, if any, rethinks its MIDI connections and the graphics view is redrawn.
 * Exceptions are logged and not rethrown, so they never leave the callback.
 */
package com.talridex.aeshared;

import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiManager;
import android.os.Bundle;
import android.util.Log;

import com.talridex.aenative.AudioEngineApi;

final class MidiDeviceCallback extends MidiManager.DeviceCallback {
    final MidiDeviceManager parent;

    MidiDeviceCallback(MidiDeviceManager manager) {
        super();
        parent = manager;
    }

    @Override
    public final void onDeviceAdded(MidiDeviceInfo info) {
        try {
            AE5MobileActivity.logVerbose("MIDI device added!");

            parent.openDevice(info);
        } catch (Exception e) {
            Log.e("eXtream", "Exception in MIDI onDeviceAdded");
        }
    }

    @Override
    public final void onDeviceRemoved(MidiDeviceInfo info) {
        try {
            if (info == null)
                return;
            // Removal is keyed on the device's name property, the same name that is passed on when
            // the device's ports are opened.
            Bundle prop = info.getProperties();
            String cprop = prop.getString(MidiDeviceInfo.PROPERTY_NAME);
            AE5MobileActivity.logVerbose("MIDI device " + cprop + " removed!");

            AudioEngineApi.removeAndroidMidiDevice(cprop);
            if (AudioEngineApi.getCurrentProject() != null) {
                AudioEngineApi.getCurrentProject().rethinkMidiConnections();
                if (AE5MobileActivity.m_activity != null)
                    if (AE5MobileActivity.m_activity.gfxView != null)
                        AE5MobileActivity.m_activity.gfxView.invalidate();
            }
        } catch (Exception e) {
            Log.e("eXtream", "Exception in MIDI onDeviceRemoved");
        }
    }
}
