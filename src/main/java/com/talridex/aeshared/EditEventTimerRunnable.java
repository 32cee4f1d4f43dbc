/*
 * Delayed check that runs after a touch down in the note editor. It acts only while the tool is
 * still in EDIT_EVENT_DOWN and cancels during a zoom. Otherwise it confirms an edit, opens the
 * event menu, or reschedules the tap runnable.
 */
package com.talridex.aeshared;

final class EditEventTimerRunnable implements Runnable {
	final MidiNoteEditTool tool;
	
	EditEventTimerRunnable(MidiNoteEditTool tool) {
		this.tool = tool;
	}

    public void run() {
    	
    	// In any other state, such as a cancelled touch, the tool is left untouched.
    	if (tool.editState == EditEventState.EDIT_EVENT_DOWN)
    	{
	        try {
	            if (AE5MobileActivity.m_activity.gfxView.isZooming())
	            {
	                tool.editState = EditEventState.EDIT_EVENT_CANCELLED;
	                return;
	            }
	            
	            // Confirm when beginEventEdit accepts the down point and pointer.
	            if (tool.beginEventEdit(tool.downX, tool.downY, tool.downPointerId))
	            {
	                tool.editState = EditEventState.EDIT_EVENT_CONFIRMED;
	            }
	            else if (PianoRollView.hasClipboardNotes())
	            {
	                // With clipboard notes, the edit is cancelled and showEventMenu gets the down x.
	                tool.editState = EditEventState.EDIT_EVENT_CANCELLED;
	                	tool.showEventMenu(tool.downX);
	            }
	            else {
	                // Removing first keeps a single pending tapRunnable, which then runs 500 ms
	                // later.
	                tool.handler.removeCallbacks(tool.tapRunnable);
	                tool.handler.postDelayed(tool.tapRunnable, 500);
	                return;
	            }
	        } catch (Exception e) {
	            MiscGui.ShowException("in m_editEventTimer", e, true);
	        }
    	}
    }
}
