/*
 * StateHandler for a paste choice. Both callbacks read the project's time marker, convert its
 * frame position to seconds, and paste there. onShow pastes with false and onHide with true, and
 * each reports failures with its own message.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

final class PasteMenuCallback implements StateHandler {
final DrumPatternDisplay display;

		PasteMenuCallback(DrumPatternDisplay display) {
this.display = display;
		}

		@Override
		public final void onShow() {
			try {
				// The marker's frames are cast to long before framesToSeconds, so the value passed
				// is in seconds.
				double ms = AudioEngineApi.framesToSeconds((long) AudioEngineApi.getCurrentProject().getMarkers().getTimeMarker().getTimeFrames());
				display.performPaste(false, ms);
			} catch (Exception e) {
				MiscGui.ShowException("in Paste", e, true);				
			}
		}

		@Override
		public final void onHide() {
			try {
				double ms = AudioEngineApi.framesToSeconds((long) AudioEngineApi.getCurrentProject().getMarkers().getTimeMarker().getTimeFrames());
				display.performPaste(true, ms);
			} catch (Exception e) {
				MiscGui.ShowException("in Paste ripple", e, true);				
			}
		}		
	}
