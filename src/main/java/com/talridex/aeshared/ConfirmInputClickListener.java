/*
 * Commits the input dialog's choices when OK is pressed. It reads the device, mode and channel
 * positions, stores the mode and channel on the track, closes the dialog and then runs the
 * optional follow-up task. A device or mode position past the end of its list closes the dialog
 * without changing the track.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.talridex.aenative.AEMAudioDevice;
import com.talridex.aenative.AudioChannel;
import com.talridex.aenative.AudioChannelVector;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.AudioTrack;

final class ConfirmInputClickListener implements View.OnClickListener
{
    final Spinner deviceSpinner;
    final Spinner audioModeSpinner;
    final Spinner channelSpinner;
    final AudioDeviceManager audioDeviceManager;
    final AlertDialog dialog;
    final AudioTrack track;
    final Task task;

    ConfirmInputClickListener(Spinner deviceSpinner, Spinner audioModeSpinner, Spinner channelSpinner, AudioDeviceManager audioDeviceManager, AlertDialog alert, AudioTrack t, Task task)
    {
        this.deviceSpinner = deviceSpinner;
        this.audioModeSpinner = audioModeSpinner;
        this.channelSpinner = channelSpinner;
        this.audioDeviceManager = audioDeviceManager;
        this.dialog = alert;
        this.track = t;
        this.task = task;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            int deviceIndex = deviceSpinner.getSelectedItemPosition();
            int modeIndex = audioModeSpinner.getSelectedItemPosition();
            int channelIndex = channelSpinner.getSelectedItemPosition();

            // A position past the device count, e.g. 3 with three devices, leaves the track
            // unchanged.
            if (deviceIndex >= audioDeviceManager.getNumberOfDevices())
            {
                dialog.dismiss();
                return;
            }

            AEMAudioDevice dev = audioDeviceManager.getAudioDevice(deviceIndex);

            if (modeIndex >= dev.getNumberOfInputModes())
            {
                dialog.dismiss();
                return;
            }
            // The mode is stored before the channel is resolved, so it stays applied even when no
            // valid channel follows.
            track.setInputMode(dev, dev.getInputMode(modeIndex));

            AudioChannelVector ch = null;
            // Requests channels the same way AudioModeSelectListener does, so channelIndex points
            // into the same list the channel spinner showed.
            if (track.getFirstSample() != null && dev.getInputMode(modeIndex) != null)
                ch = dev.getInputMode(modeIndex).getChannels(track.getChannels());
            else if (dev.getInputMode(modeIndex) != null)
                ch = dev.getInputMode(modeIndex).getChannels(-1);
            else
            {
                dialog.dismiss();
            }

            // A spinner with nothing selected reports -1; that, or an index beyond the list,
            // clears the track's channel instead of keeping the old one.
            if (ch != null && channelIndex >= 0 && channelIndex < ch.size())
            {
                track.setInputDeviceAudioChannel(ch.get(channelIndex));
            } else
            {
                track.setInputDeviceAudioChannel((AudioChannel) null);
            }
            dialog.dismiss();

            // The task, e.g. an InvalidateRegionTask, runs only after the dialog has been
            // dismissed.
            if (task != null)
                task.execute();
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in onClick showInputSelectionWindow()", ex, true);
        }
    }
}
