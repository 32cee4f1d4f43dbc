/*
 * Unchecks its box and shows an invalid-range message when the box is checked while the timeline
 * selection is unusable; unchecking is never blocked.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class SelectionRangeCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener
{
	final CheckBox checkBox;
	final Activity activity;

	SelectionRangeCheckListener(CheckBox checkBox, Activity activity)
	{
		this.checkBox = checkBox;
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked)
	{
		if (isChecked)
		{
			double begin = AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime();
			double end = AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime();

			// A valid range needs begin at least 0, end at least 0.1 and end more than 0.1 past
			// begin. Example: begin 2.0 and end 2.3 pass.
			if (!(begin >= 0.0) || !(end >= 0.1) || !(end > (begin + 0.1)))
			{
				checkBox.setChecked(false);

				MiscGui.DoMessage(activity.getString(StringIds.invalidSelectionRangeMessage));
			}
		}
	}
}
