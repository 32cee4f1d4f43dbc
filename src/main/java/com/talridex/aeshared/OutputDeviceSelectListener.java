/*
 * Handles a choice in the device spinner. It makes that device current in the global device
 * manager, then fills the spinner held in bitDepth with the device's rates as "<rate> Hz" and
 * selects the current rate; showOutputDeviceSelection passes the sample rate spinner as bitDepth.
 * If any audio track has a first sample, that spinner is disabled. Failures go to
 * MiscGui.ShowException.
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

		final class OutputDeviceSelectListener implements AdapterView.OnItemSelectedListener {
			final AudioDeviceManager deviceList;
			final Spinner bitDepth;
			final OutputBusItem owner;

			OutputDeviceSelectListener(OutputBusItem _pcl, AudioDeviceManager deviceList, Spinner bitDepth) {
				super();
				owner = _pcl;
				this.deviceList = deviceList;
				this.bitDepth = bitDepth;
			}

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					int index = arg2;
					// Switch to the new output device
					GlobalSession.getInstance().getAudioDeviceManager().setCurrentOutputDeviceByIndex(index);

					ArrayAdapter<String> bitDepthAdapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);

					// The device is read from deviceList by the same index that was just made
					// current.
					AudioDevice ad = deviceList.getAudioDevice(index);
					int bitDepthIndex = 0;
					for (int cc = 0; cc < ad.getAvailableSampleRates().size(); cc++) {
						bitDepthAdapter.add(Integer.toString(ad.getSampleRate(cc)) + " Hz");
						// The selection stays 0 if the current rate is not listed, and the last
						// match wins.
						if (ad.getCurrentSampleRate() == ad.getSampleRate(cc))
							bitDepthIndex = cc;
					}
					bitDepthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
						bitDepthAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
					bitDepth.setAdapter(bitDepthAdapter);
					bitDepth.setSelection(bitDepthIndex);
					
					// disable the selection when a track has a sample
					for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
						AudioTrack playTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i));
						// The loop stops at the first audio track that has a sample. Tracks that
						// do not cast to AudioTrack are skipped.
						if (playTrack != null && playTrack.getFirstSample() != null) {
							bitDepth.setEnabled(false);
							return;
						}
					}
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
