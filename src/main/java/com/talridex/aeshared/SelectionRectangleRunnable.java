/*
 * Timer that starts a selection rectangle at the down point, if the note edit touch is still down
 * and no zoom is running.
 */
package com.talridex.aeshared;

final class SelectionRectangleRunnable implements Runnable {
	final MidiNoteEditTool tool;
	
	SelectionRectangleRunnable(MidiNoteEditTool tool) {
		this.tool = tool;
	}

    public void run() {

    	if (tool.editState == EditEventState.EDIT_EVENT_DOWN)
    	{
	        try {
	            if (AE5MobileActivity.m_activity.gfxView.isZooming())
	            {
	                tool.editState = EditEventState.EDIT_EVENT_CANCELLED;
	                return;
	            }
	            
	            tool.editState = EditEventState.EDIT_EVENT_RECTANGLE;
	            // Only the down position carries data; the remaining arguments are passed as zero.
	            tool.timeLineView.noteSelection.onTouchDown(tool.downX, tool.downY, 0, 0, 0L, 0);
	        } catch (Exception e) {
	            MiscGui.ShowException("in m_selectionRectangleTimer", e, true);
	        }
    	}
    }
}
