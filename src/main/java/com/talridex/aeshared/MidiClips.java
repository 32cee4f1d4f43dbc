package com.talridex.aeshared;

public final class MidiClips
{
	/**
	 * Checks for MIDI clips with a length of zero or less and removes them from the track if any.
	 * @param _trk MidiTrack to check
	 * @return Returns true if nothing is wrong, false if clips are removed.
	 */
	public final static boolean validateClips(com.talridex.aenative.MidiTrack _trk, int _trkNr)
	{
		boolean bReturn = true;
		int nrRegions = _trk.getNrOfMidiRegions();

		for (int i = 0; i < nrRegions; i++)
		{
			com.talridex.aenative.MidiRegion mr = _trk.getMidiRegion(i);
			// A length of zero also counts as invalid. Null regions are skipped.
			if ((mr != null) && (mr.getLengthFrames() <= 0))
			{
				AE5MobileActivity.logError("Length of MIDI clip was negative! " + mr.getLengthFrames() + ", track " + _trkNr);
				_trk.removeRegion(mr);
				MiscGui.DoMessage("Length of MIDI clip was negative on track " + (_trkNr+1) + "! Removed clip from the project.");
				// The scan restarts from index 0 because a removal shifts the indices of the
				// remaining regions.
				i = -1;
				bReturn = false;
			}
		}
		return bReturn;
	}

}
