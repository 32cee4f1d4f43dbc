/*
 * Deletes a project in two stages. onShow removes the sample file behind every piece on every
 * audio track. When the project directory lies under the projects directory, it then asks whether
 * to delete that directory too, handing itself to DeleteProjectConfirmation. onHide deletes only
 * the project file in the project directory and, when that succeeds, has the owning activity set
 * up a project again. A failed deletion shows a short toast and does not stop the loop.
 */
package com.talridex.aeshared;

import android.widget.Toast;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.SamplePiece;

import java.io.File;

final class ProjectDeleteCallback implements StateHandler {
	final PresetsPromptListener owner;

	ProjectDeleteCallback(PresetsPromptListener owner) {
		this.owner = owner;
	}

	@Override
	public void onShow() {
		try {
			AE5MobileActivity
					.appendLog("DeleteProject: all samples and project files: "
							+ GlobalSession.getInstance()
									.getProjectDirectory());
			for (int ii = 0; ii < (int) AudioEngineApi.getTracks().size(); ii++) {
				final AudioTrack audioTrack = AudioEngineApi
						.castToAudioTrack(AudioEngineApi.getTracks().get(ii));
				// Tracks that do not cast to an audio track are skipped.
				if (audioTrack == null)
					continue;
				for (SamplePiece sp = audioTrack.getFirstSample(); sp != null; sp = sp
						.getNext()) {
					// A piece without a file reference has no file to delete.
					if (sp.getRef() == null)
						continue;

					final File file = new File(sp.getRef().getFileName().getFullPathAndName());
					// Only existing regular files are deleted; a missing file is skipped without a
					// message.
					if (file.exists() && file.isFile()) {
						AE5MobileActivity.appendLog("DeleteProject: deleting "
								+ sp.getRef().getFileName().getFullPathAndName());
						if (!file.delete()) {
							Toast.makeText(
									owner.activity,
									owner.activity.getResources().getString(
											StringIds.cannotDeleteSample),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			
			// Without a projects directory, the directory question is never asked.
			if (AE5MobileActivity.getProjectsDirectory(true)==null)
				return;

			// The prefix test plus the longer-length test keeps the projects directory itself from
			// being offered. For example, a projects directory /x/Projects with the project at
			// /x/Projects/Song passes, while /x/Projects alone fails.
			if (GlobalSession.getInstance()
					.getProjectDirectory()
					.startsWith(
							AE5MobileActivity.getProjectsDirectory(true)
									.getAbsolutePath())
					&& GlobalSession
							.getInstance()
							.getProjectDirectory()
							.length() > AE5MobileActivity
							.getProjectsDirectory(true).getAbsolutePath()
							.length()) {

				MiscGui.askQuestion(
						AE5MobileActivity.m_activity,
						owner.activity
								.getResources()
								.getString(StringIds.deleteProjectDirectoryQuestion)
								+ GlobalSession
										.getInstance()
										.getProjectDirectory() + "?",
						owner.activity.getResources().getString(
								android.R.string.ok),
						owner.activity.getResources().getString(
								android.R.string.cancel),
						new DeleteProjectConfirmation(this));
			}
		} catch (Exception ex) {
			MiscGui.ShowException("in onPositiveResult DeleteProject", ex,
					true);
		}
	}

	@Override
	public void onHide() {
		// just remove the project file; not the directory itself
		final File file = new File(GlobalSession.getInstance()
				.getProjectDirectory(), AudioEngineApi.getCurrentProject().getFileName());
		if (file.exists() && file.isFile()) {
			AE5MobileActivity.appendLog("DeleteProject: deleting project file "
					+ file.getAbsolutePath());
			if (!file.delete()) {
				Toast.makeText(
						AE5MobileActivity.m_activity,
						owner.activity.getResources().getString(
								StringIds.cannotDeleteProjectFile), Toast.LENGTH_SHORT)
						.show();
			} else {
				owner.activity.setUpProject();
			}
		}
	}
}
