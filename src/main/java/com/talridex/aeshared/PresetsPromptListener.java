/*
 * When its state is shown, asks the user a question built from string resources and passes the
 * answer to a ProjectDeleteCallback tied to this listener; hiding does nothing.
 */
package com.talridex.aeshared;

final class PresetsPromptListener implements StateHandler {
	final AE5MobileActivity activity;
	PresetsPromptListener(AE5MobileActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onShow() {
		MiscGui.askQuestion(activity, activity.getResources().getString(StringIds.promptTitle), activity.getResources().getString(StringIds.promptMessage), activity
				.getResources().getString(StringIds.promptOption), new ProjectDeleteCallback(this));
	}
	@Override
	public final void onHide() {

	}
}
