/*
 * Clears every automation event of the selected track's current automation parameter through a
 * native command, then redraws that track's sample box; onHide does nothing.
 */
package com.talridex.aeshared;

/**  Handles the clearing of automation
 *
 */
final class AutomationClearListener implements StateHandler {
	final AutomationComponent component;
	
	/** Build the  listener
	 * @param component The parent component
	 */
	AutomationClearListener(AutomationComponent component) {
		this.component = component;
	}
	
	@Override
	public final void onShow() {
       	try {
	       	// With no audio track on the pane, nothing is cleared.
	       	com.talridex.aenative.Track track = component.getAudioTrack();
	       	if (track != null) {
				com.talridex.aenative.ClearAutomationEventsCommand clear_automation_data_command = new com.talridex.aenative.ClearAutomationEventsCommand( AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack(), track.getBus().getAutomationMode());
				// Hands ownership of the native command object away from its Java wrapper, so
				// garbage collection of the wrapper does not free it.
				clear_automation_data_command.swigReleaseOwnership();
				clear_automation_data_command.Execute(false);				
				AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack(), true);
	       	}
        } catch (Exception ev) {
    	   MiscGui.ShowException("in onAutomationClearButtonClicked", ev, true); 
        }
	}

	@Override
	public final void onHide() {
	}	
}
