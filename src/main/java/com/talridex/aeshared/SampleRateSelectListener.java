/*
 * Applies the chosen sample rate to the device picked in the device spinner and rebuilds the bit
 * depth spinner from that device's input resolutions. It sits between DeviceSelectListener and
 * BitDepthSelectListener in the spinner chain, so the bit depth list always belongs to the current
 * device and rate.
 */
package com.talridex.aeshared;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioDeviceManager;

final class SampleRateSelectListener implements AdapterView.OnItemSelectedListener
{
    final AudioDeviceManager audioDeviceManager;
    final Spinner deviceSpinner;
    final Spinner bitDepthSpinner;

    SampleRateSelectListener(AudioDeviceManager audioDeviceManager, Spinner deviceSpinner, Spinner bitDepthSpinner)
    {
        this.audioDeviceManager = audioDeviceManager;
        this.deviceSpinner = deviceSpinner;
        this.bitDepthSpinner = bitDepthSpinner;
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
            final ArrayAdapter<String> dataAdapter16 = new ArrayAdapter(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);
            AudioDevice dev3 = audioDeviceManager.getAudioDevice(deviceSpinner.getSelectedItemPosition());
            // The rate is set first, so the resolutions and current resolution read below come
            // from the device in its new state.
            dev3.setSampleRateByIndex(position);
            // Also update bit depth
            int selectedIndex16 = 0;
            // sr holds a resolution here; labels look like "24-bit", and the device's current
            // resolution is preselected, otherwise the first entry.
            for (int addDev2 = 0; addDev2 < dev3.getAvailableInputResolutions().size(); addDev2++)
            {
                int sr = dev3.getInputResolution(addDev2);
                dataAdapter16.add(String.valueOf(sr) + "-bit");

                if (dev3.getCurrentInputResolution() == sr)
                    selectedIndex16 = addDev2;
            }
            dataAdapter16.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            if (Build.VERSION.SDK_INT >= 23)
                dataAdapter16.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
            bitDepthSpinner.setAdapter(dataAdapter16);
            bitDepthSpinner.setSelection(selectedIndex16);
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in showInputSelectionWindow:onItemSelected device", ex, true);
        }

    }
}
