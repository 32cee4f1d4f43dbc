/*
 * Resolves a clip move that ended on top of other clips, with three outcomes. onStart relocates
 * every selected clip by the frame and track offsets with one native command. onStop checks each
 * moved sample piece against its destination track. If some piece overlaps exactly one other piece
 * without enclosing it whole, it builds a composite of cross-fade and move commands so the whole
 * move runs at once. onReset puts the sample pieces back at their starting frames. All three read
 * owner.selectedItems, initialOffsets and originalTracks as parallel lists sharing one index.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.CoreJNI;

final class OverlapMoveHandler implements TransportListener
{
	final ClipEditTool owner;
	/**
	 * Frame distance and number of tracks the whole selection moves by.
	 */
	final long frameOffset;
	final int trackDelta;

	OverlapMoveHandler(ClipEditTool _owner, long _frameOffset, int _trackDelta)
	{
		owner = _owner; frameOffset = _frameOffset; trackDelta = _trackDelta;
	}

	@Override
	public final void onStart()
	{
		try
		{
			// Relocate all selected clips with a single command
			com.talridex.aenative.RelocateClipsCommand rcc = new com.talridex.aenative.RelocateClipsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper,
				ClipEditTool.buildClipSelection(owner.selectedItems), ClipEditTool.buildTrackList(owner.originalTracks), (int)frameOffset,
				CoreJNI.MidiRegion_FramesToBeats((int)frameOffset), trackDelta);
			// Releasing Java ownership leaves the native side to free the command; the selection
			// is cleared before the command runs.
			rcc.swigReleaseOwnership();
			owner.clearSelection();
			if (!rcc.Execute(false))
				Log.e("eXtream", "Error executing RelocateClipsCommand!");
		}
		catch (Exception ex)
		{
			MiscGui.ShowException("in onPositiveResult of HandleOverlapMove", ex, true);
		}
	}

	@Override
	public final void onStop()
	{
		try
		{
			boolean overlaps = false;

			for (int i = 0; i < owner.selectedItems.size(); ++i)
			{
				// The new start is clamped at frame 0 before the magnet snap, e.g. an initial
				// offset of 1000 moved by -3000 starts at 0.
				long intNewBeginInFrames = Math.max(0, owner.initialOffsets.get(i) + frameOffset);

				intNewBeginInFrames = ClipEditTool.getMagnetAdjustedPosition(intNewBeginInFrames, owner.selectedItems.get(i));

				com.talridex.aenative.Clip aClip = owner.selectedItems.get(i);
				if (aClip instanceof com.talridex.aenative.SamplePiece)
				{
					com.talridex.aenative.SamplePiece sp = (com.talridex.aenative.SamplePiece)aClip;

					com.talridex.aenative.AudioTrack destTrack = com.talridex.aenative.AudioEngineApi.castToAudioTrack(
						com.talridex.aenative.AudioEngineApi.getTracks().get(sp.getChannel() + trackDelta), false);
					if (destTrack != null)
					{
						// Ranges are inclusive, so a piece of 24000 frames placed at 48000 covers
						// frames 48000 to 71999.
						int nrPieces = destTrack.countSamplePiecesInRange(intNewBeginInFrames, intNewBeginInFrames + sp.getLengthFrames() - 1, sp, false);
						// More than one other piece in the way refuses the whole move with an
						// error, and nothing is moved.
						if (nrPieces > 1)
						{
							MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.overlapMultipleError));
							return;
						}
						else if (nrPieces == 1)
						{
							// We do have an overlap, now check whether that's legitimate.
							if (destTrack.checkCompletePieceInRange(intNewBeginInFrames, intNewBeginInFrames + sp.getLengthFrames() - 1))
							{
								// A piece lying wholly inside the new range is refused the same
								// way.
								MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.overlapError));
								return;
							}

							// The flag is set only when a single piece is overlapped without being
							// enclosed; clips with no overlap keep going.
							overlaps = true;
						}
					}
				}
			}

			if (overlaps)
			{
				// Put all move operations into a list of subcommands, so our single cross-fade command can be applied all at once.
				com.talridex.aenative.RealCompositeCommand allMoves = new com.talridex.aenative.RealCompositeCommand(
					AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, "CrossFadeCommand composite");
				allMoves.swigReleaseOwnership();

				// Decide how each object should be moved. Collect each command into a list of subcommands.
				for (int i = 0; i < owner.selectedItems.size(); ++i)
				{
					// Sub-commands use the same clamped and snapped start as the check above, so
					// both passes agree on each new position.
					long intNewBeginInFrames = Math.max(0, owner.initialOffsets.get(i) + frameOffset);

					intNewBeginInFrames = ClipEditTool.getMagnetAdjustedPosition(intNewBeginInFrames, owner.selectedItems.get(i));

					com.talridex.aenative.Clip aClip = owner.selectedItems.get(i);
					if (aClip instanceof com.talridex.aenative.SamplePiece)
					{
						com.talridex.aenative.SamplePiece sp = (com.talridex.aenative.SamplePiece)aClip;

						if (com.talridex.aenative.AudioEngineApi.checkSampleOverlap(sp, intNewBeginInFrames, sp.getChannel() + trackDelta)) // overlap with another sample piece?
						{
							com.talridex.aenative.CrossFadeCommand cf = new com.talridex.aenative.CrossFadeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper,
								sp.getChannel(), sp.getChannel() + trackDelta, (int)intNewBeginInFrames, (int)(intNewBeginInFrames + sp.getLengthFrames() - 1), sp);
							cf.swigReleaseOwnership();
							allMoves.AddSubCommand(cf);
						}
						else
						{
							com.talridex.aenative.MovePieceCommand movePiece = new com.talridex.aenative.MovePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, sp, (int)intNewBeginInFrames);
							movePiece.swigReleaseOwnership();
							allMoves.AddSubCommand(movePiece);
						}
					}
					else if (aClip instanceof com.talridex.aenative.MidiRegion)
					{
						com.talridex.aenative.MidiRegion mr = (com.talridex.aenative.MidiRegion)aClip;
						// MIDI regions move by the frame offset converted to beats, from their
						// original track to the shifted one, without the magnet snap.
						com.talridex.aenative.MoveMIDIRegionCommand moveRegion = new com.talridex.aenative.MoveMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper,
							owner.originalTracks.get(i), owner.originalTracks.get(i) + trackDelta, mr.getStartTimeBeats(),
							mr.getStartTimeBeats() + CoreJNI.MidiRegion_FramesToBeats((int)frameOffset));
						moveRegion.swigReleaseOwnership();
						allMoves.AddSubCommand(moveRegion);
					}
				}

				// Execute all moves as one composite command
				if (!allMoves.Execute(false))
					Log.e("eXtream", "Error executing composite CrossFadeCommand!");
			}
			else
			{
				// No overlapping clips found
				MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noCrossFadeNeeded));
			}
		}
		catch (Exception ex)
		{
			MiscGui.ShowException("in onNeutralResult of HandleOverlapMove", ex, true);
		}
	}

	@Override
	public final void onReset()
	{
		try
		{
			// Move the audio clips back to their original positions
			for (int i = 0; i < owner.selectedItems.size(); ++i)
			{
				com.talridex.aenative.Clip aClip = owner.selectedItems.get(i);
				if (aClip instanceof com.talridex.aenative.SamplePiece)
				{
					com.talridex.aenative.SamplePiece sp = (com.talridex.aenative.SamplePiece)aClip;
					// Only sample pieces are restored, each to the start frame recorded before the
					// drag; MIDI regions are left untouched here.
					sp.setBeginInSampleFrames((int)owner.initialOffsets.get(i));
				}
			}
			// Redraw so the restored positions show.
			AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
		}
		catch (Exception ex)
		{
			MiscGui.ShowException("in onNegativeResult of HandleOverlapMove, cs = " + owner.selectedItems.size() + ", io = " + owner.initialOffsets.size(), ex, true);
		}
	}
}
