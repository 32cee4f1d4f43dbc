/*
 * Handles the OK button of the MIDI dialog. It writes the checked device and channel to the MIDI
 * track, redraws the owner's row through invalidateBounds, and closes the dialog, reporting
 * exceptions via MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.talridex.aenative.MIDIDeviceVector;
import com.talridex.aenative.MidiTrack;

		final class MidiInputOkListener implements View.OnClickListener {
			final ListView listViewInput;
			final ListView listViewChannels;
			final MIDIDeviceVector midiDevices;
			final MidiTrack audioTrack;
			final AlertDialog dialog;
			final OutputBusItem owner;

			MidiInputOkListener(OutputBusItem _pcl, ListView lv, ListView lvc, MIDIDeviceVector md, MidiTrack at, AlertDialog dial) {
				super();
				owner = _pcl;
				listViewInput = lv;
				listViewChannels = lvc;
				midiDevices = md;
				audioTrack = at;
				dialog = dial;
			}

			public void onClick(View v) {
				try {
					int inputIndex = listViewInput.getCheckedItemPosition();
					int channelIndex = listViewChannels.getCheckedItemPosition();
					// The device changes only when the checked row is a valid index into
					// midiDevices.
					if (inputIndex >= 0) {
						if (inputIndex < midiDevices.size()) {
							audioTrack.setOutputDevice(midiDevices.get(inputIndex));
						}
					}

					// Row 0 is the default entry, so rows 0 to 16 become modifiers -1 to 15; for
					// example, row 3 (labelled 3) gives 2.
					audioTrack.setMidiOutputChannelModifier(channelIndex - 1);
					owner.invalidateBounds();
					dialog.dismiss();
				} catch (Exception ex) {
					MiscGui.ShowException("in ok showMidiInputSelection", ex, true);
				}
			}
		}
