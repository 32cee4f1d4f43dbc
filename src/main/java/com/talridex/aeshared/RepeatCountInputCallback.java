/*
 * Text input callback for a repeat count. A positive integer runs OnCopy, then performRepeats with
 * that count and the display's end time. Zero, negative or non-numeric text, and any exception,
 * are ignored.
 */
package com.talridex.aeshared;

final class RepeatCountInputCallback implements MessageListener {
		final DrumPatternDisplay display;
		
		RepeatCountInputCallback(DrumPatternDisplay display) {
this.display = display;
		}
	
		@Override
		public final void onCancel() {
		}

		@Override
		public final void onText(String text) {
			try {
				int rc = Integer.parseInt(text);
				if (rc>0) {
					display.OnCopy();
					display.performRepeats(rc, display.getEndTime());
				}
			} catch (Exception ep) {
			}
		}
	}
