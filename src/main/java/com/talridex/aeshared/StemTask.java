/*
 * Renders stems on a background thread. It picks the time range, saves the export settings and
 * shrinks the engine buffer. It then renders every track, or only the chosen track, to its own
 * file, stopping at the first failure. Afterwards it restores the buffer, resets the play position
 * and, only if every render succeeded, shows the saved path pattern.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;

import org.acra.ACRA;

final class StemTask implements Runnable
{
	final StemDialogListener owner;
	final int power;
	final String format;
	final String name;

	StemTask(StemDialogListener owner, int power, String format,
			String name)
	{
		this.owner = owner;
		this.power = power;
		this.format = format;
		this.name = name;
	}

	@Override
	public final void run()
	{
		double startTime = 0.0;
		double endTime = AudioEngineApi.getLargestTrackDuration();

		// The range is narrowed to the timeline selection when effectTrailBox is checked and the
		// selection passes the usual validity test.
		if (owner.effectTrailBox.isChecked())
		{
			double begin = AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime();
			double end = AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime();

			if (begin >= 0.0 && end >= 0.1 && end > (begin + 0.1))
			{
				startTime = begin;
				endTime = end;
			}
		}
		AudioEngineApi.setSeconds(startTime, false, false);
		
		// Save settings
		int mp3Quality = ExportDialogs.mp3QualityToValue(owner.formatSpinner
				.getSelectedItemPosition());

		// The settings use the same keys as the mixdown dialog, so both dialogs read and write the
		// same stored defaults.
		try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("MasteringResolution", power);
			editor.putInt("MasteringFileType", owner.qualitySpinner.getSelectedItemPosition());
			editor.putInt("MP3Quality", mp3Quality);
			editor.putBoolean("IncludeEffectTrail", owner.selectionBox.isChecked());
			editor.apply();
		} catch (Exception e)
		{
			Log.e("StudioApp", "Error in storing mastering preferences");
		}
		
		int oldNumFrames = AudioEngineApi.getSampleBufferSize();
		AudioEngineApi.setSampleBufferSize(256); // make smaller while rendering

		// A single failed track ends the loop and suppresses the result message.
		boolean bSuccess = true;

		// Determine extension
		String strExtension = ".wav";

		// Any format string other than the four listed keeps .wav.
		if (format.equalsIgnoreCase("AIFF"))
			strExtension = ".aiff";
		else if (format.equalsIgnoreCase("FLAC"))
			strExtension = ".flac";
		else if (format.equalsIgnoreCase("OGG"))
			strExtension = ".ogg";
		else if (format.equalsIgnoreCase("MP3"))
			strExtension = ".mp3";

		// Loop through all tracks
		int startIndex = 0;
		// By default every track is rendered; singleTrack narrows the loop to trackIndex alone.
		int endIndex = (int) AudioEngineApi.getTracks().size();

		if (owner.singleTrack)
		{
			startIndex = owner.trackIndex;
			endIndex = startIndex + 1;
		}

		for (int index = startIndex; index < endIndex; ++index)
		{
			// Determine path and filename
			String path;
			String fileName;

			if (!owner.singleTrack)
			{
				if (!owner.nameTracksBox.isChecked())
				{
					path = GlobalSession.getInstance()
							.getProjectDirectory() + "/Samples/" + name;
					// Track numbers are 1-based and two digits wide. Example: name "song", third
					// track gives Samples/song03.wav.
					path += String.format("%02d", index + 1);
					fileName = path + strExtension;
				}
				else
				{
					// The track name is used in the path as it is; a track whose name was already
					// used by an earlier track also gets its two-digit track number.
					path = GlobalSession.getInstance()
							.getProjectDirectory() + "/Samples/" + name + "_"
							+ AudioEngineApi.getTracks().get(index).getBus().getName();
					String trackName = String.valueOf(AudioEngineApi.getTracks().get(index).getBus().getName());
					// A name is checked only against earlier tracks. Example: tracks Bass, Drums,
					// Bass with name "song" give song_Bass, song_Drums and song_Bass03.
					for (int other = 0; other < index; ++other)
					{
						if (trackName.equals(String.valueOf(AudioEngineApi.getTracks().get(other).getBus().getName())))
						{
							path += String.format("%02d", index + 1);
							break;
						}
					}
					fileName = path + strExtension;
				}
			} else
			{
				// A single-track export uses the name alone, or the name plus "_" and the track
				// name, with no number.
				if (!owner.nameTracksBox.isChecked())
				{
					path = GlobalSession.getInstance()
							.getProjectDirectory() + "/Samples/" + name;
				}
				else
				{
					path = GlobalSession.getInstance()
							.getProjectDirectory() + "/Samples/" + name + "_"
							+ AudioEngineApi.getTracks().get(index).getBus().getName();
				}
				fileName = path + strExtension;
			}

			// Render to file
			boolean bSingleSuccess = ExportDialogs.renderTrackToFile(owner.activity, fileName,
					power, format, startTime, endTime, index, mp3Quality,
					owner.normalizeBox.isChecked(),
					owner.selectionBox.isChecked() && !owner.effectTrailBox.isChecked());

			// Once a render fails, later tracks are not attempted, and files already written are
			// left in place.
			if (!bSingleSuccess)
			{
				bSuccess = false;
				break;
			}
		}

		AudioEngineApi.setSampleBufferSize(oldNumFrames); // restore the previous buffer size

		AudioEngineApi.setSeconds(0.0, true, true); // reset time
		ACRA.getErrorReporter().putCustomData("Stemming", "false");

		// On failure no message is shown here.
		if (bSuccess)
		{
			// Saved stems

			String resultMessage = owner.activity
					.getString(StringIds.savedToLabel) + "\n";
			// The message shows a pattern in which <xx> stands for the track number when several
			// tracks were rendered. With track naming on, the real files carry _TrackName instead.
			resultMessage += (GlobalSession.getInstance().getProjectDirectory()
					+ "/Samples/" + name + (!owner.singleTrack ? "<xx>"
					: "") + strExtension);

			MiscGui.showTextBlock(AE5MobileActivity.m_activity, owner.activity
					.getString(StringIds.stemsDoneTitle), resultMessage);

		}
	}
}
