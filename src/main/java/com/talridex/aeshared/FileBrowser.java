/*
 * Shows a full-screen dialog that lists a directory, lets the user move between folders and tick
 * files, and reports the chosen paths to a FileSelectionListener. showDialog must run before
 * browseTo, because browseTo and fill look up widgets in dialogView and set the dialog's title.
 * Each folder change goes through browseTo, which calls fill to rebuild the adapter and fresh
 * click listeners over one shared entry list. Tapping a file hands the ticked files plus the
 * tapped one to the listener and dismisses the dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final public class FileBrowser {
	FileSelectionListener listener;
	private View dialogView;
	File currentDir = new File("/");
	/**
	 * Static, so the checkbox's starting state is shared by every browser instance in the process.
	 */
	static private boolean checkboxState = false;
	AlertDialog dialog = null;
	
	public FileBrowser(FileSelectionListener i_listener) {
		listener = i_listener;
	}

	public final void showDialog(String startDir) {
		dialogView = LayoutInflater.from(AE5MobileActivity.m_activity)
				.inflate(LayoutIds.fileBrowserDialog, null);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		alertDialog.setTitle(StringIds.fileBrowserTitle);
		alertDialog.setView(dialogView);

		dialog = alertDialog.create();
		
		dialog.getWindow().setWindowAnimations(
				AnimationIds.windowAnimationStyle);

		// Runs before the buttons are wired and before show(); if startDir is neither a directory
		// nor a file, the root directory is listed instead.
		browseTo(new File(startDir));

		ImageButton btn;
		btn = (ImageButton) dialogView.findViewById(ViewIds.parentDirButton);
		btn.setOnClickListener(new ParentDirClickListener(this));

		btn = (ImageButton) dialogView.findViewById(ViewIds.samplesButton);
		btn.setOnClickListener(new SamplesClickListener(this));

		btn = (ImageButton) dialogView.findViewById(ViewIds.musicButton);
		btn.setOnClickListener(new MusicClickListener(this));

		CheckBox box = (CheckBox) dialogView.findViewById(ViewIds.lastUsedDirCheckBox);
		if (box != null) {
			box.setChecked(checkboxState);
		}

		try {
			String projectDir = com.talridex.aenative.GlobalSession.getInstance().getProjectDirectory();

			// Only an exact match with the project's Samples path replaces the title set by
			// browseTo with the samples-folder title.
			if (startDir.contentEquals(projectDir + "/Samples"))
				dialog.setTitle(AE5MobileActivity.m_activity.getString(StringIds.samplesFolderTitle)); // Make it tell the user this is where
																	// samples should go
		} catch (Throwable t) {

		}

		dialog.show();

		fitDialogToScreen();
	}

	/**
	 * Copies the current window attributes and overrides width and height with the full display
	 * size in pixels, so the dialog covers the screen.
	 */
	private void fitDialogToScreen() {
		// make dialog bigger
		DisplayMetrics dm = new DisplayMetrics();
		AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		WindowManager.LayoutParams l = new WindowManager.LayoutParams();
		l.copyFrom(dialog.getWindow().getAttributes());
		l.width = dm.widthPixels;
		l.height = dm.heightPixels;
		dialog.getWindow().setAttributes(l);
	}

	/**
	 * Branches on what the path is: a directory is listed and becomes currentDir, a file completes
	 * the selection, and anything else (for example a missing path) falls back to listing the
	 * root.
	 */
	void browseTo(final File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			currentDir = fileOrDirectory;
			fill(fileOrDirectory.listFiles());

			try {
				if (currentDir.getCanonicalPath() != null)
					dialog.setTitle(currentDir.getCanonicalPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (fileOrDirectory.isFile()) {
			if (listener != null && dialogView != null) {
				ListView lv = (ListView) dialogView
						.findViewById(ViewIds.fileList);
				if (lv != null) {
					ArrayList<String> list = new ArrayList<String>();

					// Reads the adapter installed by fill; folder entries have an empty path and
					// are skipped, so only ticked files are collected.
					FileListAdapter adapter = (FileListAdapter) lv.getAdapter();
					// Get selected items
					for (int nPos = 0; nPos < adapter.getCount(); ++nPos) {
						FileEntry entry = (FileEntry) adapter.getItem(nPos);

						if (entry.selected == true && entry.isFolder == false)
							list.add(entry.path);
					}

					// Make sure current item is in list as well
					boolean present = false;
					// Linear duplicate check, so the tapped file is added only once even if it was
					// also ticked.
					for (int nPos = 0; nPos < list.size(); ++nPos) {
						if (list.get(nPos).contentEquals(
								fileOrDirectory.getAbsolutePath())) {
							present = true;
							break;
						}
					}
					if (present == false) {
						list.add(fileOrDirectory.getAbsolutePath());
					}

					CheckBox box = (CheckBox) dialogView
							.findViewById(ViewIds.lastUsedDirCheckBox);
					listener.onFilesSelected(list,
							fileOrDirectory.getParent(), box.isChecked());
				}
				dialog.dismiss();
			}
		} else {
			currentDir = new File("/");
			fill(currentDir.listFiles());
		}
	}

	/**
	 * Builds one list with folders first and files after, each group sorted by case-insensitive
	 * name, then attaches a new adapter and listeners over that same list, so row positions match
	 * list indices. Folder rows get a '<dir> ' prefix and an empty path, and hidden files are
	 * skipped. A null array yields an empty list, and exceptions are caught and ignored.
	 */
	private void fill(File[] files) {
		try {
			List<FileEntry> dirs = new ArrayList<FileEntry>();
			List<FileEntry> samples = new ArrayList<FileEntry>();
			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						Date date = new Date(file.lastModified());
						dirs.add(new FileEntry("<dir> " + file.getName(), "", date.toString(), true, ""));
					}
				}
				Collections.sort(dirs, new DirNameComparator(this));
				for (File file : files) {
					if (file.isFile() && file.isHidden() == false) {
						Date date = new Date(file.lastModified());
						samples.add(new FileEntry(file.getName(), formatFileSize(file
								.length()), date.toString(), false, file
								.getAbsolutePath()));
					}
				}

				Collections.sort(samples, new FileNameComparator(this));
				dirs.addAll(samples);
			}
			final ListView lv = (ListView) dialogView
					.findViewById(ViewIds.fileList);
			lv.setClickable(true);
			lv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			lv.setAdapter(new FileListAdapter(AE5MobileActivity.m_activity, dirs));

			Context context = AE5MobileActivity.m_activity;
			lv.setOnItemClickListener(new ItemClickListener(this, dirs));

			lv.setOnItemLongClickListener(new ItemLongClickListener(this, dirs, context));

			fitDialogToScreen();			
		} catch (Exception e) {
		}
	}

	/**
	 * Formats a byte count in binary units: the unit index is floor(log1024 v), so 1536 gives
	 * index 1 and 1536/1024 = 1.5, printed as '1.5 KB'. Zero or negative input returns '0'.
	 */
	public static String formatFileSize(long v) {
		if (v <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(v) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(v / Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}

}
