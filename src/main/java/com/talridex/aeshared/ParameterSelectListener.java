/*
 * Turns a click in the parameter list dialog into the track's automation parameter, then redraws
 * the sample box and the automation pane.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import android.util.Log;

/**  Handles the clicking of an parameter from the parameter list 
 *
 */
final class ParameterSelectListener implements DialogInterface.OnClickListener {
	final AutomationComponent component;
	
	/** Build the listener
	 * @param component The parent component
	 */
	ParameterSelectListener(AutomationComponent component) {
		this.component = component;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		try {
			// The item index matches getVisibleParameters because that list, with Solo and Arm
			// removed, also built the dialog rows in the same order.
			if (item >= 0 && item < component.getVisibleParameters().size())
				component.getAudioTrack().getBus().setAutomationMode(component.getVisibleParameters().get(item));
			else
			{
				// Out-of-range clicks are only logged; the redraw below still runs.
				Log.e("eXtream", "Item " + item + " out of range!");
			}
			AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack(), true);
			AE5MobileActivity.m_activity.gfxView.invalidate(component.getInvalidateRect());
		} catch (Exception ev) {
        	MiscGui.ShowException("in ShowParameterSelectionWindow", ev, true);
		}
	}
}
