/*
 * Handles a choice in the bit-depth spinner of the output device dialog. It sets that resolution
 * on the device selected in the device spinner, refills the output mode spinner with that device's
 * mode names, and selects the current mode. Failures are reported through MiscGui.ShowException.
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

		final class FormatSelectListener implements AdapterView.OnItemSelectedListener {
			final AudioDeviceManager deviceList;
			final Spinner outputDevice;
			final Spinner outputMode;
			final OutputBusItem owner;

			FormatSelectListener(OutputBusItem _pcl, AudioDeviceManager deviceList, Spinner outputDevice, Spinner outputMode) {
				super();
				owner = _pcl;
				this.deviceList = deviceList;
				this.outputDevice = outputDevice;
				this.outputMode = outputMode;
			}

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					int index = arg2;
					ArrayAdapter<String> formatAdapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);

					AudioDevice ad = deviceList.getAudioDevice(outputDevice.getSelectedItemPosition());
					// The resolution is applied before the modes are read, so the current mode is
					// read after the change.
					ad.setOutputResolutionByIndex(index);
					
					int counter = 0;
					for (int cc = 0; cc < ad.getNumberOfOutputModes(); cc++) {
						String name = ad.getOutputMode(cc).getName();
						formatAdapter.add(name);
						// The current mode is matched by native pointer. counter stays 0 if
						// nothing matches, and the last match wins.
						if (AudioMode.getCPtr(ad.getCurrentOutputMode()) == AudioMode.getCPtr(ad.getOutputMode(cc))) {
							counter = cc;
						}
					}
					formatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// setDropDownViewTheme exists only from API 23 (M), hence the check.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
						formatAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
					outputMode.setAdapter(formatAdapter);
					outputMode.setSelection(counter);
				} catch (Exception ex) {
					MiscGui.ShowException("in showOutputDeviceSelectionWindow device", ex, true);
				}
			}

			/**
			 * Nothing is done when the selection is cleared.
			 */
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		}
