package com.talridex.aeshared;

/**  Handles the edit value events of the parameter
 *
 */
final class AutomationValueListener implements ValueInputListener {
	final AutomationComponent component;
	final com.talridex.aenative.Parameter param;
	final double originalValue;
	
	/** Build the value listener
	 * @param component The parent component
	 * @param param The parameter to which we are making this callback
	 * @param originalValue The value of the parameter before editing
	 */
	AutomationValueListener(AutomationComponent component, com.talridex.aenative.Parameter param, double originalValue) {
		this.component = component;
		this.param = param;
		this.originalValue = originalValue;
	}
	
	/**
	 * Reverses the conversion done in onPress. Plug-in values are normalized and Fx Send gain
	 * becomes a position; only other parameters are clamped to the parameter's minimum and
	 * maximum. Nothing happens unless the selected track is an effect track.
	 */
	@Override
	public final void onValueEntered(double value) {
		try
		{
			if (com.talridex.aenative.AudioEngineApi.toEffectTrack(component.getSelectedTrack()) != null) {
				com.talridex.aenative.PlugInParameter eParm = com.talridex.aenative.AudioEngineApi.toPlugInParameter(param);
				if (eParm != null)
				{
		        	int parmType = eParm.getPlugIn().getParameterType(eParm.getIndex());
		        	
		        	// The cast truncates toward zero, so 3.9 is entered as 3.
		        	if (parmType == 0)
		        		value = Misc.intToNormalized(eParm.getPlugIn(), eParm.getIndex(), (int)value);
		        	else
		        	if (parmType == 1)
		        		value = Misc.floatToNormalized(eParm.getPlugIn(), eParm.getIndex(), (float)value);
				}
				else
				if (param.getName().startsWith("Fx Send"))
				{
					value = com.talridex.aenative.AudioEngineApi.gainToPosition(value);
				}
				else
				if (value > param.getMaximum())
					value = param.getMaximum();
				else if (value < param.getMinimum())
					value = param.getMinimum();
				
				// The value is written directly and then passed to the command together with
				// originalValue, so the command carries both the old and the new value.
				param.getValueHolder().setValue(value);
				com.talridex.aenative.ParameterValueChangeCommand add_audiobuffer_param_change_value_i_command = new com.talridex.aenative.ParameterValueChangeCommand( AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack(), 
						this.param, 
						this.param.getValueHolder(), this.param.getValueHolder().getPosition(), value, this.param.getValueHolder().getPosition(), this.originalValue);
				// Releases the Java proxy's ownership, so garbage collection of the proxy does not
				// delete the native command.
				add_audiobuffer_param_change_value_i_command.swigReleaseOwnership();
				add_audiobuffer_param_change_value_i_command.Execute(false);				
				AE5MobileActivity.m_activity.mainView.invalidate();
			}
		} catch (Exception ev) {
			MiscGui.ShowException("in enter value AutomationComponent", ev, true);
		}
	}
}
