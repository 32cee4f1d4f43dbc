package com.talridex.aeshared;

/**
 * Answer to the clear-project question: yes clears the project, no leaves it as it is.
 */
final class ClearProjectPromptListener implements StateHandler {
	final AE5MobileActivity activity;

	ClearProjectPromptListener(AE5MobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShow() {
		activity.clearProjectWithoutAsking();
	}

	@Override
	public final void onHide() {
	}
}
