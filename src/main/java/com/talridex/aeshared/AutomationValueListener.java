package com.talridex.aeshared;

/**  Handles the edit value events of the parameter
 *
 */
final class AutomationValueListener implements ValueListener {
	final AutomationComponent component;
	final com.talridex.aenative.Parm param;
	final double originalValue;
	
	/** Build the value listener
	 * @param component The parent component
	 * @param param The parameter to which we are making this callback
	 * @param originalValue The value of the parameter before editing
	 */
	AutomationValueListener(AutomationComponent component, com.talridex.aenative.Parm param, double originalValue) {
		this.component = component;
		this.param = param;
		this.originalValue = originalValue;
	}
	
	/**
	 * Reverses the conversion done in onTouchDown. Plug-in values are normalized and Fx Send gain
	 * becomes a position; only other parameters are clamped to the parameter's minimum and
	 * maximum. Nothing happens unless the selected track is an effect track.
	 */
	@Override
	public final void onValueChanged(double value) {
		try
		{
			if (com.talridex.aenative.AudioEngineApi.castToAudioTrack(component.getAudioTrack()) != null) {
				com.talridex.aenative.eXtreamParm eParm = com.talridex.aenative.AudioEngineApi.castToBuiltInParm(param);
				if (eParm != null)
				{
		        	int parmType = eParm.getExtreamInsert().getParameterType(eParm.getParmNr());
		        	
		        	// The cast truncates toward zero, so 3.9 is entered as 3.
		        	if (parmType == 0)
		        		value = Misc.setRealIntValueForParam(eParm.getExtreamInsert(), eParm.getParmNr(), (int)value);
		        	else
		        	if (parmType == 1)
		        		value = Misc.setRealFloatValueForParam(eParm.getExtreamInsert(), eParm.getParmNr(), (float)value);
				}
				else
				if (param.getName().startsWith("Fx Send"))
				{
					value = com.talridex.aenative.AudioEngineApi.dbToLinear(value);
				}
				else
				if (value > param.getMaximum())
					value = param.getMaximum();
				else if (value < param.getMinimum())
					value = param.getMinimum();
				
				// The value is written directly and then passed to the command together with
				// originalValue, so the command carries both the old and the new value.
				param.getCurrentAutoEntry().setData(value);
				com.talridex.aenative.MoveAutomationEventCommand add_audiobuffer_param_change_value_i_command = new com.talridex.aenative.MoveAutomationEventCommand( AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack(), 
						this.param, 
						this.param.getCurrentAutoEntry(), this.param.getCurrentAutoEntry().getStartTime(), this.param.getCurrentAutoEntry().getStartTime(), this.originalValue, value);
				// Releases the Java proxy's ownership, so garbage collection of the proxy does not
				// delete the native command.
				add_audiobuffer_param_change_value_i_command.swigReleaseOwnership();
				add_audiobuffer_param_change_value_i_command.Execute(false);				
				AE5MobileActivity.m_activity.gfxView.invalidate();
			}
		} catch (Exception ev) {
			MiscGui.ShowException("in enter value AutomationComponent", ev, true);
		}
	}
}
