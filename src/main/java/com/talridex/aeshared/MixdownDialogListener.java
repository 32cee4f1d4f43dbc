/*
 * Handles the mixdown dialog's confirm button. It checks the file name, picks the target folder
 * (the project's MixDowns folder or the shared Music folder) and builds the file path with an
 * extension taken from the chosen type. It then sets the transport's master options, saves the
 * choices to the default preferences, starts a MixdownTask on a new thread and dismisses the
 * dialog. The widgets and the dialog stay in fields, so MixdownTask can read the selection box,
 * sample rates and activity through its owner reference after this click returns.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Transport;

import org.acra.ACRA;

final class MixdownDialogListener implements android.view.View.OnClickListener
{
	final View dialogView;
	final EditText nameEdit;
	final Spinner resolutionSpinner;
	final Spinner fileTypeSpinner;
	final Activity activity;
	final Spinner qualitySpinner;
	final CheckBox effectTrailBox;
	final CheckBox selectionBox;
	final CheckBox resampleBox;
	final Spinner sampleRateSpinner;
	final int[] sampleRates;
	final AlertDialog dialog;

	MixdownDialogListener(View dialogView, EditText nameEdit, Spinner resolutionSpinner, Spinner fileTypeSpinner, Activity activity, Spinner qualitySpinner, CheckBox effectTrailBox, CheckBox selectionBox, CheckBox resampleBox, Spinner sampleRateSpinner, int[] sampleRates, AlertDialog dialog)
	{
		this.dialogView = dialogView;
		this.nameEdit = nameEdit;
		this.resolutionSpinner = resolutionSpinner;
		this.fileTypeSpinner = fileTypeSpinner;
		this.activity = activity;
		this.qualitySpinner = qualitySpinner;
		this.effectTrailBox = effectTrailBox;
		this.selectionBox = selectionBox;
		this.resampleBox = resampleBox;
		this.sampleRateSpinner = sampleRateSpinner;
		this.sampleRates = sampleRates;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
	    RadioButton projectButton = (RadioButton) dialogView.findViewById(R.id.projectFolderRadio);
	    
	    String name = nameEdit.getText().toString();
	    int resolutionIndex = resolutionSpinner.getSelectedItemPosition();
	    String fileType = (String) fileTypeSpinner.getSelectedItem();
	    
	    if (name.length() == 0)
	    {
	        Toast toast = Toast.makeText(AE5MobileActivity.m_activity, this.activity
	            .getString(StringIds.noFileNameMessage), Toast.LENGTH_LONG);
	        toast.show();

	        // Returning before the dismiss at the end leaves the dialog open, so the user can type
	        // a name.
	        return;
	    }

	    String path;
	    if (projectButton.isChecked())
	    {
	        // The MixDowns path is built under the same project directory that is passed to
	        // ensureProjectSubDirs. Unlike the Music branch, this branch does no existence check.
	        File musicDir = new File(com.talridex.aenative.GlobalSession
	            .getInstance().getProjectDirectory());
	        MiscGui.ensureProjectSubDirs(AE5MobileActivity.m_activity,
	            musicDir);

	        path = com.talridex.aenative.GlobalSession.getInstance()
	            .getProjectDirectory() + "/MixDowns/";
	    } else
	    // Music directory
	    {
	        // When external storage is not mounted, a fixed sdcard path is used instead. Either
	        // way, the folder must already exist or the click aborts without dismissing the
	        // dialog.
	        if (Environment.MEDIA_MOUNTED.equals(Environment
	            .getExternalStorageState()))
	        {
	            path = Environment.getExternalStorageDirectory()
	                .getAbsolutePath() + "/Music/";
	        } else
	        {
	        	path = "/mnt/sdcard/Music/";
	        }

	        File alternativeDir = new File(path);
	        if (!alternativeDir.exists())
	        {
	        	AE5MobileActivity.logError("Music folder does not exist");
	        	Toast toast = Toast.makeText(AE5MobileActivity.m_activity, this.activity
		                .getString(StringIds.musicFolderMissingMessage), Toast.LENGTH_LONG);
		        toast.show();
	        	
	        	return;
	        }
	        else
	        	AE5MobileActivity.logError("Music folder exists");
	    }

	    // Determine file extension
	    String fileName;
	    // Matching ignores case, and any unrecognised type gets .wav. Example: name "song" with
	    // type "flac" gives "song.flac".
	    if (fileType.equalsIgnoreCase("WAV"))
	    {
	        fileName = name + ".wav";
	    } else if (fileType.equalsIgnoreCase("AIFF"))
	    {
	        fileName = name + ".aiff";
	    } else if (fileType.equalsIgnoreCase("FLAC"))
	    {
	        fileName = name + ".flac";
	    } else if (fileType.equalsIgnoreCase("OGG"))
	    {
	        fileName = name + ".ogg";
	    } else if (fileType.equalsIgnoreCase("MP3"))
	    {
	        fileName = name + ".mp3";
	    } else
	    // default when nothing else is specified
	    {
	        fileName = name + ".wav";
	    }

	    String filePath = path + fileName;
	    
	    // An existing .pcg file named after the output is deleted before the new render. Example:
	    // for song.wav, that is Samples/AE5PCGfiles/song.wav.pcg under the project directory.
	    File pcgFile = new File(com.talridex.aenative.GlobalSession.getInstance()
	            .getProjectDirectory() + "/Samples/AE5PCGfiles/", fileName + ".pcg");
	    if (pcgFile.exists() && pcgFile.isFile())
	        pcgFile.delete();

	    // The spinner position is turned into a quality value here; that value is what goes to the
	    // transport and into the preferences.
	    int mp3Quality = ExportDialogs.mp3QualityToValue(qualitySpinner.getSelectedItemPosition());

	    // The effect-trail flag applies only to a whole-song render; when the selection box is
	    // checked it is false whatever the trail box says.
	    boolean effectTrailOnly = effectTrailBox.isChecked() && !selectionBox.isChecked();

	    Transport transport = AudioEngineApi.getCurrentProject().getTransport();

	    ComponentHost textCallbackHost = AppHolder.host;

	    // The options are set on the UI thread before the render thread below is started, and that
	    // thread renders through the current project's transport.
	    transport.setMasterOptions(fileType, resolutionIndex, filePath, mp3Quality, resampleBox.isChecked(), effectTrailOnly);

	    // MixdownTask sets this crash-report key back to false after a successful render.
	    ACRA.getErrorReporter().putCustomData("Mastering", "true");

	    // A failure while saving the preferences is only logged and does not stop the mixdown.
	    try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("MasteringResolution", resolutionIndex);
			// The file type is stored as a spinner position, while MP3Quality is stored as the
			// mapped value rather than as a position.
			editor.putInt("MasteringFileType", fileTypeSpinner.getSelectedItemPosition());
			editor.putInt("MP3Quality", mp3Quality);
			editor.putBoolean("IncludeEffectTrail", effectTrailBox.isChecked());
			editor.apply();
		} catch (Exception e)
		{
			Log.e("StudioApp", "Error in storing mastering preferences");
		}
	    
	    if (fileName.length() > 0 && filePath.length() > 0)
	    {
	        // The render runs off the UI thread, and this method does not wait for it.
	        new Thread(new MixdownTask(this, filePath)).start();
	    } else
	    {
	        MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(
	            StringIds.noFileNameMessage));    	    
	    }
	    
	    // The dialog closes right after the thread starts, while the render may still be running.
	    dialog.dismiss();
	}
}
