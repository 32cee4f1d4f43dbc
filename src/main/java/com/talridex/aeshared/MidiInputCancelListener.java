/*
 * Handles the Cancel button of the MIDI device and channel dialog. It only dismisses the dialog,
 * reporting any exception through MiscGui.ShowException, and leaves the track untouched.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

		final class MidiInputCancelListener implements View.OnClickListener {
			final AlertDialog dialog;
			final OutputBusItem owner;

			MidiInputCancelListener(OutputBusItem _pcl, AlertDialog dial) {
				super();
				owner = _pcl;
				dialog = dial;
			}

			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception ex) {
					MiscGui.ShowException("in cancel showMidiInputSelection", ex, true);
				}
			}
		}
