/*
 * Two outcomes of a MIDI region edit prompt: onShow commits the owner's pending region edit and
 * reports any exception, while onHide removes the owner's selected region from the track and
 * redraws the timeline.
 */
package com.talridex.aeshared;

final class ClipRemovalCallback implements StateHandler
{
	final ClipEditTool owner;
	final com.talridex.aenative.MidiTrack clips;

	ClipRemovalCallback(ClipEditTool _owner, com.talridex.aenative.MidiTrack _clips)
	{
		owner = _owner; clips = _clips;
	}

	@Override
	public final void onShow()
	{
		try
		{
			owner.commitMidiRegionEdit();
		}
		catch (Exception ex)
		{
			MiscGui.ShowException("in onPositiveResult of checkRegionOverlaps/EditController moveUp", ex, true);
		}
	}

	@Override
	public final void onHide()
	{
		clips.removeRegion(owner.selectedMidiRegion);
		AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
	}
}
