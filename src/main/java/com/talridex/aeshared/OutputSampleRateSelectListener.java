/*
 * Handles a choice in the sample rate spinner. It sets that rate by index on the device selected
 * in the device spinner. It then fills the spinner held in outputMode with the device's
 * resolutions as "<n>-bit" entries and selects the current one; showOutputDeviceSelection passes
 * the bit-depth spinner as outputMode. FormatSelectListener, attached to that spinner, takes the
 * chain on from there. Failures go to MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioDeviceManager;

		final class OutputSampleRateSelectListener implements AdapterView.OnItemSelectedListener {
			final AudioDeviceManager deviceList;
			final Spinner outputDevice;
			final Spinner outputMode;
			final OutputBusItem owner;

			OutputSampleRateSelectListener(OutputBusItem _pcl, AudioDeviceManager deviceList, Spinner outputDevice, Spinner outputMode) {
				super();
				owner = _pcl;
				this.deviceList = deviceList;
				this.outputDevice = outputDevice;
				this.outputMode = outputMode;
			}

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					int index = arg2;
					ArrayAdapter<String> bitDepthAdapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);

					AudioDevice ad = deviceList.getAudioDevice(outputDevice.getSelectedItemPosition());
					// The rate is applied before the resolutions are listed, so
					// getCurrentOutputResolution is read after the change.
					ad.setSampleRateByIndex(index);
					
					int bitDepthCounter = 0;
					for (int cc = 0; cc < ad.getAvailableOutputResolutions().size(); cc++) {
						int bitDepth = ad.getOutputResolution(cc);
						String bitDepthStr = String.valueOf(bitDepth) + "-bit";
						bitDepthAdapter.add(bitDepthStr);
						
						// Resolutions are matched by value: with entries 16 and 24 and a current
						// value of 24, index 1 is selected; with no match, index 0 is.
						if (ad.getCurrentOutputResolution() == bitDepth)
							bitDepthCounter = cc;
					}
					bitDepthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
						bitDepthAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
					
					outputMode.setAdapter(bitDepthAdapter);
					outputMode.setSelection(bitDepthCounter);
				} catch (Exception ex) {
					MiscGui.ShowException("in showOutputDeviceSelectionWindow device", ex, true);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		}
