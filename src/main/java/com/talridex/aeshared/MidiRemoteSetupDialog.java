/*
 * Builds the dialog for choosing, adding, editing, deleting and duplicating MIDI remote setups,
 * which are kept as .xml files in one directory on external storage. show inflates the layout,
 * fills listItems with a "no setup" row plus one name per file, and gives each button a listener
 * that holds this builder and reads setupFiles, listView and dialog directly. refreshList keeps
 * the two lists aligned, so list row n stands for setupFiles index n - 1. The static
 * copyBundledSetups places two bundled setups into the directory.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.RemoteControlSetup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public final class MidiRemoteSetupDialog extends android.app.AlertDialog.Builder {

	/**
	 * Absolute paths in sorted order, as set by refreshList; null until refreshList has run.
	 */
	ArrayList<String> setupFiles;
	AlertDialog dialog;
	AudioPlayer audioPlayer;
	Activity activity;
	private ArrayList<String> listItems;
	ListView listView;
	/**
	 * Cached on first use by getSetupsDirectory; the empty string means it has not been computed
	 * yet.
	 */
	private static String setupsDir = "";

	static String getSetupsDirectory() {
		if (setupsDir.length() == 0)
			setupsDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/AudioEvolution/MIDIRemoteSetups";
		return setupsDir;
	}

	MidiRemoteSetupDialog(AudioPlayer audioPlayer, Activity activity) {
		super(activity);
		this.audioPlayer = audioPlayer;
		this.activity = activity;

	}

	@Override
	public AlertDialog show() {
		// The transport is stopped first, and the layout is built only when it is not playing
		// afterwards; otherwise dialog keeps its earlier value, which is null on a first show, and
		// show then returns null.
		audioPlayer.stopAndUnarm();

		if (!AudioEngineApi.getCurrentProject().getTransport()
				.isPlaying()) {
			// layout inflater
			LayoutInflater factory = LayoutInflater.from(AE5MobileActivity.m_activity);

			View view = factory.inflate(LayoutIds.midiRemoteSetupChooser, null);
			this.setTitle(StringIds.midiRemoteSetup);
			this.setView(view);

			dialog = super.show();

			listView = (ListView) view.findViewById(ViewIds.setupList);
			listItems = new ArrayList<String>();
			// refreshList must run before the adapter is built, because the adapter wraps this
			// same listItems object and later refreshes only change its contents and call
			// notifyDataSetChanged.
			refreshList();
			ArrayAdapter adapter = new ArrayAdapter(AE5MobileActivity.m_activity,
					android.R.layout.simple_list_item_single_choice, listItems);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setAdapter(adapter);
			// Checks the row of the session's current setup, or row 0 when there is none or its
			// file is not in the list.
			selectCurrentSetup(GlobalSession.getInstance().getRemoteControlSetup());
			Button chooseButton = (Button) view.findViewById(ViewIds.chooseButton);
			Button cancelButton = (Button) view.findViewById(ViewIds.cancelButton);
			ImageButton addButton = (ImageButton) view.findViewById(ViewIds.addButton);
			ImageButton editButton = (ImageButton) view
					.findViewById(ViewIds.editButton);
			ImageButton deleteButton = (ImageButton) view
					.findViewById(ViewIds.deleteButton);
			ImageButton duplicateButton = (ImageButton) view
					.findViewById(ViewIds.duplicateButton);

			chooseButton.setOnClickListener(new ChooseSetupClickListener(this));
			cancelButton.setOnClickListener(new RemoteSetupCancelListener(this));
			addButton.setOnClickListener(new AddSetupClickListener(this, adapter));
			editButton.setOnClickListener(new EditSetupClickListener(this));
			deleteButton.setOnClickListener(new DeleteSetupClickListener(this, adapter));
			duplicateButton.setOnClickListener(new DuplicateSetupClickListener(this, adapter));
		}
		if (this.dialog == null)
			return null;
		this.dialog.setCancelable(false);
		this.dialog.setCanceledOnTouchOutside(false); 
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		if (dialog.getWindow() != null) {
			params.copyFrom( dialog.getWindow().getAttributes() );
			params.height = metrics.heightPixels;
			dialog.getWindow().setAttributes(params);
		}

		return this.dialog;
	}

	final ArrayList<String> listSetupFiles() {
		ArrayList<String> retList = new ArrayList<String>();

		File setupsDir = new File(getSetupsDirectory());
		// mkdir creates only the last folder, so if the parent is missing the directory still does
		// not exist and an empty list is returned.
		if (!setupsDir.exists())
			setupsDir.mkdir();

		if (setupsDir.exists()) {
			File[] xmlFilesArray = setupsDir.listFiles(new SetupXmlFileFilter(this));

			if (xmlFilesArray != null && xmlFilesArray.length > 0) {
				for (File thisFile : xmlFilesArray) {
					retList.add(thisFile.getAbsolutePath());
				}
			}
			// Sorts by file name without regard to case, e.g. "abc.xml" comes before "Beta.xml".
			Collections.sort(retList, new SetupNameComparator(this));
		}
		return retList;
	}

	final void refreshList() {
		listItems.clear();
		// Row 0 is always the "no setup" text; every other row n shows setupFiles.get(n - 1)
		// without folder and extension.
		listItems.add(AE5MobileActivity.m_activity.getString(StringIds.noSetup));
		setupFiles = listSetupFiles();
		for (String setupFile : setupFiles) {
			String fileName = Misc.getFileName(setupFile);
			listItems.add(Misc.stripExtension(fileName));
		}
	}

	void selectCurrentSetup(RemoteControlSetup currentSetup) {
		// Before refreshList has run, or when there is no current setup, the "no setup" row is
		// checked.
		if (setupFiles == null || currentSetup == null) {
			listView.setItemChecked(0, true);
			return;
		}

		String setupFileName = currentSetup.getFileName();
		for (int i = 0; i < setupFiles.size(); i++)
			if (setupFiles.get(i).contentEquals(setupFileName)) {
				listView.setItemChecked(i + 1, true);
				return;
			}
		listView.setItemChecked(0, true);
	}

	static void copyBundledSetups(Context c) {
		try {
			File setupsDir = new File(getSetupsDirectory());
			if (!setupsDir.exists())
				setupsDir.mkdir();

			// get the shared preferences
			SharedPreferences appSettings = PreferenceManager
					.getDefaultSharedPreferences(c);
			// DeleteConfirmCallback sets these flags when a bundled setup is deleted, so that file
			// is not copied back here.
			boolean behringerDeleted = appSettings.getBoolean(
					"BehringerBCF2000Deleted", false);
			boolean nanoKontrolDeleted = appSettings.getBoolean(
					"nanoKONTROL2Deleted", false);

			if (!behringerDeleted) {
				InputStream inputStream = c.getResources().openRawResource(
						RawIds.firstId);

				try {
					File setupFile = new File(getSetupsDirectory(),
							"Behringer BCF2000.xml");
					// An existing file is never overwritten, so changes made to a bundled setup
					// are kept.
					if (!setupFile.exists()) {
						FileOutputStream out = new FileOutputStream(
								setupFile.getAbsolutePath());
						// The whole resource is read with one read call into a buffer sized by
						// available(); the buffer is written only when that call returns a
						// positive count.
						byte[] buffer = new byte[inputStream.available()];
						if (inputStream.read(buffer) > 0)
							out.write(buffer);

						out.close();
					}
				} finally {
					inputStream.close();
				}
			}

			if (!nanoKontrolDeleted) {
				InputStream inputStream = c.getResources().openRawResource(
						RawIds.secondId);
				try {
					File setupFile = new File(getSetupsDirectory(),
							"nanoKONTROL2.xml");
					if (!setupFile.exists()) {
						FileOutputStream out = new FileOutputStream(
								setupFile.getAbsolutePath());

						byte[] buffer = new byte[inputStream.available()];
						if (inputStream.read(buffer) > 0)
							out.write(buffer);

						out.close();
					}
				} finally {
					inputStream.close();
				}
			}
		} catch (Exception ex) {
			AE5MobileActivity.logVerbose("Error reading raw data! "
					+ ex);
		}
	}

	RemoteControlSetup getSelectedSetup(ListView listView) {
		int selPos = listView.getCheckedItemPosition();
		if (selPos > 0 && selPos < (setupFiles.size() + 1)) {
			return RemoteControlSetup
					.load(setupFiles.get(selPos - 1));
		} else
			return null;
	}

	void addSetup(ArrayAdapter adapter) {
		// The answer to this text prompt arrives in AddSetupCallback, which creates, saves and
		// opens the new setup.
		MiscGui.askForText(
				AE5MobileActivity.m_activity.getString(StringIds.enterName),
				"", AE5MobileActivity.m_activity,
				0, new AddSetupCallback(this, adapter), new FileNameInputFilter());
	}

	static void editSetup(RemoteControlSetup currentSetup, String filePath, Activity activity) {
		EditCommandDialog editDialog = new EditCommandDialog(activity, currentSetup, filePath);
		editDialog.show();
	}

}
