/*
 * Handles a choice in the key dialog by setting the source's first parameter to the chosen item's
 * position divided by 11, then redrawing the viewer. While the transport plays in touch mode, the
 * old value is written to automation first and the new one is set with recording on.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Parm;

final class KeyAreaClickListener implements DialogInterface.OnClickListener {
	final AutoTuneViewer viewer;
	KeyAreaClickListener(AutoTuneViewer viewer) {
		this.viewer = viewer;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			Parm parm = viewer.getSource().getParms().get(0);
			double actualValue = parm.getValue();
			if (AudioEngineApi.getCurrentProject()
					.getTransport().isPlaying()
					&& AudioEngineApi.getCurrentProject()
							.getAutomation().getTouchMode()) {
				double sampleTime = AudioEngineApi.getSeconds();
				// Stamped 1 ms before now so that the old value holds right up to the change that
				// follows.
				parm.addAutomationRecordingEntry(sampleTime - 0.001, // add an entry with the previous value
						actualValue);
			}

			// Items 0 to 11 spread evenly over 0..1, so item 0 gives 0.0, item 6 about 0.545 and
			// item 11 gives 1.0.
			double percentage = (double) which / 11.0;
			parm.setValue(
					percentage,
					(AudioEngineApi.getCurrentProject()
							.getTransport().isPlaying() && AudioEngineApi
							.getCurrentProject().getAutomation().getTouchMode()) ? true
							: false);
			AutoTuneViewer.invalidateView();
		} catch (Exception ex) {
			MiscGui.ShowException("in keyAreaDown", ex, true);
		}
	}
}
