/*
 * Confirmation handler for deleting a project. onShow logs the path, deletes the directory that
 * GlobalSession reports as the current project, then has the activity set up a project again. That
 * activity is reached through the owner of the ProjectDeleteCallback owner. onHide does nothing.
 */
package com.talridex.aeshared;

import com.talridex.aenative.GlobalSession;

import java.io.File;

final class DeleteProjectConfirmation implements StateHandler {
	final ProjectDeleteCallback owner;

	DeleteProjectConfirmation(ProjectDeleteCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// Deletes the whole current project directory recursively. setUpProject runs only if
		// logging and deletion threw nothing.
		try {
			AE5MobileActivity.appendLog("DeleteProject: delete recursively " + GlobalSession.getInstance().getProjectDirectory());
			File filePath = new File(GlobalSession.getInstance().getProjectDirectory());
			MiscGui.deleteDir(filePath);
			
			owner.owner.activity.setUpProject();

		} catch (Exception e) {
			MiscGui.ShowException("in onPositiveResult DeleteProject2", e, true);				
		}
	}

	@Override
	public final void onHide() {
	}
}
