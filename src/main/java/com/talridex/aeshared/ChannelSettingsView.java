package com.talridex.aeshared;

/**
 * Shows the sound fonts that project loading assigned to the SF tracks' channels. refresh may be
 * called from the loading thread; the mixer and time line are redrawn on the UI thread.
 */
final class ChannelSettingsView implements Runnable {
	static void refresh() {
		AE5MobileActivity.m_activity.runOnUiThread(new ChannelSettingsView());
	}

	@Override
	public final void run() {
		try {
			InstrumentSelection.refreshMixer();
		} catch (Exception e) {
			AE5MobileActivity.logError("Exception in ChannelSettingsView refresh " + e);
		}
	}
}
