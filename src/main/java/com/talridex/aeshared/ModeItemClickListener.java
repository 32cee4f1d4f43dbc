/*
 * Sets one note parameter, chosen by the index given at construction, to the picked item divided
 * by 24. The viewer is then redrawn and the dialog closed. While the transport plays in touch
 * mode, the prior value is recorded 1 ms earlier and the new value is set with recording on.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Parm;

final class ModeItemClickListener implements DialogInterface.OnClickListener {
	final AutoTuneViewer viewer;
	final int index;

	ModeItemClickListener(AutoTuneViewer viewer, int index) {
		this.viewer = viewer;
		this.index = index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// Each note occupies four consecutive parameters, so index 0 uses parameter 7, index 1
			// uses 11 and index 2 uses 15.
			Parm parm = viewer.getSource().getParms().get(
					4 * (index) + 7); // note params are from 7 on
			double actualValue = parm.getValue();
			if (AudioEngineApi.getCurrentProject()
					.getTransport().isPlaying()
					&& AudioEngineApi.getCurrentProject()
							.getAutomation().getTouchMode()) {
				double sampleTime = AudioEngineApi.getSeconds();
				parm.addAutomationRecordingEntry(sampleTime - 0.001, // add an entry with the previous value
						actualValue);
			}
			// 25 items map onto 0..1; item 12 gives 0.5 and item 24 gives 1.0.
			double percentage = (double) which / 24.0;
			parm.setValue(percentage,
					AudioEngineApi.getCurrentProject()
							.getTransport().isPlaying()
							&& AudioEngineApi.getCurrentProject()
									.getAutomation().getTouchMode());

			AutoTuneViewer.invalidateView();
			// Unlike the key and mode listeners, this one closes the dialog itself after applying
			// the choice.
			dialog.dismiss();
		} catch (Exception ex) {
			MiscGui.ShowException("in modeAreaDown", ex, true);
		}
	}
};
