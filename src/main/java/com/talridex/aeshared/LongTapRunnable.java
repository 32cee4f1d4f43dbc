/*
 * Long-press timer for the MIDI draw controller. If the gesture is still a short tap when it
 * fires, it becomes a long tap and onLongPress is called with the stored down position and track.
 * This is skipped when there is no MIDI part or a zoom is under way.
 */
package com.talridex.aeshared;

import android.util.Log;

final class LongTapRunnable implements Runnable {
	
	final MidiDrawController controller;
	
	LongTapRunnable(MidiDrawController controller) {
		this.controller = controller;
	}

    public void run() {
        try
        {
        	if (controller.gestureState == TouchEventType.SHORT_TAP_EVENT)
        	{
	            try {
	                // Without a part, the state is left as a short tap and nothing else happens.
	                if (controller.timeline.midiPart == null) return;
	                
	                if (AE5MobileActivity.m_activity.gfxView.isZooming())
	                {
	                	controller.gestureState = TouchEventType.TAP_HANDLED;
	                	return;
	                }
	                                
	                if (controller.gestureState != TouchEventType.TAP_HANDLED) {
	                    controller.gestureState = TouchEventType.LONG_TAP_EVENT;
	                    controller.onLongPress(controller.downX, controller.downY, controller.downTrack);
	                }
	                
	            } catch (Exception e) {
	                MiscGui.ShowException("in m_addEventTimer", e, true);
	            }
        	}
        } catch (Exception e) {
            Log.e("eXtream", "Exception in MIDIDrawController::run" + e.toString());
        }
    }
}
