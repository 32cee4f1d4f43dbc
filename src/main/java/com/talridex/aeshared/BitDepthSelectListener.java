/*
 * Applies the chosen bit depth to the device shown in the device spinner, then rebuilds the audio
 * mode spinner from that device's input modes. It runs after SampleRateSelectListener fills the
 * bit depth spinner and before AudioModeSelectListener, which reacts to the mode spinner filled
 * here.
 */
package com.talridex.aeshared;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.AudioMode;
import com.talridex.aenative.AudioTrack;

final class BitDepthSelectListener implements AdapterView.OnItemSelectedListener
{

    final AudioDeviceManager audioDeviceManager;
    final Spinner deviceSpinner;
    final AudioTrack track;
    final Spinner audioModeSpinner;

    BitDepthSelectListener(AudioDeviceManager audioDeviceManager, Spinner deviceSpinner, AudioTrack track, Spinner audioModeSpinner)
    {
        this.audioDeviceManager = audioDeviceManager;
        this.deviceSpinner = deviceSpinner;
        this.track = track;
        this.audioModeSpinner = audioModeSpinner;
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

            // Refill the audio mode drop down after the bit depth has changed
            final ArrayAdapter<String> dataAdapter15 = new ArrayAdapter(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);
            AudioDevice dev = audioDeviceManager.getAudioDevice(deviceSpinner.getSelectedItemPosition());
            // The resolution is set before the modes are read, so the listed modes are those of
            // the device in its new state.
            dev.setInputResolutionByIndex(position);

            // Falls back to 0, the first mode, when the track's mode is not among the listed ones.
            int selectedIndex15 = 0;
            for (int addDev = 0; addDev < dev.getNumberOfInputModes(); addDev++)
            {
                dataAdapter15.add(dev.getInputMode(addDev).getName());
                // Matches by getCPtr value, i.e. the same native mode object the track currently
                // holds.
                if (AudioMode.getCPtr(track.getInputMode()) == AudioMode.getCPtr(dev.getInputMode(addDev)))
                    selectedIndex15 = addDev;
            }

            dataAdapter15.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            if (Build.VERSION.SDK_INT >= 23)
                dataAdapter15.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
            audioModeSpinner.setAdapter(dataAdapter15);
            audioModeSpinner.setSelection(selectedIndex15);
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in showInputSelectionWindow:onItemSelected device", ex, true);
        }

    }
}
