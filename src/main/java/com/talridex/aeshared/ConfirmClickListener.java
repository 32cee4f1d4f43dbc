/*
 * Saves the dialog's settings when OK is pressed: the feedback and 127-only trigger flags, the
 * chosen MIDI input and output devices, and their names as preferred devices. It then closes the
 * dialog, saves the setup under the device name and removes the MIDI-learn handler that show()
 * registered.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.CheckBox;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MIDIDeviceVector;

final class ConfirmClickListener implements View.OnClickListener
{
    final EditCommandDialog owner;
    final CheckBox box;
    ConfirmClickListener(EditCommandDialog owner, CheckBox box)
    {
        this.owner = owner;
        this.box = box;
    }

    @Override
    public void onClick(View view)
    {
        // Upon clicking OK, save the changes
        try
        {
            owner.remote.setSendParmFeedback(owner.enabledCheck.isChecked());
            owner.remote.setPlayTriggersOn127Only(box.isChecked());

            int devicePosition = owner.deviceSpinner.getSelectedItemPosition();
            MIDIDeviceVector devices = AudioEngineApi.getMidiInputDeviceList();
            String deviceName = "";
            // Spinner position 0 is the no-device entry, so position p maps to device p-1 of a
            // freshly fetched list; position 2, for example, picks device 1. The bounds check
            // covers a list that has shrunk since the spinner was filled.
            if (devicePosition > 0) {
                devicePosition--;
                if (devicePosition >= 0 && devicePosition < devices.size()) {
                    owner.remote.associateMidiInputDevice(devices.get(devicePosition));
                    deviceName = devices.get(devicePosition).getName();
                }
            }

            devicePosition = owner.patchSpinner.getSelectedItemPosition();
            devices = AudioEngineApi.getMidiOutputDeviceList();
            String patchName = "";
            if (devicePosition > 0) {
                devicePosition--;
                if (devicePosition >= 0 && devicePosition < devices.size()) {
                    owner.remote.associateMidiOutputDevice(devices.get(devicePosition));
                    patchName = devices.get(devicePosition).getName();
                }
            }

            // With no device chosen, the name stays empty.
            owner.remote.setPreferredInputAndOutputDevice(deviceName, patchName);

            owner.dialog.dismiss();
            owner.remote.save(owner.deviceName, true);
            GlobalSession.getInstance().removeMIDILearnHandler();
        }
        catch (Exception s)
        {
            MiscGui.ShowException("in onClick editRemoteSetup", s, true);
        }
    }
}
