package com.talridex.aeshared;

/** Handles dragging to a point in the automation timeline
 * 
 */
public final class AutomationDragListener implements TouchEventHandler {
	/**
	 * State spans down, move and up. trackIndex is the lane fixed at touch down, and dragPoint is
	 * set only for a key added by this touch.
	 */
	private boolean dragging = false;
    com.talridex.aenative.AutomationEntry dragPoint = null;
    private int trackIndex  = -1;
    double dragValue;
    double dragOffset;

	
	/** Start the dragging: selects the automation point under the pointer or adds a new one
	 * @param x X position on screen
	 * @param y Y position on screen
	 * @param trackUnderPointer Index of the track under the pointer
	 * @param id ID of the pointer issuing this touch listener call
	 * @param selectedTrackIndex Index of the selected track
	 * @return true when the touch was handled
	 */
	@Override
	public final boolean onTouchDown(int x, int y, int trackUnderPointer, int id, long no_track_selected_videotrack_under_pointer, int selectedTrackIndex)
	{
		// The previous x is recorded even when the touch is rejected below.
		AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(x);
		
		// Touches are rejected while canStartPlayback is false.
		if (!AudioPlayer.canStartPlayback())
			return false;

		// Only the selected track's lane accepts edits.
		if (selectedTrackIndex != trackUnderPointer)
			return false;
		
		trackIndex = trackUnderPointer;
		dragging = true;
		
		com.talridex.aenative.Track track = com.talridex.aenative.AudioEngineApi.getCurrentProject().getTracks().get(trackUnderPointer);
		com.talridex.aenative.Parm param = track.getBus().getAutomationMode();
		
		double positions[] = new double[1];
		positions[0] = 0.0;
		double values[] = new double[1];
		values[0] = 0.0;
		
		com.talridex.aenative.AutomationEntry point = null;		
		
		// Find the automation point we want to work on
		double posInSamples = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
		com.talridex.aenative.Parm parm = com.talridex.aenative.AudioEngineApi.getCurrentProject().getTracks().get(trackUnderPointer).getBus().getAutomationMode();
		if (parm != null)
		{
			// The horizontal pick tolerance converts halfPickRangePixels into position units by
			// dividing by zoom. The vertical tolerance is the value span 10 dp above and below the
			// touch.
			double range = (double)TimeLineDisplay.halfPickRangePixels / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel;
			double value = valueAtX(y, trackUnderPointer);
			double rangeY = 1.0;
				
			if (!parm.isSwitched())
			{
				double topVal = valueAtX(y + GfxView.DipToPix(10), trackUnderPointer);
				double botVal = valueAtX(y - GfxView.DipToPix(10), trackUnderPointer);
				
				rangeY = botVal - topVal;
			}
			else
			{
				// Boolean keys use a fixed 10 px horizontal tolerance and a value tolerance of
				// 1.0.
				range = 10.0 / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel;
				rangeY = 1.0;
			}
			
			point = parm.findAutomationEvent(posInSamples - range, value - rangeY, posInSamples + range, value + rangeY);
			positions[0] = posInSamples;
			values[0] = value;			
		}
		
		if (point == null)
		{
			if (param != null)
			{
				// A new key is added at the touch point and then looked up again with tight
				// tolerances to get a handle for dragging.
				param.addAutomationEntry(positions[0], values[0]);
				
				// Find the point that was just added
				dragPoint = param.findAutomationEvent(positions[0] - 0.0001, values[0] - 0.0001, positions[0] + 0.0001, values[0] + 0.0001);
				
				param.setCurrentAutoEntry(dragPoint);
				AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(trackUnderPointer, true);
				AE5MobileActivity.m_activity.gfxView.invalidate(AE5MobileActivity.m_activity.gfxView.getTimeLineLeftPane().bounds());
			}
		}
		else
		{
			if (param != null)
			{
				// An existing key is only selected. dragPoint stays null, so the move and release
				// handlers leave it in place.
				param.setCurrentAutoEntry(point);

			    dragValue = point.getStartTime();
			    dragOffset = point.getData();				
			}
		}	
		
		return true;
	}

	/** Moves the dragged point to the pointer position
	 * @param x X position on screen
	 * @param y Y position on screen
	 * @param id ID of the pointer issuing this touch listener call
	 * @return false
	 */
	@Override
	public final boolean onTouchMove(int x, int y, int id, long no_track_selected_videotrack_under_pointer) {
		if (dragging)
		{
			int selectedTrackIndex = trackIndex;
			
			if (dragPoint != null)
			{
		        double mouseTimeInSeconds = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
		        // The position is converted to pixels for the validity check; position 2.0 at zoom
		        // 100 gives 200.
		        int mouseTimeInPixels = (int) (AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel * mouseTimeInSeconds);
		        
		        if (AE5MobileActivity.m_activity.getTimeLineDisplay().isValidPixelPosition(mouseTimeInPixels))
		        {
					com.talridex.aenative.Track track = com.talridex.aenative.AudioEngineApi.getCurrentProject().getTracks().get(selectedTrackIndex);				
					com.talridex.aenative.Parm param = track.getBus().getAutomationMode(); 
					
					if (param != null && dragPoint != null)
					{
						double realValue = valueAtX(y, selectedTrackIndex);
						double realPos = mouseTimeInSeconds;
						
						// handleAutoChange takes the position before the value.
						param.handleAutoChange(dragPoint, 
								realPos, 
								realValue);						
						
						AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(selectedTrackIndex, true);
						AE5MobileActivity.m_activity.gfxView.invalidate();
						AE5MobileActivity.m_activity.gfxView.invalidate(AE5MobileActivity.m_activity.gfxView.getTimeLineLeftPane().bounds());							
						AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(x);					
					}
		        }				
			}
		}
		
		return false;
	}	

	/** Called when mouse up has been detected
	 * @param x X position on screen
	 * @param y Y position on screen
	 * @param id ID of the pointer issuing this touch listener call
	 * @return true
	 */
	@Override
	public final boolean onTouchUp(int x, int y, int id, long no_track_selected_videotrack_under_pointer, int selectedTrackIndex) {
		// On release, the dragged key is removed and re-added at its final x and y through
		// AddParameterKeyCommand. If the key is no longer found, index is -1 and nothing is
		// changed.
		if (dragging)
		{
			if (dragPoint != null)
			{				
				com.talridex.aenative.Parm param = com.talridex.aenative.AudioEngineApi.getCurrentProject().getTracks().get(trackIndex).getBus().getAutomationMode();
		        int index = param.getIndexOfAutomationEntry(dragPoint);

		        if (index != -1)
		        {
					double startVal = dragPoint.getStartTime();
					double endVal = dragPoint.getData();
					
		        	param.removeEventEntry(index);
		        	param.findAutomationEvent(0.0 - 0.0001, 0.0 - Double.MAX_VALUE, 0.0 + 0.0001, 0.0 + Double.MAX_VALUE);
		        	
					com.talridex.aenative.AddAutomationEventCommand add_parm_key_command = new com.talridex.aenative.AddAutomationEventCommand( AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, trackIndex, param, startVal, endVal);
					add_parm_key_command.swigReleaseOwnership();
					if (add_parm_key_command.Execute(false))
					{
						param.setCurrentAutoEntry(add_parm_key_command.getLastAddedEntry());
					}				
		        }
			}					
		}
		
		// Drag state is always reset, even when the touch was rejected or no key was dragged.
		dragPoint = null;
		dragging = false;
		
		return true;
	}	
	
	/**  Translate a y-coordinate into a value
	 * @param y Y-coordinate on the screen
	 * @param t Index of the track
	 * @return double value for this y-coordinate
	 */
	private static double valueAtX(int y, int t)
	{
		com.talridex.aenative.Track track = com.talridex.aenative.AudioEngineApi.getCurrentProject().getTracks().get(t);				
		com.talridex.aenative.Parm param = track.getBus().getAutomationMode(); 
		
		// y becomes relative to the lane, then is shifted past half the handle and a 2 px border.
		// The usable height excludes the full handle and the border.
		y -= AE5MobileActivity.m_activity.getTimeLineDisplay().getTrackTopY(t);
		
		final int BORDER = 2;
		final int halfHandleSize = TimeLineDisplay.automationHandleSize / 2;
		
		int height = AE5MobileActivity.m_activity.getTimeLineDisplay().getTrackHeight(t) - TimeLineDisplay.automationHandleSize  - BORDER;
		y -= halfHandleSize + BORDER;
				
        // Linear mapping with the top at the maximum and the bottom at the minimum. Height 100,
        // range 0..1 and y 25 give 0.75.
        double realValue = param.getMaximum() - (double)y * (double)(param.getMaximum() - param.getMinimum()) / (double)height;
        
        if (param.isSwitched())
        {
        	if (realValue > 0.5)
        		realValue = param.getMaximum();
        	else
        		realValue = param.getMinimum();
        }
        else
        {
	        if (param.isDecibel())
	        {
	        	// split the lane at one third of its height
	        	int dividerY = height / 3;
	        	// Decibel lanes split at one third of the height. Height 99 gives dividerY 33 and
	        	// bottomHeight 67.
	        	int bottomHeight = height - dividerY + 1;
	        	
	        	if (y >= dividerY)
	        	{
	        		// Below the divider, the position runs from 1 at the divider toward 0 at the
	        		// bottom before it is converted to gain. y = 66 gives 1 - 33/67 ≈ 0.507, and
	        		// zero or less becomes the minimum.
	        		realValue = 1.0 - (y - dividerY) / (double)bottomHeight;
	        		if (realValue > 0.0)
	        		{
	            		// translate value
	            		realValue = com.talridex.aenative.AudioEngineApi.linearToDb(realValue);        			
	        		}
	        		else
	        			realValue = param.getMinimum();
	        	}
	        	else
	        	{
	        		// Above the divider, the distance over the divider is scaled by bottomHeight.
	        		// The resulting gain is negated.
	        		realValue = dividerY - y;
	        		
	           		// translate value
	            	realValue /= bottomHeight;
	            	realValue = 1.0 - realValue;
	            	realValue = -com.talridex.aenative.AudioEngineApi.linearToDb(realValue);
	        	}
	        }
        		
          	// stay in range
        	if (realValue < param.getMinimum())
        		realValue = param.getMinimum();
        	else if (realValue > param.getMaximum())
        		realValue = param.getMaximum();
        }        		
		
		return realValue;
	}
	
	@Override
	public final void onCancel()
	{		
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final boolean onLongPress(int x, int y) {
		return false;
	}	
}
