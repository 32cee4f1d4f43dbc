/*
 * Reacts to a device choice by making it the session's current input device and refilling the
 * sample rate spinner with that device's rates, preselecting the rate it currently uses. It is the
 * first link of the spinner chain, and SampleRateSelectListener then handles the sample rate
 * spinner it fills. The sample rate spinner is disabled once any audio track in the session
 * contains samples.
 */
package com.talridex.aeshared;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.GlobalSession;

final class DeviceSelectListener implements AdapterView.OnItemSelectedListener
{

    final AudioDeviceManager audioDeviceManager;
    final Spinner sampleRateSpinner;

    DeviceSelectListener(AudioDeviceManager audioDeviceManager, Spinner sampleRateSpinner)
    {
        this.audioDeviceManager = audioDeviceManager;
        this.sampleRateSpinner = sampleRateSpinner;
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
            // Sets the device through the session's manager; showInputSelectionWindow passes that
            // same manager in, so position indexes a single device list.
            GlobalSession.getInstance().getAudioDeviceManager().setCurrentInputDeviceByIndex(position);

            // Filling sample rate spinner
            final ArrayAdapter<String> dataAdapter15 = new ArrayAdapter(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);
            int selectedIndex15 = 0;
            AudioDevice dev2 = audioDeviceManager.getAudioDevice(position);
            // Labels look like "44100 Hz"; the entry equal to the device's current rate is
            // preselected, otherwise the first.
            for (int addDev2 = 0; addDev2 < dev2.getAvailableSampleRates().size(); addDev2++)
            {
                int sr = dev2.getSampleRate(addDev2);
                dataAdapter15.add(Integer.toString(sr) + " Hz");

                if (dev2.getCurrentSampleRate() == sr)
                    selectedIndex15 = addDev2;
            }
            dataAdapter15.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            if (Build.VERSION.SDK_INT >= 23)
                dataAdapter15.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
            sampleRateSpinner.setAdapter(dataAdapter15);
            sampleRateSpinner.setSelection(selectedIndex15);

            // Disable the sample rate spinner as soon as an audio track in the session holds samples
            for(int i=0; i<AudioEngineApi.getTracks().size(); i++)
            {
                AudioTrack t = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i));
                if (t != null && t.getFirstSample() != null)
                {
                    sampleRateSpinner.setEnabled(false);
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in showInputSelectionWindow:onItemSelected device", ex, true);
        }
    }
}
