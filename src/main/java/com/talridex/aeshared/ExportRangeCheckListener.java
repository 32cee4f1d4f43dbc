/*
 * Rejects checking a box while the timeline selection is not a usable range. On check, it reads
 * the begin and end times; if they fail the test, it unchecks the box and shows an error message.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ExportRangeCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener
{
	final CheckBox checkBox;
	final Activity activity;
	
	ExportRangeCheckListener(CheckBox checkBox, Activity activity)
	{
        this.checkBox = checkBox;
        this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
	    if (isChecked)
	    {
	        double left = AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime();
	        double right = AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime();

	        // The negated comparisons also reject NaN times. Example: begin 1.0 with end 1.05
	        // fails, because 1.05 is not above 1.1. Unchecking calls this listener again with
	        // isChecked false, which does nothing.
	        if (!(left >= 0.0) || !(right >= 0.1) || !(right > (left + 0.1)))
	        {
	            checkBox.setChecked(false);

	            MiscGui.DoMessage(activity.getString(StringIds.invalidSelectionRangeMessage));
	        }
	    }
	}
}
