/*
 * Handles a choice in the mode dialog by setting the source's second parameter to the chosen
 * item's position divided by 3, then redrawing the viewer. If the transport plays in touch mode,
 * the previous value is recorded 1 ms back before the change, and setValue is told to record as
 * well.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Parm;

final class ModeAreaClickListener implements DialogInterface.OnClickListener {
	final AutoTuneViewer viewer;

	ModeAreaClickListener(AutoTuneViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			Parm parm = viewer.getSource().getParms().get(1); // mode
			double actualValue = parm.getValue();
			if (AudioEngineApi.getCurrentProject()
					.getTransport().isPlaying()
					&& AudioEngineApi.getCurrentProject()
							.getAutomation().getTouchMode()) {
				double sampleTime = AudioEngineApi.getSeconds();
				parm.addAutomationRecordingEntry(sampleTime - 0.001, // add an entry with the previous value
						actualValue);
			}

			// Four items map evenly onto 0..1: item 0 gives 0.0, item 2 about 0.667 and item 3
			// gives 1.0.
			double percentage = (double) which / 3.0;
			parm.setValue(
					percentage,
					AudioEngineApi.getCurrentProject()
							.getTransport().isPlaying()
							&& AudioEngineApi.getCurrentProject()
									.getAutomation().getTouchMode());
			AutoTuneViewer.invalidateView();
		} catch (Exception ex) {
			MiscGui.ShowException("in modeAreaDown", ex, true);
		}
	}
}
