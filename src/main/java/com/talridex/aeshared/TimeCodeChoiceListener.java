/*
 * Jumps to a time picked in a time-code dialog. The first entry means the project start, and the
 * remaining entries map to items shifted by one. Nothing happens while recording. If playing,
 * playback is stopped before scrolling and started again afterwards.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MarkerEntry;

import java.util.ArrayList;

final class TimeCodeChoiceListener implements DialogInterface.OnClickListener {
	final ArrayList items;
	final IDisplay display;

	TimeCodeChoiceListener(IDisplay display, ArrayList items) {
		this.display = display;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int ii) {
		if (AudioEngineApi.getCurrentProject().getTransport().isRecording()) return;
		
		boolean wasPlaying = false;
		if (AudioEngineApi.getCurrentProject().getTransport().isPlaying()) {
			wasPlaying = true;
			AE5MobileActivity.m_activity.m_audioPlayer.stopAndReset(false);
		}

		if (ii == 0) {
			DisplayCommon.scrollToTime(0.0, true, false, display);
		} else {
			// Position ii maps to items[ii - 1]; for example, the third entry, ii 2, picks
			// items[1].
			final MarkerEntry entry = (MarkerEntry) items.get(ii - 1);
			if (entry != null) {
				DisplayCommon
						.scrollToTime(
								AudioEngineApi.framesToSeconds((long) entry
										.getTimeFrames()), true, true, display);
			}
		}

		if (wasPlaying) {
			AE5MobileActivity.m_activity.m_audioPlayer
					.startPlayback(true);
		}
	}
}
