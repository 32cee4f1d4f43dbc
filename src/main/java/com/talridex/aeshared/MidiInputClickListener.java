/*
 * Applies the MIDI input dialog's choices. The checked device row sets either a hardware device or
 * one of the on-screen input methods, and the checked channel row sets the channel filter. Then
 * the follow-up task runs and the dialog closes.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.talridex.aenative.InputMethod;
import com.talridex.aenative.MIDIDeviceVector;
import com.talridex.aenative.MidiDevice;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SFTrack;

final class MidiInputClickListener implements View.OnClickListener
{

    final Task task;
    final ListView deviceList;
    final ListView channelList;
    final MIDIDeviceVector devices;
    final MidiTrack midiTrack;
    final SFTrack drumTrack;
    final AlertDialog dialog;

    MidiInputClickListener(Task task, final ListView l, ListView listView2, final MIDIDeviceVector devices, MidiTrack tr, SFTrack dTr, final AlertDialog alert)
    {
        this.task = task;
        this.deviceList = l;
        this.channelList = listView2;
        this.devices = devices;
        this.midiTrack = tr;
        this.drumTrack = dTr;
        this.dialog = alert;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            int pos = deviceList.getCheckedItemPosition();
            int channel = channelList.getCheckedItemPosition();

            // Rows follow the list built in showMidiInputSelectionWindow: with two devices, rows 0
            // and 1 are hardware, row 2 is the virtual keyboard and row 3 is drum pads, which
            // exist only for drum tracks.
            if ((pos >= 0) && (pos < devices.size()))
            {
                midiTrack.setInputDevice(devices.get(pos));
                // Choosing hardware while the keyboard or pads are on screen advances the view
                // away from them.
                if (AE5MobileActivity.m_activity.gfxView.isVirtualKeyboardBeingDisplayed()
                        || AE5MobileActivity.m_activity.gfxView.isDrumPadsBeingDisplayed())
                    AE5MobileActivity.m_activity.gfxView.nextMode();
            } else if (pos == devices.size())
            {
                midiTrack.setInputDevice((MidiDevice) null);
                midiTrack.setInputMethod(InputMethod.VIRTUAL_KEYBOARD);
            } else if ((pos == devices.size() + 1) && (drumTrack != null))
            {
                midiTrack.setInputDevice((MidiDevice) null);
                midiTrack.setInputMethod(InputMethod.DRUM_PADS);
            }

            // Row 0 is "all channels" and gives -1, while row 1 gives channel filter 0.
            midiTrack.setMidiChannelFilter(channel - 1);

            task.execute();

            dialog.dismiss();
        } catch (Exception ex)
        {
            MiscGui.ShowException("in ok showMidiInputSelection", ex, true);
        }
    }
}
