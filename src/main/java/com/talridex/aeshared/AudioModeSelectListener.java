/*
 * Refills the channel spinner whenever an input mode is chosen, so the channel list always matches
 * the mode selected for the device shown in the device spinner. The device is looked up by the
 * device spinner's position and the mode by the chosen position. The track decides both how many
 * channels are requested and which entry starts selected. It is the last link of the spinner chain
 * set up in MeterComponent.showInputSelectionWindow, after device, sample rate and bit depth.
 */
package com.talridex.aeshared;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.talridex.aenative.AudioChannel;
import com.talridex.aenative.AudioChannelVector;
import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.AudioMode;
import com.talridex.aenative.AudioTrack;

final class AudioModeSelectListener implements AdapterView.OnItemSelectedListener
{
    final AudioDeviceManager audioDeviceManager;
    final Spinner deviceSpinner;
    final AudioTrack track;
    final Spinner channelSpinner;

    AudioModeSelectListener(AudioDeviceManager audioDeviceManager, Spinner deviceSpinner, AudioTrack track, Spinner channelSpinner)
    {
        this.audioDeviceManager = audioDeviceManager;
        this.deviceSpinner = deviceSpinner;
        this.track = track;
        this.channelSpinner = channelSpinner;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView)
    {
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
    {
        try
        {
            // Without the activity no adapter can be built, so the channel spinner is left
            // untouched.
            if (AE5MobileActivity.m_activity == null)
                return;

            final ArrayAdapter<String> dataAdapter15 = new ArrayAdapter(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);
            AudioDevice dev2 = audioDeviceManager.getAudioDevice(deviceSpinner.getSelectedItemPosition());
            if (dev2 == null)
            {
                return;
            }
            AudioMode audioMode = dev2.getInputMode(position);
            if (audioMode != null)
            {
                AudioChannelVector ch = null;
                // A track that already holds samples asks for channels matching its own channel
                // count, while an empty track passes -1.
                if (track.getFirstSample() != null)
                    ch = audioMode.getChannels(track.getChannels());
                else
                    ch = audioMode.getChannels(-1);

                // Stays 0 when no entry matches, so the first channel is preselected; e.g. with
                // three channels where the track's channel is the second, the loop leaves 1.
                int selectedIndex15 = 0;
                for (int addDev = 0; addDev < ch.size(); addDev++)
                {
                    dataAdapter15.add(ch.get(addDev).getName());

                    // Compares getCPtr values, so a match means the very same native channel
                    // object, not merely an equal name.
                    if (AudioChannel.getCPtr(track.getInputDeviceAudioChannel()) == AudioChannel.getCPtr(ch.get(addDev)))
                        selectedIndex15 = addDev;
                }
                dataAdapter15.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                if (Build.VERSION.SDK_INT >= 23)
                    dataAdapter15.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
                channelSpinner.setAdapter(dataAdapter15);
                channelSpinner.setSelection(selectedIndex15);
            }
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in showInputSelectionWindow:onItemSelected mode", ex, true);
        }
    }
}
