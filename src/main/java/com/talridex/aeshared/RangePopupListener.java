/*
 * Handles a two-item popup at a timeline pixel: 0 pastes there, and 1 clears the project's extra
 * snap-to-grid values and redraws.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import com.talridex.aenative.AudioEngineApi;

final class RangePopupListener implements DialogInterface.OnClickListener {
	final MidiNoteEditTool midiTool;
	final int timelinePos;
	
	RangePopupListener(MidiNoteEditTool miditool, int timelinePosition)
	{
		midiTool = miditool;
		timelinePos = timelinePosition;
	}
	
	public void onClick(DialogInterface dialog, int pos) {
		try
		{
			if (pos == 0)
				midiTool.timeLineView.pasteAtPixel(timelinePos);
			else if (pos == 1)
			{
				PianoRollView view = midiTool.timeLineView;
				// An empty LongVector replaces the whole list, and the redraw then shows the grid
				// without those values.
				AudioEngineApi.getCurrentProject().setExtraSnapToGridValues(new com.talridex.aenative.LongVector());
				view.redrawTimeLine(true);
			}
		}
		catch (Exception e)
		{
			MiscGui.ShowException("in ShowRangePopupMenu onClick", e, true);
		}
	}

}
